/*
 * Builds a three-tab screen in which each tab launches its own activity, and every tab gets the
 * ProjectInfo read from the launching intent. prepare() fills mItems in display order and keeps
 * the TabHost, and the tab overrides answer by index from that list. A tab-change listener runs
 * updateTab(), which colours the current tab label white and every other one green1. The third
 * tab's intent alone also carries an examType extra of "0". The header shows the logged-in grade,
 * class and subject, and the back button closes with a slide animation.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.FenshuduanfenbuDuokeActivity;
import com.brilenia.Teacher.NetAnalysis_MoreSubject.ScoreinfotableActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.XueqinggailanDankeActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.TabUpItem;
import com.brilenia.Teacher.tabhost.XueqinggailanTabActivity;

import java.util.ArrayList;
import java.util.List;

public class SubjectNAActivity extends XueqinggailanTabActivity {
	
	private TabUpItem qingkuanggailan_xueqinggailan;   //情况概览&学情概览
	private TabUpItem fenshuduanfenbu;       //分数段分布
	private TabUpItem zhongdianguanzhu;       //成绩单
	
	/**
	 * Index i here is tab i for every override below; it is empty until prepare() fills it with
	 * three items.
	 */
	private List<TabUpItem> mItems = new ArrayList<TabUpItem>();
	private TabHost mTabHost;
	private ProjectInfo projectInfo;
	@Override
	protected void prepare() {
		// Null if the launching intent had no projectInfo extra; all three tab intents get the
		// same value.
		projectInfo=(ProjectInfo) getIntent().getSerializableExtra("projectInfo");
		
		// All three tabs start with the green1 background; none starts highlighted until
		// updateTab() runs.
		qingkuanggailan_xueqinggailan=new TabUpItem("\u60c5\u51b5\u6982\u89c8", R.color.green1, new Intent(SubjectNAActivity.this,XueqinggailanDankeActivity.class).putExtra("projectInfo", projectInfo));   //情况概览&学情概览
		fenshuduanfenbu=new TabUpItem("\u6210\u7ee9\u5206\u5e03", R.color.green1, new Intent(SubjectNAActivity.this, FenshuduanfenbuDuokeActivity.class).putExtra("projectInfo", projectInfo));          //分数段分布
		// Adds examType "0" on top of projectInfo; the other two tab intents carry only
		// projectInfo.
		zhongdianguanzhu=new TabUpItem("\u6210\u7ee9\u5355", R.color.green1, new Intent(SubjectNAActivity.this, ScoreinfotableActivity.class).putExtra("projectInfo", projectInfo).putExtra("examType", "0"));          //成绩单
		
		mItems.add(qingkuanggailan_xueqinggailan);
		mItems.add(fenshuduanfenbu);
		mItems.add(zhongdianguanzhu);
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
	 * Walks every child of the tab widget; with three tabs and tab 1 current, child 1 gets white
	 * and children 0 and 2 get green1. Unlike SubjectMoreNAActivity it leaves layout params and
	 * gravity alone. It uses mTabHost, which only prepare() assigns, and expects a tab_item_tv in
	 * each child.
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
		// Selects index 0; onCreate never calls updateTab(), so initial colours come from
		// setTabItemTextView until a tab change fires the listener.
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
		// Index must be below mItems.size(), here 3, or get throws.
		tv.setText(mItems.get(index).getTitle());
		tv.setBackgroundResource(mItems.get(index).getBg());
	}
	
	@Override
	protected String getTabItemId(int index) {
		// The title doubles as the tab id, so titles must differ for tabs to have distinct ids.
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
