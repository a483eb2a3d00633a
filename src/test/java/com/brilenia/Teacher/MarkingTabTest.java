/*
 * Checks the Marking tab of the portal edition, where the login info comes from the portal's
 * encrypted teacher login rather than from the marking login screen. Each test posts the
 * AES-encrypted credentials with JsonGetFromHttp, parses the reply with Gson into Login and
 * installs its data as MyApplication's info before building any screen. The first test follows the
 * tab's enter button into the exam list and opens a question in the doodle marking screen; the
 * second recreates the main screen and checks that its list fragment is not duplicated.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import cn.hzw.doodle.DoodleActivity;

import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Login;
import com.brilenia.Teacher.exam.ExamBootpageActivity;
import com.brilenia.Teacher.exam.ExamMainActivity;
import com.brilenia.Teacher.util.Aes;
import com.google.gson.Gson;

import java.util.HashMap;

import org.cnwir.https.JsonGetFromHttp;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The portal edition's Marking tab, with the login info the portal gives. */
public class MarkingTabTest extends AppTest {

  @Test
  public void portalTeacherReachesTheExamListAndOpensAQuestion() throws Exception {
    HashMap<String, String> params = new HashMap<String, String>();
    // The credentials travel as one AES-encrypted query string in "params", sent together with a
    // millisecond timestamp.
    params.put("params", Aes.aesEncryptKey("username=wanglei&password=123456&xgToken=0"));
    params.put("timestamp", "" + System.currentTimeMillis());
    String reply = JsonGetFromHttp.PostLoadJson("http://" + Servers.PORTAL
        + "/weschoolmp/teacherAnalysisInterface/teacherLoginEncrypt.html", params);
    // Only the data part of the reply is kept; a failed login would leave it null here and the
    // screens below would fail.
    MyApplication.getInstance().info = new Gson().fromJson(reply, Login.class).data;

    ExamBootpageActivity tab = Robolectric.buildActivity(ExamBootpageActivity.class).setup().get();
    // The enter button starts ExamMainActivity synchronously, so its intent can be read at once.
    tab.findViewById(R.id.btn_exam_enter).performClick();
    ExamMainActivity main = Robolectric.buildActivity(ExamMainActivity.class,
        shadowOf(tab).getNextStartedActivity()).setup().get();
    ListView list = (ListView) main.findViewById(R.id.examList_LV);
    // The list starts with no adapter, so both the null check and the exact count of 4 rows are
    // needed before reading row 1.
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
    assertEquals("第14题", ((TextView) list.getAdapter().getView(1, null, list)
        .findViewById(R.id.QuestionExam_TV)).getText().toString());

    // The marking button opens the doodle screen only after an asynchronous step, so the test
    // waits for a started intent before checking its class.
    list.getAdapter().getView(1, null, list).findViewById(R.id.btn_exam_exam).performClick();
    waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
    assertEquals(DoodleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void recreatedMainKeepsOneExamList() throws Exception {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("params", Aes.aesEncryptKey("username=wanglei&password=123456&xgToken=0"));
    // Posts only the encrypted "params", without a timestamp, and keeps the data part of the
    // reply.
    MyApplication.getInstance().info = new Gson().fromJson(JsonGetFromHttp.PostLoadJson("http://" + Servers.PORTAL
        + "/weschoolmp/teacherAnalysisInterface/teacherLoginEncrypt.html", params), Login.class).data;

    ActivityController<ExamMainActivity> controller = Robolectric.buildActivity(ExamMainActivity.class).setup();
    // Recreation destroys the activity and rebuilds it from saved state; exactly one fragment
    // afterwards shows the list fragment is restored rather than added a second time.
    controller.recreate();
    ExamMainActivity main = controller.get();
    assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    ListView list = (ListView) main.findViewById(R.id.examList_LV);
    waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
  }
}
