/*
 * Marking screen that gives the shared DoodleArbitrationActivity the application's single
 * NanHaoService. Each service() call asks MyApplication again, so this screen and the other
 * screens read the same service state, and showProgress reads the list that loadProgress filled.
 */
package cn.hzw.doodle;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.WorkprogressInfo;
import com.FenveNia.NanHaoService.MarkService;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.application.MyApplication;

/**
 * The normal marking screen: DoodleArbitrationActivity marking through NanHaoService, showing the
 * teacher's own progress and average on the current question.
 */
public class DoodleActivity extends DoodleArbitrationActivity {

    /**
     * The result comes back to the caller's onActivityResult under requestCode.
     */
    public static void startActivityForResult(Activity activity, DoodleParams params, int requestCode) {
        Intent intent = new Intent(activity, DoodleActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    private NanHaoService service() {
        return ((MyApplication) getApplication()).getNanHaoService();
    }

    @Override
    protected MarkService getMarkService() {
        return service();
    }

    @Override
    protected boolean loadProgress() {
        return service().GetWorkprogressFromNet(service().GetUserInfo().getUsersubjectid());
    }

    @Override
    protected void showProgress(TextView progress, TextView average) {
        for (WorkprogressInfo item : service().GetWorkprogressList()) {
            // Strips the name and then rebuilds it, so a quename of "第3题" and one of "3" both
            // compare as "第3题". Each match rewrites the two views, so the last match wins, and
            // with no match the views keep their old text.
            String number = item.getQuename().replace("第", "").replace("题", "");
            if (("第" + number + "题").equals(service().GetUserInfo().getUserquestion())) {
                // A getPingjunfenpei() of 1 picks the personal task count, otherwise the total
                // count is used: teacount 12 with personaltask 40 shows "12/40".
                int tasks = item.getPingjunfenpei() == 1 ? item.getPersonaltask() : item.getTaskcount();
                progress.setText(item.getTeacount() + "/" + tasks);
                average.setText("均分:" + item.getTeaavg());
            }
        }
    }
}
