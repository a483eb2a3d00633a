package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.Fendangtongji_DuokeActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.ClassErrorquestionDetailedActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.ErrorquestionDetailedActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.SmallQuestionAnalysisDetailedActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.ZhongdianguanzhuDankeActivity;
import com.brilenia.Teacher.ViewPager.CardFragmentPagerAdapter;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.DistributionInfo;
import com.brilenia.Teacher.bean.PaperAnalysisInfo;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Question analysis, error questions and the student cards (class 1, 语文, exam 102). */
public class QuestionAnalysisTest extends AppTest {

  private Intent intent;

  @Before
  public void teacher() {
    MyApplication.getInstance().domainName = "http://" + Servers.PORTAL + "/weschoolmp";
    LoginInfo info = new LoginInfo();
    info.schoolDBname = "school_demo";
    info.classesid = 1;
    info.subjectid = 1;
    MyApplication.getInstance().info = info;
    ProjectInfo project = new ProjectInfo();
    project.id = 102;
    project.name = "高一期中考试";
    intent = new Intent().putExtra("projectInfo", project);
  }

  private <T extends Activity> T open(Class<T> c) {
    return Robolectric.buildActivity(c, intent.setClass(MyApplication.getInstance(), c)).setup().get();
  }

  private static ListAdapter listOf(Activity a) throws Exception {
    ListView list = a.findViewById(R.id.smallQuestionAnalysis_LV);
    ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    waitUntil(() -> rows.getCount() > 0);
    return rows;
  }

  /** The pager's cards as "title: row | row ...". */
  private static List<String> cards(Activity a) throws Exception {
    ViewPager pager = a.findViewById(R.id.viewPager);
    waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() == pager.getAdapter().getCount());
    CardFragmentPagerAdapter adapter = (CardFragmentPagerAdapter) pager.getAdapter();
    List<String> cards = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      ListAdapter rows = ((ListView) adapter.getItem(i).getView().findViewById(R.id.card_list)).getAdapter();
      StringBuilder card = new StringBuilder(adapter.getPageTitle(i) + ":");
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
      out.add(name.getText() + (q.rightKey.isEmpty() ? " S" + q.degreeOfDifficulty : " O" + q.rightKeyRate));
    }
    return out;
  }

  @Test
  public void objectiveQuestionDistributionSplitsTheClassByChoice() throws Exception {
    MyApplication.getInstance().info.questionName = "k1";
    ListAdapter rows = listOf(open(SmallQuestionAnalysisDetailedActivity.class));
    int students = 0;
    List<String> names = new ArrayList<>();
    for (int i = 0; i < rows.getCount(); i++) {
      DistributionInfo d = (DistributionInfo) rows.getItem(i);
      names.add(d.name);
      students += d.count;
      assertEquals(d.count, d.scoreInfos.size());
    }
    assertEquals("[A, B, C, D, 未答]", names.toString());
    assertEquals(8, students);
  }

  @Test
  public void focusCardsShowGainersDeclinersAndTopTen() throws Exception {
    intent.putExtra("examType", "0");
    List<String> cards = cards(open(ZhongdianguanzhuDankeActivity.class));
    assertEquals(3, cards.size());
    assertTrue(cards.get(0), cards.get(0).startsWith("进步榜: | 1. 赵欣怡 75.0分 班次1 校次2(上次校次9→2)"));
    assertTrue(cards.get(1), cards.get(1).startsWith("退步榜: | 1. "));
    assertTrue(cards.get(2), cards.get(2).startsWith("前十名: | 1. 赵欣怡 75.0分 班次1 校次2 | 2. "));
    assertEquals(8, cards.get(2).split("\\|").length - 1);
  }

  @Test
  public void levelCardsGroupTheClass() throws Exception {
    List<String> cards = cards(open(Fendangtongji_DuokeActivity.class));
    assertEquals(3, cards.size());
    assertTrue(cards.get(0).startsWith("良好:") && cards.get(1).startsWith("及格:") && cards.get(2).startsWith("不及格:"));
    assertEquals(8, String.join("", cards).chars().filter(c -> c == '|').count());
  }

  @Test
  public void studentErrorQuestionsAreTheLostOnesObjectiveFirst() throws Exception {
    MyApplication.getInstance().info.studentId = "20240102";
    assertEquals("[第4题 【5.0分】 O25.0, 第5题 【20.0分】 S47.5, 第6题 【30.0分】 S52.08]",
        errorRows(listOf(open(ErrorquestionDetailedActivity.class))).toString());
  }

  @Test
  public void classErrorQuestionsAreUnderTheErrorRate() throws Exception {
    assertEquals("[第4题 【5.0分】 O25.0, 第2题 【5.0分】 O50.0, 第5题 【20.0分】 S47.5, 第6题 【30.0分】 S52.08, 第7题 【30.0分】 S56.67]",
        errorRows(listOf(open(ClassErrorquestionDetailedActivity.class))).toString());
  }
}
