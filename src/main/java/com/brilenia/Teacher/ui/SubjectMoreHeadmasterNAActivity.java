/*
 * A tab screen with two tabs, "学情总览" and "成绩单". Each tab opens its own activity and passes along
 * the received projectInfo. prepare() fills mItems in tab order, and the base-class callbacks read
 * count, id, intent and label from it by position. onCreate sets up the back button and the header
 * from the logged-in user's class details. It then calls updateTab once, so label layout and
 * colours apply before any tab change.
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
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.ScoreinfoHeadmasterActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.TabHostUPActivity;
import com.brilenia.Teacher.tabhost.TabUpItem;

import java.util.ArrayList;
import java.util.List;

/**网络分析
 */
@SuppressWarnings("deprecation")
public class SubjectMoreHeadmasterNAActivity extends TabHostUPActivity {
	
	/**
	 * The list order is the tab order: position 0 is the overview tab and position 1 is the
	 * score-sheet tab.
	 */
	private List<TabUpItem> mItems = new ArrayList<TabUpItem>();
	private TabHost mTabHost;
	private LayoutInflater mLayoutflater;
	private TabUpItem  xuwqingzonglan,fenduantongji;
	private ProjectInfo projectInfo;
	private LoginInfo info;
	@Override
	protected void prepare() {
		
		projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
		
	  // The first tab's white_color background and the second tab's green1 only last until
	  // updateTab replaces them with background colours.
	  xuwqingzonglan = new TabUpItem("学情总览", R.color.white_color, new Intent(this,
				Xueqingzonglan_HeadmasterActivity.class).putExtra("projectInfo", projectInfo));
	  
	  fenduantongji = new TabUpItem("成绩单", R.color.green1, new Intent(this,
				ScoreinfoHeadmasterActivity.class).putExtra("projectInfo", projectInfo));
	  
	  
	  mItems.add(xuwqingzonglan);

	  mItems.add(fenduantongji);

	  getTabWidget().setDividerDrawable(R.drawable.tab_divider);
	  mTabHost = getTabHost();
	  mTabHost
			.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
				
					 updateTab();
				}
			});
		
	}

	// lays out each tab label and highlights the selected tab in white, the others in green
	private void updateTab(){
		
		// The tab widget's child count is read on every pass, and each child must hold a TextView
		// with id tab_item_tv.
		for(int i=0; i < mTabHost.getTabWidget().getChildCount(); i++){
			TabWidget tabWidget = mTabHost.getTabWidget();
			tabWidget.getChildAt(i);
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(R.id.tab_item_tv);
			// Each label gets its own wrap-content parameters with 10-pixel left and right
			// margins, centred text, and nothing above or below.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			 linearParams.setMargins(10, 0, 10, 0);
			 tv.setGravity(Gravity.CENTER);
			 tv.setLayoutParams(linearParams);
			// Example: when tab 1 is current, tab 0 gets green1 and tab 1 gets white.
			if(mTabHost.getCurrentTab() == i)
			{
				tv.setBackgroundColor(getResources().getColor(R.color.white));
			}
			else
			{ 
			  tv.setBackgroundColor     (getResources().getColor(R.color.green1));
			}
		}
		
		
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setCurrentTab(0);
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_right_out);
					}
				});
		LoginInfo loginInfo = MyApplication.getInstance().info;
		TextView netAnalysis_condition = (TextView) findViewById(R.id.netAnalysis_condition);
		netAnalysis_condition.setText(loginInfo.gradename + loginInfo.classesname + loginInfo.subjectName);
		// This runs after setCurrentTab(0), so the first label starts white and the second green,
		// without waiting for a change event.
		updateTab();
	}

	@Override
	protected void setTabItemTextView(TextView tv, int position) {
		// position is bounded by getTabItemCount, so it stays within the two entries of mItems.
		tv.setText(mItems.get(position).getTitle());
		tv.setBackgroundResource(mItems.get(position).getBg());
	}

	@Override
	protected String getTabItemId(int position) {
		return mItems.get(position).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int position) {
		return mItems.get(position).getIntent();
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
