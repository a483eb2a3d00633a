/*
 * Plays the URL passed in the "flashName" extra inside a WebView that has plugins switched on. If
 * the player package is installed, the URL loads and a progress dialog closes 500 ms after
 * progress reaches 100. Otherwise the bundled APK is copied from assets into the app's external
 * files directory, and a dialog offers to install it. Pressing back, leaving through home, or
 * being destroyed all destroy the WebView and finish the activity.
 */
package com.brilenia.Teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brilenia.Teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FlashPlayerActivity extends Activity {
	private WebView mWebView;
	private String mFlashFilename;
	private Handler mHandler = new Handler();
	private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_player);
		mWebView = (WebView) findViewById(R.id.flashwebview);
		this.setTitle("flash播放器");
		this.setTitleColor(Color.RED);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mFlashFilename = getIntent().getStringExtra("flashName");
		try {
			// This sleep blocks the main thread for 500 ms before the progress dialog is shown.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mProgressDialog = ProgressDialog.show(this, "请稍等...", "加载中.....", true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				System.out.println("newProgress:"+String.valueOf(newProgress));
				// 100 means the page has finished loading, and the dialog is closed half a second
				// after that.
				if (newProgress == 100) {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mProgressDialog.dismiss();
						}
					}, 500);
				}
			}
		});
		if (checkinstallornotadobeflashapk()) {
			mWebView.loadUrl(mFlashFilename);
		} else {
			// No page will load on this path, so the dialog has to be closed here or it would stay
			// on screen.
			mProgressDialog.dismiss();
			installadobeapk();
		}
	}
	@Override
	protected void onDestroy() { 
		super.onDestroy(); 
		mWebView.destroy();
		FlashPlayerActivity.this.finish();
		System.gc();
	}
	@Override			
	public void onBackPressed() {
		// The WebView is destroyed before super.onBackPressed finishes the activity.
		mWebView.destroy();
		FlashPlayerActivity.this.finish();
		System.gc();
		super.onBackPressed();
	}
	@Override
	protected void onUserLeaveHint() {
		// Runs when the user leaves the screen, for example by pressing home, so the activity
		// finishes instead of staying in the background.
		mWebView.destroy();
		FlashPlayerActivity.this.finish();
		System.gc();
		super.onUserLeaveHint();
	}
	
	private boolean checkinstallornotadobeflashapk(){
		// Goes through every installed package and looks for an exact package-name match.
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for(PackageInfo packageinfo : packages){
			if("com.adobe.flashplayer".equals(packageinfo.packageName)){
				return true;
			}
		}
		return false;
	}
	
	private void installadobeapk(){
		// The copy target must match the path the install intent opens below, since both point at
		// the same file name in getExternalFilesDir(null).
		boolean copysuccessful = copyApkFromAssets(FlashPlayerActivity.this, "Adobe_Flash_Player_11.1.112.61.apk", 
				getExternalFilesDir(null).getAbsolutePath()
				+"/Adobe_Flash_Player_11.1.112.61.apk");
		// If the copy fails, no dialog appears and the screen is left blank.
		if(copysuccessful){
			new AlertDialog.Builder(this) 
			.setIcon(R.drawable.ic_launcher) 
			.setMessage("温馨提示，您需要安装Abobe Flash Player后才能查看，请点击安装") 
			.setIcon(R.drawable.ic_launcher) 
			.setPositiveButton("安装", new DialogInterface.OnClickListener()  { 
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + getExternalFilesDir(null).getAbsolutePath()  
					+"/Adobe_Flash_Player_11.1.112.61.apk"), "application/vnd.android.package-archive");
					startActivity(intent);
				}
			}) 
			.show(); 
		}
	}
	
	public boolean copyApkFromAssets(Context context, String fileName,
			String path) {
		boolean copyIsFinish = false;
		try {
			InputStream is = context.getAssets().open(fileName);
			File file = new File(path);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This is true only if opening, writing and closing all finished without an IOException.
		return copyIsFinish;
	}
	
	private class AndroidBridge {  
        public void goMarket() {  
            // Posts to mHandler so the market intent is started on the thread that created the
            // handler.
            mHandler.post(new Runnable() {  
  
                @Override  
                public void run() {  
                    Intent intent = new Intent(Intent.ACTION_VIEW);
    				intent.setData(Uri.parse("market://details?id=com.adobe.flashplayer"));
    				startActivity(intent);
                }  
            });  
        }  
    }  
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu is empty.
		return true;
	}
}
