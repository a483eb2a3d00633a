/*
 * Opens each exam-analysis screen with a session for project 103, waits for its chart data or
 * table cells, and compares them with fixed strings. Charts are read through ys and label, tables
 * through grid and cells, and detail finds the clickable cells. The table helpers rely on the
 * child order that TableView builds.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.FenshuduanfenbuDuokeActivity;
import com.brilenia.Teacher.NetAnalysis_MoreSubject.XuekejunhengDuokeActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.DifficultyAnanysisActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.MingciduanfenbuActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.XueqinggailanDankeActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.XueqinggailanDankeHActivity;
import com.brilenia.Teacher.Score.ScoreinfoDetailActivity;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.SubjectNAActivity;
import com.brilenia.Teacher.ui.Xueqingzonglan_HeadmasterActivity;
import com.brilenia.Teacher.ui.Xueqingzonglan_duokeActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The chart screens of exam analysis, against the portal stand-in (exam 103, class 1). */
public class ChartScreensTest extends AppTest {

  private static Intent intent(Class<? extends Activity> cls, int classId, int subjectId) {
    // The session lives in the MyApplication singleton, so each call overwrites whatever the
    // previous test left there.
    MyApplication app = MyApplication.getInstance();
    app.domainName = "http://" + Servers.PORTAL + "/weschoolmp";
    LoginInfo info = new LoginInfo();
    info.schoolDBname = "school_demo";
    info.classesid = classId;
    info.subjectid = subjectId;
    app.info = info;
    ProjectInfo project = new ProjectInfo();
    project.id = 103;
    project.name = "高一第二次月考";
    // The project travels in the "projectInfo" extra, while the class and subject go through the
    // global session.
    return new Intent(app, cls).putExtra("projectInfo", project);
  }

  private static <A extends Activity> A open(Class<A> cls, Intent intent) {
    // setup() runs create, start and resume before it returns; the data they request may still be
    // loading, which is why loaded and waitUntil are used.
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /** The y values of data set s, as "a,b,c". */
  private static String ys(Chart<?> chart, int s) {
    IDataSet<?> set = chart.getData().getDataSetByIndex(s);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < set.getEntryCount(); i++) {
      // StringBuilder.append(float) prints the shortest form, so 0.56f gives "0.56" and 50f gives
      // "50.0".
      out.append(i == 0 ? "" : ",").append(set.getEntryForIndex(i).getY());
    }
    return out.toString();
  }

