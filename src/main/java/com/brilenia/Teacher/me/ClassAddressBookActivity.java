/*
 * Lists the students of one class and lets the teacher reset a student's password. When the views
 * are set up it asks the server for the grade, class and subject choices open to the logged-in
 * teacher. It then fills in a default selection, shows it in the condition label and loads that
 * class's roster into the list adapter. Tapping the label opens a picker whose choice rewrites the
 * shared login info and reloads the roster. Tapping a row asks for confirmation before a reset
 * request goes out for that student. All three requests are built the same way: a query string
 * AES-encrypted into "params", plus a millisecond "timestamp".
 */
package com.brilenia.Teacher.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.ClassAddressBookAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ConditionInfo;
import com.brilenia.Teacher.bean.ConditionWPCJ;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Student;
import com.brilenia.Teacher.bean.StudentInfo;
import com.brilenia.Teacher.bean.UtilInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.view.XListView;
import com.brilenia.Teacher.view.XsAddress2Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 班级通讯录 界面显示
 */
public class ClassAddressBookActivity extends BaseActivity implements View.OnClickListener {

    private TextView mtv_condition;


    /**
     * Log tag taken from the class's simple name.
     */
    private String tag = ClassAddressBookActivity.class.getSimpleName();


    /**
     * Same object as the application-wide login info, so grade and class changes written through
     * it are seen by other screens too.
     */
    private LoginInfo loginInfo;
    /**
     * Grade tree with classes and subjects below each grade; it is replaced whole by the server's
     * list and handed to the picker dialog.
     */
    List<ConditionInfo> conditionInfos = new ArrayList<ConditionInfo>();//筛选条件

