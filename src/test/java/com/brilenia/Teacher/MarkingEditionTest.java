/*
 * Drives the marking screens under Robolectric against the marking server named by
 * Servers.MARKING, asserting the text, counts and progress figures each screen derives from the
 * recorded marks. Tests reach the screens in two ways: by the real path from the welcome screen
 * through login, or by signIn, which installs a LoginInfo directly in MyApplication so a screen
 * can be built on its own. Network replies arrive asynchronously, so every assertion on list
 * contents first waits through AppTest.waitUntil for the adapter to fill. Each activity in the
 * project, paper, question and teacher chain is built from the intent its predecessor started, so
 * the extras chosen by a click travel down the chain.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.exam.ExamListActivity;
import com.brilenia.Teacher.exam.ExamProgressActivity;
import com.brilenia.Teacher.exam.MonitorPaperActivity;
import com.brilenia.Teacher.exam.MonitorProjectActivity;
import com.brilenia.Teacher.exam.MonitorQuestionActivity;
import com.brilenia.Teacher.exam.MonitorTeacherActivity;
import com.brilenia.Teacher.ui.LoginDxsActivity;
import com.brilenia.Teacher.ui.NewMainDxsActivity;
import com.brilenia.Teacher.ui.WelcomeDxsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The marking edition: monitor chain and progress, against the marking-service stand-in. */
public class MarkingEditionTest extends AppTest {

  /** The marking identity the screens read: a token the service accepts for wanglei. */
  private static void signIn() {
    // Fills only the fields these screens read: the account name, its uuId token and ipStr, the
    // base URL of the marking service under /exam.
    LoginInfo info = new LoginInfo();
    info.username = "wanglei";
    info.uuId = "uuid-wanglei";
    info.ipStr = "http://" + Servers.MARKING + "/exam";
    // Replaces the global login info; a test that changes the identity afterwards edits this same
    // object.
    MyApplication.getInstance().info = info;
  }

  /** Waits for the list's first data row, clicks it and builds the activity it starts. */
  private static <T extends Activity> T open(Activity from, int listId, Class<T> next) throws Exception {
    final ListView list = (ListView) from.findViewById(listId);
    waitUntil(() -> list.getAdapter().getCount() > 2); // header and footer rows included
    // Position 1 is the first data row, because the list's header takes position 0; a null view is
    // enough for the item-click listener.
    list.performItemClick(null, 1, 0);
    // getNextStartedActivity consumes the intent, so it is checked and then reused to build the
    // next screen with the extras the click put in it.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(next.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(next, intent).setup().get();
  }

  private static String text(View row, int id) {
    // Reads a TextView inside an adapter row; throws ClassCastException if the id names a view
    // that is not a TextView.
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static LoginDxsActivity login(String password) {
    // Fills the account and password fields and clicks login without waiting; the login request
    // runs asynchronously and callers wait for its outcome.
    LoginDxsActivity login = Robolectric.buildActivity(LoginDxsActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.login_accont)).setText("wanglei");
    ((EditText) login.findViewById(R.id.login_psd)).setText(password);
    login.findViewById(R.id.login_login).performClick();
    return login;
  }

