/*
 * Builds a two-tab screen: the first tab launches SmallQuestionAnalysisActivity and the second
 * SmallQuestionAverageActivity, both given the ProjectInfo from the launching intent. prepare()
 * fills mItems in that order and keeps the TabHost, and the tab overrides answer by index from
 * that list. A tab-change listener runs updateTab(), which colours the current tab label white and
 * the other one green1. The header shows the logged-in grade, class and subject, and the back
 * button closes with a slide animation.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_Subject.SmallQuestionAnalysisActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.SmallQuestionAverageActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.PaperAnalysisTabActivity;
import com.brilenia.Teacher.tabhost.TabUpItem;

import java.util.ArrayList;
import java.util.List;

public class SubjectPaperActivity extends PaperAnalysisTabActivity {
	
	private TabUpItem smallQuestionAnalysis;  //小题分析
	private TabUpItem smallQuestionAverage;    //小题均分
	
	/**
	 * Holds two items after prepare(); index 0 is the analysis tab and index 1 the average tab.
	 */
	private List<TabUpItem> mItems = new ArrayList<TabUpItem>();
	private TabHost mTabHost;
	private ProjectInfo projectInfo;
	@Override
	protected void prepare() {
		// Null if the launching intent had no projectInfo extra; both tab intents receive the same
		// value.
		projectInfo=(ProjectInfo) getIntent().getSerializableExtra("projectInfo");
		// Both tabs start green1, so neither looks selected until updateTab() runs.
		smallQuestionAnalysis=new TabUpItem("\u5c0f\u9898\u5206\u6790", R.color.green1, new Intent(SubjectPaperActivity.this,SmallQuestionAnalysisActivity.class).putExtra("projectInfo", projectInfo));   
		smallQuestionAverage=new TabUpItem("\u5c0f\u9898\u5747\u5206\u5bf9\u6bd4", R.color.green1, new Intent(SubjectPaperActivity.this, SmallQuestionAverageActivity.class).putExtra("projectInfo", projectInfo)); 		
		mItems.add(smallQuestionAnalysis);
		mItems.add(smallQuestionAverage);
		getTabWidget().setDividerDrawable(R.drawable.tab_divider);
		
		mTabHost = getTabHost();
		// Restyles the labels on every tab switch so the highlight follows the current tab.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {

				updateTab();
			}
		});
	
	}
	
	
	/**
	 * Loops over every child of the tab widget; with two tabs and tab 1 current, child 1 gets
	 * white and child 0 gets green1. It depends on mTabHost, which only prepare() sets, and
	 * expects a tab_item_tv inside each child.
	 */
	private void updateTab(){
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			mTabHost.getTabWidget().getChildAt(i);
			TextView tv=(TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_item_tv);
			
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
		// Selects index 0; updateTab() is not called here, so the initial colours are those from
		// setTabItemTextView.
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
		LoginInfo info=MyApplication.getInstance().info;
		TextView subjectcondition=(TextView) findViewById(R.id.netAnalysis_condition);	
		// Grade, class and subject are joined with no separator; a null field would appear as the
		// text null.
		subjectcondition.setText(info.gradename+info.classesname+info.subjectName);
	}
	@Override
	protected void setTabItemTextView(TextView tv, int index) {
		// Index must be 0 or 1, the only positions in mItems, or get throws.
		tv.setText(mItems.get(index).getTitle());
		tv.setBackgroundResource(mItems.get(index).getBg());
	}
	
	@Override
	protected String getTabItemId(int index) {
		// The title also serves as the tab id, so the two titles must differ to keep ids distinct.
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
