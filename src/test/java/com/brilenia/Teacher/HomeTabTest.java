/*
 * Checks the home tab from start to finish. With a session that has no role yet, ToolActivity
 * loads the notices and the role, cycles the slides on a timer, opens a notice's detail and routes
 * its entry tiles. Touch mode is set before the activity is built so the window starts in it.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.SlideShowView;
import com.brilenia.Teacher.ui.ExamNetAnalysisActivity;
import com.brilenia.Teacher.ui.NotificationActivity;
import com.brilenia.Teacher.ui.NotificationDetailActivity;
import com.brilenia.Teacher.ui.ToolActivity;
import com.brilenia.Teacher.ui.WeipingjiaActivity;
import com.brilenia.Teacher.view.XListView;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTabTest extends AppTest {

  @Test
  public void homeShowsSlidesTopThreeNoticesAndSetsRole() throws Exception {
    MyApplication app = MyApplication.getInstance();
    app.domainName = "http://" + Servers.PORTAL + "/weschoolmp";
    // roleid keeps its default here; the wait below requires the screen's own request to set it to
    // 2.
    app.info = new LoginInfo();
    app.info.username = "wanglei";
    app.info.schoolDBname = "school_demo";
    InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    ToolActivity home = Robolectric.buildActivity(ToolActivity.class).setup().get();
    final XListView list = (XListView) home.findViewById(R.id.noticeList_lv);
    // XListView's adapter is a HeaderViewListAdapter, so the wrapped adapter counts only the
    // notices, without header or footer rows.
    final ListAdapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    waitUntil(() -> notices.getCount() == 3 && app.info.roleid == 2);
    // the first focus, as a window in touch mode gives it (always, before Android 9): the tab stays at the top
    home.getWindow().getDecorView().restoreDefaultFocus();
    // A scroll offset of 0 means the first focus did not scroll the content down.
    assertEquals(0, ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).getScrollY());

    SlideShowView slides = (SlideShowView) home.findViewById(R.id.slideshowView);
    assertEquals(R.drawable.one, shadowOf(slides.getDrawable()).getCreatedFromResId());
    // Advancing the looper by 3 simulated seconds runs the slide timer, so the second image shows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(R.drawable.two, shadowOf(slides.getDrawable()).getCreatedFromResId());

    list.performItemClick(null, 1, 0);
    Intent intent = shadowOf(home).getNextStartedActivity();
    // The captured intent builds the detail activity, so the title comes from what the notice
    // click passed along.
    NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
    assertEquals("第二次月考成绩已发布", ((TextView) detail.findViewById(R.id.tv_notifi_detail_title)).getText().toString());

    home.findViewById(R.id.ll_1).performClick();
    assertEquals(ExamNetAnalysisActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    // With role 2, tile ll_2 is visible and tile ll_6 is hidden.
    assertTrue(home.findViewById(R.id.ll_2).isShown() && !home.findViewById(R.id.ll_6).isShown());
    home.findViewById(R.id.ll_2).performClick();
    assertEquals(NotificationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    home.findViewById(R.id.ll_3).performClick();
    assertEquals(WeipingjiaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }
}
