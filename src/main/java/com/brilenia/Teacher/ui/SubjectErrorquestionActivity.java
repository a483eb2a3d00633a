/*
 * A tab screen with a single tab, "重点关注". The tab opens ZhongdianguanzhuDankeActivity, passing the
 * received projectInfo and examType "0". prepare() fills mItems, and the base-class callbacks read
 * tabs from it by position: count, id, intent and label. onCreate adds the back button and a
 * header made from the class details of the logged-in user.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_Subject.ZhongdianguanzhuDankeActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.ErrorQuestionTabActivity;
import com.brilenia.Teacher.tabhost.TabUpItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SubjectErrorquestionActivity extends ErrorQuestionTabActivity {
	
	private List<TabUpItem> mItems = new ArrayList<TabUpItem>();
	private TabHost mTabHost;
	private LayoutInflater mLayoutflater;
	private TabUpItem  studentErrorQuestion;
	private ProjectInfo projectInfo;
	@Override
	protected void prepare() {
		
	  projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
	  
	  // The tab's title also serves as its tab id, through getTabItemId.
	  studentErrorQuestion = new TabUpItem("重点关注",R.color.green1, new Intent(this,
				ZhongdianguanzhuDankeActivity.class).putExtra("projectInfo", projectInfo).putExtra("examType", "0"));
	  
	  mItems.add(studentErrorQuestion);
	 
	  
	  // After each tab change, updateTab recolours the labels.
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

	// highlights the selected tab in white, the others in green
	private void updateTab(){
		
		// updateTab is not called from onCreate here, so until the first change the labels keep
		// the backgrounds set in setTabItemTextView.
		for(int i=0; i < mTabHost.getTabWidget().getChildCount(); i++){
			TabWidget tabWidget = mTabHost.getTabWidget();
			tabWidget.getChildAt(i);
			// Each tab view must contain a TextView with id tab_item_tv; otherwise the
			// setBackgroundColor calls below throw NullPointerException.
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(R.id.tab_item_tv);
			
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
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The tab is selected after super.onCreate, once the tab host exists.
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
		// This expects the application's LoginInfo to be set already; the three fields are joined
		// with no separator.
		LoginInfo loginInfo = MyApplication.getInstance().info;
		TextView netAnalysis_condition = (TextView) findViewById(R.id.netAnalysis_condition);
		netAnalysis_condition.setText(loginInfo.gradename + loginInfo.classesname + loginInfo.subjectName);
	}

	@Override
	protected void setTabItemTextView(TextView tv, int position) {
		// position comes from the base class, bounded by getTabItemCount, so it stays within
		// mItems.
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
