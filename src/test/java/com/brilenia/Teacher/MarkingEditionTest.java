package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.exam.MonitorPaperActivity;
import com.brilenia.Teacher.exam.MonitorProjectActivity;
import com.brilenia.Teacher.exam.MonitorQuestionActivity;
import com.brilenia.Teacher.exam.MonitorTeacherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The marking edition: monitor chain and progress, against the marking-service stand-in. */
public class MarkingEditionTest extends AppTest {

  /** The marking identity the screens read: a token the service accepts for wanglei. */
  private static void signIn() {
    LoginInfo info = new LoginInfo();
    info.username = "wanglei";
    info.uuId = "uuid-wanglei";
    info.ipStr = "http://" + Servers.MARKING + "/exam";
    MyApplication.getInstance().info = info;
  }

  /** Waits for the list's first data row, clicks it and builds the activity it starts. */
  private static <T extends Activity> T open(Activity from, int listId, Class<T> next) throws Exception {
    final ListView list = (ListView) from.findViewById(listId);
    waitUntil(() -> list.getAdapter().getCount() > 2); // header and footer rows included
    list.performItemClick(null, 1, 0);
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(next.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(next, intent).setup().get();
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void monitorChainShowsFiguresOfRecordedMarks() throws Exception {
    signIn();
    Activity projects = Robolectric.buildActivity(MonitorProjectActivity.class).setup().get();
    Activity papers = open(projects, R.id.Exam_Monitor_Project_LV, MonitorPaperActivity.class);
    Activity questions = open(papers, R.id.Exam_Monitor_PaperLV, MonitorQuestionActivity.class);
    ListView qList = (ListView) questions.findViewById(R.id.Exam_Monitor_QuestionLV);
    waitUntil(() -> qList.getAdapter().getCount() > 3);
    // 语文 question 14: 8 sheets x 2 marks, 3 marks recorded, one sheet's two marks differ by 4 > 2.
    View q14 = qList.getAdapter().getView(2, null, qList);
    assertEquals("题号:14题", text(q14, R.id.Monitor_Question_QuestionName_TV));
    assertEquals("需要仲裁:1份", text(q14, R.id.Monitor_Question_Arbitration_TV));

    qList.performItemClick(null, 2, 0);
    Intent intent = shadowOf(questions).getNextStartedActivity();
    Activity teachers = Robolectric.buildActivity(MonitorTeacherActivity.class, intent).setup().get();
    ListView tList = (ListView) teachers.findViewById(R.id.Exam_Monitor_TeacherLV);
    waitUntil(() -> tList.getAdapter().getCount() > 5);
    View zhaomin = tList.getAdapter().getView(3, null, tList);
    assertEquals("赵敏", text(zhaomin, R.id.Monitor_Teacher_TeacherName_TV));
    assertEquals("阅卷数：2份", text(zhaomin, R.id.Monitor_Teacher_Count_TV));
    assertEquals("平均分：5分", text(zhaomin, R.id.Monitor_Teacher_Average_TV));
  }
}
