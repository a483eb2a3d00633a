/*
 * Checks the score tables for exam 103. `exam103()` supplies the project intent, and
 * `session(classId, subjectId)` chooses the table. Class with subject gives the subject table,
 * class with subject 0 gives the total table, and class 0 with the headmaster screen gives the
 * grade table. `cells` returns the `TextView`s themselves so tests can click them, and `row` joins
 * a run of them for comparison. The per-question test first posts its own request to the portal,
 * parses the reply with Gson, and passes it to `SmallScoreActivity`.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.ScoreinfoHeadmasterActivity;
import com.brilenia.Teacher.NetAnalysis_MoreSubject.ScoreinfotableActivity;
import com.brilenia.Teacher.Score.LastProjectActivity;
import com.brilenia.Teacher.Transferee.NoThumActivity;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean.SmallQuestion;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.SmallScoreActivity;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The score tables: per student score and ranks, the paper breakdown, the scans and the per-question table. */
public class ScoreTableTest extends AppTest {

  private static Intent exam103() {
    ProjectInfo p = new ProjectInfo();
    p.id = 103;
    p.name = "高一第二次月考";
    return new Intent().putExtra("projectInfo", p);
  }

  private static LoginInfo session(int classId, int subjectId) {
    // Takes the session `ExamAnalysisTest.login` returns for wanglei and overrides its class and
    // subject ids.
    LoginInfo info = ExamAnalysisTest.login("wanglei", 2);
    info.classesid = classId;
    info.subjectid = subjectId;
    return info;
  }

  /** The table's cells, row after row. */
  private static List<TextView> cells(Activity a, int id) throws Exception {
    final ViewGroup table = (ViewGroup) a.findViewById(id);
    // Waits until the table has two children; the second holds the grid of body cells.
    waitUntil(() -> table.getChildCount() == 2);
    ViewGroup grid = (ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0);
    List<TextView> out = new ArrayList<TextView>();
    for (int i = 0; i < grid.getChildCount(); i++) out.add((TextView) grid.getChildAt(i));
    return out;
  }

  private static String row(List<TextView> cells, int from, int n) {
    StringBuilder s = new StringBuilder();
    // Joins n cells starting at `from` with '|'; from 0 with n 5 gives "刘梓萱|86.0|1/1|分数详情>|图片".
    for (int i = from; i < from + n; i++) s.append(i == from ? "" : "|").append(cells.get(i).getText());
    return s.toString();
  }

  @Test
  public void subjectTableShowsRanksAndOpensTheScans() throws Exception {
    session(1, 2);
    ScoreinfotableActivity a = Robolectric.buildActivity(ScoreinfotableActivity.class, exam103()).setup().get();
    List<TextView> cells = cells(a, R.id.tableview_scoreinfotable);
    // 40 cells are 8 students by 5 columns; cell 35 starts the last row.
    assertEquals(40, cells.size());
    assertEquals("刘梓萱|86.0|1/1|分数详情>|图片", row(cells, 0, 5));
    assertEquals("林雨桐|27.0|8/21|分数详情>|图片", row(cells, 35, 5));

    // Cell 4 is the first row's image cell; the scan list loads before `NoThumActivity` starts,
    // hence the wait.
    cells.get(4).performClick();
    waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
    Intent scans = shadowOf(a).getNextStartedActivity();
    assertEquals(NoThumActivity.class.getName(), scans.getComponent().getClassName());
    List<String> urls = scans.getStringArrayListExtra("imageList");
    assertEquals("http://" + Servers.PORTAL + "/weschoolmp/scan/1032/20240104/2.png", urls.get(1));
    NoThumActivity viewer = Robolectric.buildActivity(NoThumActivity.class, scans).setup().get();
    // Two scan URLs give two image views in the viewer.
    assertEquals(2, ((LinearLayout) viewer.findViewById(R.id.ll_images_nothum)).getChildCount());
  }

  @Test
  public void totalTableListsEachPaperOfAStudent() throws Exception {
    session(1, 0);
    ScoreinfotableActivity a = Robolectric.buildActivity(ScoreinfotableActivity.class, exam103()).setup().get();
    List<TextView> cells = cells(a, R.id.tableview_scoreinfotable);
    // With subject 0 the table has four columns, so cells 4–7 are the second row, and cell 7 is
    // its detail link.
    assertEquals("刘梓萱|219.0|2/4|分数详情>", row(cells, 4, 4));
    cells.get(7).performClick();
    waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    // The dialog lists each paper on its own line, and the papers add up to the row's total: 61 +
    // 86 + 72 = 219.
    assertEquals("高一第二次月考语文卷:61.0\n高一第二次月考数学卷:86.0\n高一第二次月考英语卷:72.0\n",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void gradeTableShowsTheClass() throws Exception {
    session(0, 0);
    ScoreinfoHeadmasterActivity a = Robolectric.buildActivity(ScoreinfoHeadmasterActivity.class, exam103()).setup().get();
    List<TextView> cells = cells(a, R.id.tableview_scoreinfotable);
    // 120 cells are 24 rows of five columns (name, class, total, rank, detail); cell 5 starts the
    // second row.
    assertEquals(120, cells.size());
    assertEquals("赵欣怡|高一(1)班|225.0|1/2|分数详情>", row(cells, 5, 5));
  }

  @Test
  public void smallScoreTableShowsEachQuestion() throws Exception {
    String plain = "DBName=school_demo&classId=1&examID=103&subjectID=2&limitNum =0&orderBy =1&studentId=20240103";
    HttpURLConnection c = (HttpURLConnection) new URL("http://" + Servers.PORTAL
        + "/weschoolmp/teacherAnalysisInterface/queryQuestionInfoByexamIDAndclassIDAndsubjectIDEncrypt.html").openConnection();
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      // The query is sent form-encoded as a single "params" field.
      out.write(("params=" + URLEncoder.encode(plain, "UTF-8")).getBytes("UTF-8"));
    }
    String body;
    try (InputStream in = c.getInputStream()) {
      body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
    SmallQuestion q = new Gson().fromJson(body, SmallQuestion.class);
    SmallScoreActivity a = Robolectric.buildActivity(SmallScoreActivity.class,
        new Intent().putExtra("smallQuestionInfo", q.data)).setup().get();
    List<TextView> cells = cells(a, R.id.smallScoreInfos_TV);
    // 7 questions by 5 columns. Question 6 is subjective, so its last two cells are empty.
    assertEquals(35, cells.size());
    assertEquals("1|5.0|0|B|C", row(cells, 0, 5));
    assertEquals("4|5.0|5|D|D", row(cells, 15, 5));
    assertEquals("6|30.0|14||", row(cells, 25, 5));

    q.data.scoreInfos.clear();
    a = Robolectric.buildActivity(SmallScoreActivity.class, new Intent().putExtra("smallQuestionInfo", q.data)).setup().get();
    // After `scoreInfos` is cleared, the student's score and answer cells are empty, while number,
    // full mark and key remain.
    assertEquals("1|5.0||B|", row(cells(a, R.id.smallScoreInfos_TV), 0, 5));
  }

  @Test
  public void lastProjectAsksForTheNewestExam() throws Exception {
    // "DBName" is stored in "USER" before the screen starts. The screen's loading dialog must
    // close with no toast at all.
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit().putString("DBName", "school_demo").commit();
    ExamAnalysisTest.login("wanglei", 2);
    Robolectric.buildActivity(LastProjectActivity.class).setup();
    waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertNull(ShadowToast.getTextOfLatestToast());
  }
}
