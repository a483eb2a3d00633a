/*
 * Shows the tools home screen: a slideshow of three bundled images, at most three recent notices
 * and four shortcut entries to other modules. During setup it sends two requests built the same
 * way, with the query string AES-encrypted into "params" next to a millisecond "timestamp". One
 * request fills the notice list, and the other stores the teacher's role id back on the
 * application-wide LoginInfo. The notice list is resized to fit its rows once data arrives.
 */
package com.brilenia.Teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.NotificationAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.role;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.bean1.Notification;
import com.brilenia.Teacher.bean1.NotificationInfo;
import com.brilenia.Teacher.tabhost.SlideShowView;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大视图工具模块
 */
public class ToolActivity extends BaseActivity implements View.OnClickListener{

    private String tag = "ToolActivity";
    /**
     * Shared login info; both requests read it, and getRole writes roleid into it.
     */
    private LoginInfo info;
    Context mContext;
    private NotificationAdapter adapter;
    private SlideShowView mSlideShowView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.tool);
        mContext = this;
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void findViewById() {
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.drawable.one);
        list.add(R.drawable.two);
        list.add(R.drawable.three);
        mSlideShowView = (SlideShowView) findViewById(R.id.slideshowView);
        mSlideShowView.setImageUris(list);
        mXListView = (XListView) findViewById(R.id.noticeList_lv);
        adapter = new NotificationAdapter(mContext);
        mXListView.setAdapter(adapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list offsets positions by one leading row, so adapter item 0 is at position
                // 1. The tapped NotificationInfo is passed whole as the "info" extra.
                NotificationInfo info = (NotificationInfo) adapter.getItem(position - 1);
                startActivity(new Intent(getApplicationContext(), NotificationDetailActivity.class).putExtra("info", info));
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
            }
        });
        findViewById(R.id.ll_1).setOnClickListener(this);
        findViewById(R.id.ll_3).setOnClickListener(this);
        findViewById(R.id.ll_5).setOnClickListener(this);
        findViewById(R.id.ll_2).setOnClickListener(this);
        findViewById(R.id.ll_more).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_6).setVisibility(View.GONE);
        // info must be set before the two requests below, which read username and schoolDBname
        // from it.
        info = MyApplication.getInstance().info;
        getNotice();
        getRole();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_back:
                finish();
                break;
            case R.id.ll_1:
                startActivity(new Intent(this, ExamNetAnalysisActivity.class));
                break;
            case R.id.ll_2:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.ll_3:
                startActivity(new Intent(this, WeipingjiaActivity.class));
                break;
            case R.id.ll_5:
                startActivity(new Intent(this, ExamSuiTangQingActivity.class));
                break;
        }
    }

    private void getRole() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        //接口路径
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/getRoleinfoByTeacher.html");
        //参数
        String params = "username=" + info.username + "&DBName=" + info.schoolDBname;
        try {
            params = Aes.aesEncryptKey(params);
        } catch (Exception e) {
        }
        // Current time in milliseconds, sent as text alongside the encrypted params.
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("params", params);
        map.put("timestamp", timestamp);
        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                role roleInfo = new Gson().fromJson(response, role.class);
                // roleid is updated only for a successful reply that carries data; an unparsable
                // reply changes nothing and shows no message.
                if (roleInfo != null && roleInfo.err == 0 && roleInfo.data != null) {
                    info.roleid = roleInfo.data.id;
                    MyApplication.getInstance().info = info;
                    LogUtil.i(tag, "" + info.roleid);
                } else if (roleInfo != null && roleInfo.err != 0) {
                    showShortToast(roleInfo.errmsg);
                }


            }
        });
    }

    /**
     * 获取发布消息
     */
    private void getNotice() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        //接口路径
        requestVo.requestUrl = MyApplication.getInstance().domainName
                .concat("/teacherAnalysisInterface/queryNoticeInfo.html");
        //参数
        String params = "DBName=" + info.schoolDBname;
        try {
            params = Aes.aesEncryptKey(params);
        } catch (Exception e) {
        }
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> map = new HashMap<>();
        map.put("params", params);
        map.put("timestamp", timestamp);
        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Notification notification = new Gson().fromJson(response, Notification.class);
                if (notification.err == 0) {
                    List<NotificationInfo> list = notification.data;
                    List<NotificationInfo> infos = new ArrayList<NotificationInfo>();
                    // Keeps only the first three notices: with five returned, indexes 0 to 2 are
                    // kept and the rest are dropped.
                    for (int i = 0; i < list.size(); i++) {

                        if (i < 3) {

                            infos.add(list.get(i));
                        }
                    }
                    // addData adds to whatever the adapter already holds, and the height is
                    // recomputed afterwards so it covers the new rows.
                    adapter.addData(infos);
                    setListViewHeightBasedOnChildren(mXListView);
                    // 数据显示完毕，设置不能上拉加载更多
                    mXListView.setPullLoadEnable(false);
                    stopProgressDialog();
                } else {
                    showShortToast(notification.errmsg);
                }
                //如果下拉刷新可以用，停止下拉刷新
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
            }
        });
    }
    /**
     * 重新计算ListView的高度，解决 ScrollView 和 ListView 两个View都有滚动的效果，在嵌套使用时起作用
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(XListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10,10,10,10);
        listView.setLayoutParams(params);
    }
}
