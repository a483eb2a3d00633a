/*
 * Shows a one-tab screen whose only tab launches ScoreinfotableActivity with the ProjectInfo taken
 * from the launching intent. prepare() builds that tab into mItems, and the tab overrides read it
 * by index, so the count is 1 and only index 0 is valid. onCreate fills the header with the
 * logged-in grade, class and subject. It also sets the back button to close with a slide
 * animation, and sets xueqingzonglan_up to replace this screen with SubjectMoreNAActivity, passing
 * the same ProjectInfo.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.ScoreinfotableActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.TabHostScoreActivity;
import com.brilenia.Teacher.tabhost.TabUpItem;

import java.util.ArrayList;
import java.util.List;

public class SubjectMoreScoreActivity extends TabHostScoreActivity {
	
	private TabUpItem scoreInfoTable; //成绩单
	
	private LayoutInflater mLayoutflater;
	private ProjectInfo projectInfo;
	/**
	 * Holds exactly one item after prepare(); every override below indexes into it.
	 */
	private List<TabUpItem> mItems = new ArrayList<TabUpItem>();
	
	@Override
	protected void prepare() {
		// Kept in a field so the switch handler in onCreate can forward it to the next screen.
		projectInfo=(ProjectInfo) getIntent().getSerializableExtra("projectInfo");
		scoreInfoTable=new TabUpItem("成绩展示",R.color.white_color,new Intent(SubjectMoreScoreActivity.this, ScoreinfotableActivity.class).putExtra("projectInfo", projectInfo));                  //成绩单
		mItems.add(scoreInfoTable);
		
		getTabWidget().setDividerDrawable(R.drawable.tab_divider);
	
	}
	
	
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//要在setContentView之前设置
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Index 0 is the only tab this screen has.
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
		// Unlike SubjectMoreNAActivity, the grade name is shown here without any substring
		// removed.
		subjectcondition.setText(info.gradename+info.classesname+info.subjectName);
		
		TextView xueqingzonglan_up=(TextView) findViewById(R.id.xueqingzonglan_up);	
		// Closes this screen and opens the four-tab SubjectMoreNAActivity with projectInfo as read
		// in prepare(); it is null there if this screen was started without it.
		xueqingzonglan_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(getApplicationContext(),SubjectMoreNAActivity.class).putExtra("projectInfo", projectInfo));
			}
		});
	}
	@Override
	protected void setTabItemTextView(TextView tv, int index) {
		// Label text and starting background both come from the single item, so index must be 0.
		tv.setText(mItems.get(index).getTitle());
		tv.setBackgroundResource(mItems.get(index).getBg());
	}
	
	@Override
	protected String getTabItemId(int index) {
		// The title also serves as the tab id.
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
