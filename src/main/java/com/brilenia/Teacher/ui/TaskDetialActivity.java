/*
 * Shows one task passed in the "info" extra: its title, its creation time and its HTML body.
 * loadViewLayout reads the extra, findViewById binds and configures the views, and processLogic
 * fills them, so processLogic depends on both having run first.
 */
package com.brilenia.Teacher.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.TaskInfo;

public class TaskDetialActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;//标题
    private TextView time;//发布时间
    private TaskInfo info;
    private WebView content;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.task_detail);
        info = (TaskInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void processLogic() {
        title.setText(info.title);
        time.setText(info.createtime);
        // Renders the body string directly in the WebView as UTF-8 HTML, with no base URL or MIME
        // type given.
        content.loadDataWithBaseURL(null, info.content, null, "utf-8", null);
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.task_detail_title_text);
        title = (TextView) findViewById(R.id.tv_task_detail_title);
        time = (TextView) findViewById(R.id.tv_task_detail_time);
        content = (WebView) findViewById(R.id.webview_task_detail);
        WebSettings webSettings = content.getSettings();
        // A single-column layout plus built-in zoom lets the user read and scale wide content;
        // scripts inside the body are allowed to run.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        //设置默认缩放比例
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //设置用户是否可以缩放
        webSettings.setBuiltInZoomControls(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_back:
                myfinish();
                break;
        }
    }
}