  @Test
  public void directoryThenLoginReachesTheExamList() throws Exception {
    // An empty stored directory address: the first read fails at once instead of calling a fixed host.
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit().putString("dxsurl", "").commit();
    // The welcome screen reads a directory page from the typed address and adds one button per
    // site to ll_button1; child 0 is the first site listed.
    WelcomeDxsActivity welcome = Robolectric.buildActivity(WelcomeDxsActivity.class).setup().get();
    ((EditText) welcome.findViewById(R.id.PaperInfoUrl)).setText("http://" + Servers.MARKING + "/dir.html");
    welcome.findViewById(R.id.PaperInfoStartRead).performClick();
    LinearLayout sites = (LinearLayout) welcome.findViewById(R.id.ll_button1);
    assertEquals("阅卷中心（本机）", ((TextView) sites.getChildAt(0)).getText().toString());
    sites.getChildAt(0).performClick();
    // Clicking a site button starts the login screen immediately, with no network wait.
    assertEquals(LoginDxsActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

    LoginDxsActivity login = login("123456");
    // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call below
    // can still take it.
    waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
    NewMainDxsActivity main = Robolectric.buildActivity(NewMainDxsActivity.class,
        shadowOf(login).getNextStartedActivity()).setup().get();
    // The main screen hosts its tabs as child activities, and the current one on start is the exam
    // list.
    Activity exams = main.getLocalActivityManager().getCurrentActivity();
    ListView list = (ListView) exams.findViewById(R.id.examList_LV);
    waitUntil(() -> list.getAdapter().getCount() > 2);
    // wanglei marks 语文 13 and 14, 数学 17 and 英语 21; 语文 13 has 2 of its 8 marks recorded.
    assertEquals(4 + 2, list.getAdapter().getCount());
    View row = list.getAdapter().getView(1, null, list);
    assertEquals("语文", text(row, R.id.SubjectExam_TV));
    assertEquals("已启动", text(row, R.id.StatusExam_TV));
    assertEquals("第13题", text(row, R.id.QuestionExam_TV));
    // 2 recorded marks out of 8 give 2 × 100 / 8 = 25.
    assertEquals(25, ((ProgressBar) row.findViewById(R.id.progress)).getProgress());
    main.getTabHost().setCurrentTab(2); // the Me tab shows the marking login
    // The name view shows the account name followed by a space.
    assertEquals("wanglei ", ((TextView) main.getLocalActivityManager().getCurrentActivity()
        .findViewById(R.id.more_teacher_name)).getText().toString());
  }

  @Test
  public void wrongPasswordShowsTheServiceMessage() throws Exception {
    // This test stores the marking host in prefs USER under "ip" rather than going through the
    // welcome screen.
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit().putString("ip", Servers.MARKING).commit();
    login("654321");
    // The login's own progress dialog shows first; the service's message follows it.
    waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    assertEquals("用户名或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void progressShowsQuestionTeachersAndAverages() throws Exception {
    signIn();
    ExamListActivity exams = Robolectric.buildActivity(ExamListActivity.class).setup().get();
    ListView list = (ListView) exams.findViewById(R.id.examList_LV);
    waitUntil(() -> list.getAdapter().getCount() > 2);
    // Row 2 is the second exam, question 14; its btn_exam_ztjk button starts the progress screen.
    list.getAdapter().getView(2, null, list).findViewById(R.id.btn_exam_ztjk).performClick();
    ExamProgressActivity progress = Robolectric.buildActivity(ExamProgressActivity.class,
        shadowOf(exams).getNextStartedActivity()).setup().get();
    // 语文 14: 8 sheets x 2 marks, 3 recorded, one sheet's marks differ beyond the tolerance.
    assertEquals("第14题", ((TextView) progress.findViewById(R.id.Question_all_TV)).getText().toString());
    // 8 sheets × 2 marks = 16 marks needed; 16 − 3 recorded = 13 still to do, and the one sheet
    // whose two marks differ beyond the tolerance is counted as awaiting arbitration.
    assertEquals("未完成：13份  未仲裁1份", ((TextView) progress.findViewById(R.id.Question_all_progress_TV)).getText().toString());
    ListView teachers = (ListView) progress.findViewById(R.id.examProgress_LV);
    waitUntil(() -> teachers.getAdapter().getCount() > 2);
    // Integer division: 2 × 100 / 16 = 12, so the teacher in row 3, who recorded 2 marks, shows 12
    // and not 12.5.
    assertEquals(2 * 100 / 16, ((ProgressBar) teachers.getAdapter().getView(3, null, teachers)
        .findViewById(R.id.teacherProgress)).getProgress());

    // The indicator's first child is its navigator; child 1 of that holds the tab titles, and
    // title 1 is the averages page, which inflates its list only after the switch, hence the two
    // waits.
    ViewGroup navigator = (ViewGroup) ((ViewGroup) progress.findViewById(R.id.magic_indicator)).getChildAt(0);
    ((ViewGroup) navigator.getChildAt(1)).getChildAt(1).performClick();
    waitUntil(() -> progress.findViewById(R.id.examAverage_LV) != null);
    ListView averages = (ListView) progress.findViewById(R.id.examAverage_LV);
    waitUntil(() -> averages.getAdapter() != null);
    assertEquals("第14题 平均分：3.33分", ((TextView) progress.findViewById(R.id.Question_average_TV)).getText().toString());
    // The averages adapter holds plain strings, one per teacher, so getItem is compared directly
    // with the expected text.
    assertEquals("赵敏  平均分：5分", averages.getAdapter().getItem(2));
  }

  @Test
  public void monitorChainShowsFiguresOfRecordedMarks() throws Exception {
    signIn();
    Activity projects = Robolectric.buildActivity(MonitorProjectActivity.class).setup().get();
    // Each open call waits for the list, clicks its first data row and builds the next screen,
    // from projects to papers to questions.
    Activity papers = open(projects, R.id.Exam_Monitor_Project_LV, MonitorPaperActivity.class);
    Activity questions = open(papers, R.id.Exam_Monitor_PaperLV, MonitorQuestionActivity.class);
    ListView qList = (ListView) questions.findViewById(R.id.Exam_Monitor_QuestionLV);
    // More than 3 rows means at least two questions besides the header and footer, so position 2
    // exists.
    waitUntil(() -> qList.getAdapter().getCount() > 3);
    // 语文 question 14: 8 sheets x 2 marks, 3 marks recorded, one sheet's two marks differ by 4 > 2.
    View q14 = qList.getAdapter().getView(2, null, qList);
    assertEquals("题号:14题", text(q14, R.id.Monitor_Question_QuestionName_TV));
    assertEquals("需要仲裁:1份", text(q14, R.id.Monitor_Question_Arbitration_TV));

    // Position 2 is question 14; the started intent carries that question to the teacher screen.
    qList.performItemClick(null, 2, 0);
    Intent intent = shadowOf(questions).getNextStartedActivity();
    Activity teachers = Robolectric.buildActivity(MonitorTeacherActivity.class, intent).setup().get();
    ListView tList = (ListView) teachers.findViewById(R.id.Exam_Monitor_TeacherLV);
    // Waits for more than 5 rows so that the row at position 3 has been filled.
    waitUntil(() -> tList.getAdapter().getCount() > 5);
    View zhaomin = tList.getAdapter().getView(3, null, tList);
    assertEquals("赵敏", text(zhaomin, R.id.Monitor_Teacher_TeacherName_TV));
    assertEquals("阅卷数：2份", text(zhaomin, R.id.Monitor_Teacher_Count_TV));
    assertEquals("平均分：5分", text(zhaomin, R.id.Monitor_Teacher_Average_TV));
  }

  @Test
  public void aTeacherWhoManagesNoProjectSeesTheServiceMessage() throws Exception {
    signIn();
    // Switches the identity to a teacher who manages no project; the project screen cannot parse
    // the reply it gets and reports a data-format error in a toast.
    MyApplication.getInstance().info.username = "zhaomin";
    MyApplication.getInstance().info.uuId = "uuid-zhaomin";
    Robolectric.buildActivity(MonitorProjectActivity.class).setup();
    waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("接收数据格式异常！", ShadowToast.getTextOfLatestToast());
  }
}
