/*
 * Menu screen with four entries, each opening a report page through CommonUtil.showUrl. Every
 * entry uses the same login URL, built from the report host string and the current account and
 * password. Each entry adds its own jump value and title.
 */
package com.brilenia.Teacher.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.util.CommonUtil;

public class WeipingjiaActivity extends BaseActivity implements View.OnClickListener {
	Context mContext;
	String packageName;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.weipingjia);
		mContext = this;
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText("微评价");
		findViewById(R.id.ll_one).setOnClickListener(this);
		findViewById(R.id.ll_2).setOnClickListener(this);
		findViewById(R.id.ll_three).setOnClickListener(this);
		findViewById(R.id.ll_four).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// isLogin runs on every click before ACCONT and PASSWORD are read into the URL; the four
		// cases differ only in the jump value (201 to 204) and the title resource.
		isLogin();
		String loginurl = getString(R.string.report_host) + "/analysis/teacher/login.html?user_name=" + ACCONT + "&user_pwd=" + PASSWORD;
		switch (v.getId()) {
		case R.id.iv_return_back:// 返回

			myfinish();
			break;
		case R.id.ll_one:
			CommonUtil.showUrl(this, loginurl + "&jump=" + 201, getResources().getString(R.string.tool1_text201));
			break;
		case R.id.ll_2:
			CommonUtil.showUrl(this, loginurl + "&jump=" + 202, getResources().getString(R.string.tool1_text202));
			break;
		case R.id.ll_three:
			CommonUtil.showUrl(this, loginurl + "&jump=" + 203, getResources().getString(R.string.tool1_text203));
			break;
		case R.id.ll_four:
			CommonUtil.showUrl(this, loginurl + "&jump=" + 204, getResources().getString(R.string.tool1_text204));
			break;
		}
	}

	@Override
	protected void processLogic() {

	}

}
