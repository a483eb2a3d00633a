/*
 * Three tests open VipCenterActivity as a head teacher and tap R.id.update. Each test then polls
 * with waitUntil for a dialog, toast or started intent, because the check and the download run off
 * the main thread. The version the portal server reports decides which path is taken, and the last
 * test lowers it first.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.brilenia.Teacher.me.VipCenterActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check against the portal stand-in's version (installed versionCode is 1). */
public class UpdateCheckTest extends AppTest {

  @Test
  public void newerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
    // The test later reads the downloaded file from external storage, so storage is marked as
    // mounted before the tap.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    MeTabTest.logInAsHeadTeacher();
    final VipCenterActivity me = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
    me.findViewById(R.id.update).performClick();
    waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // The title is matched exactly, so any change to the dialog's wording fails this test.
    assertEquals("软件更新", shadowOf(dialog).getTitle().toString());

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // getNextStartedActivity removes the intent it returns, so the first non-null result has to be
    // kept. A lambda can only write to a captured array, not to a local variable.
    final Intent[] installer = new Intent[1];
    waitUntil(() -> (installer[0] = shadowOf(me).getNextStartedActivity()) != null);
    assertEquals("application/vnd.android.package-archive", installer[0].getType());
    // The body is decoded as UTF-8 and only its start is compared, so whatever follows the prefix
    // does not matter.
    File apk = new File(Environment.getExternalStorageDirectory(), "download/教师端.apk");
    assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Stand-in APK"));
  }

  @Test
  public void aDownloadThatCannotBeWrittenClosesItsProgress() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // a plain file where the download folder belongs
    File folder = new File(Environment.getExternalStorageDirectory(), "download");
    // The parent is created first, so the empty file can be written even if the storage directory
    // is missing. A plain file named download blocks creating a folder of that name.
    folder.getParentFile().mkdirs();
    Files.write(folder.toPath(), new byte[0]);
    MeTabTest.logInAsHeadTeacher();
    VipCenterActivity me = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
    me.findViewById(R.id.update).performClick();
    waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The wait ends only on this exact toast text, so a different failure message times out.
    waitUntil(() -> "请拔掉数据线".equals(ShadowToast.getTextOfLatestToast()));
    // Only the latest dialog is checked, so no other dialog may open after the progress one.
    waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the download's progress
  }

  @Test
  public void sameVersionShowsTheLatestMessage() throws Exception {
    // The portal now reports version 1, the same as the installed versionCode of 1. With 1 against
    // 1 the check finds nothing newer and shows a message instead of the offer.
    Servers.portal.setVersionCode(1);
    MeTabTest.logInAsHeadTeacher();
    VipCenterActivity me = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
    me.findViewById(R.id.update).performClick();
    waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals("当前为最新版本，敬请期待！",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }
}
