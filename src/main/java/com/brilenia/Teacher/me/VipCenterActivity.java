/*
 * Profile and settings screen for the logged-in teacher. It shows name, grade, subject and school
 * from the application's login info and links to the address books, about page and password
 * change. It also handles avatar change, update check and logout. An avatar pick goes gallery,
 * then a 1:1 crop at 300x300, then display and a Base64 PNG upload. The update check runs on
 * worker threads and reports back through the handler with message 2, which starts the checker,
 * and message 1, which shows a dialog. Logout zeroes the stored ids and ends the process.
 */
package com.brilenia.Teacher.me;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Result;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.AboutOurActivity;
import com.brilenia.Teacher.ui.BaseActivity;
import com.brilenia.Teacher.ui.TaskActivity;
import com.brilenia.Teacher.update.GetVersionInfo;
import com.brilenia.Teacher.update.Updata_old_vip;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.util.CommonParam;
import com.brilenia.Teacher.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class VipCenterActivity extends BaseActivity implements View.OnClickListener {

    private String tag = VipCenterActivity.class.getSimpleName();

    private ImageView img_head;
    private TextView name,schoolname,classSubject;
    /**
     * Reference to the application-wide login info, read once when the views are set up.
     */
    private LoginInfo info;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.vip_center);
    }

    @Override
    protected void findViewById() {
        img_head = (ImageView) findViewById(R.id.img);
        img_head.setOnClickListener(this);
        name = (TextView) findViewById(R.id.more_teacher_name);
        classSubject = (TextView) findViewById(R.id.more_class_subject);
        schoolname = (TextView) findViewById(R.id.more_school);

        findViewById(R.id.aboutour).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.btn_exit_login).setOnClickListener(this);

        findViewById(R.id.teacherAddressBook_TV).setOnClickListener(this);
        findViewById(R.id.classAddressBook_TV).setOnClickListener(this);

        findViewById(R.id.updatePassword).setOnClickListener(this);

        info = MyApplication.getInstance().info;
        // The teacher name is added only when it differs from the username; with both "t01" the
        // label reads "t01 " with a trailing space.
        name.setText(info.username+" "+(info.teacherName.equals(info.username)?"":info.teacherName));
        classSubject.setText(info.gradename+"  "+info.subjectName);
        schoolname.setText(info.schoolname);
        // Editions 3 and 4 hide the teacher and class address-book entries, the update entry and
        // the views paired with them.
        if(CommonParam.Edition == 3 || CommonParam.Edition == 4){
            findViewById(R.id.teacherAddressBook_TV).setVisibility(View.GONE);
            findViewById(R.id.classAddressBook_TV).setVisibility(View.GONE);
            findViewById(R.id.updateSet_TV).setVisibility(View.GONE);
            findViewById(R.id.teacherAddressBook_TV_1).setVisibility(View.GONE);
            findViewById(R.id.classAddressBook_TV_1).setVisibility(View.GONE);
            findViewById(R.id.updateSet_TV_1).setVisibility(View.GONE);
        }
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Static, so the checker created by the last update request is shared by every instance of
     * this screen.
     */
    public static Updata_old_vip updata;
    private ProgressDialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img:// 换头像
                uploadHeadPhoto();
                break;
            case R.id.teacherAddressBook_TV:
                startActivity(new Intent(this, TaskActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.classAddressBook_TV:
                startActivity(new Intent(this, ClassAddressBookActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.update://检查更新
                // The version lookup runs off the main thread; message 2 then hands control back
                // to the handler on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetVersionInfo.GetVersion(getApplicationContext());
                        handler.sendEmptyMessage(2);
                    }
                }).start();
                break;
            case R.id.aboutour:
                startActivity(new Intent(this, AboutOurActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.btn_exit_login:
                // Ids are cleared first; then a logout dialog is shown, the activity finishes and
                // System.exit(0) ends the whole process.
                exitLogin();
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getResources().getString(R.string.Are_logged_out));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                finish();
                System.exit(0);
                break;
            case R.id.updatePassword://修改密码
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private static final int REQUESTCODE_PICK = 1;// 相册选图标记
    /**
     * Request codes that tell a gallery result apart from a crop result in onActivityResult.
     */
    private static final int REQUESTCODE_CUTTING = 2;// 剪切后的图
    private void uploadHeadPhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dl_title_upload_photo);
        String[] items = {getString(R.string.dl_msg_take_photo), getString(R.string.dl_msg_local_upload)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Option 0 only shows a not-supported toast; option 1 opens the gallery
                        // image picker.
                        Toast.makeText(VipCenterActivity.this, getString(R.string.toast_no_support), Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        Intent intent = new Intent("android.intent.action.PICK", null);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent, REQUESTCODE_PICK);
                        break;

                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_PICK:// 如果是直接从相册获取
                // A cancelled or empty pick returns here, skipping super.onActivityResult.
                if (data == null || data.getData() == null) {
                    return;
                }

                // The picked image goes on to the crop step, whose result returns with
                // REQUESTCODE_CUTTING.
                startPhotoZoom(data.getData());
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        // Crop request with a 1:1 aspect ratio and a 300x300 output; "return-data" asks for the
        // bitmap inline in the result's "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // The cropped bitmap is shown at once and then uploaded; nothing happens without
            // extras.
            Bitmap photo = (Bitmap) bundle.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(getResources(), photo);
            img_head.setImageDrawable(drawable);
            uploadUserAvatar(Bitmap2Bytes(photo));
        }
    }

    private void uploadUserAvatar(byte[] data) {
        // The progress dialog is kept in a field so the response callback can dismiss it.
        dialog = ProgressDialog.show(this,
                getString(R.string.dl_update_photo),
                getString(R.string.dl_waiting));
        dialog.show();
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/teacherAnalysisInterface/uploadTeacherHeadImage.html");
        // Identifies the teacher and school; the image itself travels unencrypted in its own
        // "headImage" field.
        String params = "username=" + info.username + "&DBName=" + info.schoolDBname;
        try {
            params = Aes.aesEncryptKey(params);
        } catch (Exception e) {
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params", params);
        map.put("timestamp", System.currentTimeMillis() + "");
        // NO_WRAP keeps the Base64 text on a single line with no line breaks.
        map.put("headImage", Base64.encodeToString(data, Base64.NO_WRAP));
        requestVo.requestDataMap = map;
        getDataFromServer(requestVo, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSucceed) {
                Result result = new Gson().fromJson(response, Result.class);
                dialog.dismiss();
                // err 0 shows the success text; otherwise the server's errmsg is shown.
                showShortToast(result.err == 0 ? "上传头像成功" : result.errmsg);
            }
        });
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Created on the main thread, so worker threads use it to run dialogs and the checker start on
     * the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AlertDialog.Builder builder = new AlertDialog.Builder(VipCenterActivity.this);
                    builder.setIcon(android.R.drawable.btn_star).setTitle("升级提示")
                            .setMessage("当前为最新版本，敬请期待！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    break;
                case 2:
                    checkUpdate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This Thread object is wrapped as a Runnable in checkUpdate, so its run() executes on the new
     * thread; it does nothing while updata is null.
     */
    public Thread update = new Thread() {
        @Override
        public void run() {
            if (updata != null) {
                LogUtil.d("TabOneActivity", "检查更新");
                // When checkUpdata() returns true, message 1 shows the dialog; a false result
                // shows nothing.
                if (updata.checkUpdata()) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };

    private void checkUpdate() {
        // A new checker replaces the shared one on each request, before the thread that reads it
        // is started.
        updata = new Updata_old_vip(this);
        new Thread(update).start();
    }

    @Override
    public void exitLogin() {
        // Setting both ids to 0 in the "USER" preferences marks the user as logged out; other
        // stored values stay.
        SharedPreferences sp = getSharedPreferences("USER",
                Context.MODE_PRIVATE); // 用户id和教师id置为0

        sp.edit().putInt("userid", 0)
                .putInt("teacherid", 0)
                .commit();

    }
}
