/*
 * Hosts three tabs for one exam project, each launching its own activity with the project passed
 * along under "projectInfo". prepare fills mItems, and the tab accessor overrides read titles,
 * backgrounds and intents from it by index, so tab order is the order in which items are added.
 * onCreate opens the first tab, shows the back control and fills the header from the logged-in
 * user's grade, class and subject names.
 */
package com.brilenia.Teacher.NetAnalysis_Stg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.ScoreinfotableActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.SmallQuestionAnalysisActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.ZhongdianguanzhuDankeActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.TabHostStqActivity;
import com.brilenia.Teacher.tabhost.TabUpItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 随堂清网络分析
 */
public class SuitangqingNAActivity extends TabHostStqActivity
{

    private List<TabUpItem> mItems = new ArrayList<TabUpItem>();
    private LayoutInflater mLayoutflater;
    private TabUpItem zhongdianguanzhu;
    private TabUpItem paperAnalysis;
    private TabUpItem classScore;
    private ProjectInfo projectInfo;

    @Override
    protected void prepare() {
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");

        // Only this tab's intent adds examType "10"; the other two carry just the project.
        zhongdianguanzhu = new TabUpItem("重点关注", R.color.white_color,
                new Intent(SuitangqingNAActivity.this, ZhongdianguanzhuDankeActivity.class)
                        .putExtra("projectInfo", projectInfo)
                        .putExtra("examType", "10"));
        paperAnalysis = new TabUpItem("正答率", R.color.white_color,
                new Intent(SuitangqingNAActivity.this, SmallQuestionAnalysisActivity.class)
                        .putExtra("projectInfo", projectInfo));
        classScore = new TabUpItem("班级成绩", R.color.white_color, new Intent(
                SuitangqingNAActivity.this, ScoreinfotableActivity.class)
                .putExtra("projectInfo", projectInfo));

        mItems.add(zhongdianguanzhu);
        mItems.add(paperAnalysis);
        mItems.add(classScore);

        getTabWidget().setDividerDrawable(R.drawable.tab_divider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so it runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Index 0 is 重点关注, the first item added in prepare.
        setCurrentTab(0);// 设置初始页面


        View leftRl = findViewById(R.id.left);
        leftRl.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first and then overriding the transition makes the screen leave with
                // the slide-right animation.
                SuitangqingNAActivity.this.finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        });

        LoginInfo loginInfo = MyApplication.getInstance().info ;
        TextView netAnalysis_condition = (TextView) findViewById(R.id.netAnalysis_condition);
        // The three names are joined with no separator.
        netAnalysis_condition.setText(loginInfo.gradename
                + loginInfo.classesname + loginInfo.subjectName);
    }

    @Override
    protected void setTabItemTextView(TextView tv, int index) {
        tv.setText(mItems.get(index).getTitle());
        tv.setBackgroundResource((mItems.get(index)).getBg());
    }

    @Override
    protected String getTabItemId(int index) {
        // The tab title doubles as its id, so two tabs with the same title would share an id.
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
    protected View getTop(){
        return null;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
