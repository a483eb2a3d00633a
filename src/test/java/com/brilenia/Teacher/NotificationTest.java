/*
 * Covers the notification screens against the portal: paging the list twenty at a time, loading
 * more, pull-to-refresh, opening a detail, publishing, and refused input. signedIn puts the portal
 * base into MyApplication and a teacher identity into prefs USER before each test, and the list
 * and publish screens read both. notices unwraps the XListView's header adapter so counts exclude
 * the header and footer rows. The server starts with 4 notices, and the paging test first adds 21
 * more through the sendNotice interface.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.NotificationInfo;
import com.brilenia.Teacher.ui.NotificationActivity;
import com.brilenia.Teacher.ui.NotificationDetailActivity;
import com.brilenia.Teacher.ui.PublishNotificationActivity;
import com.brilenia.Teacher.view.XListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.brilenia.Teacher.adapter.NotificationAdapter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NotificationTest extends AppTest {

  @Before
  public void signedIn() {
    // The screens build request URLs from domainName and take teacher id, account and DBName from
    // prefs.
    MyApplication.getInstance().domainName = "http://" + Servers.PORTAL + "/weschoolmp";
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
        .putInt("userid", 1).putString("accont", "wanglei").putString("psd", "123456")
        .putString("DBName", "school_demo").commit();
  }

  private static ListAdapter notices(XListView list) {
    // Unwraps XListView's header/footer wrapper so that counts and items are those of the notices
    // alone.
    return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
  }

  @Test
  public void listPagesByTwentyLoadsMoreAndRefreshes() throws Exception {
    for (int i = 0; i < 21; i++) {
      // Posts 21 notices straight to the server, so with the 4 already there the list holds 25:
      // one full page of 20, then 5.
      HttpURLConnection c = (HttpURLConnection) new URL("http://" + Servers.PORTAL + "/weschoolmp/AppInterface/sendNotice.html").openConnection();
      c.setDoOutput(true);
      try (OutputStream o = c.getOutputStream()) {
        o.write(("teacherId=1&DBName=school_demo&title=t" + i + "&content=c").getBytes("UTF-8"));
      }
      // Reading the response code sends the request and waits for the server to handle it.
      c.getResponseCode();
    }
    NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
    final XListView list = (XListView) activity.findViewById(R.id.notification_xListView);
    waitUntil(() -> notices(list).getCount() == 20);
    // A full first page keeps the footer, which is how more rows are asked for.
    assertEquals(1, list.getFooterViewsCount());

    // Clicking the footer loads the next page; its 5 rows fill it only partly, so the screen
    // reports that all data is loaded.
    list.mFooterView.performClick();
    waitUntil(() -> notices(list).getCount() == 25);
    assertEquals(activity.getString(R.string.data_all), ShadowToast.getTextOfLatestToast());

    long t = SystemClock.uptimeMillis();
    // A drag from y 10 to y 300 past the header pulls to refresh, which reloads from the first
    // page, back to 20 rows with the footer restored.
    list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
    waitUntil(() -> notices(list).getCount() == 20);
    assertEquals(1, list.getFooterViewsCount());

    // List position 1 is notice 0, because the header holds position 0; the detail receives the
    // tapped notice in the "info" extra.
    list.performItemClick(null, 1, 0);
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals(((NotificationInfo) notices(list).getItem(0)).title, ((NotificationInfo) detail.getSerializableExtra("info")).title);
  }

  @Test
  public void publishedNoticeShowsInList() throws Exception {
    ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
    NotificationActivity activity = controller.get();
    final XListView list = (XListView) activity.findViewById(R.id.notification_xListView);
    waitUntil(() -> notices(list).getCount() == 4);

    activity.findViewById(R.id.notification_publish).performClick();
    Intent publish = shadowOf(activity).getNextStartedActivity();
    // Pausing the list here lets the later resume trigger a reload, as when returning from the
    // publish screen.
    controller.pause();
    final PublishNotificationActivity form = Robolectric.buildActivity(PublishNotificationActivity.class, publish).setup().get();
    ((EditText) form.findViewById(R.id.et_publish_noti_title)).setText("运动会通知");
    ((EditText) form.findViewById(R.id.et_publish_noti_content)).setText("周五下午举行运动会");
    form.findViewById(R.id.notification_publish).performClick();
    // The form finishes only once the server accepts the notice.
    waitUntil(form::isFinishing);

    controller.resume();
    waitUntil(() -> notices(list).getCount() == 5);
    // The new notice appears first, ahead of the 4 earlier ones.
    assertEquals("运动会通知", ((NotificationInfo) notices(list).getItem(0)).title);
  }

  @Test
  public void emptyTitleIsRefused() {
    // Only the content is filled; the title check refuses the form on the spot, with a toast and
    // no request.
    PublishNotificationActivity form = Robolectric.buildActivity(PublishNotificationActivity.class).setup().get();
    ((EditText) form.findViewById(R.id.et_publish_noti_content)).setText("内容");
    form.findViewById(R.id.notification_publish).performClick();
    assertEquals(form.getString(R.string.noti_content_null), ShadowToast.getTextOfLatestToast());
    assertFalse(form.isFinishing());
  }

  @Test
  public void aRefreshWithTheSameListKeepsItsRows() {
    List<NotificationInfo> rows = new ArrayList<NotificationInfo>();
    rows.add(new NotificationInfo());
    NotificationAdapter adapter = new NotificationAdapter(RuntimeEnvironment.getApplication());
    // The same list object is passed both times; the adapter keeps 2 rows and leaves the caller's
    // list at its 2 entries, neither cleared nor doubled.
    adapter.updateData(rows);
    rows.add(new NotificationInfo());
    adapter.updateData(rows);
    assertEquals(2, adapter.getCount());
    assertEquals(2, rows.size());
  }

  @Test
  public void refusedPublishClosesTheSpinner() throws Exception {
    // A school database name the server refuses makes the publish request fail.
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("DBName", "school_old").commit();
    PublishNotificationActivity form = Robolectric.buildActivity(PublishNotificationActivity.class).setup().get();
    ((EditText) form.findViewById(R.id.et_publish_noti_title)).setText("运动会通知");
    ((EditText) form.findViewById(R.id.et_publish_noti_content)).setText("周五下午举行运动会");
    form.findViewById(R.id.notification_publish).performClick();
    waitUntil(() -> "学校数据库不存在".equals(ShadowToast.getTextOfLatestToast()));
    // After the refusal toast the progress dialog must be closed and the form stays open for
    // another try.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(form.isFinishing());
  }
}
