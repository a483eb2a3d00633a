/*
 * Exercises the Me tab's screens (profile, about, avatar upload, log out, teacher and class
 * address books, password change) against the portal at Servers.PORTAL under /weschoolmp. Before
 * each test, logInAsHeadTeacher posts the encrypted login and copies the reply into MyApplication
 * and into shared prefs USER, the two places these screens read their identity. The screens then
 * load data asynchronously, so tests click, wait for a toast, dialog or list count, and assert.
 * The password test changes the password on the server twice, and the login screen afterwards
 * reads the latest value from prefs.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Login;
import com.brilenia.Teacher.me.ClassAddressBookActivity;
import com.brilenia.Teacher.me.UpdatePasswordActivity;
import com.brilenia.Teacher.me.VipCenterActivity;
import com.brilenia.Teacher.ui.AboutOurActivity;
import com.brilenia.Teacher.ui.LoginActivity;
import com.brilenia.Teacher.ui.TaskActivity;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.view.XListView;
import com.google.gson.Gson;

import java.util.HashMap;

import org.cnwir.https.JsonGetFromHttp;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's jobs against the portal stand-in, as the head teacher wanglei of 高一(1)班. */
public class MeTabTest extends AppTest {

  /**
   * Base URL of the portal interface; it is both MyApplication's domainName and the prefix of the
   * login address.
   */
  static final String BASE = "http://" + Servers.PORTAL + "/weschoolmp";

  /** Posts the encrypted login as the login screen does; the screen's answer. */
  static Login postLogin(String user, String password) throws Exception {
    // Encrypts username, password and a zero xgToken into one "params" field, as the login screen
    // sends them, and parses the JSON reply into Login.
    HashMap<String, String> form = new HashMap<String, String>();
    form.put("params", Aes.aesEncryptKey("username=" + user + "&password=" + password + "&xgToken=0"));
    return new Gson().fromJson(JsonGetFromHttp.PostLoadJson(BASE + "/teacherAnalysisInterface/teacherLoginEncrypt.html", form), Login.class);
  }

  @Before
  public void logIn() throws Exception {
    logInAsHeadTeacher();
  }

  /** Sets what the Me tab's screens read after a log in: MyApplication's base and info, prefs USER. */
  static void logInAsHeadTeacher() throws Exception {
    // gradeid is forced to 0 before the info is installed, so the screens see that value whatever
    // the server returned.
    Login login = postLogin("wanglei", "123456");
    login.data.gradeid = 0;
    MyApplication.getInstance().domainName = BASE;
    MyApplication.getInstance().info = login.data;
    // Stores the same identity under the prefs keys the screens read, including the password from
    // the reply, which the password screen compares with the old one typed.
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
        .putString("domainName", Servers.PORTAL).putString("accont", "wanglei").putString("psd", login.data.password)
        .putBoolean("isRemeber", true).putInt("userid", login.data.id).putString("DBName", login.data.schoolDBname)
        .putInt("classID", login.data.classesid).putString("schoolnumber", login.data.schoolnumber).commit();
  }

