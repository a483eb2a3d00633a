package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.hzw.doodle.DoodleArbitrationActivity;

import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.exam.ExamMainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Arbitration: lina, the arbitrator of 语文, scores a sheet whose two marks differ from the 仲裁 tab. */
public class MarkingArbitrationTest extends AppTest {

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

    ListView list = openArbitrationTab(main);
    View row = list.getAdapter().getView(1, null, list);
    assertEquals("第14题", text(row, R.id.QuestionArbitration_TV));
    assertEquals("需仲裁:1份", text(row, R.id.ArbitrationCount_TV));
    assertEquals("已仲裁:0份", text(row, R.id.ArbitrationedCount_TV));
    row.findViewById(R.id.btn_Arbitration_exam).performClick();
    waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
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
    AlreadymarklistInfo done = MyApplication.getInstance().getNanHaoArbitrationService().GetAlreadymarklist().get(0);
    assertEquals(100102, done.getSecretid());
    assertEquals("2", done.getFirstmark());
    assertEquals("仲裁", done.getFlagmode());
    assertEquals("优秀试卷", done.getSignname());

    ListView reloaded = openArbitrationTab(Robolectric.buildActivity(ExamMainActivity.class).setup().get());
    assertEquals("已仲裁:1份", text(reloaded.getAdapter().getView(1, null, reloaded), R.id.ArbitrationedCount_TV));
  }

  /** Taps the 仲裁 title of the marking page and waits for its list. */
  private static ListView openArbitrationTab(ExamMainActivity main) throws Exception {
    ViewGroup navigator = (ViewGroup) ((ViewGroup) main.findViewById(R.id.magic_indicator_Main)).getChildAt(0);
    ((ViewGroup) navigator.getChildAt(1)).getChildAt(1).performClick();
    waitUntil(() -> main.findViewById(R.id.arbitrationList_LV) != null);
    ListView list = (ListView) main.findViewById(R.id.arbitrationList_LV);
    waitUntil(() -> list.getAdapter().getCount() == 2);
    return list;
  }
}
