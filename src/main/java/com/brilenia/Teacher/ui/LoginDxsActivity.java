/*
 * Alternative login screen that authenticates through NanHaoService instead of an HTTP endpoint.
 * findViewById takes the service host from the "ip" preference, falling back to NanHaoService's
 * current IP. It sets the service's WSDL and base URLs from that host and seeds MyApplication with
 * a new LoginInfo that holds only ipStr. login saves the account and remember flag, then calls
 * UserLogin in an AsyncTask. On success it fills the shared LoginInfo and opens
 * NewMainDxsActivity; on failure it shows the service's message. The settings dialog rewrites the
 * same host-based values, and Back needs a double press to exit.
 */
package com.brilenia.Teacher.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.FenveNia.NanHaoService.NanHaoService;
import com.FenveNia.PreferencesService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.ExitApplication;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.util.StringUtil;

/**
 * Class Name : LoginDxsActivity
 * Description: 登陆界面
 */
public class LoginDxsActivity extends BaseActivity implements View.OnClickListener{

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

    }
    @Override
    protected void processLogic() {
        isLogin();// 是否已经登陆过
        // A DOMAINNAME containing "yitifen" gets "/ytfappschool"; every other host gets
        // "/weschoolmp".
        MyApplication.getInstance().domainName = "http://" + DOMAINNAME
                + (DOMAINNAME.contains("yitifen") ? "/ytfappschool" : "/weschoolmp");
        et_acc.setText(ACCONT);
        // The checkbox is restored only when a saved account exists. The password is prefilled
        // whenever the saved remember flag is true.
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
        if (MyApplication.getInstance().domainName.contains("yitifen")) {
            tilte.setText("翼 提 分 教 师 端");
        }
        cb = (CheckBox) findViewById(R.id.cb_remeber);
        findViewById(R.id.login_login).setOnClickListener(this);
        // mNanHaoService comes from the application object, and login's background task uses it
        // later, so it must be set before login runs.
        mNanHaoService = ((MyApplication) getApplication()).getNanHaoService();
        String service = getSharedPreferences("USER", MODE_PRIVATE).getString(
                "ip", "");
        // If "ip" is absent or empty, the code falls back to the IP NanHaoService already holds,
        // which is then set back unchanged.
        if (service == null || service.equals("")) {
            service = NanHaoService.getServiceIP();
        }
        NanHaoService.setServiceIP(service);
        NanHaoService.setWsdlURL("http://" + service + "/exam/AppdatacenterImpPort?wsdl");
        NanHaoService.setServiceURL("http://" + service + "/");

        // This replaces any LoginInfo MyApplication held with one that has only ipStr set; the
        // success path in login fills in the rest.
        LoginInfo	 info = new LoginInfo();
        info.ipStr = "http://" + service + "/exam";
        MyApplication.getInstance().info = info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login:
                acc = et_acc.getText().toString();
                psd = et_psd.getText().toString();
                // Both fields must be non-empty; otherwise a toast is shown and the service is not
                // called. The checkbox state is captured first because login saves it.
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

    private boolean isRemebers = true;

    /**
     * 登录
     */
    private void login() {

        // 登陆
        final ProgressDialog dlg = ProgressDialog.show(LoginDxsActivity.this,
                "提示", "正在登录中...", true);
        // The account and remember flag are saved before the server call, so they persist even
        // when login fails. The password is stored only when remember is checked; otherwise an
        // empty string is stored.
        SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("accont", acc);
        editor.putString("psd", isRemebers ? psd : "");
        editor.putBoolean("isRemeber", isRemebers);
        editor.commit();
        // UserLogin runs in doInBackground, off the UI thread. onPostExecute returns to the UI
        // thread to show dialogs and start the next screen.
        new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                return mNanHaoService.UserLogin(acc, psd);
            }

            protected void onPostExecute(Boolean success) {
                if (success) {
                    // This reuses the LoginInfo created in findViewById or onSetting, which keeps
                    // its ipStr. UserLogin returns only a Boolean, so apart from the account these
                    // fields are set to empty strings instead of being filled.
                    LoginInfo info = MyApplication.getInstance().info;
                    info.username = acc;
                    info.uuId = "";
                    info.teacherName = "";
                    info.gradename = "";
                    info.subjectName = "";
                    info.schoolname = "";
                    MyApplication.getInstance().info = info;
                    {
                        // 成功

                        Intent intent = new Intent();
                        intent.setClass(LoginDxsActivity.this,
                                NewMainDxsActivity.class);
                        startActivity(intent);
                        LoginDxsActivity.this.finish();
                        overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                    }
                } else {
                    // 失败
                    showErrorDialog(mNanHaoService
                            .getMessage());
                }

                // The dialog created at the start of login is dismissed in both cases, after the
                // next screen is started or the error dialog is shown.
                dlg.dismiss();
            }
        }.execute();
    }

    private NanHaoService mNanHaoService;
    private PreferencesService mPreferencesService;

    /**
     * The alert shows the given text with a title and a single button whose only action is to
     * dismiss it.
     */
    public void showErrorDialog(String error) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(LoginDxsActivity.this); // 新建对话框
        dlg.setMessage(error); // 设置内容

        dlg.setTitle("错误"); // 设置标题

        dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // 设置按钮
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dlg.create().show(); // 通过create()创建对话框并
        // "立即显示"这个对话框
    }

    /**
     * This holds the time of the last Back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0L;

    public void exitApp() {
        // A second Back press within 1000 ms of the recorded time finishes this screen and exits
        // the app. A later press only shows the toast and resets the time.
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
     * Back is consumed here on its first key-down without calling super, so onKeyDown does not see
     * that event and held repeats are ignored.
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
        // Both project paths are removed along with the scheme, so the box shows only the host
        // whichever path domainName has.
        ETServiceName.setText(MyApplication.getInstance().domainName.replace(
                "http://", "").replace("/weschoolmp", "").replace("/ytfappschool", ""));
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
                // The typed host is saved under both "domainName" and "ip", so findViewById reads
                // it on the next start. The service URLs and a new LoginInfo are reset at once,
                // while MyApplication.domainName stays unchanged.
                getSharedPreferences("USER", MODE_PRIVATE)
                        .edit()
                        .putString("domainName",
                                ETServiceName.getText().toString())
                        .putString("ip", ETServiceName.getText().toString())
                        .commit();
                String service = ETServiceName.getText().toString();
                NanHaoService.setServiceIP(service);
                NanHaoService.setWsdlURL("http://" + service + "/exam/AppdatacenterImpPort?wsdl");
                NanHaoService.setServiceURL("http://" + service + "/");

                LoginInfo			 info = new LoginInfo();
                info.ipStr = "http://" + service + "/exam";
                MyApplication.getInstance().info = info;

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setTitle("设置");
        dialog.show();

    }

}