  @Test
  public void profileAboutAvatarAndLogOut() throws Exception {
    VipCenterActivity me = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
    assertEquals("wanglei 王磊", ExamAnalysisTest.text(me, R.id.more_teacher_name));
    assertEquals("高一  多科", ExamAnalysisTest.text(me, R.id.more_class_subject));
    assertEquals("示范实验中学", ExamAnalysisTest.text(me, R.id.more_school));

    me.findViewById(R.id.aboutour).performClick();
    Intent about = shadowOf(me).getNextStartedActivity();
    assertEquals(AboutOurActivity.class.getName(), about.getComponent().getClassName());
    assertEquals("版本：1.0", ExamAnalysisTest.text(Robolectric.buildActivity(AboutOurActivity.class, about).setup().get(), R.id.version_id));

    // Clicking the avatar opens a chooser dialog; item 1 picks from the gallery with ACTION_PICK,
    // and its result leads to a crop request.
    me.findViewById(R.id.img).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
    Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
    assertEquals("com.android.camera.action.CROP", crop.getAction());
    Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
    // The crop result carries the bitmap in the "data" extra; the screen shows it, then uploads it
    // and closes its progress dialog.
    shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    assertNotNull(((ImageView) me.findViewById(R.id.img)).getDrawable());
    waitUntil(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    // The bytes the server stored must match the screen's own Bitmap2Bytes of the cropped bitmap.
    assertArrayEquals(me.Bitmap2Bytes(cropped), Servers.portal.avatar("wanglei"));

    me.exitLogin();
    // Log out writes userid 0; the default of -1 would show up if the key had been removed
    // instead.
    assertEquals(0, me.getSharedPreferences("USER", Context.MODE_PRIVATE).getInt("userid", -1));
  }

  @Test
  public void teacherAddressBookListsTheClassAndDials() throws Exception {
    final TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
    final XListView list = (XListView) task.findViewById(R.id.task_xListView);
    // More than 2 rows means data has arrived beyond the header and footer; the loading-finished
    // toast is shown by then.
    waitUntil(() -> list.getAdapter().getCount() > 2);
    assertEquals("数据已全部加载", ShadowToast.getTextOfLatestToast());
    // header + wanglei (班主任, 数学) + lina (语文); the footer is gone with the last page
    assertEquals(4, list.getAdapter().getCount());
    list.performItemClick(null, 3, 0);
    Intent dial = shadowOf(task).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // Clicking a teacher's row starts a dial intent with that teacher's phone number.
    assertEquals("tel:13811110002", dial.getDataString());
  }

  @Test
  public void classAddressBookPicksAClassAndResetsTheTappedStudent() throws Exception {
    final ClassAddressBookActivity book = Robolectric.buildActivity(ClassAddressBookActivity.class).setup().get();
    final XListView list = (XListView) book.findViewById(R.id.task_xListView);
    // The class list is read only after all 10 rows have loaded, so the condition label already
    // names the default class.
    waitUntil(() -> list.getAdapter().getCount() == 10);
    assertEquals("高一高一(1)班", ExamAnalysisTest.text(book, R.id.netAnalysis_condition));

    book.findViewById(R.id.netAnalysis_condition).performClick();
    XListView classes = (XListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview2_condition);
    // The dialog list has a header and a footer, so subtracting 2 leaves the 2 classes.
    assertEquals(2, classes.getAdapter().getCount() - 2);
    classes.performItemClick(null, 2, 0);
    // Switching class reloads the list; the wait covers both the new label and the new first
    // student, since they change at different times.
    waitUntil(() -> "高一高一(2)班".equals(ExamAnalysisTest.text(book, R.id.netAnalysis_condition)) && list.getAdapter().getItem(1) != null
        && "张佳琪".equals(((com.brilenia.Teacher.bean.StudentInfo) list.getAdapter().getItem(1)).studentName));

    // Tapping a student opens a confirmation; its positive button sends the password reset and a
    // toast reports the result.
    list.performItemClick(null, 1, 0);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void passwordChangeChecksTheOldOneAndCanBeRepeated() throws Exception {
    UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
    change(screen, "wrong", "x");
    // A wrong old password is refused before any wait, by an alert carrying the message.
    assertEquals("原密码错误！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    change(screen, "123456", "654321");
    waitUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
    // Clearing the toasts keeps the second wait from passing on the first success toast.
    ShadowToast.reset();
    change(screen, "654321", "abc123");
    waitUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
    // the login screen comes pre-filled with the new password, and it logs in
    final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.login_login).performClick();
    // The login screen finishes once its login succeeds, which needs the password saved by the
    // last change.
    waitUntil(login::isFinishing);
  }

  /**
   * Fills the old and new password fields and submits; callers wait for the outcome themselves.
   */
  private static void change(UpdatePasswordActivity screen, String old, String fresh) {
    ((TextView) screen.findViewById(R.id.login_psd_old)).setText(old);
    ((TextView) screen.findViewById(R.id.login_psd_new)).setText(fresh);
    screen.findViewById(R.id.login_updatePassword).performClick();
  }
}
