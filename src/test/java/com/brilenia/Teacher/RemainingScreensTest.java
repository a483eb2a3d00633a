/*
 * Starts the remaining mail, grade-notice, registration, tool, flash-player and detail screens
 * directly from their intents. `student()` marks the user as logged in (userid 1 in "USER") and
 * points requests at the portal. Flow tests chain screens by building the next activity from
 * whatever intent `getNextStartedActivity` returns. The static `rows` and `text` helpers are
 * shared with `RemainingScreensLinkedTest`.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.EmailInfo;
import com.brilenia.Teacher.bean.GradeInfo;
import com.brilenia.Teacher.bean.TaskInfo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.ui.EmailActivity;
import com.brilenia.Teacher.ui.EmailDetailActivity;
import com.brilenia.Teacher.ui.FlashPlayerActivity;
import com.brilenia.Teacher.ui.GradeActivity;
import com.brilenia.Teacher.ui.GradeDetialActivity;
import com.brilenia.Teacher.ui.HelpActivity;
import com.brilenia.Teacher.ui.MyInfoActivity;
import com.brilenia.Teacher.ui.RegistAcitvity;
import com.brilenia.Teacher.ui.RegistAcitvity2;
import com.brilenia.Teacher.ui.SendEmailActivity;
import com.brilenia.Teacher.ui.TaskDetialActivity;
import com.brilenia.Teacher.ui.ToolListActivity;
import com.brilenia.Teacher.view.XListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The leftover student-side screens and the orphans, each started by its intent. */
public class RemainingScreensTest extends AppTest {

  @Before
  public void student() {
    MyApplication.getInstance().domainName = "http://" + Servers.PORTAL + "/weschoolmp";
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("userid", 1).commit();
  }

  /**
   * Counts only the data rows: `XListView` wraps its adapter in a `HeaderViewListAdapter`, so
   * headers and footers are excluded.
   */
  static int rows(XListView list) {
    return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
  }

  /**
   * Package-visible and static so the linked screens test can import it.
   */
  static String text(android.app.Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void mailboxOpensRepliesAndSends() throws Exception {
    ActivityController<EmailActivity> box = Robolectric.buildActivity(EmailActivity.class).setup();
    final XListView list = box.get().findViewById(R.id.email_xListView);
    waitUntil(() -> rows(list) == 2);
    // Position 1 is the first letter, after the list's header view.
    list.performItemClick(null, 1, 0);
    Intent open = shadowOf(box.get()).getNextStartedActivity();
    assertEquals(EmailDetailActivity.class.getName(), open.getComponent().getClassName());

    EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, open).setup().get();
    assertEquals("作文请教", text(detail, R.id.tv_email_detail_title));
    ((EditText) detail.findViewById(R.id.et_emai_detail_content)).setText("开头先亮观点。");
    detail.findViewById(R.id.btn_email_detial_comit).performClick();
    final ViewGroup thread = detail.findViewById(R.id.ll_reply_content);
    // A successful reply adds one view to the thread. It also sets the static
    // `EmailActivity.isRefresh` flag, so the mailbox reloads on its next resume.
    waitUntil(() -> thread.getChildCount() == 1);
    assertTrue(EmailActivity.isRefresh);

    // Pausing and resuming the mailbox runs its resume path; the `email_refreash` click then
    // starts the activity that is built as `SendEmailActivity`.
    box.pause().resume();
    box.get().findViewById(R.id.email_refreash).performClick();
    SendEmailActivity send = Robolectric.buildActivity(SendEmailActivity.class, shadowOf(box.get()).getNextStartedActivity()).setup().get();
    ((EditText) send.findViewById(R.id.et_theme)).setText("周末补课");
    ((EditText) send.findViewById(R.id.et_emails_content)).setText("周六上午能补数学吗？");
    send.findViewById(R.id.send).performClick();
    waitUntil(send::isFinishing);
    box.pause().resume();
    // After sending, a resume reloads the list to three letters, and the new letter is first, at
    // position 1.
    waitUntil(() -> rows(list) == 3);
    assertEquals("周末补课", ((com.brilenia.Teacher.bean.EmailInfo) list.getItemAtPosition(1)).title);
  }

