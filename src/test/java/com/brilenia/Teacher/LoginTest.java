/*
 * Covers the two login screens: the portal login, which opens the tabbed main screen, and the
 * marking login, which keeps its server under the ip key. Both read and write the USER preferences
 * held in prefs. Tests seed the server address there before building an activity and check the
 * saved account fields afterwards. Before each test the portal's version code is set to 1 and
 * StartInfo.code is reset to 0, so every update check starts fresh.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.StartInfo;
import com.brilenia.Teacher.me.VipCenterActivity;
import com.brilenia.Teacher.ui.LoginActivity;
import com.brilenia.Teacher.ui.LoginDxsActivity;
import com.brilenia.Teacher.ui.NewMainActivity;
import com.brilenia.Teacher.ui.ToolActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen and log in against the portal stand-in (its version equals the app's). */
public class LoginTest extends AppTest {

  /**
   * This is the same preferences file the activities use; tests write it before an activity starts
   * to choose the server, and read it after the activity finishes.
   */
  private final SharedPreferences prefs =
      RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE);

  @Before
  public void sameVersion() {
    Servers.portal.setVersionCode(1);
    // The update-check test waits for this value to become 1, so it must start at 0 in every test.
    StartInfo.code = 0;
  }

  /**
   * Fills both fields and presses the login button; the outcome appears as a toast or as a
   * finished activity.
   */
  private static void type(LoginActivity login, String account, String password) {
    ((EditText) login.findViewById(R.id.login_accont)).setText(account);
    ((EditText) login.findViewById(R.id.login_psd)).setText(password);
    login.findViewById(R.id.login_login).performClick();
  }

  @Test
  public void emptyFieldsAreRefusedAndTheSettingSavesTheServer() throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // An empty password is refused before any request is made, so the toast is already there with
    // no waiting.
    type(login, "wanglei", "");
    assertEquals("帐号和密码不能为空", ShadowToast.getTextOfLatestToast());

    login.findViewById(R.id.btnSetting).performClick();
    AlertDialog setting = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) setting.findViewById(R.id.etServiceUrl)).setText(Servers.PORTAL);
    setting.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling runs the work the positive button posted before the saved values are read.
    shadowOf(Looper.getMainLooper()).idle();
    // The application holds a full URL, while the preference below keeps the typed value
    // unchanged.
    assertEquals("http://127.0.0.1:18080/weschoolmp", MyApplication.getInstance().domainName);
    assertEquals(Servers.PORTAL, prefs.getString("domainName", null));

    // the update check on open found the same version: no dialog but the setting
    waitUntil(() -> StartInfo.code == 1);
    // The sleep gives the update check time to post its result, and idling then runs it, so any
    // dialog it raises is counted.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    // Only the setting dialog is showing; an update prompt would raise the count.
    assertEquals(1, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void logInOpensTheMainTabsAndAWrongPasswordShowsTheError() throws Exception {
    prefs.edit().putString("domainName", Servers.PORTAL).commit();
    final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // A wrong password is rejected by the server, so the toast is polled for.
    type(login, "lina", "wrong");
    waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

    type(login, "lina", "123456");
    waitUntil(login::isFinishing);
    Intent next = shadowOf(login).getNextStartedActivity();
    assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("李娜", MyApplication.getInstance().info.teacherName);
    // Login stores the user id, account, password, database name and class id from the server's
    // answer.
    assertEquals(2, prefs.getInt("userid", 0));
    assertEquals("lina", prefs.getString("accont", null));
    assertEquals("123456", prefs.getString("psd", null));
    assertEquals("school_demo", prefs.getString("DBName", null));
    assertEquals(1, prefs.getInt("classID", 0));
    // the box was left unticked: the next start fills the account only
    LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
    assertEquals("lina", ((EditText) again.findViewById(R.id.login_accont)).getText().toString());
    // The password field stays empty even though psd was saved above, because the remember box was
    // not ticked.
    assertEquals("", ((EditText) again.findViewById(R.id.login_psd)).getText().toString());

    NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
    TabWidget tabs = main.getTabWidget();
    // There are three tabs; the first hosts ToolActivity and the third, titled 我的, hosts
    // VipCenterActivity, checked through the local activity manager.
    assertEquals(3, tabs.getTabCount());
    assertEquals("我的", ((TextView) tabs.getChildTabViewAt(2).findViewById(R.id.tab_item_tv)).getText().toString());
    assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ToolActivity);
    main.getTabHost().setCurrentTab(2);
    assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof VipCenterActivity);
  }

  @Test
  public void theMarkingLoginRemembersThePasswordWhenTicked() throws Exception {
    // The marking login reads its server from the ip key rather than domainName.
    prefs.edit().putString("ip", Servers.MARKING).commit();
    final LoginDxsActivity login = Robolectric.buildActivity(LoginDxsActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.login_accont)).setText("wanglei");
    ((EditText) login.findViewById(R.id.login_psd)).setText("123456");
    ((CheckBox) login.findViewById(R.id.cb_remeber)).setChecked(true);
    login.findViewById(R.id.login_login).performClick();
    waitUntil(login::isFinishing);
    LoginDxsActivity again = Robolectric.buildActivity(LoginDxsActivity.class).setup().get();
    // A second instance restores both the ticked box and the password from prefs.
    assertTrue(((CheckBox) again.findViewById(R.id.cb_remeber)).isChecked());
    assertEquals("123456", ((EditText) again.findViewById(R.id.login_psd)).getText().toString());

    // unticked, the password is not kept
    ((CheckBox) again.findViewById(R.id.cb_remeber)).setChecked(false);
    again.findViewById(R.id.login_login).performClick();
    waitUntil(again::isFinishing);
    // psd is overwritten with an empty string rather than removed, and the account is still saved.
    assertEquals("", prefs.getString("psd", null));
    assertEquals("wanglei", prefs.getString("accont", null));
  }

  @Test
  public void theMarkingServerSettingShowsTheAddressOfEitherPortalPath() {
    // Only domainName is set, and the marking setting dialog is expected to show exactly that
    // value.
    prefs.edit().putString("domainName", "yitifen.school.test").commit();
    LoginDxsActivity login = Robolectric.buildActivity(LoginDxsActivity.class).setup().get();
    login.findViewById(R.id.btnSetting).performClick();
    AlertDialog setting = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("yitifen.school.test",
        ((EditText) setting.findViewById(R.id.etServiceUrl)).getText().toString());
  }

  @Test
  public void aPortalThatDoesNotAnswerClosesTheSpinner() throws Exception {
    prefs.edit().putString("domainName", Servers.PORTAL).commit();
    // With the server stopped the request fails, which must both show the net_error toast and
    // dismiss the progress dialog.
    Servers.stop();
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    type(login, "lina", "123456");
    // The progress dialog is already showing right after the tap, before the request ends.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    waitUntil(() -> login.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }
}
