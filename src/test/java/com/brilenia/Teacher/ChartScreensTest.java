package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_MoreSubject.XuekejunhengDuokeActivity;
import com.brilenia.Teacher.NetAnalysis_Subject.DifficultyAnanysisActivity;
import com.brilenia.Teacher.Score.ScoreinfoDetailActivity;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The chart screens of exam analysis, against the portal stand-in (exam 103, class 1). */
public class ChartScreensTest extends AppTest {

  private static Intent intent(Class<? extends Activity> cls, int subjectId) {
    MyApplication app = MyApplication.getInstance();
    app.domainName = "http://" + Servers.PORTAL + "/weschoolmp";
    LoginInfo info = new LoginInfo();
    info.schoolDBname = "school_demo";
    info.classesid = 1;
    info.subjectid = subjectId;
    app.info = info;
    ProjectInfo project = new ProjectInfo();
    project.id = 103;
    project.name = "高一第二次月考";
    return new Intent(app, cls).putExtra("projectInfo", project);
  }

  private static <A extends Activity> A open(Class<A> cls, Intent intent) {
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /** The y values of data set s, as "a,b,c". */
  private static String ys(Chart<?> chart, int s) {
    IDataSet<?> set = chart.getData().getDataSetByIndex(s);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < set.getEntryCount(); i++) {
      out.append(i == 0 ? "" : ",").append(set.getEntryForIndex(i).getY());
    }
    return out.toString();
  }

  private static String label(AxisBase axis, float x) {
    return axis.getValueFormatter().getFormattedValue(x, axis);
  }

  private static <C extends Chart<?>> C loaded(final C chart) throws Exception {
    waitUntil(() -> chart.getData() != null);
    return chart;
  }

  @Test
  public void radarShowsClassAndGradeDifficultyPerSubject() throws Exception {
    XuekejunhengDuokeActivity a = open(XuekejunhengDuokeActivity.class, intent(XuekejunhengDuokeActivity.class, 0));
    RadarChart chart = loaded((RadarChart) a.findViewById(R.id.readerChart_NAM));
    assertEquals("0.56,0.58,0.52", ys(chart, 0));
    assertEquals("0.53,0.55,0.49", ys(chart, 1));
    assertEquals("班级", chart.getData().getDataSetByIndex(0).getLabel());
    assertEquals("英语", label(chart.getXAxis(), 2));
  }

  @Test
  public void difficultyChartsCompareQuestionRates() throws Exception {
    DifficultyAnanysisActivity a = open(DifficultyAnanysisActivity.class, intent(DifficultyAnanysisActivity.class, 2));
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
    Intent intent = intent(ScoreinfoDetailActivity.class, 2).putExtra("studentId", "20240101").putExtra("studentName", "王子涵");
    ScoreinfoDetailActivity a = open(ScoreinfoDetailActivity.class, intent);
    LineChart chart = loaded((LineChart) a.findViewById(R.id.chart_Student_ManyExam));
    assertEquals("1.48,1.45,0.32", ys(chart, 0));
    assertEquals("高一期中考试", label(chart.getXAxis(), 1));
    final TextView lost = (TextView) a.findViewById(R.id.question_error_studentId_1);
    waitUntil(() -> lost.getText().length() > 5);
    assertEquals("客观题：1,2", lost.getText().toString());
  }
}
