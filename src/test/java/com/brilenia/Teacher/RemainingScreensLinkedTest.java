/*
 * Covers screens that lead to the login screens, and the older main screen with its tiles and Me
 * page. Each test points `domainName` at the portal. The feedback tests switch between logged out
 * and logged in by committing "userid" to the "USER" preferences. The main-screen test clicks each
 * tile and takes the intent each click starts. It then fetches over HTTP the "url" carried by the
 * first tile's intent, and finally switches to the settings tab.
 */
package com.brilenia.Teacher;

import static com.brilenia.Teacher.RemainingScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.chat.ui.MainActivity;
import com.brilenia.Teacher.ui.AboutOurActivity;
import com.brilenia.Teacher.ui.FeedBackActivity;
import com.brilenia.Teacher.ui.LoginActivity;
import com.brilenia.Teacher.ui.NewerGuideActivity;
import com.brilenia.Teacher.ui.NotificationActivity;
import com.brilenia.Teacher.ui.WebViewActivity;
import com.brilenia.Teacher.ui.WeipingjiaActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The remaining screens that lead to the login screens and the old main screen. */
public class RemainingScreensLinkedTest extends AppTest {

  @Before
  public void portal() {
    MyApplication.getInstance().domainName = "http://" + Servers.PORTAL + "/weschoolmp";
  }

  /**
   * With no "userid" stored, submitting redirects to `LoginActivity`. After `commit()` writes
   * userid 1 synchronously, the same click sends the feedback, shows the success toast and
   * finishes the screen.
   */
  @Test
  public void feedbackIsSentOnlyWhenLoggedIn() throws Exception {
    FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加错题导出。");
    feedback.findViewById(R.id.btn_submit).performClick();
    assertEquals(LoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

    feedback.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("userid", 1).commit();
    feedback.findViewById(R.id.btn_submit).performClick();
    waitUntil(feedback::isFinishing);
    assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void blankFeedbackIsRefusedAndClosesTheSpinner() throws Exception {
    // Written to the application's preferences before the screen is built, so the submit takes the
    // logged-in path.
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("userid", 1).commit();
    FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    ((EditText) feedback.findViewById(R.id.et_content)).setText("   ");
    feedback.findViewById(R.id.btn_submit).performClick();
    // Three spaces count as empty content. The loading dialog shown on submit must be dismissed
    // again, and the screen must stay open.
    waitUntil(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(feedback.isFinishing());
  }

  @Test
  public void firstRunGuideEndsAtLogin() {
    NewerGuideActivity guide = Robolectric.buildActivity(NewerGuideActivity.class).setup().get();
    // The guide hides the title bar and has three pages.
    assertEquals(View.GONE, guide.findViewById(R.id.ll_title).getVisibility());
    ViewPager pager = guide.findViewById(R.id.viewpager_guide);
    assertEquals(3, pager.getAdapter().getCount());
    pager.setCurrentItem(1);
    pager.setCurrentItem(2);
    // Idling the main looper runs the page-change work queued by `setCurrentItem` before the
    // button on the last page is clicked.
    shadowOf(Looper.getMainLooper()).idle();
    guide.findViewById(R.id.open).performClick();
    assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    // Finishing the guide opens login and stores `is_first_start` as true; the default false in
    // `getBoolean` makes the assertion fail if the key is missing.
    assertTrue(guide.getSharedPreferences("first_start", Context.MODE_PRIVATE).getBoolean("is_first_start", false));
  }

  @Test
  public void oldMainScreenTilesAndMePage() throws Exception {
    // Set on the portal before `MainActivity` is built.
    Servers.portal.setVersionCode(1);
    LoginInfo me = new LoginInfo();
    me.username = "wanglei";
    me.password = "123456";
    me.teacherName = "王磊";
    me.schoolname = "示范实验中学";
    // The Me page later shows this session's `username` and `teacherName`.
    MyApplication.getInstance().info = me;
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    int[] tiles = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_5, R.id.ll_6};
    // Tile i must start `screens[i]`; two tiles open `WebViewActivity`, and the last opens the
    // `LoginActivity` from the other package.
    Class<?>[] screens = {WebViewActivity.class, NotificationActivity.class, WeipingjiaActivity.class, WebViewActivity.class, com.FenveNia.LoginActivity.class};
    Intent report = null;
    for (int i = 0; i < tiles.length; i++) {
      main.findViewById(tiles[i]).performClick();
      Intent started = shadowOf(main).getNextStartedActivity();
      assertEquals(screens[i].getName(), started.getComponent().getClassName());
      // Keeps only the first started intent, the report web page, whose "url" extra is fetched
      // below.
      report = report == null ? started : report;
    }
    try (InputStream page = new URL(report.getStringExtra("url")).openStream()) {
      // The "\A" delimiter makes `Scanner` return the whole stream as one token.
      assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("班级成绩概览"));
    }

    // Switching to the settings tab needs a looper idle before its views are read; the name label
    // joins `username` and `teacherName` with a space.
    main.onTabClicked(main.findViewById(R.id.btn_setting));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("wanglei 王磊", text(main, R.id.more_teacher_name));
    main.findViewById(R.id.aboutour).performClick();
    assertEquals(AboutOurActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }
}
