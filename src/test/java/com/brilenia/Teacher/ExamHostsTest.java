/*
 * Opens each tab-host activity with project 103 in the "projectInfo" extra and the session fields
 * that hostsOpenWithTheirTabs sets once, then reads the tab titles in order. The hosts are
 * TabActivity subclasses, whose real tab code runs through HostShadows.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilenia.Teacher.NetAnalysis_Stg.SuitangqingNAActivity;
import com.brilenia.Teacher.bean.ProjectInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.SubjectErrorquestionActivity;
import com.brilenia.Teacher.ui.SubjectMoreHeadmasterNAActivity;
import com.brilenia.Teacher.ui.SubjectMoreNAActivity;
import com.brilenia.Teacher.ui.SubjectMoreScoreActivity;
import com.brilenia.Teacher.ui.SubjectMoreScoreHeadmasterActivity;
import com.brilenia.Teacher.ui.SubjectNAActivity;
import com.brilenia.Teacher.ui.SubjectPaperActivity;
import com.brilenia.Teacher.ui.SubjectScoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The exam-analysis tab hosts open with their tabs and the chosen condition. */
public class ExamHostsTest extends AppTest {

  private static String tabs(Class<? extends Activity> host) {
    ProjectInfo p = new ProjectInfo();
    p.id = 103;
    p.name = "高一第二次月考";
    // The intent has no component; buildActivity fills it in for the given host class.
    TabActivity a = (TabActivity) Robolectric.buildActivity(host, new Intent().putExtra("projectInfo", p)).setup().get();
    // The expected text is gradename, classesname and subjectName as set below, run together.
    assertEquals("高一高一(1)班数学", ExamAnalysisTest.text(a, R.id.netAnalysis_condition));
    TabWidget w = a.getTabWidget();
    StringBuilder titles = new StringBuilder();
    for (int i = 0; i < w.getTabCount(); i++) {
      // Each tab view must contain a tab_item_tv label, or this line throws NullPointerException.
      titles.append(i == 0 ? "" : ",").append(((TextView) w.getChildTabViewAt(i).findViewById(R.id.tab_item_tv)).getText());
    }
    return titles.toString();
  }

  @Test
  public void hostsOpenWithTheirTabs() {
    // login leaves these fields unset, so they are filled in before any host opens, and every host
    // reads this same session.
    LoginInfo info = ExamAnalysisTest.login("wanglei", 2);
    info.gradename = "高一";
    info.classesid = 1;
    info.classesname = "高一(1)班";
    info.subjectid = 2;
    info.subjectName = "数学";
    assertEquals("情况概览,成绩分布,成绩单", tabs(SubjectNAActivity.class));
    assertEquals("学情总览,总分分布,学科均衡,成绩展示", tabs(SubjectMoreNAActivity.class));
    assertEquals("学情总览,成绩单", tabs(SubjectMoreHeadmasterNAActivity.class));
    assertEquals("小题分析,小题均分对比", tabs(SubjectPaperActivity.class));
    assertEquals("重点关注", tabs(SubjectErrorquestionActivity.class));
    assertEquals("成绩简表,名次段分布", tabs(SubjectScoreActivity.class));
    assertEquals("成绩展示", tabs(SubjectMoreScoreActivity.class));
    assertEquals("成绩展示", tabs(SubjectMoreScoreHeadmasterActivity.class));
    assertEquals("重点关注,正答率,班级成绩", tabs(SuitangqingNAActivity.class));
  }
}
