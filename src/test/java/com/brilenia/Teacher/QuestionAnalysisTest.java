/*
 * Builds a teacher session for class 1, subject 1 and exam project 102, then starts each
 * question-analysis screen under Robolectric and reads what it renders. `teacher()` writes the
 * session into the `MyApplication` singleton and keeps one shared `intent` that carries the
 * project. `open` reuses that intent for every screen. Helpers read three kinds of screen: the
 * data rows behind a header list, the cards of a `ViewPager`, and the text cells of a `TableView`
 * grid, each read only after `waitUntil` sees content. Click tests then check which activity
 * starts next and what the click wrote back into the shared `LoginInfo`.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.Fendangtongji_DuokeActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.ClassErrorquestionDetailedActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.ErrorquestionDetailedActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.SmallQuestionAnalysisActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.SmallQuestionAnalysisDetailedActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.SmallQuestionAverageActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.StudentErrorquestionTableActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.ZhongdianguanzhuDankeActivity;
import com.brilenia.Teacher.ViewPager.CardFragmentPagerAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.DistributionInfo;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.SubjectErrorquestionActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.welbetor.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Pair;
import com.welbetor.tableview.common.TableCellData;
import com.welbetor.tableview.common.TableHeaderColumnModel;
import com.welbetor.tableview.toolkits.SimpleTableDataAdapter;
import com.welbetor.tableview.toolkits.SimpleTableHeaderAdapter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Question analysis, error questions and the student cards (class 1, 语文, exam 102). */
public class QuestionAnalysisTest extends AppTest {

  /**
   * Shared by every call to `open` within a test, so an extra added to it (such as `examType`)
   * stays on every later screen that test opens.
   */
  private Intent intent;

  @Before
  public void teacher() {
    // Must be set before any activity is built, because the screens build their request URLs from
    // `domainName`.
    MyApplication.getInstance().domainName = "http://" + Servers.PORTAL + "/weschoolmp";
    LoginInfo info = new LoginInfo();
    info.schoolDBname = "school_demo";
    info.classesid = 1;
    info.subjectid = 1;
    // The screens read the school DB, class and subject from this `LoginInfo`; some clicks also
    // write the chosen question name or student id back into it.
    MyApplication.getInstance().info = info;
    ProjectInfo project = new ProjectInfo();
    project.id = 102;
    project.name = "高一期中考试";
    intent = new Intent().putExtra("projectInfo", project);
  }

  /**
   * Sets the target class on the shared intent, then runs the activity through `setup()` (create,
   * start, resume) and returns it.
   */
  private <T extends Activity> T open(Class<T> c) {
    return Robolectric.buildActivity(c, intent.setClass(MyApplication.getInstance(), c)).setup().get();
  }

  /**
   * The list has header views, so its adapter is a `HeaderViewListAdapter`; unwrapping it leaves
   * only the data rows. The method returns only after at least one row has arrived.
   */
  private static ListAdapter listOf(Activity a) throws Exception {
    ListView list = a.findViewById(R.id.smallQuestionAnalysis_LV);
    ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    waitUntil(() -> rows.getCount() > 0);
    return rows;
  }

