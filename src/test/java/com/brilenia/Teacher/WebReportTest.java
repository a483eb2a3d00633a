/*
 * Covers the report web screen. The first test follows a tile from WeipingjiaActivity into
 * WebViewActivity, checks the URL built from the stored login, and then fetches that URL over real
 * HTTP from the portal server. The second test feeds addresses straight to the view's
 * WebViewClient to see which load in place and which go out as ACTION_VIEW intents.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilenia.Teacher.ui.WebViewActivity;
import com.brilenia.Teacher.ui.WeipingjiaActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebReportTest extends AppTest {

  @Test
  public void reportTileOpensTheReportPageOfThisMachine() throws Exception {
    // The stored account and password must agree with the user_name and user_pwd values expected
    // in the URL below. The test writes them directly instead of logging in.
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
        .putInt("userid", 1).putString("accont", "wanglei").putString("psd", "123456").commit();
    WeipingjiaActivity tiles = Robolectric.buildActivity(WeipingjiaActivity.class).setup().get();
    tiles.findViewById(R.id.ll_one).performClick();
    Intent page = shadowOf(tiles).getNextStartedActivity();
    // The tile's title is R.string.tool1_text201, and the URL asserted below carries jump=201 to
    // match.
    assertEquals(tiles.getString(R.string.tool1_text201), page.getStringExtra("title"));

    // Building with the tile's own intent hands its extras to WebViewActivity, just as a real
    // launch would.
    WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
    // Robolectric's WebView records the requested URL instead of loading it, so the last loaded
    // URL is what the screen asked for.
    String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    assertEquals("http://" + Servers.PORTAL + "/analysis/teacher/login.html?user_name=wanglei&user_pwd=123456&jump=201", url);
    // The page is fetched separately to show that the address the screen builds is served.
    // try-with-resources closes the stream even when an assertion fails.
    try (InputStream in = new URL(url).openStream()) {
      // The delimiter \A matches only at the start of input, so next() returns the whole body as
      // one token. An empty body throws NoSuchElementException.
      String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
      // The page is the assertion message, so a failure prints what was actually served.
      assertTrue(html, html.contains("<h3>班级成绩概览</h3>"));
    }
  }

  @Test
  public void linksStayOnTheReportSiteAndOthersOpenInTheBrowser() {
    String report = "http://" + Servers.PORTAL + "/analysis/teacher/login.html";
    WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", report)).setup().get();
    WebView view = web.findViewById(R.id.webview);
    assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
    WebViewClient client = shadowOf(view).getWebViewClient();

    // The call is made directly, bypassing any click. A link on the report site loads in this view
    // and starts no activity.
    client.shouldOverrideUrlLoading(view, report + "?jump=202");
    assertEquals(report + "?jump=202", shadowOf(view).getLastLoadedUrl());
    // getNextStartedActivity consumes what it returns, so this must stay null here for the check
    // at 309 to see only the second link's intent.
    assertNull(shadowOf(web).getNextStartedActivity());

    // A link to another host leaves the last loaded URL unchanged and starts an ACTION_VIEW intent
    // with that address instead.
    client.shouldOverrideUrlLoading(view, "http://news.school.test/page.html");
    assertEquals(report + "?jump=202", shadowOf(view).getLastLoadedUrl());
    Intent browser = shadowOf(web).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("http://news.school.test/page.html", browser.getDataString());
  }
}
