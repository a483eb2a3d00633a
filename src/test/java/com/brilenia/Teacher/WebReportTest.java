package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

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
    RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
        .putInt("userid", 1).putString("accont", "wanglei").putString("psd", "123456").commit();
    WeipingjiaActivity tiles = Robolectric.buildActivity(WeipingjiaActivity.class).setup().get();
    tiles.findViewById(R.id.ll_one).performClick();
    Intent page = shadowOf(tiles).getNextStartedActivity();
    assertEquals(tiles.getString(R.string.tool1_text201), page.getStringExtra("title"));

    WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
    String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    assertEquals("http://" + Servers.PORTAL + "/analysis/teacher/login.html?user_name=wanglei&user_pwd=123456&jump=201", url);
    try (InputStream in = new URL(url).openStream()) {
      String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
      assertTrue(html, html.contains("<h3>班级成绩概览</h3>"));
    }
  }
}
