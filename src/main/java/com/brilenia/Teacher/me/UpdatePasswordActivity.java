/*
 * Lets the logged-in teacher change their password. The old password typed in is compared on the
 * device with PASSWORD, a member the class does not declare. Only on an exact match is the account
 * name ACCONT sent to the server with the new password, AES-encrypted together with a timestamp.
 * On success the new password is stored under "psd" in the "USER" preferences and isLogin() runs
 * again; a mismatch only shows an error dialog.
 */
package com.brilenia.Teacher.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Login;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.util.Aes;

import java.util.HashMap;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener{

    private TextView passwordOld,passwordNew;
    /**
     * Taken from the new-password field at click time and read again in the response callback, so
     * the stored value is exactly the one that was sent.
     */
    private String psd;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_update_password);
    }

    @Override
    protected void processLogic() {
        // Called at start-up and again after a successful change.
        isLogin();
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_title_text)).setText(R.string.login_update_password);

        passwordOld =  ((TextView)findViewById(R.id.login_psd_old));
        passwordNew =  ((TextView)findViewById(R.id.login_psd_new));

        findViewById(R.id.login_updatePassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return_back:
                myfinish();
                break;
            case R.id.login_updatePassword:
                String psdOld = passwordOld.getText().toString();
                psd = passwordNew.getText().toString();
                // Case-sensitive exact match against the locally held password; no request is made
                // when it differs.
                if(psdOld.equals(PASSWORD)){
                    updatePassword();
                }else{
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
                    alt_bld.setTitle("修改密码").setMessage("原密码错误！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alt_bld.create().show();
                }
                break;
        }
    }

    private void updatePassword(){
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;

        String url = "/teacherAnalysisInterface/updateTeacherPassword.html";
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat(url);

        // Plain query before encryption, for example username=t01&password=abc; the whole string
        // becomes "params".
        String requestDataParams = "username="+ACCONT+"&password="+psd;

        //参数加密
        String aesEncryptKey;
        try {
            // If encryption throws, a failure toast is shown and nothing is sent.
            aesEncryptKey = Aes.aesEncryptKey(requestDataParams);
        } catch (Exception e) {
            showShortToast("修改密码失败");
            return;
        }
        String time = System.currentTimeMillis()+"";

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", aesEncryptKey);
        map.put("timestamp", time);
        requestVo.requestDataMap = map;

        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Login lg = new Gson().fromJson(response, Login.class);
                // The progress dialog is stopped before the result is checked, so it closes on
                // both success and error.
                stopProgressDialog();
                if(lg.err == 0){
                    // commit writes the preference synchronously before isLogin() runs, so that
                    // call sees the new password.
                    getSharedPreferences("USER", MODE_PRIVATE).edit().putString("psd", psd).commit();
                    isLogin();
                    showShortToast("修改密码成功");
                }else{
                    showShortToast(lg.errmsg);
                }
            }
        });

    }

}
