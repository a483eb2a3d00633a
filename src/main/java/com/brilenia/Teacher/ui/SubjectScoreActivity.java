/*
 * Shows a two-tab view of one exam project's scores. It passes the ProjectInfo from the launching
 * intent to both tabs and to every sibling screen it opens. prepare fills mItems, and the base tab
 * activity reads it back through the index-based getters for title, id, intent and count, so the
 * list must be filled before those getters run. The three header shortcuts finish this screen
 * before starting their target, so it is replaced rather than stacked.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.ScoreinfotableActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.MingciduanfenbuActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.BanjichengjiTabActivity;
import com.brilenia.Teacher.tabhost.TabItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SubjectScoreActivity extends BanjichengjiTabActivity {
    private ProjectInfo projectInfo;
    private List<TabItem> mItems = new ArrayList<TabItem>();

    private LayoutInflater mLayoutflater;

    private TabItem chengjijianbiao;
    private TabItem mingciduanfenbu;

    @Override
    protected void prepare() {
        // Stays null when the extra is absent, and is then forwarded as null to the tabs and the
        // shortcuts.
        projectInfo = (ProjectInfo) getIntent().getSerializableExtra("projectInfo");
        chengjijianbiao = new TabItem("成绩简表", R.drawable.tab_22_img,
                R.color.white_color, new Intent(this,
                ScoreinfotableActivity.class).putExtra("projectInfo", projectInfo));
        mingciduanfenbu = new TabItem("名次段分布", R.drawable.tab_23_img,
                R.color.white_color, (new Intent(this, MingciduanfenbuActivity.class).putExtra("projectInfo", projectInfo)));

        // Insertion order fixes the tab indexes: 0 is the score summary, 1 the rank-band
        // distribution, and setCurrentTab(0) below opens the first.
        mItems.add(chengjijianbiao);
        mItems.add(mingciduanfenbu);
        getTabWidget().setDividerDrawable(R.drawable.tab_divider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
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
        // Relies on an earlier login having set the application-wide LoginInfo; the grade, class
        // and subject names are joined with no separator.
        LoginInfo info = MyApplication.getInstance().info;
        TextView netAnalysis_condition = (TextView) findViewById(R.id.netAnalysis_condition);
        netAnalysis_condition.setText(info.gradename + info.classesname + info.subjectName);
        findViewById(R.id.xueqinggailan_dk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), SubjectNAActivity.class).putExtra("projectInfo", projectInfo));
            }
        });
        findViewById(R.id.shijuanfenxi_dk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), SubjectPaperActivity.class).putExtra("projectInfo", projectInfo));
            }
        });
        findViewById(R.id.cuotiben_dk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), SubjectErrorquestionActivity.class).putExtra("projectInfo", projectInfo));
            }
        });
    }

    @Override
    protected void setTabItemTextView(TextView tv, int index) {
        // index must lie in 0 to getTabItemCount() - 1; the icon is drawn to the left of the title
        // over the item's background.
        tv.setText(mItems.get(index).getTitle());
        tv.setBackgroundResource(mItems.get(index).getBg());
        tv.setCompoundDrawablesWithIntrinsicBounds(mItems.get(index).getIcon(), 0, 0, 0);
    }

    @Override
    protected String getTabItemId(int index) {
        // The title doubles as the tab id, so tab titles must stay distinct.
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
