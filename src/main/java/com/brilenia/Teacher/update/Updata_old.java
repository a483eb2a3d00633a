/*
 * Compares the server's version code in StartInfo with the installed app's versionCode and offers
 * an update dialog only when the server's code is higher. Accepting starts a worker thread that
 * saves the APK as download/<app name>.apk on external storage, then hands it to the package
 * installer. The Context given to the constructor is used for the dialogs, the toasts and starting
 * the installer. The static update Runnable waits for the static updata instance to be set, runs
 * one check and then ends.
 */
package com.brilenia.Teacher.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.StartInfo;
import com.brilenia.Teacher.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Updata_old {

	/**
	 * The instance that update polls; its check begins once this is non-null.
	 */
	static Updata_old updata;
	/**
	 * Cleared after the first check so that update's loop exits. Nothing in this class sets it
	 * back to true.
	 */
	static boolean up = true;
	public static Runnable update = new Runnable() {

		@Override
		public void run() {
			// Spins without sleeping until updata is set.
			while (up) {
				if (updata != null) {
					LogUtil.d("TabOneActivity", "检查更新");
					updata.checkUpdata();
					up = false;
				}
			}
		}
	};
	private String appName;
	private Context activity;
	private String webServiceHttp;
	private Dialog dia;
	private ProgressDialog pBar;

	public Updata_old(Context activity) {
		this.activity = activity;
		appName = activity.getResources().getString(R.string.app_name);
	}

	/**
	 * Returns true when no dialog is shown (no newer version, an unknown version or an error) and
	 * false once it is shown. For example, server 12 against installed 10 shows the dialog, while
	 * 10 against 10 returns true.
	 */
	public boolean checkUpdata() {

		try {
			String newVersion = StartInfo.code + "";
			final String url = StartInfo.url;
			// A non-numeric code throws here and ends in the catch below, which returns true.
			int nver = Integer.valueOf(newVersion);
			int cver = getVersion();
			
			LogUtil.d(
					"Updata_old",
					"new:" + nver + "--cur:" + cver + "--url:" + url
							+ "/******************" + appName );
					
			// 检查到新版本才提示
			if (cver <= 0 || nver <= 0 || nver <= cver)
				return true;

			// Reached only when both codes are positive and the server's is strictly higher;
			// getVersion's -1 on failure already returned above.
			dia = new AlertDialog.Builder(activity)
					.setTitle("版本检测")
					.setMessage("检测到有新版本，下载新版本吗？")
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The APK is written to external storage, so the download starts only
							// when that storage is mounted.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								/** 设置进度条对话框 **/
								downLoadApkFile(url, appName);
							} else {
								Toast.makeText(activity, "sd卡不可用",
										Toast.LENGTH_SHORT).show();
							}
						}
					})
					.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dia.dismiss();
						}
					}).create();
			dia.show();

		} catch (Exception e) {
			// Any failure is reported as true, the same as finding no update.
			LogUtil.i("zaixian", e.getMessage());
			return true;
		}

		return false;
	}

	protected void downLoadApkFile(final String url,
			final String apkName) {

		// The bar is shown on the calling thread before the worker starts, so it is up for the
		// whole download.
		pBar = new ProgressDialog(activity);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setIndeterminate(false);  
        pBar.setMax(100);  
		pBar.show();
	

		new Thread() {
			public void run() {
				HttpResponse response = null;
				try {
					// Tabs and spaces are removed from the server-supplied path so they cannot
					// make the URI given to HttpGet invalid.
					String path = url.replaceAll("\t", "").replaceAll(
							" ", "");
					Log.v("wuxian", "downLoadApkFile.path=" + path + "|||");
					// HttpGet类对象的对像,需要一个uri参数
					HttpGet get = new HttpGet(path);
					// DefaultHttpClient客户端的对象，类似于浏览器的行为
					DefaultHttpClient client = new DefaultHttpClient();

					// 客户端得到服务器端的执行结果
					response = client.execute(get);
					// 判断statusCode是否等于200证明服务器端，应答正常
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// 取出数据
						try {
							// The body is read only after a 200 status.
							InputStream isStream = response.getEntity()
									.getContent();

							if (isStream != null) {
								// 如果可以得到正常的流，那就得到Apk在本地内存中的路径和文件名
								FileOutputStream fos = new FileOutputStream(
										new File(Environment
												.getExternalStorageDirectory()
												+ "/download/",
												apkName + ".apk"));
								// The target is <external storage>/download/<apkName>.apk. The
								// download directory is not created here, so it must already
								// exist, or opening the stream throws into the catch below.
								int ch = 0;

								byte[] bty = new byte[1024];
								// read returns -1 at end of stream; the > 0 test also stops on a
								// zero-length read.
								while ((ch = isStream.read(bty)) > 0) {
									fos.write(bty, 0, ch);
								}
								isStream.close();
								fos.close();

								// The relative path matches where the stream above wrote the file,
								// since haveDownLoad resolves it against external storage again.
								haveDownLoad("download/" + apkName
										+ ".apk");
							}
						} catch (Exception e) {
							// 写文件失败：回到主线程关闭进度框并提示
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								// Runs on the main thread, where the progress dialog can be
								// cancelled and a toast shown.
								public void run() {
									pBar.cancel();
									Toast.makeText(activity, "请拔掉数据线",
											Toast.LENGTH_SHORT).show();
								}
							});
						}

					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					// A protocol error is rethrown unchecked, which ends the worker thread.
					throw new RuntimeException("isStream is null");
				} catch (IOException e) {
					e.printStackTrace();

					// response为null 或404的情况的处理
					if (response != null
							&& response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
						// 如果不在主线程中是要抛出异常的
						Looper.prepare();
						// Looper.prepare gave this worker thread a looper so a Toast can be built
						// here.
						Toast mToast = Toast.makeText(activity, "未找到对应的Apk文件！",
								Toast.LENGTH_SHORT);
						pBar.cancel();
						mToast.show();

						// Runs this thread's message queue so the toast is handled; nothing here
						// quits it, so the call does not return.
						Looper.loop();
					}

				}

			}

		}.start();

	}

	/**
	 * Returns the installed versionCode, or -1 if the lookup fails, which checkUpdata treats as no
	 * update.
	 */
	public int getVersion() {

		PackageInfo pi = null;
		int versionCode = -1;
		try {
			pi = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	protected void haveDownLoad(String download_apk_name) {
		// Closes the progress bar, then asks the system to view the saved file with the APK MIME
		// type, which opens the package installer.
		pBar.cancel();
		Intent i = new Intent(Intent.ACTION_VIEW);

		i.setDataAndType(
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), download_apk_name)),
				"application/vnd.android.package-archive");
		activity.startActivity(i);

		
	}
}
