/*
 * Hosts the two bottom-tab fragments and drives the startup update check and the back-key exit.
 * onCreate starts a thread that loads version info and then posts message 2; that message is
 * handled on the main thread, which creates the static updater and runs its check on another
 * thread. The fragments array and mTabs share index positions, 0 for MainFragment and 1 for
 * VipCenterFragment, and currentTabIndex tracks which pair is shown. Back presses go through
 * exitApp, which exits only on a second press within one second.
 */
package com.brilenia.Teacher.chat.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.ExitApplication;
import com.brilenia.Teacher.update.GetVersionInfo;
import com.brilenia.Teacher.update.Updata_old_vip;
import com.brilenia.Teacher.util.LogUtil;

/**
 * 主程序
 */
public class MainActivity extends FragmentActivity {
	protected static final String TAG = "MainActivity";
	
	private AlertDialog.Builder conflictBuilder;
	private MainFragment mainFragment;
	private VipCenterFragment vipCenterFragment;
	private Fragment[] fragments;
	private int index;
	private int currentTabIndex;
	
	// 未读消息textview
	private TextView unreadLabel;
	// 未读通讯录textview
	private TextView unreadAddressLable;

	private Button[] mTabs;

	/** 两次返回退出 */
	private long exitTime = 0;

	public boolean isConflict = false;

	private boolean isCurrentAccountRemoved = false;

	/**
	 * Created on the main thread when the activity is constructed, so message 2 from the version
	 * thread runs checkUpdate there; other message codes are ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				checkUpdate();
				break;
			}
		}
	};

	/** 与客户端升级 */
	private void checkUpdate(){
		updata = new Updata_old_vip(MainActivity.this);
		// Each call wraps the update object in a new Thread that runs its run method, so the
		// update field itself is never started and can serve repeated checks.
		new Thread(update).start();
	}

	public Thread update = new Thread(){
		@Override
		public void run() {
			if(updata!=null){
				LogUtil.d("TabOneActivity", "检查更新");
				updata.checkUpdata();
			}
		}
	};
	/**客户端升级**/
	public static Updata_old_vip updata;

	public boolean getCurrentAccountRemoved(){
		return isCurrentAccountRemoved;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The update check waits for the version info, because message 2 is sent only after
		// GetVersion returns on this background thread.
		new Thread(new Runnable() {
			public void run() {
				GetVersionInfo.GetVersion(getApplicationContext());
				handler.sendEmptyMessage(2);
			}
		}).start();

		setContentView(R.layout.em_activity_main);
		initView();

		vipCenterFragment = new VipCenterFragment();
		mainFragment = new MainFragment();
		fragments = new Fragment[] { mainFragment, vipCenterFragment };

		// Only the main fragment is added at start; the VIP fragment is added on its first tab
		// click.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, mainFragment)
				.show(mainFragment).commit();
	}
	
	/**
	 * 底部按钮
	 */
	private void initView() {
		mTabs = new Button[2];
		mTabs[0] = (Button) findViewById(R.id.btn_main);
		mTabs[1] = (Button) findViewById(R.id.btn_setting);
		// 把第一个tab设为选中状态
		mTabs[0].setSelected(true);
	}
	
	/**
	 * 按钮切换
	 * @param view
	 */
	public void onTabClicked(View view) {
		// An unknown view id leaves index at its previous value.
		switch (view.getId()) {
		case R.id.btn_main:
			index = 0;
			break;
		case R.id.btn_setting:
			index = 1;
			break;
		
		}
		// Example: with tab 0 showing, tapping btn_setting sets index to 1, hides fragments[0],
		// adds fragments[1] on first use and shows it. Tapping the tab already shown skips the
		// transaction but still reapplies the selection state.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}
	
	/**
	 * 双击退出
	 */
	public void exitApp() {
		// Example: a second press 800 ms after the first finishes the activity and exits the app;
		// a press 1500 ms later only shows the hint again and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 1000) {
			Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// 应用程序退出
			finish();
			ExitApplication.getInstance().exit();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back key-down is consumed here, so onKeyDown never sees it; key-up and
		// repeat events go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			exitApp();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reached for back events that dispatchKeyEvent passes on, such as held-key repeats; it
		// runs the same exit logic and then sends the task to the background.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			exitApp();
			moveTaskToBack(false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
