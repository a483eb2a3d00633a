/*
 * Shows a menu of four evaluation tools. Each entry opens the report site's teacher login page
 * through CommonUtil.showUrl, signing in with the stored account and password and picking the tool
 * with a jump code.
 */
package com.brilenia.Teacher.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.util.CommonUtil;

public class TangtangqingActivity extends BaseActivity implements
        View.OnClickListener {
    Context mContext;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.tangtangqing);
        mContext = this;
    }

    String packageName;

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
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
        // isLogin runs before ACCONT and PASSWORD are read into the URL below.
        isLogin();
        // The base URL is built on every click, the back button included. Each entry only appends
        // its own jump code; for example, ll_one adds &jump=201 and uses the tool1_text201 string
        // as the page title.
        String url = getString(R.string.report_host) + "/analysis/teacher/login.html?user_name=" + ACCONT + "&user_pwd=" + PASSWORD;
        switch (v.getId()) {
            case R.id.iv_return_back:
                myfinish();
                break;
            case R.id.ll_one:
                CommonUtil.showUrl(this, url + "&jump=201", getResources().getString(R.string.tool1_text201));
                break;
            case R.id.ll_2:
                CommonUtil.showUrl(this, url + "&jump=202", getResources().getString(R.string.tool1_text202));
                break;
            case R.id.ll_three:
                CommonUtil.showUrl(this, url + "&jump=203", getResources().getString(R.string.tool1_text203));
                break;
            case R.id.ll_four:
                CommonUtil.showUrl(this, url + "&jump=204", getResources().getString(R.string.tool1_text204));
                break;
            default:
                break;
        }

    }
}
