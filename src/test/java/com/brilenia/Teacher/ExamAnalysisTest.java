/*
 * Drives the exam-choosing screens with a session set by login. The exam list loads
 * asynchronously, so examList waits for it before any item is clicked, and each started activity
 * is read back from the shadow. The tests check how the condition text, the recent-exam panel and
 * the target screen follow the role and the chosen condition.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_Stg.SuitangqingNAActivity;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.ExamNetAnalysisActivity;
import com.brilenia.Teacher.ui.ExamSuiTangQingActivity;
import com.brilenia.Teacher.ui.SubjectMoreHeadmasterNAActivity;
import com.brilenia.Teacher.ui.SubjectMoreNAActivity;
import com.brilenia.Teacher.ui.SubjectNAActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Choosing an exam: the condition picker, the exam list, the recent-exam panel and the routes by role. */
public class ExamAnalysisTest extends AppTest {

  /** The session a login leaves (grade forced to 0, so the screen picks the first condition). */
  static LoginInfo login(String username, int roleid) {
    // Only the username, database and role are set, and the other fields keep LoginInfo's
    // defaults; the returned object lets callers fill in more before opening a screen.
    LoginInfo info = new LoginInfo();
    info.username = username;
    info.schoolDBname = "school_demo";
    info.roleid = roleid;
    // Writes the MyApplication singleton and replaces any earlier session.
    MyApplication.getInstance().info = info;
    MyApplication.getInstance().domainName = "http://" + Servers.PORTAL + "/weschoolmp";
    return info;
  }

  /**
   * Shared with ExamHostsTest; the view must be a TextView.
   */
  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static ListView examList(Activity a) throws Exception {
    final ListView lv = (ListView) a.findViewById(R.id.examList_lv);
    // More than two items is taken as the loaded list, and the condition is checked after each
    // looper idle.
    waitUntil(() -> lv.getAdapter().getCount() > 2);
    return lv;
  }

  @Test
  public void pickingASubjectShowsTheRecentExamAndOpensItsOverview() throws Exception {
    login("wanglei", 2);
    ExamNetAnalysisActivity a = Robolectric.buildActivity(ExamNetAnalysisActivity.class).setup().get();
    ListView lv = examList(a);
    assertEquals("高一高一(1)班多科", text(a, R.id.netAnalysis_condition));
    assertEquals(5, lv.getAdapter().getCount());
    assertEquals(103, ((ProjectInfo) lv.getAdapter().getItem(1)).id);
    // With the multi-subject condition the recent-exam panel stays hidden.
    assertEquals(View.GONE, a.findViewById(R.id.examList_zjks_LL).getVisibility());

    a.findViewById(R.id.netAnalysis_condition).performClick();
    Dialog picker = ShadowDialog.getLatestDialog();
    ((ListView) picker.findViewById(R.id.listview3_condition)).performItemClick(null, 3, 0);
    // Clicking position 3 in the picker's list selects 数学 for class (1). The wait ends when the
    // panel shows the class average 57.88, the value the subject overview table also shows.
    waitUntil(() -> text(a, R.id.examList_bjpjf_TV).startsWith("57.88"));
    assertEquals("高一高一(1)班数学", text(a, R.id.netAnalysis_condition));
    assertEquals("8人\n班级考试人数", text(a, R.id.examList_bjksrs_TV));
    assertEquals("86.0分\n班级最高分", text(a, R.id.examList_bjzgf_TV));
    assertEquals("高一第二次月考\n2024-12-06", text(a, R.id.examList_ProjectName_LV));

    // The row view comes from the adapter and is passed to performItemClick, so the test can check
    // the button on that same view.
    View row = lv.getAdapter().getView(2, null, lv);
    lv.performItemClick(row, 2, 0);
    // Clicking the row reveals its btn_netanalysis_xqfx button, which opens SubjectNAActivity for
    // the row's project, 102.
    assertEquals(View.VISIBLE, row.findViewById(R.id.btn_netanalysis_xqfx).getVisibility());
    row.findViewById(R.id.btn_netanalysis_xqfx).performClick();
    Intent started = shadowOf(a).getNextStartedActivity();
    assertEquals(SubjectNAActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(102, ((ProjectInfo) started.getSerializableExtra("projectInfo")).id);
  }

  @Test
  public void classAndGradeTeachersOpenTheirOverviews() throws Exception {
    login("wanglei", 2);
    ExamNetAnalysisActivity a = Robolectric.buildActivity(ExamNetAnalysisActivity.class).setup().get();
    ListView lv = examList(a);
    // The view passed is null, so the click depends on the position alone.
    lv.performItemClick(null, 1, 0);
    assertEquals(SubjectMoreNAActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

    // The second login replaces the session with role 3, and a new activity reads it: the
    // condition covers the whole grade and the same click opens the headmaster overview.
    login("zhaogang", 3);
    a = Robolectric.buildActivity(ExamNetAnalysisActivity.class).setup().get();
    lv = examList(a);
    assertEquals("高一全年级多科", text(a, R.id.netAnalysis_condition));
    lv.performItemClick(null, 1, 0);
    assertEquals(SubjectMoreHeadmasterNAActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void quizListOpensTheQuizAnalysis() throws Exception {
    login("wanglei", 2);
    ExamSuiTangQingActivity a = Robolectric.buildActivity(ExamSuiTangQingActivity.class).setup().get();
    ListView lv = examList(a);
    // The quiz list holds 4 items and defaults to 语文, and item 1 is quiz project 202.
    assertEquals(4, lv.getAdapter().getCount());
    assertEquals("高一高一(1)班语文", text(a, R.id.netAnalysis_condition));
    lv.performItemClick(null, 1, 0);
    Intent started = shadowOf(a).getNextStartedActivity();
    assertEquals(SuitangqingNAActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(202, ((ProjectInfo) started.getSerializableExtra("projectInfo")).id);
  }
}
