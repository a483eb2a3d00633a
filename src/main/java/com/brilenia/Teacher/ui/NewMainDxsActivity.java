/*
 * Builds the same three-tab screen as the other TabHostActivity subclass, but with a different set
 * of tabs. prepare fills mItems with marking (exam list), monitoring and member-center entries,
 * and each entry carries a title, icon, background and target Intent. The base class reads the
 * count, ids, intents and labels by index from that list, so prepare must fill it before those
 * overrides are used. onCreate hides the title bar before super.onCreate runs, then opens the
 * first tab.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.exam.ExamListActivity;
import com.brilenia.Teacher.exam.MonitorProjectActivity;
import com.brilenia.Teacher.me.VipCenterActivity;
import com.brilenia.Teacher.tabhost.TabHostActivity;
import com.brilenia.Teacher.tabhost.TabItem;

import java.util.ArrayList;
import java.util.List;

public class NewMainDxsActivity extends TabHostActivity {

	private List<TabItem> mItems = new ArrayList<TabItem>();
	private TabItem home;// 阅卷
	private TabItem exam; // 监控
	private TabItem me; // 我的
	private LayoutInflater mLayoutflater;

	@Override
	protected View getTop() {

		return null;
	}

	@Override
	protected void prepare() {
		// Titles for the first two tabs are literal strings; only the third comes from resources.
		home = new TabItem("阅卷", R.drawable.tab_one_img, R.color.white_color, new Intent(this, ExamListActivity.class));
		exam = new TabItem("监控", R.drawable.tab_two_img, R.color.white_color, new Intent(this,
				MonitorProjectActivity.class));
		me = new TabItem(getResources().getString(R.string.tab_five_text), R.drawable.tab_three_img,
				R.color.white_color, new Intent(this, VipCenterActivity.class));

		// Insertion order fixes the tab indexes: 0 is the exam list, 1 is monitoring, 2 is the
		// member center.
		mItems.add(home);
		mItems.add(exam);
		mItems.add(me);

		// 设置分隔条
		getTabWidget().setDividerDrawable(R.drawable.tab_divider);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view exists, hence before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setCurrentTab(0);
	}

	@Override
	protected void setTabItemTextView(TextView tv, int identify) {
		// The title, background and top icon all come from the same mItems entry at index
		// identify.
		tv.setText(mItems.get(identify).getTitle());
		tv.setBackgroundResource(mItems.get(identify).getBg());
		// 设置drawableTop
		tv.setCompoundDrawablesWithIntrinsicBounds(0, mItems.get(identify).getIcon(), 0, 0);
	}

	@Override
	protected String getTabItemId(int identify) {
		return mItems.get(identify).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int identify) {
		return mItems.get(identify).getIntent();
	}

	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
