/*
 * Shows the current user's account, role, exam project and subject details, read from the
 * application's shared service. It then checks storage write permission and asks for both read and
 * write when that is missing. Each value goes into its own TextView after a fixed label prefix.
 */
package com.FenveNia;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;

public class UserInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_userinfo, container, false);
        // The service must be fetched before DisplayUserInfo runs, because every displayed value
        // is read from it.
        mNanHaoService = ((MyApplication)getActivity().getApplication()).getNanHaoService();
        DisplayUserInfo(rootView);
        // The method is static and takes the host activity, which is what the permission check and
        // request go through.
        verifyStoragePermissions(getActivity());
        return rootView;
    }

    private NanHaoService mNanHaoService;

    private void DisplayUserInfo(View rootView){

        // All fields except the subject status come from one UserInfo object; the status is asked
        // of the service separately.
        UserInfo userInfo = mNanHaoService.GetUserInfo();
        TextView textView = rootView.findViewById(R.id.UserId);
        textView.setText("用户账号:" + userInfo.getUserid());
        textView = rootView.findViewById(R.id.UserName);
        textView.setText("用户姓名：" + userInfo.getUsername());
        textView = rootView.findViewById(R.id.UserPower);
        textView.setText("用户权限：" + userInfo.getUserpower());
        textView = rootView.findViewById(R.id.UserProject);
        textView.setText("当前考试项目名称：" + userInfo.getUsrenowproject());
        textView = rootView.findViewById(R.id.UserSubjectID);
        textView.setText("所批阅科目ID：" + userInfo.getUsersubjectid());
        textView = rootView.findViewById(R.id.UserSubjectName);
        textView.setText("科目名称：" + userInfo.getUsersubject());
        textView = rootView.findViewById(R.id.UserSubjectStatus);
        textView.setText("科目状态：" + mNanHaoService.GetSubjectStatus());

    }
    /**
     * This request code is handed to requestPermissions along with the two storage permissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * 检查是否有文件读写权限
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Any failure in the check or the request is printed and swallowed, so creating the view
        // does not fail here.
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            // Only write permission is checked, but when it is missing, read and write are
            // requested together.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
