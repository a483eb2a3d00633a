/*
 * Teacher login screen that starts an update check on launch. It then sends the account and
 * password, AES-encrypted together with a push token, to the server's teacher login endpoint.
 * processLogic builds the app-wide domainName from the inherited DOMAINNAME plus a project path,
 * and prefills the account, and the password too when it was remembered. On a successful reply,
 * the LoginInfo is stored in MyApplication and in the "USER" preferences, and NewMainActivity is
 * opened. A settings dialog can change the server host, and Back must be pressed twice within one
 * second to exit.
 */
package com.brilenia.Teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.ExitApplication;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Login;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.update.GetVersionInfo;
import com.brilenia.Teacher.update.Updata_old_vip;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.util.CommonParam;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.util.StringUtil;

import java.util.HashMap;

/**
 * Class Name : LoginActivity
 * Description: 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

    // 输入教师帐号、密码
    private EditText et_acc;// 帐号
    private EditText et_psd;// 密码
    private Button et_setting;

    private CheckBox cb;

    private String acc;
    private String psd;
    String tag = "LoginActivity";


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.login);
        // The version fetch runs off the main thread. Message 3 reaches mHandler only after
        // GetVersion returns, so the update check always starts after the version request has
        // finished.
        new Thread(new Runnable() {
            public void run() {
                GetVersionInfo.GetVersion(getApplicationContext());
                mHandler.sendEmptyMessage(3);
            }
        }).start();
    }
    /**
     * This is the path added after the host. processLogic switches it to "/ytfappschool" when the
     * host contains "yitifen", and onSetting removes the current value to show only the host.
     */
    String PROJECTNAME = "/weschoolmp";
    @Override
    protected void processLogic() {
        isLogin();// 是否已经登陆过
        PROJECTNAME = DOMAINNAME.contains("yitifen")?"/ytfappschool":PROJECTNAME;
        MyApplication.getInstance().domainName = "http://" + DOMAINNAME + PROJECTNAME;
        et_acc.setText(ACCONT);
        // The remember checkbox is restored only when a saved account exists. The password is
        // restored whenever the saved remember flag is true, whatever the checkbox branch did.
        if (!StringUtil.isNull(ACCONT))
            cb.setChecked(isRemeber);
        if (isRemeber)
            et_psd.setText(PASSWORD);
    }

    @Override
    protected void findViewById() {
        et_acc = (EditText) findViewById(R.id.login_accont);
        et_psd = (EditText) findViewById(R.id.login_psd);
        et_setting = (Button) findViewById(R.id.btnSetting);
        TextView tilte = (TextView) findViewById(R.id.title_login);
        // This reads the domainName MyApplication already holds, not the value processLogic will
        // compute from DOMAINNAME.
        if (MyApplication.getInstance().domainName.contains("yitifen")) {
            tilte.setText("翼 提 分 教 师 端");
        }
        cb = (CheckBox) findViewById(R.id.cb_remeber);
        findViewById(R.id.login_login).setOnClickListener(this);

        RelativeLayout Login_set = (RelativeLayout) findViewById(R.id.Login_set);
        // The server settings row changes from its layout default only when CommonParam.Edition is
        // 1.
        if (CommonParam.Edition == 1) {
            Login_set.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login:
                acc = et_acc.getText().toString();
                psd = et_psd.getText().toString();
                // Both fields must be non-empty according to StringUtil.isNull; otherwise only a
                // toast is shown and no request is sent. The checkbox state is copied into
                // isRemebers before login so that the success callback can save it.
                if (!StringUtil.isNull(acc) && !StringUtil.isNull(psd)) {
                    startProgressDialog();
                    if (cb.isChecked())
                        isRemebers = true;
                    else
                        isRemebers = false;
                    login();// 进入程序
                } else {
                    showShortToast(R.string.login_null);
                }

                break;
        }
    }
    /**
     * Only message 3 does any work. It arrives from the background thread in loadViewLayout, and
     * handling it here builds Updata_old_vip on the UI thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    checkUpdate();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * This field is static so the update thread can reach the instance created by checkUpdate.
     * Each call to checkUpdate replaces it.
     */
    public static Updata_old_vip updata;
    public Thread update = new Thread() {
        public void run() {
            if (updata != null) {
                updata.checkUpdata();
            }
        }
    };

    /**
     * 检测新版本
     */
    private void checkUpdate() {
        updata = new Updata_old_vip(this);
        // The update Thread is wrapped in a new Thread and only used as a Runnable, so repeated
        // calls never start the same Thread object twice.
        new Thread(update).start();
    }

    /**
     * It defaults to true, but onClick always reassigns it from the checkbox before login runs.
     */
    private boolean isRemebers = true;
    String usernameString = "",
            studentname = "";

    /**
     * 登录
     */
    private void login() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = LoginActivity.this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/teacherLoginEncrypt.html");

        // 将帐号密码使用aes加密
        String xgToken = MyApplication.getInstance().xgToken;
        // A missing or empty push token is sent as "0", so the xgToken parameter is always
        // present.
        if (xgToken == null || xgToken.equals("")) {
            xgToken = "0";
        }
        // Example: account t1, password p and no token give "username=t1&password=p&xgToken=0"
        // before encryption. The values are joined as typed, without URL encoding.
        String paramsString = "username=" + acc + "&password=" + psd
                + "&xgToken=" + xgToken;
        try {
            paramsString = Aes.aesEncryptKey(paramsString);
        } catch (Exception e) {
        }

        // The request carries two fields: the encrypted params and the current time in
        // milliseconds as a decimal string.
        String timestamp = System.currentTimeMillis() + "";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", paramsString);
        map.put("timestamp", timestamp);

        requestVo.requestDataMap = map;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                LogUtil.d(tag, "登录的结果：\n" + response);
                // The reply is parsed before the progress dialog is stopped. An err of 0 is
                // success, and any other value shows the errmsg from the same reply.
                Login login = new Gson().fromJson(response, Login.class);
                stopProgressDialog();
                if (login.err == 0) {// 登陆成功
                    final LoginInfo	 info = login.data;
                    new Thread(new Runnable() {
                        public void run() {
                            GetVersionInfo.GetVersion(getApplicationContext());
                        }
                    }).start();
                    // gradeid is set to zero before the info is stored, so both MyApplication and
                    // the saved preferences hold 0.
                    info.gradeid = 0;//没有用的数据置0
                    MyApplication.getInstance().info = info;
                    // The login is written to the "USER" preferences file using the password the
                    // server returned, next to the remember flag. commit writes synchronously
                    // before the next screen starts.
                    SharedPreferences sp = getSharedPreferences("USER",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("accont", info.username);
                    editor.putString("DBName", info.schoolDBname);
                    editor.putInt("userid", info.id);
                    editor.putString("psd", info.password);
                    editor.putBoolean("isRemeber", isRemebers);
                    editor.putInt("classID", info.classesid);
                    editor.putString("schoolnumber", info.schoolnumber);
                    editor.putInt("gradeid", info.gradeid);
                    editor.commit();
                    LogUtil.d(tag, "登录保存信息：\n" + info.id + "--" + info.classesid
                            + "---" + info.schoolDBname + "---" + info.username
                            + "---" + isRemebers);
                    showShortToast(R.string.login_success);
                    // This screen finishes first, then NewMainActivity is started with the same
                    // LoginInfo as its "info" extra.
                    LoginActivity.this.finish();
                    startActivity(new Intent(getApplicationContext(), NewMainActivity.class).putExtra("info", info));
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } else {
                    showShortToast(login.errmsg);
                }

            }
        });
    }

    /**
     * This is the time of the last Back press that showed the exit toast; 0 means there has been
     * none yet.
     */
    private long exitTime = 0L;

    public void exitApp() {
        // Example: a first press at time t shows the toast and records t. A second press at t+800
        // ms falls within 1000 ms and exits the app, while a press at t+1500 ms only shows the
        // toast again.
        if (System.currentTimeMillis() - exitTime > 1000L) {
            Toast.makeText(this,
                    "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            ExitApplication.getInstance().exit();
        }
    }

    /**
     * Back is handled here on its first key-down only, so held repeats are ignored. Because true
     * is returned without calling super, onKeyDown is not reached for that event.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            exitApp();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onSetting(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_url,
                (ViewGroup) findViewById(R.id.dialog_url));
        final EditText ETServiceName = (EditText) dialogView
                .findViewById(R.id.etServiceUrl);
        ETServiceName.setText(MyApplication.getInstance().domainName.replace(
                "http://", "").replace(PROJECTNAME, ""));
        builder.setView(dialogView);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // domainName is rebuilt from the typed host and the current PROJECTNAME, and the
                // raw host is saved under "domainName". PROJECTNAME is not recomputed here; it
                // changes only in processLogic.
                MyApplication.getInstance().domainName = "http://"
                        + ETServiceName.getText().toString() + PROJECTNAME;
                getSharedPreferences("USER", MODE_PRIVATE).edit()
                        .putString("domainName", ETServiceName.getText().toString()).commit();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setTitle("设置");
        dialog.show();

    }

}