  @Test
  public void refusedReplyClosesTheSpinner() throws Exception {
    EmailInfo gone = new EmailInfo();
    // An id the server does not know: the reply is refused with a toast, and the loading dialog
    // must be closed.
    gone.id = 99;
    gone.title = "旧信";
    EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, new Intent().putExtra("info", gone)).setup().get();
    ((EditText) detail.findViewById(R.id.et_emai_detail_content)).setText("已收到。");
    detail.findViewById(R.id.btn_email_detial_comit).performClick();
    waitUntil(() -> "信件不存在".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void gradeNoticesOpenTheirDetail() throws Exception {
    GradeActivity grades = Robolectric.buildActivity(GradeActivity.class).setup().get();
    final XListView list = grades.findViewById(R.id.grade_xListView);
    waitUntil(() -> rows(list) == 3);
    list.performItemClick(null, 1, 0);
    Intent open = shadowOf(grades).getNextStartedActivity();
    GradeDetialActivity detail = Robolectric.buildActivity(GradeDetialActivity.class, open).setup().get();
    assertEquals(((GradeInfo) open.getSerializableExtra("info")).title, text(detail, R.id.tv_task_detail_title));
    // The detail screen shows the title from the "info" extra and loads its HTML body as data into
    // the `WebView`.
    assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview_task_detail)).getLastLoadDataWithBaseURL().data.contains("总分"));
  }

  @Test
  public void inviteCodeThenNewAccount() throws Exception {
    RegistAcitvity first = Robolectric.buildActivity(RegistAcitvity.class).setup().get();
    ((EditText) first.findViewById(R.id.regist_code)).setText("INV24A3");
    first.findViewById(R.id.regist_comit).performClick();
    waitUntil(first::isFinishing);
    RegistAcitvity2 second = Robolectric.buildActivity(RegistAcitvity2.class, shadowOf(first).getNextStartedActivity()).setup().get();
    assertEquals("INV24A3", text(second, R.id.regist_code));
    ((EditText) second.findViewById(R.id.regist_name)).setText("胡爸爸");
    ((EditText) second.findViewById(R.id.regist_psd)).setText("654321");
    ((EditText) second.findViewById(R.id.regist_pho)).setText("139-0000");
    second.findViewById(R.id.regist_comit).performClick();
    // "139-0000" fails the phone check, so only the `phone_err` toast appears and the screen stays
    // open until a valid 11-digit number is entered.
    assertEquals(second.getString(R.string.phone_err), ShadowToast.getTextOfLatestToast());
    ((EditText) second.findViewById(R.id.regist_pho)).setText("13900000099");
    second.findViewById(R.id.regist_comit).performClick();
    waitUntil(second::isFinishing);
    assertEquals(second.getString(R.string.regist_succes), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void flashLessonOpensInThePlayer() throws Exception {
    // The tool list takes its items as JSON in "data"; "title" 1 selects the `tool_text2` heading.
    Intent in = new Intent(RuntimeEnvironment.getApplication(), ToolListActivity.class).putExtra("title", 1)
        .putExtra("data", "{\"err\":0,\"data\":[{\"id\":1,\"title\":\"古诗朗读\",\"workfile\":\"http://127.0.0.1:18080/flash/1.swf\"}]}");
    ToolListActivity tools = Robolectric.buildActivity(ToolListActivity.class, in).setup().get();
    assertEquals(tools.getString(R.string.tool_text2), text(tools, R.id.tv_title_text));
    GridView grid = tools.findViewById(R.id.video_gridview);
    grid.performItemClick(null, 0, 0);
    Intent play = shadowOf(tools).getNextStartedActivity();
    PackageInfo flash = new PackageInfo();
    flash.packageName = "com.adobe.flashplayer";
    // The player package is installed in the shadow package manager before the player starts, so
    // it loads the lesson URL directly instead of offering an installer.
    shadowOf(tools.getPackageManager()).installPackage(flash);
    FlashPlayerActivity player = Robolectric.buildActivity(FlashPlayerActivity.class, play).setup().get();
    assertEquals("http://127.0.0.1:18080/flash/1.swf", shadowOf((WebView) player.findViewById(R.id.flashwebview)).getLastLoadedUrl());
  }

  @Test
  public void aMissingPlayerOffersItsInstallerFromTheAppsOwnFolder() throws Exception {
    FlashPlayerActivity player = Robolectric.buildActivity(FlashPlayerActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), FlashPlayerActivity.class)
            .putExtra("flashName", "http://127.0.0.1:18080/flash/1.swf")).setup().get();
    // With no player package installed, an install offer is shown.
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(offer.isShowing());
    assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing()); // the loading spinner
    offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    File apk = new File(player.getExternalFilesDir(null), "Adobe_Flash_Player_11.1.112.61.apk");
    assertTrue(apk.isFile());
    assertEquals("file://" + apk.getAbsolutePath(), shadowOf(player).getNextStartedActivity().getDataString());
  }

  @Test
  public void orphansShowWhatTheirIntentCarries() {
    // Each screen below is built from its intent alone and must show the fields that intent
    // carries.
    TaskInfo task = new TaskInfo();
    task.title = "期末复习安排";
    task.createtime = "2024-12-20";
    task.content = "<p>按单元复习</p>";
    TaskDetialActivity detail = Robolectric.buildActivity(TaskDetialActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), TaskDetialActivity.class).putExtra("info", task)).setup().get();
    assertEquals("期末复习安排", text(detail, R.id.tv_task_detail_title));

    LoginInfo me = new LoginInfo();
    me.teacherName = "王磊";
    me.username = "wanglei";
    me.schoolname = "示范实验中学";
    MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class).putExtra("info", me)).setup().get();
    assertEquals("王磊", text(info, R.id.tv_info_name));
    assertEquals("示范实验中学", text(info, R.id.tv_info_addr));

    HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    assertEquals(help.getString(R.string.more_help), text(help, R.id.tv_title_text));

    ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
    ViewGroup root = score.findViewById(android.R.id.content);
    // `ScoreActivity`'s content is a layout whose first child is a `ScaleTextView`.
    assertTrue(((ViewGroup) root.getChildAt(0)).getChildAt(0) instanceof com.brilenia.Teacher.Customer.ScaleTextView);
  }
}
