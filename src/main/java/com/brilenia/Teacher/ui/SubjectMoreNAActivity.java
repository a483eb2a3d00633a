/*
 * Builds a four-tab screen in which each tab launches its own activity, and every tab gets the
 * same ProjectInfo read from the launching intent. prepare() fills mItems in display order and
 * keeps the TabHost. The tab overrides answer by index from that list, so list order decides each
 * tab's position, id and target. A tab-change listener and a final call in onCreate both run
 * updateTab(), which colours the current tab label white and the rest green1. The header shows the
 * logged-in grade, class and subject, and the back button closes the screen with a slide
 * animation.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.FenshuduanfenbuDuokeActivity;
import com.brilenia.Teacher.NetAnalysis_MoreSubject.ScoreinfotableActivity;
import com.brilenia.Teacher.NetAnalysis_MoreSubject.XuekejunhengDuokeActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.TabHostUPActivity;
import com.brilenia.Teacher.tabhost.TabUpItem;

import java.util.ArrayList;
import java.util.List;

public class SubjectMoreNAActivity extends TabHostUPActivity {
	
	private TabUpItem xuwqingzonglan;     //学情总览
	private TabUpItem fenshuduanfenbu;    //分数段分布
	private TabUpItem xuekejunheng;       //学科均衡
	private TabUpItem fenduantongji;      //成绩展示
	
	private LayoutInflater mLayoutflater;
	
	/**
	 * Index i in this list is tab i for every override below; it is empty until prepare() runs, so
	 * getTabItemCount() returns 0 before then.
	 */
	private List<TabUpItem> mItems = new ArrayList<TabUpItem>();
	private TabHost mTabHost;
	private ProjectInfo projectInfo;
	@Override
	protected void prepare() {
		// Null if the launching intent carried no projectInfo extra; it is passed on as is to all
		// four tab intents.
		projectInfo=(ProjectInfo) getIntent().getSerializableExtra("projectInfo");
		// Only this first tab starts with the white_color background; the other three start green1
		// until updateTab() recolours them.
		xuwqingzonglan=new TabUpItem("\u5b66\u60c5\u603b\u89c8", R.color.white_color, new Intent(SubjectMoreNAActivity.this, Xueqingzonglan_duokeActivity.class).putExtra("projectInfo", projectInfo));   //学情总览
		fenshuduanfenbu=new TabUpItem("\u603b\u5206\u5206\u5e03", R.color.green1, new Intent(SubjectMoreNAActivity.this, FenshuduanfenbuDuokeActivity.class).putExtra("projectInfo", projectInfo));          //分数段分布
		xuekejunheng=new TabUpItem("\u5b66\u79d1\u5747\u8861", R.color.green1, new Intent(SubjectMoreNAActivity.this, XuekejunhengDuokeActivity.class).putExtra("projectInfo", projectInfo));                  //学科均衡
		fenduantongji=new TabUpItem("\u6210\u7ee9\u5c55\u793a", R.color.green1, new Intent(SubjectMoreNAActivity.this, ScoreinfotableActivity.class).putExtra("projectInfo", projectInfo));           //成绩展示
		mItems.add(xuwqingzonglan);
		mItems.add(fenshuduanfenbu);
		mItems.add(xuekejunheng);
		mItems.add(fenduantongji);
		
		getTabWidget().setDividerDrawable(R.drawable.tab_divider);
		
		mTabHost = getTabHost();
		// Restyles all labels on every tab switch so the highlight follows the current tab.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {

				updateTab();
			}
		});
	
	}
	
	
	/**
	 * Walks every child of the tab widget, so it covers all tabs present when called; with four
	 * tabs and tab 2 current, child 2 gets white and children 0, 1 and 3 get green1.
	 * setBackgroundColor replaces the background resource set in setTabItemTextView. It relies on
	 * mTabHost, which only prepare() assigns, and on each child containing a tab_item_tv.
	 */
	private void updateTab(){
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			mTabHost.getTabWidget().getChildAt(i);
			TextView tv=(TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_item_tv);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels: 5 left and right, 0 top, 2 bottom.
			lp.setMargins(5, 0,5, 2);
			tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tv.setLayoutParams(lp);
			if (mTabHost.getCurrentTab() == i) {
				tv.setBackgroundColor(getResources().getColor(R.color.white));
			} else{
				tv.setBackgroundColor(getResources().getColor(R.color.green1));
			} 
		}
		
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//要在setContentView之前设置
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Selects index 0, the first item added to mItems.
		setCurrentTab(0);
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
		// gradename must be non-null because replace is called on it; a null classesname or
		// subjectName would be joined as the text null.
		LoginInfo info=MyApplication.getInstance().info;
		TextView subjectcondition=(TextView) findViewById(R.id.netAnalysis_condition);	
		// Removes every occurrence of a fixed substring from the grade name before appending class
		// and subject; the other screens here show gradename unchanged.
		subjectcondition.setText(info.gradename.replace("\u7efc\u5408", "")+info.classesname+info.subjectName);
		
		// Styles the labels for the tab chosen by setCurrentTab(0); this needs prepare() to have
		// set mTabHost already.
		updateTab();
	}
	@Override
	protected void setTabItemTextView(TextView tv, int index) {
		tv.setText(mItems.get(index).getTitle());
		tv.setBackgroundResource(mItems.get(index).getBg());
	}
	
	@Override
	protected String getTabItemId(int index) {
		return mItems.get(index).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int index) {
		return mItems.get(index).getIntent();
	}
	
	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected View getTop() {
		return null;
	}
	
	
}
