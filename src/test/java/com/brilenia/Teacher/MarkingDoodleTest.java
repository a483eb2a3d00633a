/*
 * Exercises DoodleActivity, the marking screen, opened the way the exam list opens it.
 * openQuestion sets the service's user and question, loads the account over the network on a
 * worker thread, then starts the activity with fixed doodle parameters. The service field keeps
 * that NanHaoService, so tests can read its already-marked list, newest first, after each submit.
 * Helpers tap score buttons, submit and wait for the sheet label to change, read the settings
 * popup by reflection, and send taps or flings to the doodle view. Each openQuestion call sets the
 * question again, so history reviews follow the question opened last.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleArbitrationActivity;
import cn.hzw.doodle.DoodleParams;

import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.exam.ExamImagesShowActivity;
import com.brilenia.Teacher.exam.HistoryExamActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MarkingDoodleTest extends AppTest {
  /**
   * Assigned in openQuestion, so it is null until a question has been opened.
   */
  private NanHaoService service;

  /** What ExamListActivity does on 进入阅卷 for a row of wanglei's exam list. */
  private DoodleActivity openQuestion(String subjectId, String question, int number) throws Exception {
    service = MyApplication.getInstance().getNanHaoService();
    service.SetUserInfo("wanglei", "uuid-wanglei", "http://" + Servers.MARKING + "/exam");
    UserInfo user = new UserInfo();
    user.setUserid("wanglei");
    user.setUsersubjectid(subjectId);
    user.setUserquestion(question);
    user.setUserQuestionNumber(number);
    // The subject and question are set through the static setter before the account load, so both
    // the load and the activity see them.
    NanHaoService.setmUserInfo(user);
    final boolean[] ok = new boolean[1];
    // The load waits on the network, so it runs on its own thread while the test polls until that
    // thread ends; the array carries the result out of the lambda.
    final Thread t = new Thread(() -> ok[0] = service.initialUserAccountFromNet());
    t.start();
    waitUntil(() -> !t.isAlive());
    // On failure the assertion message is the service's own error message.
    assertEquals(service.getMessage(), true, ok[0]);
    DoodleParams params = new DoodleParams();
    params.mIsFullScreen = true;
    params.mPaintUnitSize = 6f;
    params.mPaintColor = Color.RED;
    params.mSupportScaleItem = true;
    // The params travel under key_doodle_params: full screen, red paint of unit size 6, with scale
    // items enabled.
    return start(new Intent(MyApplication.getInstance(), DoodleActivity.class).putExtra("key_doodle_params", params));
  }

  private DoodleActivity start(Intent intent) throws Exception {
    DoodleActivity a = Robolectric.buildActivity(DoodleActivity.class, intent).setup().get();
    // The label reads 试卷密号 only once a sheet has loaded, so start returns with a sheet on screen.
    waitUntil(() -> text(a, R.id.btn_exam_QueSecridID).startsWith("试卷密号"));
    return a;
  }

  private static String text(DoodleActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static Button button(DoodleActivity a, String value) {
    ViewGroup marks = (ViewGroup) a.findViewById(R.id.lvSmallMark);
    for (int i = 0; i < marks.getChildCount(); i++) {
      Button b = (Button) marks.getChildAt(i).findViewById(R.id.tvSmallMarkName);
      if (b.getText().toString().equals(value)) {
        return b;
      }
    }
    // Fails the test when the current question offers no button with that text.
    throw new AssertionError("no score button " + value);
  }

  private static void score(DoodleActivity a, String value) throws Exception {
    Thread.sleep(600); // the score buttons refuse taps within 500 ms of each other
    button(a, value).performClick();
  }

  private void submit(DoodleActivity a) throws Exception {
    // A submit counts as done once another sheet's label replaces this one, so it needs a next
    // sheet to exist.
    String before = text(a, R.id.btn_exam_QueSecridID);
    a.findViewById(R.id.btn_exam_submit).performClick();
    waitUntil(() -> !text(a, R.id.btn_exam_QueSecridID).equals(before));
  }

  /** Opens the 设置 popup and returns its view. */
  private static View popup(DoodleActivity a) throws Exception {
    a.findViewById(R.id.btn_ExamSet).performClick();
    // The field is declared on DoodleArbitrationActivity, so Field.get succeeds only if the
    // runtime object is an instance of that class.
    Field f = DoodleArbitrationActivity.class.getDeclaredField("popupWindow");
    f.setAccessible(true);
    return ((PopupWindow) f.get(a)).getContentView();
  }

  private static void tap(DoodleActivity a, float x, float y) {
    // The doodle view is the first child of doodle_container; events go through
    // dispatchTouchEvent, so its touch handling runs as it would for a real touch.
    View doodle = ((ViewGroup) a.findViewById(R.id.doodle_container)).getChildAt(0);
    long t = SystemClock.uptimeMillis();
    doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  /**
   * Swipes along y 300 from fromX to toX over 40 ms, with one move at the midpoint; for example,
   * 800 to 100 passes through x 450.
   */
  private static void fling(DoodleActivity a, float fromX, float toX) {
    View doodle = ((ViewGroup) a.findViewById(R.id.doodle_container)).getChildAt(0);
    long t = SystemClock.uptimeMillis();
    doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
    doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
    doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
  }

  @Test
  public void marksTwoSheetsThenReviewsAndRemarksOne() throws Exception {
    // 第14题 has a full mark of 6, shown as <=6, and its first sheet is 100101.
    DoodleActivity a = openQuestion("101", "第14题", 1);
    assertEquals("试卷密号：100101", text(a, R.id.btn_exam_QueSecridID));
    assertEquals("<=6", text(a, R.id.tvTotalScore));
    score(a, "4");
    submit(a);
    assertEquals("试卷密号：100103", text(a, R.id.btn_exam_QueSecridID));
    score(a, "2");
    submit(a);
    List<AlreadymarklistInfo> marked = service.GetAlreadymarklist();
    assertEquals(2, marked.size());
    assertEquals(100103, marked.get(0).getSecretid());
    assertEquals("2", marked.get(0).getFirstmark());
    assertEquals("4", marked.get(1).getFirstmark());
    // After marks of 4 and 2, the progress reads 2/16 and the average is (4 + 2) / 2 = 3.
    waitUntil(() -> text(a, R.id.btn_exam_ProgressExam).equals("2/16"));
    assertEquals("均分:3", text(a, R.id.btn_exam_Average));

    HistoryExamActivity history = Robolectric.buildActivity(HistoryExamActivity.class).setup().get();
    ListView list = (ListView) history.findViewById(R.id.historyExam_xListView);
    waitUntil(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    // Clicking position 2 is expected to open the earlier sheet, 100101, which was scored 4.
    shadowOf(list).performItemClick(2);
    waitUntil(() -> history.isFinishing());
    DoodleActivity review = start(shadowOf(history).getNextStartedActivity());
    assertEquals("试卷密号：100101", text(review, R.id.btn_exam_QueSecridID));
    assertEquals("4", text(review, R.id.etTotalScore));
    // A right-to-left fling moves to the next marked sheet, 100103, and the reverse fling returns
    // to 100101.
    fling(review, 800, 100);
    waitUntil(() -> text(review, R.id.btn_exam_QueSecridID).equals("试卷密号：100103"));
    assertEquals("2", text(review, R.id.etTotalScore));
    fling(review, 100, 800);
    waitUntil(() -> text(review, R.id.btn_exam_QueSecridID).equals("试卷密号：100101"));
    score(review, "6");
    submit(review);
    // The rescore replaces the mark for 100101 in place: the order is kept, with 6 at index 1 and
    // 2 still at index 0.
    assertEquals("6", service.GetAlreadymarklist().get(1).getFirstmark());
    assertEquals("2", service.GetAlreadymarklist().get(0).getFirstmark());
  }

  @Test
  public void subQuestionScoresAddUpAndOutOfRangeIsRefused() throws Exception {
    // 第13题 has sub-questions, one score field each inside lvSmallQue.
    DoodleActivity a = openQuestion("101", "第13题", 0);
    ViewGroup fields = (ViewGroup) a.findViewById(R.id.lvSmallQue);
    EditText first = (EditText) fields.getChildAt(0).findViewById(R.id.etSmallQueScore);
    EditText second = (EditText) fields.getChildAt(1).findViewById(R.id.etSmallQueScore);
    // 5 is outside the first field's allowed values of 0 to 4, so a toast lists those values and
    // the field is cleared.
    first.setText("5");
    assertEquals("请输入0,1,2,3,4的数值", ShadowToast.getTextOfLatestToast());
    assertEquals("", first.getText().toString());
    score(a, "4.5");
    assertEquals("4.5", second.getText().toString());
    // Focusing the first field sends the next score button to it, so the total becomes 3 + 4.5 =
    // 7.5.
    first.requestFocus();
    score(a, "3");
    assertEquals("7.5", text(a, R.id.etTotalScore));
    submit(a);
    AlreadymarklistInfo mark = service.GetAlreadymarklist().get(0);
    // Sheets of 第13题 have secret ids starting at 101101.
    assertEquals(101101, mark.getSecretid());
    assertEquals("7.5", mark.getFirstmark());
  }

  @Test
  public void autoSubmitChecksEachSubQuestionAgainstItsOwnFullMark() throws Exception {
    DoodleActivity a = openQuestion("101", "第13题", 0);
    // The checkbox in the 打分设置 dialog turns on submitting as soon as every sub-question has a
    // score.
    popup(a).findViewById(R.id.btn_popup_dfsz).performClick();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    ((CheckBox) dialog.findViewById(R.id.Routine_Mark_CB_Remark)).setChecked(true);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    String before = text(a, R.id.btn_exam_QueSecridID);
    score(a, "3"); // (1), full mark 4
    score(a, "5"); // (2), full mark 6: both are filled, so the sheet goes at once
    waitUntil(() -> !text(a, R.id.btn_exam_QueSecridID).equals(before));
    // The total sent is 3 + 5 = 8; the 5 is accepted because the second sub-question's full mark
    // is 6, not the first one's 4.
    assertEquals("8", service.GetAlreadymarklist().get(0).getFirstmark());
  }

  /** 历史阅卷 on the question last opened: opens its newest marked sheet. */
  private DoodleActivity reviewNewest() throws Exception {
    HistoryExamActivity history = Robolectric.buildActivity(HistoryExamActivity.class).setup().get();
    ListView list = (ListView) history.findViewById(R.id.historyExam_xListView);
    // Position 1 is taken to be the newest marked sheet.
    waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    shadowOf(list).performItemClick(1);
    waitUntil(() -> history.isFinishing());
    return start(shadowOf(history).getNextStartedActivity());
  }

  @Test
  public void reviewOpensEachQuestionsOwnMarkOnOneSheet() throws Exception {
    // 第13题 is scored 3 and 4, a total of 7, and 第14题 is scored 4, so each question holds one mark.
    DoodleActivity a = openQuestion("101", "第13题", 0);
    score(a, "3");
    score(a, "4");
    submit(a);
    DoodleActivity b = openQuestion("101", "第14题", 1);
    score(b, "4");
    submit(b);
    // Right after 第14题, history opens that question's sheet 100101 with a score of 4.
    DoodleActivity review = reviewNewest();
    assertEquals("试卷密号：100101", text(review, R.id.btn_exam_QueSecridID));
    assertEquals("4", text(review, R.id.etTotalScore));
    // Opening 第13题 again switches the question, so history now opens its sheet 101101 with full
    // mark 10 and score 7.
    openQuestion("101", "第13题", 0);
    review = reviewNewest();
    assertEquals("试卷密号：101101", text(review, R.id.btn_exam_QueSecridID));
    assertEquals("<=10", text(review, R.id.tvTotalScore));
    assertEquals("7", text(review, R.id.etTotalScore));
  }

  /** 打分设置: picks the add mode, where score buttons pick the step a tap on the sheet adds. */
  private static void addMode(DoodleActivity a) throws Exception {
    // 打分设置 opens the dialog whose ljiams button selects add mode; the positive button confirms the
    // choice.
    popup(a).findViewById(R.id.btn_popup_dfsz).performClick();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    dialog.findViewById(R.id.Routine_Mark_button_ljiams).performClick();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void addModeStampsStepsOnTheSheet() throws Exception {
    DoodleActivity a = openQuestion("101", "第14题", 1);
    addMode(a);
    score(a, "4");
    // A tap on the sheet stamps the chosen step of 4, so the total becomes 4.0.
    tap(a, 100, 200);
    assertEquals("4.0", text(a, R.id.etTotalScore));
    tap(a, 300, 400); // 8 would pass the full mark 6
    // The refused stamp leaves the total unchanged.
    assertEquals("4.0", text(a, R.id.etTotalScore));
    submit(a);
    // The stored mark is 4, without the decimal place shown on screen.
    assertEquals("4", service.GetAlreadymarklist().get(0).getFirstmark());
    // the next sheet keeps the chosen step highlighted
    assertEquals(R.drawable.user_btn, shadowOf(button(a, "4").getBackground()).getCreatedFromResId());
    // undo takes back the stamp it removes, whatever the step is by then
    tap(a, 100, 200);
    // Worked example: the stamp gives 4.0, the step then becomes 2, and undo removes the 4-point
    // stamp, leaving 0.0.
    score(a, "2");
    a.findViewById(R.id.btn_undo).performClick();
    assertEquals("0.0", text(a, R.id.etTotalScore));
  }

  @Test
  public void problemPaperInAddModeBeforeAnyScore() throws Exception {
    DoodleActivity a = openQuestion("101", "第14题", 1);
    addMode(a);
    String before = text(a, R.id.btn_exam_QueSecridID);
    // In add mode, with no score entered, the problem paper is reported and confirmed in the
    // dialog.
    popup(a).findViewById(R.id.btn_popup_tjwtj).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitUntil(() -> !text(a, R.id.btn_exam_QueSecridID).equals(before));
    assertEquals("问题卷", service.GetAlreadymarklist().get(0).getFlagmode());
  }

  @Test
  public void excellentFlagAndProblemPaper() throws Exception {
    DoodleActivity a = openQuestion("101", "第14题", 1);
    popup(a).findViewById(R.id.btn_popup_yxsj).performClick();
    // Setting the flag makes the excellent marker visible on the screen.
    assertEquals(View.VISIBLE, a.findViewById(R.id.btn_Exam_yxmark).getVisibility());
    score(a, "6");
    submit(a);
    assertEquals("优秀试卷", service.GetAlreadymarklist().get(0).getSignname());
    String before = text(a, R.id.btn_exam_QueSecridID);
    popup(a).findViewById(R.id.btn_popup_tjwtj).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitUntil(() -> !text(a, R.id.btn_exam_QueSecridID).equals(before));
    AlreadymarklistInfo problem = service.GetAlreadymarklist().get(0);
    // A problem paper is recorded with mark -1 and flag mode 问题卷.
    assertEquals("-1", problem.getFirstmark());
    assertEquals("问题卷", problem.getFlagmode());
  }

  @Test
  public void saveReturnsTheImagePath() throws Exception {
    DoodleActivity a = openQuestion("101", "第14题", 1);
    // Finishing saves the doodled image and returns its path under key_image_path; the file must
    // not be empty.
    a.findViewById(R.id.doodle_btn_finish).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    String path = shadowOf(a).getResultIntent().getStringExtra("key_image_path");
    assertEquals(true, new File(path).length() > 0);
  }

  @Test
  public void wholeSheetOpensFromTheServer() throws Exception {
    DoodleActivity a = openQuestion("101", "第14题", 1);
    popup(a).findViewById(R.id.btn_popup_PaperInfo).performClick();
    Intent intent = shadowOf(a).getNextStartedActivity();
    // The whole sheet is opened from a showimageapp URL on the marking server, not from a local
    // file.
    assertEquals(true, intent.getStringExtra("imagePath").startsWith("http://" + Servers.MARKING + "/exam/showimageapp?"));
    Robolectric.buildActivity(ExamImagesShowActivity.class, intent).setup();
    // A dialog is expected to be showing once ExamImagesShowActivity has started.
    assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
  }
}