  /** The pager's cards as "title: row | row ...". */
  private static List<String> cards(Activity a) throws Exception {
    ViewPager pager = a.findViewById(R.id.viewPager);
    // Waits until every page's fragment view has been created, one pager child per page, so
    // `getView()` below has a view to search.
    waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() == pager.getAdapter().getCount());
    CardFragmentPagerAdapter adapter = (CardFragmentPagerAdapter) pager.getAdapter();
    List<String> cards = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      ListAdapter rows = ((ListView) adapter.getItem(i).getView().findViewById(R.id.card_list)).getAdapter();
      StringBuilder card = new StringBuilder(adapter.getPageTitle(i) + ":");
      // Each row is added through its `toString`. A card titled 进步榜 with two rows becomes "进步榜: |
      // r1 | r2", so counting '|' counts rows.
      for (int r = 0; r < rows.getCount(); r++) card.append(" | ").append(rows.getItem(r));
      cards.add(card.toString());
    }
    return cards;
  }

  /** Labels of the error-question rows, with the rate each row shows. */
  private static List<String> errorRows(ListAdapter rows) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < rows.getCount(); i++) {
      PaperAnalysisInfo q = (PaperAnalysisInfo) rows.getItem(i);
      TextView name = rows.getView(i, null, null).findViewById(R.id.errorQuestion_QuestionName);
      // A row with an empty `rightKey` counts as subjective and gets " S" plus
      // `degreeOfDifficulty`; any other row gets " O" plus `rightKeyRate`. For example, "第4题
      // 【5.0分】" with rate 25.0 becomes "第4题 【5.0分】 O25.0".
      out.add(name.getText() + (q.rightKey.isEmpty() ? " S" + q.degreeOfDifficulty : " O" + q.rightKeyRate));
    }
    return out;
  }

  /** The table's cells, row by row. */
  private static List<String> cells(Activity a, int id) throws Exception {
    TableView table = a.findViewById(id);
    // Waits for more than one child so the body exists. The body is child 1, and its first child
    // is the grid whose cells are read in order, row after row.
    waitUntil(() -> table.getChildCount() > 1);
    GridLayout grid = (GridLayout) ((ViewGroup) table.getChildAt(1)).getChildAt(0);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < grid.getChildCount(); i++) out.add(((TextView) grid.getChildAt(i)).getText().toString());
    return out;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void questionListCountsRightAndWrongAndOpensTheQuestion() throws Exception {
    SmallQuestionAnalysisActivity a = open(SmallQuestionAnalysisActivity.class);
    ListAdapter rows = listOf(a);
    assertEquals(7, rows.getCount());
    List<String> shown = new ArrayList<>();
    // Rows 0 and 3 are objective questions, showing the answer, error and score rates, right and
    // wrong counts and four bars. Row 4 is subjective and shows only a score rate with three bars.
    for (int i : new int[] {0, 3, 4}) {
      View row = rows.getView(i, null, new FrameLayout(a));
      BarChart chart = row.findViewById(R.id.smallQuestionAnalysis_Barchart);
      shown.add(text(row, R.id.smallQuestionAnalysis_QuestionName) + text(row, R.id.smallQuestionAnalysis_Answer)
          + text(row, R.id.smallQuestionAnalysis_AnswerErrorRate) + text(row, R.id.smallQuestionAnalysis_QuestionAnalysis)
          + " bars " + chart.getData().getDataSetByIndex(0).getEntryCount());
    }
    assertEquals("[k1答案:A   答错率:37.5% 得分率:62.5%答对:5人  答错:3人 bars 4, "
        + "k4答案:B   答错率:75.0% 得分率:25.0%答对:2人  答错:6人 bars 4, 5  得分率:47.5% bars 3]", shown.toString());
    ListView list = a.findViewById(R.id.smallQuestionAnalysis_LV);
    // Position 2 counts the list's header view, so it lands on data row 1, question k2. The click
    // stores that name in the session and starts the detail screen.
    list.performItemClick(null, 2, 2);
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(SmallQuestionAnalysisDetailedActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("k2", MyApplication.getInstance().info.questionName);
  }

  @Test
  public void averageTableComparesClassAndGradePerQuestion() throws Exception {
    List<String> cells = cells(open(SmallQuestionAverageActivity.class), R.id.smallQuestionAverage_TV);
    // Seven question rows of six columns each. Cells 0–5 are the first row and cells 36–41 the
    // last.
    assertEquals(7 * 6, cells.size());
    assertEquals("[1, 0.0, 2.71, 54.17%, 3.13, 62.5%]", cells.subList(0, 6).toString());
    assertEquals("[7, 0.77, 17.79, 59.31%, 17.0, 56.67%]", cells.subList(36, 42).toString());
  }

  @Test
  public void studentTableOpensTheStudentsErrorQuestions() throws Exception {
    Activity a = open(StudentErrorquestionTableActivity.class);
    List<String> cells = cells(a, R.id.tableview_scoreinfotable);
    assertEquals("[赵欣怡, 75.0, 1/2, 错题详情>]", cells.subList(0, 4).toString());
    // The table has four columns, so cell 7 is the second row's 错题详情> link; clicking it stores
    // that row's student id in the session.
    TableView table = a.findViewById(R.id.tableview_scoreinfotable);
    ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(7).performClick();
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(ErrorquestionDetailedActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("20240108", MyApplication.getInstance().info.studentId);
  }

  @Test
  public void objectiveQuestionDistributionSplitsTheClassByChoice() throws Exception {
    // The detail screen takes the question from the session, not from the intent, so the name must
    // be set before it opens.
    MyApplication.getInstance().info.questionName = "k1";
    ListAdapter rows = listOf(open(SmallQuestionAnalysisDetailedActivity.class));
    int students = 0;
    List<String> names = new ArrayList<>();
    for (int i = 0; i < rows.getCount(); i++) {
      DistributionInfo d = (DistributionInfo) rows.getItem(i);
      names.add(d.name);
      students += d.count;
      // Each choice's count must equal the number of students listed under it. The counts sum to
      // 8, matching the 5 right plus 3 wrong shown for k1.
      assertEquals(d.count, d.scoreInfos.size());
    }
    assertEquals("[A, B, C, D, 未答]", names.toString());
    assertEquals(8, students);
  }

  @Test
  public void focusCardsShowGainersDeclinersAndTopTen() throws Exception {
    // Added to the shared intent, so the focus screen opened next receives `examType` "0".
    intent.putExtra("examType", "0");
    List<String> cards = cards(open(ZhongdianguanzhuDankeActivity.class));
    assertEquals(3, cards.size());
    assertTrue(cards.get(0), cards.get(0).startsWith("进步榜: | 1. 赵欣怡 75.0分 班次1 校次2(上次校次9→2)"));
    assertTrue(cards.get(1), cards.get(1).startsWith("退步榜: | 1. "));
    assertTrue(cards.get(2), cards.get(2).startsWith("前十名: | 1. 赵欣怡 75.0分 班次1 校次2 | 2. "));
    // Splitting on '|' yields one more piece than there are separators, so this checks for exactly
    // eight rows. That is fewer than ten, because the class has eight students.
    assertEquals(8, cards.get(2).split("\\|").length - 1);
  }

  @Test
  public void errorQuestionTabOpensTheFocusCardsForExams() throws Exception {
    // The tab host starts its current tab as a child activity; that child must have received
    // `examType` "0" and show the same cards as the focus screen.
    TabActivity host = (TabActivity) Robolectric.buildActivity(SubjectErrorquestionActivity.class, intent).setup().get();
    Activity tab = host.getLocalActivityManager().getCurrentActivity();
    assertEquals("0", tab.getIntent().getStringExtra("examType"));
    assertTrue(cards(tab).get(0).startsWith("进步榜: | 1. 赵欣怡"));
  }

  @Test
  public void levelCardsGroupTheClass() throws Exception {
    List<String> cards = cards(open(Fendangtongji_DuokeActivity.class));
    assertEquals(3, cards.size());
    assertTrue(cards.get(0).startsWith("良好:") && cards.get(1).startsWith("及格:") && cards.get(2).startsWith("不及格:"));
    // Eight separators across the three level cards mean each of the eight students falls into
    // exactly one level.
    assertEquals(8, String.join("", cards).chars().filter(c -> c == '|').count());
  }

  @Test
  public void studentErrorQuestionsAreTheLostOnesObjectiveFirst() throws Exception {
    // The screen reads the student from the session, so `studentId` is set before opening.
    MyApplication.getInstance().info.studentId = "20240102";
    assertEquals("[第4题 【5.0分】 O25.0, 第5题 【20.0分】 S47.5, 第6题 【30.0分】 S52.08]",
        errorRows(listOf(open(ErrorquestionDetailedActivity.class))).toString());
  }

  @Test
  public void classErrorQuestionsAreUnderTheErrorRate() throws Exception {
    // Objective questions come first, ordered by rate ascending (25.0, then 50.0). Subjective
    // questions follow, ordered by difficulty ascending (47.5, 52.08, 56.67).
    assertEquals("[第4题 【5.0分】 O25.0, 第2题 【5.0分】 O50.0, 第5题 【20.0分】 S47.5, 第6题 【30.0分】 S52.08, 第7题 【30.0分】 S56.67]",
        errorRows(listOf(open(ClassErrorquestionDetailedActivity.class))).toString());
  }

  @Test
  public void aDetailCellWithoutAListenerIgnoresTheTap() {
    // Builds a one-column `TableView` by hand, with one cell that has no click listener. The test
    // passes if `performClick` on that cell completes without throwing.
    Context context = RuntimeEnvironment.getApplication();
    Map<Integer, Pair<String, Integer>> columns = new LinkedHashMap<Integer, Pair<String, Integer>>();
    columns.put(0, new Pair<String, Integer>("详情", 0));
    TableView table = new TableView(context, null);
    table.setTableAdapter(new SimpleTableHeaderAdapter(context, new TableHeaderColumnModel(columns)),
        new SimpleTableDataAdapter(context, Collections.singletonList(new TableCellData("详情>", 0, 0)), 1));
    View cell = ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(0);
    assertEquals("详情>", ((TextView) cell).getText().toString());
    cell.performClick();
  }
}