    private ClassAddressBookAdapter adapter;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_class_addressbook_task);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_text)).setText("班级通讯录");

        mtv_condition = (TextView) findViewById(R.id.netAnalysis_condition);
        mtv_condition.setOnClickListener(this);

        //封装登录相关的信息
        loginInfo = MyApplication.getInstance().info;

        // The list is empty until a condition response has arrived, so the request is made only
        // when nothing has been loaded yet.
        if (conditionInfos.size() == 0) {
            getCondition();
        }

        // Paging and pull-to-refresh are switched off because the whole roster comes back in one
        // response.
        mXListView = (XListView) findViewById(R.id.task_xListView);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);

        adapter = new ClassAddressBookAdapter();
        mXListView.setAdapter(adapter);

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the adapter index, so row 1 maps to adapter
                // item 0.
                StudentInfo item = (StudentInfo) adapter.getItem(position - 1);
                AlertDialog.Builder builder = new AlertDialog.Builder(ClassAddressBookActivity.this);
                builder.setTitle("重置密码");
                builder.setMessage("确定要重置密码吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The student's number is sent as the username of the account to reset.
                        getPasswordReset(item.studentNumber);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_back:
                myfinish();
                break;
            case R.id.netAnalysis_condition:
                showDialog();
                // Plays the slide-left transition after the picker dialog is shown.
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * 获取班级和任务的筛选条件
     */
    void getCondition() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;

        String url = "/teacherAnalysisInterface/getSubjectinfoByTeacherRole.html";
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat(url);

        // Plain query before encryption, for example username=t01&DBName=s1&roleId=2; the whole
        // string becomes the encrypted "params" value.
        String requestDataParams = "username=" + loginInfo.username + "&DBName=" + loginInfo.schoolDBname + "&roleId=" + loginInfo.roleid;
        //参数加密
        String aesEncryptKey;
        // If encryption throws, a toast is shown and no request is sent.
        try {
            aesEncryptKey = Aes.aesEncryptKey(requestDataParams);
        } catch (Exception e) {
            showShortToast("获取数据失败");
            return;
        }
        String time = System.currentTimeMillis() + "";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", aesEncryptKey);
        map.put("timestamp", time);
        requestVo.requestDataMap = map;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                // err 0 means success; any other value shows the server's errmsg and leaves the
                // current conditions and roster unchanged.
                ConditionWPCJ ct = new Gson().fromJson(response, ConditionWPCJ.class);
                if (ct.err == 0) {//更新班级筛选条件

                    conditionInfos = ct.data;

                    //赋筛选条件的默认值
                    if (loginInfo.gradeid == 0 && conditionInfos.size() > 0) {
                        // A grade id of 0 means nothing is selected yet, so the first grade, its
                        // first class and that class's first subject become the selection. With
                        // no grades the login's selection stays.
                        loginInfo.gradeid = conditionInfos.get(0).id;
                        loginInfo.gradename = conditionInfos.get(0).name;
                        loginInfo.classesid = conditionInfos.get(0).classInfos.get(0).id;
                        loginInfo.classesname = conditionInfos.get(0).classInfos.get(0).name;
                        loginInfo.subjectid = conditionInfos.get(0).classInfos.get(0).subjectInfos.get(0).id;
                        loginInfo.subjectName = conditionInfos.get(0).classInfos.get(0).subjectInfos.get(0).name;
                        MyApplication.getInstance().info = loginInfo;
                    }
                    // Grade and class names are joined with no separator, so "Grade 7" and "Class
                    // 2" show as "Grade 7Class 2".
                    mtv_condition.setText(loginInfo.gradename + loginInfo.classesname);
                    // The roster is loaded only after the conditions succeed, because its request
                    // needs the class id chosen above.
                    getClassAdressBook();
                    stopProgressDialog();
                } else {
                    showShortToast(ct.errmsg);
                }
            }
        });
    }

    private void showDialog() {
        // The full condition tree is passed along with the current grade and class ids.
        final XsAddress2Dialog dialog = new XsAddress2Dialog(ClassAddressBookActivity.this, conditionInfos, loginInfo.gradeid, loginInfo.classesid);
        dialog.show();
        dialog.setCancelable(true);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is pinned to the top of the screen, 600 pixels tall, with its width wrapping
        // the content.
        params.height = 600;

        win.setGravity(Gravity.TOP);
        win.setAttributes(params);//新属性给窗口控制

        dialog.setTextBackListener(new XsAddress2Dialog.TextBack() {
            @Override
            public void textback(UtilInfo grade, UtilInfo classes) {
                // The picker's choice replaces the grade and class in the shared login info;
                // subject fields are left as they were.
                mtv_condition.setText(grade.name + classes.name);
                loginInfo.gradeid = grade.id;
                loginInfo.gradename = grade.name;
                loginInfo.classesid = classes.id;
                loginInfo.classesname = classes.name;
                MyApplication.getInstance().info = loginInfo;
                // Reloads the roster for the newly chosen class, then closes the picker.
                getClassAdressBook();
                dialog.dismiss();
            }
        });
    }

    /**
     * 班级通讯录
     */
    private void getClassAdressBook() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;

        String url = "/teacherAnalysisInterface/queryStudentInfoByMe.html";
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat(url);

        // The roster is keyed only by school database name and class id.
        String requestDataParams = "DBName=" + loginInfo.schoolDBname + "&classId=" + loginInfo.classesid;

        //参数加密
        String aesEncryptKey;
        try {
            aesEncryptKey = Aes.aesEncryptKey(requestDataParams);
        } catch (Exception e) {
            showShortToast("获取数据失败");
            return;
        }
        String time = System.currentTimeMillis() + "";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", aesEncryptKey);
        map.put("timestamp", time);
        requestVo.requestDataMap = map;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Student st = new Gson().fromJson(response, Student.class);
                if (st.err == 0) {
                    // On success the adapter's rows are replaced with the returned students.
                    adapter.updateData(st.data);
                } else {
                    showShortToast(st.errmsg);
                }
                // The list's loading indicators are reset whatever the outcome, so no spinner
                // stays visible.
                mXListView.setPullLoadEnable(false);
                stopProgressDialog();
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
            }
        });
    }

    /**
     * 重置密码
     */
    private void getPasswordReset(String username) {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;

        String url = "/teacherAnalysisInterface/updateStudentPassword.html";
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat(url);

        // Only the student's username goes into the encrypted payload.
        String requestDataParams = "username=" + username;

        //参数加密
        String aesEncryptKey;
        try {
            aesEncryptKey = Aes.aesEncryptKey(requestDataParams);
        } catch (Exception e) {
            showShortToast("重置密码失败");
            return;
        }
        String time = System.currentTimeMillis() + "";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", aesEncryptKey);
        map.put("timestamp", time);
        requestVo.requestDataMap = map;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                // The reply is parsed as Student only to read err and errmsg; no student data is
                // used.
                Student st = new Gson().fromJson(response, Student.class);
                if (st.err == 0) {
                    showShortToast("重置密码成功");
                } else {
                    showShortToast(st.errmsg);
                }
            }
        });
    }
}
