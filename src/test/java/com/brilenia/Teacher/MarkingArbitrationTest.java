/*
 * Tests arbitration end to end. login() puts a LoginInfo for the marking server into
 * MyApplication, ExamMainActivity is opened on its 仲裁 tab, and a row's button starts
 * DoodleArbitrationActivity for the sheet that needs arbitration. arbitrate() flags and scores
 * that sheet and waits for progress 1/1; the service's already-marked list and a fresh
 * ExamMainActivity then show the result. The second test reaches the history screen both from the
 * popup and from the row, reopens the sheet and rescores it, and checks that the record is
 * replaced rather than added.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.hzw.doodle.DoodleArbitrationActivity;

import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.FenveNia.NanHaoService.NanHaoArbitrationService;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.exam.ExamMainActivity;
import com.brilenia.Teacher.exam.HistoryExamActivity;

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
    ExamMainActivity main = login();
    ListView list = openArbitrationTab(main);
    // Passing a null convert view makes the adapter inflate a fresh row; position 1 is the
    // question that needs arbitration.
    View row = list.getAdapter().getView(1, null, list);
    assertEquals("第14题", text(row, R.id.QuestionArbitration_TV));
    assertEquals("需仲裁:1份", text(row, R.id.ArbitrationCount_TV));
    assertEquals("已仲裁:0份", text(row, R.id.ArbitrationedCount_TV));
    arbitrate(main, row);
    // The newest record is first; secret id 100102 is the sheet arbitrated above, stored with mark
    // 2 and its flags.
    AlreadymarklistInfo done = MyApplication.getInstance().getNanHaoArbitrationService().GetAlreadymarklist().get(0);
    assertEquals(100102, done.getSecretid());
    assertEquals("2", done.getFirstmark());
    assertEquals("仲裁", done.getFlagmode());
    assertEquals("优秀试卷", done.getSignname());

    // A new ExamMainActivity reloads the counts, so the arbitrated count of 1 shows the result
    // reached the server and was not only kept in memory.
    ListView reloaded = openArbitrationTab(Robolectric.buildActivity(ExamMainActivity.class).setup().get());
    assertEquals("已仲裁:1份", text(reloaded.getAdapter().getView(1, null, reloaded), R.id.ArbitrationedCount_TV));
  }

  @Test
  public void arbitrationHistoryListsAndRescoresTheArbitratedSheet() throws Exception {
    ExamMainActivity main = login();
    ListView list = openArbitrationTab(main);
    View row = list.getAdapter().getView(1, null, list);
    DoodleArbitrationActivity a = arbitrate(main, row);
    // The popup's history button opens the same history screen; history() checks that it lists the
    // one sheet.
    popup(a).findViewById(R.id.btn_popup_hpsj).performClick();
    history(shadowOf(a).getNextStartedActivity());

    row.findViewById(R.id.btn_Arbitration_history).performClick();
    HistoryExamActivity history = history(shadowOf(main).getNextStartedActivity());
    // Clicking the row that history() checked finishes the history screen and starts the sheet
    // again.
    shadowOf((ListView) history.findViewById(R.id.historyExam_xListView)).performItemClick(1);
    waitUntil(() -> history.isFinishing());
    DoodleArbitrationActivity review = open(shadowOf(history).getNextStartedActivity());
    waitUntil(() -> text(review.getWindow().getDecorView(), R.id.btn_exam_QueSecridID).equals("试卷密号：100102"));
    assertEquals("2", text(review.getWindow().getDecorView(), R.id.etTotalScore));
    score(review, "4");
    NanHaoArbitrationService service = MyApplication.getInstance().getNanHaoArbitrationService();
    // Rescoring updates the record in place: its mark becomes 4 and the list still holds a single
    // entry.
    waitUntil(() -> service.GetAlreadymarklist().get(0).getFirstmark().equals("4"));
    assertEquals(1, service.GetAlreadymarklist().size());
  }

  /**
   * No network login happens here; the user fields are set directly on MyApplication, with ipStr
   * built from the marking server address and the exam path.
   */
  private static ExamMainActivity login() {
    LoginInfo info = new LoginInfo();
    info.username = "lina";
    info.uuId = "uuid-lina";
    info.ipStr = "http://" + Servers.MARKING + "/exam";
    MyApplication.getInstance().info = info;
    return Robolectric.buildActivity(ExamMainActivity.class).setup().get();
  }

  /** 进入仲裁 on the row, then a score of 2 on its sheet marked 优秀试卷. */
  private static DoodleArbitrationActivity arbitrate(ExamMainActivity main, View row) throws Exception {
    row.findViewById(R.id.btn_Arbitration_exam).performClick();
    // peek leaves the intent queued, so the get on the next line still returns it.
    waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
    DoodleArbitrationActivity a = open(shadowOf(main).getNextStartedActivity());
    View screen = a.getWindow().getDecorView();
    // Progress 0/1 shows that the sheet list has loaded before the sheet is flagged and scored.
    waitUntil(() -> text(screen, R.id.btn_exam_ProgressExam).equals("0/1"));
    assertEquals("试卷密号：100102", text(screen, R.id.btn_exam_QueSecridID));
    // The 优秀试卷 flag is set before scoring, so it is sent with the mark.
    popup(a).findViewById(R.id.btn_popup_yxsj).performClick();
    score(a, "2");
    waitUntil(() -> text(screen, R.id.btn_exam_ProgressExam).equals("1/1"));
    return a;
  }

  private static DoodleArbitrationActivity open(Intent intent) {
    return Robolectric.buildActivity(DoodleArbitrationActivity.class, intent).setup().get();
  }

  /**
   * popupWindow is a private field, so it is read by reflection after the settings button has been
   * pressed.
   */
  private static View popup(DoodleArbitrationActivity a) throws Exception {
    a.findViewById(R.id.btn_ExamSet).performClick();
    Field popup = DoodleArbitrationActivity.class.getDeclaredField("popupWindow");
    popup.setAccessible(true);
    return ((PopupWindow) popup.get(a)).getContentView();
  }

  /** Taps the score button of that value and submits. */
  private static void score(DoodleArbitrationActivity a, String value) throws Exception {
    ViewGroup marks = (ViewGroup) a.findViewById(R.id.lvSmallMark);
    Thread.sleep(600); // the score buttons refuse taps within 500 ms of each other
    // Clicks every button whose text equals the value, then submits whatever score that left.
    for (int i = 0; i < marks.getChildCount(); i++) {
      Button b = (Button) marks.getChildAt(i).findViewById(R.id.tvSmallMarkName);
      if (b.getText().toString().equals(value)) {
        b.performClick();
      }
    }
    a.findViewById(R.id.btn_exam_submit).performClick();
  }

  /** Opens the history screen the intent names and checks that it lists the arbitrated sheet with its score. */
  private static HistoryExamActivity history(Intent intent) throws Exception {
    HistoryExamActivity history = Robolectric.buildActivity(HistoryExamActivity.class, intent).setup().get();
    ListView list = (ListView) history.findViewById(R.id.historyExam_xListView);
    // Rows load in the background; more items than headers and footers means data has arrived, and
    // the next line requires exactly one data row.
    waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    assertEquals(1 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    View item = list.getAdapter().getView(1, null, list);
    assertEquals("密号:100102", text(item, R.id.mihao_historyexam));
    assertEquals("2分", text(item, R.id.mark_historyexam));
    return history;
  }

  /** Taps the 仲裁 title of the marking page and waits for its list. */
  private static ListView openArbitrationTab(ExamMainActivity main) throws Exception {
    // The path through the indicator (child 0, then its child 1, then that child's child 1) is
    // taken as the 仲裁 title.
    ViewGroup navigator = (ViewGroup) ((ViewGroup) main.findViewById(R.id.magic_indicator_Main)).getChildAt(0);
    ((ViewGroup) navigator.getChildAt(1)).getChildAt(1).performClick();
    waitUntil(() -> main.findViewById(R.id.arbitrationList_LV) != null);
    ListView list = (ListView) main.findViewById(R.id.arbitrationList_LV);
    // Two rows are expected, and the one at index 1 is the question under test.
    waitUntil(() -> list.getAdapter().getCount() == 2);
    return list;
  }
}
