package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.hzw.doodle.DoodleArbitrationActivity;
import cn.hzw.doodle.DoodleParams;

import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.FenveNia.NanHaoService.FormatBean.ExamListInfo;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.NanHaoArbitrationService;
import com.brilenia.Teacher.adapter.ArbitrationListItemAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.exam.ExamMainActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Arbitration: lina, the arbitrator of 语文, scores a sheet whose two marks differ. */
public class MarkingArbitrationTest extends AppTest {

  private static boolean inBackground(Callable<Boolean> call) throws Exception {
    final boolean[] ok = new boolean[1];
    Thread t = new Thread(() -> {
      try {
        ok[0] = call.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    t.start();
    waitUntil(() -> !t.isAlive());
    return ok[0];
  }

  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  @Test
  public void arbitratorScoresADifferingSheet() throws Exception {
    LoginInfo info = new LoginInfo();
    info.username = "lina";
    info.uuId = "uuid-lina";
    info.ipStr = "http://" + Servers.MARKING + "/exam";
    MyApplication.getInstance().info = info;
    ExamMainActivity main = Robolectric.buildActivity(ExamMainActivity.class).setup().get();

    // The arbitration list's rows and its 进入仲裁 (the list screen itself is missing).
    NanHaoArbitrationService service = MyApplication.getInstance().getNanHaoArbitrationService();
    assertEquals(service.getMessage(), true, inBackground(service::GetExamListFromNet));
    ArbitrationListItemAdapter adapter = new ArbitrationListItemAdapter(main);
    adapter.addData(service.getExamListInfos());
    assertEquals(2, adapter.getCount());
    View row = adapter.getView(1, null, new ListView(main));
    assertEquals("第14题", text(row, R.id.QuestionArbitration_TV));
    assertEquals("需仲裁:1份", text(row, R.id.ArbitrationCount_TV));
    ExamListInfo item = (ExamListInfo) adapter.getItem(1);
    UserInfo user = new UserInfo();
    user.setUserid(info.username);
    user.setUsersubjectid("" + item.getSubjectid());
    user.setUserquestion(item.getQuestionname());
    user.setUserQuestionNumber(item.getQuestionnumber());
    NanHaoArbitrationService.setmUserInfo(user);
    assertEquals(service.getMessage(), true, inBackground(service::initialUserAccountFromNet));
    DoodleParams params = new DoodleParams();
    params.mIsFullScreen = true;
    params.mPaintUnitSize = 6f;
    params.mPaintColor = Color.RED;
    params.mSupportScaleItem = true;
    DoodleArbitrationActivity.startActivityForResult(main, params, 101);
    DoodleArbitrationActivity a = Robolectric.buildActivity(DoodleArbitrationActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();
    View screen = a.getWindow().getDecorView();
    waitUntil(() -> text(screen, R.id.btn_exam_ProgressExam).equals("0/1"));
    assertEquals("试卷密号：100102", text(screen, R.id.btn_exam_QueSecridID));

    a.findViewById(R.id.btn_ExamSet).performClick();
    Field popup = DoodleArbitrationActivity.class.getDeclaredField("popupWindow");
    popup.setAccessible(true);
    ((PopupWindow) popup.get(a)).getContentView().findViewById(R.id.btn_popup_yxsj).performClick();
    ViewGroup marks = (ViewGroup) a.findViewById(R.id.lvSmallMark);
    Thread.sleep(600); // the score buttons refuse taps within 500 ms of each other
    for (int i = 0; i < marks.getChildCount(); i++) {
      Button b = (Button) marks.getChildAt(i).findViewById(R.id.tvSmallMarkName);
      if (b.getText().toString().equals("2")) {
        b.performClick();
      }
    }
    a.findViewById(R.id.btn_exam_submit).performClick();
    waitUntil(() -> text(screen, R.id.btn_exam_ProgressExam).equals("1/1"));
    AlreadymarklistInfo done = service.GetAlreadymarklist().get(0);
    assertEquals(100102, done.getSecretid());
    assertEquals("2", done.getFirstmark());
    assertEquals("仲裁", done.getFlagmode());
    assertEquals("优秀试卷", done.getSignname());
  }
}