  /** The grid of a table view's body cells (below its header, inside its scroll view). */
  private static ViewGroup grid(Activity a, int tableId) {
    // Child 1 of the TableView is the ScrollView (child 0 is the header), and its child 0 is the
    // GridLayout the data adapter fills.
    return (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(tableId)).getChildAt(1)).getChildAt(0);
  }

  /** The table's body cells, row by row, as "a,b,c". */
  private static String cells(Activity a, int tableId) {
    ViewGroup grid = grid(a, tableId);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < grid.getChildCount(); i++) {
      // Every grid child must be a TextView or the cast fails; a cell with empty text adds only
      // its comma.
      out.append(i == 0 ? "" : ",").append(((TextView) grid.getChildAt(i)).getText());
    }
    return out.toString();
  }

  /** The n-th table cell (from 0) showing 详情>. */
  private static View detail(Activity a, int n) {
    ViewGroup grid = grid(a, R.id.tableview);
    for (int i = 0; i < grid.getChildCount(); i++) {
      // n is decremented only on matching cells, so it counts matches: n = 3 skips three cells
      // showing 详情> and returns the fourth.
      if ("详情>".contentEquals(((TextView) grid.getChildAt(i)).getText()) && n-- == 0) {
        return grid.getChildAt(i);
      }
    }
    throw new AssertionError("no 详情 cell");
  }

  private static String label(AxisBase axis, float x) {
    // Uses the axis's own formatter, so the text is what the chart draws at x.
    return axis.getValueFormatter().getFormattedValue(x, axis);
  }

  private static <C extends Chart<?>> C loaded(final C chart) throws Exception {
    // The chart view exists at once, but its data stays null until the screen applies its request
    // result.
    waitUntil(() -> chart.getData() != null);
    return chart;
  }

  @Test
  public void radarShowsClassAndGradeDifficultyPerSubject() throws Exception {
    XuekejunhengDuokeActivity a = open(XuekejunhengDuokeActivity.class, intent(XuekejunhengDuokeActivity.class, 1, 0));
    // Set 0, labelled 班级, and set 1 each hold one value per subject; x index 2 is labelled 英语.
    RadarChart chart = loaded((RadarChart) a.findViewById(R.id.readerChart_NAM));
    assertEquals("0.56,0.58,0.52", ys(chart, 0));
    assertEquals("0.53,0.55,0.49", ys(chart, 1));
    assertEquals("班级", chart.getData().getDataSetByIndex(0).getLabel());
    assertEquals("英语", label(chart.getXAxis(), 2));
  }

  @Test
  public void difficultyChartsCompareQuestionRates() throws Exception {
    DifficultyAnanysisActivity a = open(DifficultyAnanysisActivity.class, intent(DifficultyAnanysisActivity.class, 1, 2));
    LineChart object = loaded((LineChart) a.findViewById(R.id.difficult_analysis_object_chart));
    LineChart subject = (LineChart) a.findViewById(R.id.difficult_analysis_subject_chart);
    assertEquals("50.0,50.0,75.0,50.0", ys(object, 0));
    assertEquals("33.33,54.17,75.0,37.5", ys(object, 1));
    assertEquals("46.88,68.75,55.42", ys(subject, 0));
    assertEquals("48.33,62.36,54.86", ys(subject, 1));
    assertEquals("7", label(subject.getXAxis(), 2));
  }

  @Test
  public void studentDetailDrawsStandardScoreTrendAndLostQuestions() throws Exception {
    Intent intent = intent(ScoreinfoDetailActivity.class, 1, 2).putExtra("studentId", "20240101").putExtra("studentName", "王子涵");
    ScoreinfoDetailActivity a = open(ScoreinfoDetailActivity.class, intent);
    LineChart chart = loaded((LineChart) a.findViewById(R.id.chart_Student_ManyExam));
    // The series has one point per exam, and x index 1 is labelled 高一期中考试.
    assertEquals("1.48,1.45,0.32", ys(chart, 0));
    assertEquals("高一期中考试", label(chart.getXAxis(), 1));
    final TextView lost = (TextView) a.findViewById(R.id.question_error_studentId_1);
    // The lost-question text gets its own wait after the chart has loaded; more than five
    // characters counts as filled.
    waitUntil(() -> lost.getText().length() > 5);
    assertEquals("客观题：1,2", lost.getText().toString());
  }

  @Test
  public void subjectOverviewComparesClassWithGradeInTableAndPie() throws Exception {
    XueqinggailanDankeActivity a = open(XueqinggailanDankeActivity.class, intent(XueqinggailanDankeActivity.class, 1, 2));
    PieChart chart = loaded((PieChart) a.findViewById(R.id.chart_xueqinggailan));
    // The four slices sum to 100: 12.5 + 37.5 + 12.5 + 37.5.
    assertEquals("12.5,37.5,12.5,37.5", ys(chart, 0));
    // Each table row is a label, the class value and then the grade value, for example 平均分 with
    // 57.88 for the class and 54.83 for the grade.
    assertEquals("平均分,57.88,54.83,最高分,86.0,86.0,难度,0.58,0.55,标准差,23.45,22.21,"
        + "优秀率,12.5,8.33,良好率,50.0,33.33,及格率,62.5,50.0,低分率,37.5,25.0", cells(a, R.id.analysis_tv_xueqinggailan));
  }

  @Test
  public void gradeSubjectScreenListsEveryClassThenTheGrade() throws Exception {
    final XueqinggailanDankeHActivity a = open(XueqinggailanDankeHActivity.class, intent(XueqinggailanDankeHActivity.class, 0, 2));
    // This screen is checked only through its tables, so the wait is on the rate table gaining
    // cells.
    waitUntil(() -> ((ViewGroup) a.findViewById(R.id.silv_tv_xueqinggailan)).getChildCount() > 0);
    // Rows hold five cells each, with the class rows first and the 年级 row last.
    assertEquals("高一(1)班,57.88,86.0,0.58,23.45,高一(2)班,46.63,72.0,0.47,17.81,高一(3)班,60.0,85.0,0.6,22.58,"
        + "年级,54.83,86.0,0.55,22.21", cells(a, R.id.analysis_tv_xueqinggailan));
    assertEquals("高一(1)班,12.5%,50.0%,62.5%,37.5%,高一(2)班,0.0%,12.5%,25.0%,25.0%,高一(3)班,12.5%,37.5%,62.5%,12.5%,"
        + "年级,8.33%,33.33%,50.0%,25.0%", cells(a, R.id.silv_tv_xueqinggailan));
  }

  @Test
  public void classOverviewBarsAndDetailOpensThatSubject() throws Exception {
    final Xueqingzonglan_duokeActivity a = open(Xueqingzonglan_duokeActivity.class, intent(Xueqingzonglan_duokeActivity.class, 1, 0));
    BarChart chart = loaded((BarChart) a.findViewById(R.id.chart_NAM));
    assertEquals("55.88,57.88,51.75", ys(chart, 0));
    assertEquals("52.71,54.83,48.75", ys(chart, 1));
    // x is 1.5f rather than a whole index, and the formatter gives 数学 there.
    assertEquals("数学", label(chart.getXAxis(), 1.5f));
    waitUntil(() -> ((ViewGroup) a.findViewById(R.id.tableview)).getChildCount() > 0);
    // The trailing comma means the last cell's text is empty.
    assertTrue(cells(a, R.id.tableview).endsWith("班级,225.0,165.5,0.55,50.13,总分,年级,234.0,156.29,0.52,49.87,"));
    // Index 1 is the second 详情> cell; the click starts SubjectNAActivity and leaves subject id 2
    // in the shared session.
    detail(a, 1).performClick();
    assertEquals(SubjectNAActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertEquals(2, MyApplication.getInstance().info.subjectid);
  }

  @Test
  public void headmasterOverviewOpensTheTotalScoreScreen() throws Exception {
    final Xueqingzonglan_HeadmasterActivity a = open(Xueqingzonglan_HeadmasterActivity.class, intent(Xueqingzonglan_HeadmasterActivity.class, 0, 0));
    waitUntil(() -> ((ViewGroup) a.findViewById(R.id.tableview)).getChildCount() > 0);
    assertEquals("语文,89.0,52.71,0.53,17.66,详情>,数学,86.0,54.83,0.55,22.21,详情>,英语,83.0,48.75,0.49,18.64,详情>,"
        + "总分,234.0,156.29,0.52,49.87,详情>", cells(a, R.id.tableview));
    // Each row has six cells ending in 详情>, so index 3 is the 总分 row, and clicking it sets
    // subjectName to 总分.
    detail(a, 3).performClick();
    assertEquals(XueqinggailanDankeHActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertEquals("总分", MyApplication.getInstance().info.subjectName);
  }

  @Test
  public void scoreBandsFollowTheSegmentField() throws Exception {
    final FenshuduanfenbuDuokeActivity a = open(FenshuduanfenbuDuokeActivity.class, intent(FenshuduanfenbuDuokeActivity.class, 1, 2));
    LineChart chart = loaded((LineChart) a.findViewById(R.id.chart_NAM));
    // The first 21 characters cover exactly the first band's row, "80-90,1,12.5%,3,12.5%".
    assertEquals("80-90,1,12.5%,3,12.5%", cells(a, R.id.tableview).substring(0, 21));
    ((EditText) a.findViewById(R.id.segmentation_ET)).setText("20");
    // Setting the segment field to 20 rebuilds the bands, so the first band grows from 80-90 to
    // 80-100.
    waitUntil(() -> cells(a, R.id.tableview).startsWith("80-100"));
    // The same chart object is read again after the rebuild; each series sums to 100, for example
    // 12.5 + 37.5 + 25.0 + 16.67 + 8.33 for the grade.
    assertEquals("12.5,50.0,0.0,37.5,0.0", ys(chart, 0));
    assertEquals("12.5,37.5,25.0,16.67,8.33", ys(chart, 1));
  }

  @Test
  public void rankBandsSkipEmptyBands() throws Exception {
    MingciduanfenbuActivity a = open(MingciduanfenbuActivity.class, intent(MingciduanfenbuActivity.class, 1, 2));
    LineChart chart = loaded((LineChart) a.findViewById(R.id.chart_NAM));
    assertEquals("25.0,37.5,25.0,12.5", ys(chart, 0));
    // Band 11-15 gets no row; the counts 2 + 3 + 2 + 1 make 8 students, and 2 of 8 is 25.0.
    assertEquals("1-5,2,25.0,6-10,3,37.5,16-20,2,25.0,21-25,1,12.5", cells(a, R.id.tableview));
  }
}
