/*
 * Lists the teachers of the current class twenty at a time in a pull-to-refresh list, and dials a
 * teacher's number when a row is tapped. Pulling down resets to page 1 and replaces the rows,
 * while pulling up asks for the next page and appends it. pageNow and isMore carry that choice
 * from the listener callbacks to the shared response handler in getData. The handler also decides,
 * from the size of each page, whether more pages may exist and so whether the load-more footer
 * stays.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.TaskAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean1.Teacher;
import com.brilenia.Teacher.bean1.TeacherInfo;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.util.StringUtil;
import com.brilenia.Teacher.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TaskActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * True while a load-more request is pending, so its reply is appended instead of replacing the
     * list.
     */
    private boolean isMore;// 是否是加载更多
    /**
     * One-based page number, sent as PageNow.
     */
    private int pageNow = 1;
    private TaskAdapter adapter;
    private View ll_noData;
    private String tag = "TaskActivity";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.work_task);
    }

    @Override
    protected void processLogic() {
        getData();
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.teacher_title_text);
        mXListView = (XListView) findViewById(R.id.task_xListView);
        mXListView.setPullLoadEnable(true);// 启动上拉加载功能
        mXListView.setPullRefreshEnable(true);// 启动下拉刷新功能
        mXListView.setXListViewListener(this);// 设置上下拉刷新监听的对象
        adapter = new TaskAdapter();
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count one leading row before the adapter data, so adapter item 0 sits
                // at position 1.
                TeacherInfo info = (TeacherInfo) adapter.getItem(position - 1);
                if (StringUtil.isNull(info.tearcherNumber)) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.tearcherNumber));
                startActivity(intent);
            }
        });
        ll_noData = findViewById(R.id.ll_nodata);
    }


    /**
     * 请求服务器获取数据
     */
    private void getData() {
        isLogin();
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        //接口路径
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/AppInterface/teacherTeacher.html");
        //参数
        Map<String, String> map = new HashMap<>();
        map.put("classId", CLASSID + "");
        map.put("DBName", DBNAME);
        map.put("SchoolNumber", SCHOOLNUMBER);
        // The page size of 20 must match the threshold used below to detect the last page.
        map.put("PageSize", 20 + "");
        map.put("PageNow", pageNow + "");
        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                LogUtil.d(tag, " 教师通讯录的结果：\n" + response);
                Teacher info = new Gson().fromJson(response, Teacher.class);
                // An unparsable or data-less reply shows the no-data view and turns off loading
                // more; pageNow is left as it is.
                if (info == null || info.data == null) {
                    stopProgressDialog();
                    //去掉底部按钮(…更多)
                    mXListView.removeFooterView(mXListView.mFooterView);
                    //设置不能加载更多
                    mXListView.setPullLoadEnable(false);
                    //更新上下拉刷新控件的头部下部内容
                    onLoad();
                    ll_noData.setVisibility(View.VISIBLE);
                    showShortToast(R.string.no_push_msg);
                    return;
                }
                ll_noData.setVisibility(View.GONE);
                if (info.err == 0) {
                    //显示暂无数据
                    if (info.data.size() == 0 && !isMore) {
                        ll_noData.setVisibility(View.VISIBLE);
                    }
                    // A short page means the end. With 7 rows the footer is removed and the "all
                    // loaded" toast shows, while a first page of 0 rows shows only the no-data
                    // view. A full page of 20 keeps or restores the footer.
                    if (info.data.size() < 20) {
                        mXListView.removeFooterView(mXListView.mFooterView);
                        mXListView.setPullLoadEnable(false);
                        if (info.data.size() != 0 || isMore) {
                            showShortToast(R.string.data_all);
                        }
                    } else {
                        // The footer is added back only when it is missing, so repeated full pages
                        // never add it twice.
                        if (mXListView.getFooterViewsCount() == 0) {
                            mXListView.addFooterView(mXListView.mFooterView);
                        }
                        mXListView.setPullLoadEnable(true);
                    }
                    if (isMore) {
                        adapter.addData(info.data);
                    } else {
                        adapter.updateData(info.data);
                    }
                    stopProgressDialog();

                } else {
                    stopProgressDialog();
                    // Rolling the page back lets the next pull-up ask for the same page again. A
                    // failed page 3 leaves pageNow at 2, and the next load-more requests 3.
                    if (isMore) {
                        pageNow--;
                    }
                    showShortToast(info.errmsg);
                }
                //更新上下拉刷新控件的头部下部内容
                onLoad();
            }
        });
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever was running, and stamps the
     * list with the current time.
     */
    protected void onLoad() {
        // 停止数据加载
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        //获取系统时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
        String date = format.format(new Date(System.currentTimeMillis()));
        mXListView.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        startProgressDialog();
        // A refresh always starts over from page 1 and replaces the rows.
        isMore = false;
        pageNow = 1;
        getData();

    }

    @Override
    public void onLoadMore() {
        startProgressDialog();
        isMore = true;
        pageNow++;
        getData();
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
