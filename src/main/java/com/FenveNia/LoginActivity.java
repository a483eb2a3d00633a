/*
 * Login screen. onCreate points NanHaoService at the saved server IP, or keeps its current one
 * when none is saved, and derives the WSDL and base URLs from that IP. It also refills the name
 * and password fields from the "info" preferences. onLoginIn saves the typed credentials, then on
 * a background task runs login, exam list, user info, subject status and account setup in that
 * order, stopping at the first failure. Success opens MainActivity; failure shows the service
 * message. onSetting changes the server address live and persists it through PreferencesService.
 */
package com.FenveNia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.FenveNia.NanHaoService.FormatBean.ExamListInfo;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;

import java.util.ArrayList;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    /**
     * Time of the last back press that showed the hint. Starting at 0 means the first press always
     * shows it.
     */
    private  long exitTime = 0;
    private NanHaoService mNanHaoService;
    private  PreferencesService mPreferencesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((MyApplication)getApplication()).addActivity(this);
        mNanHaoService = ((MyApplication)getApplication()).getNanHaoService();

        mPreferencesService = new PreferencesService(this);
        Map<String, String> params = mPreferencesService.getPerferences();
        String IP = params.get("ip");
        // getPerferences yields "" rather than null when nothing is saved, so the empty check is
        // what keeps the service's existing IP.
        NanHaoService.setServiceIP(IP == null || IP.isEmpty() ? NanHaoService.getServiceIP() : IP);
        // Both URLs are rebuilt from the IP so all three stay in step; onSetting repeats the same
        // three steps.
        NanHaoService.setWsdlURL("http://" + NanHaoService.getServiceIP() + "/Appdatacenter/AppdatacenterImpPort?wsdl");
        NanHaoService.setServiceURL("http://"+ NanHaoService.getServiceIP() + "/");

        SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("username","");
        String password = sharedPreferences.getString("password","");
        ((EditText)findViewById(R.id.UserName)).setText(username);
        ((EditText)findViewById(R.id.Password)).setText(password);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms
        // only show the hint again and restart the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ((MyApplication)getApplication()).exit();
        }
    }

    public void onLoginIn(View v)
    {
        final String UserName = ((EditText)findViewById(R.id.UserName)).getText().toString();
        final String Password = ((EditText)findViewById(R.id.Password)).getText().toString();
        // Shown on the main thread before the task starts and dismissed in onPostExecute whatever
        // the outcome.
        final ProgressDialog waitDiag = ProgressDialog.show(this, "提示", "正在登录中...", true);

        //存储用户名和密码
        SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
        // The credentials are stored before the login is tried, so they are refilled next time
        // even if this login fails.
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("username", UserName);
        editor.putString("password", Password);//存入密码
        editor.commit();//提交修改

        AsyncTask<Void, Void, Boolean> ExamTask = new AsyncTask<Void, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Void... params) {
                // && short-circuits, so each call runs only if every earlier one returned true.
                // setUserInfo depends on the list GetExamListFromNet just loaded. The whole chain,
                // setUserInfo included, runs on the background thread.
                return mNanHaoService.UserLogin(UserName, Password) && mNanHaoService.GetExamListFromNet()
                        && setUserInfo(UserName) && mNanHaoService.GetSubjectStatusFromNet()
                        && mNanHaoService.initialUserAccountFromNet();
            }
            protected void onPostExecute(Boolean success) {
                if(success)
                {
                    Intent in=new Intent();
                    in.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(in);//启动主界面
                    // LoginActivity is not finished here, so it stays beneath MainActivity in the
                    // back stack.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else
                {
                    showErrorDialog(mNanHaoService.getMessage());
                }
                waitDiag.dismiss();
            }
        };
        ExamTask.execute();
    }

    /** 以阅卷任务列表的第一项作为当前用户的科目和题目 */
    private boolean setUserInfo(String userName) {
        ArrayList<ExamListInfo> exams = mNanHaoService.getExamListInfos();
        // An empty exam list returns false, which ends the login chain and shows the failure
        // dialog.
        if (exams.isEmpty()) {
            return false;
        }
        ExamListInfo exam = exams.get(0);
        UserInfo info = new UserInfo();
        // The id and the display name are both set to the login name typed on this screen.
        info.setUserid(userName);
        info.setUsername(userName);
        info.setUsrenowproject(exam.getProjectname());
        info.setUsersubjectid(Integer.toString(exam.getSubjectid()));
        info.setUsersubject(exam.getSubjectname());
        info.setUserquestion(exam.getQuestionname());
        info.setUserQuestionNumber(exam.getQuestionnumber());
        // Stored statically on NanHaoService, where other screens can read it after login.
        NanHaoService.setmUserInfo(info);
        return true;
    }

    public void showErrorDialog(String errorMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage);
        builder.setTitle("错误");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public void onExit(View v)
    {
        ((MyApplication)getApplication()).exit();
    }

    public void onSetting(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_url, (ViewGroup) findViewById(R.id.dialog_url));
        final EditText ETServiceName = (EditText)dialogView.findViewById(R.id.etServiceUrl);
        // Prefilled with the address currently in use, whether saved or default.
        ETServiceName.setText(NanHaoService.getServiceIP());
        builder.setView(dialogView);
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Applies to the running service immediately. The same address is then saved so
                // that the next onCreate restores it.
                NanHaoService.setServiceIP(ETServiceName.getText().toString());
                NanHaoService.setWsdlURL("http://" + ETServiceName.getText().toString() + "/Appdatacenter/AppdatacenterImpPort?wsdl");
                NanHaoService.setServiceURL("http://"+ ETServiceName.getText().toString() + "/");
                mPreferencesService.save(ETServiceName.getText().toString());
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setTitle("设置");
        dialog.show();
    }
}
