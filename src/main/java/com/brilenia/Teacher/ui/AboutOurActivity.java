/*
 * Static about screen: findViewById shows the back arrow and title, fills the version label from
 * the package manager, and renders the website string as HTML with an underline and tappable
 * links. The back arrow closes the screen through myfinish, so it slides out.
 */
package com.brilenia.Teacher.ui;

import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brilenia.Teacher.R;

/**
 * 关于我们
 */
public class AboutOurActivity extends BaseActivity implements OnClickListener {
  @Override
  protected void loadViewLayout() {
    setContentView(R.layout.about_our);
  }

  @Override
  protected void processLogic() {

  }

  @Override
  protected void findViewById() {
    findViewById(R.id.left).setVisibility(View.VISIBLE);
    findViewById(R.id.iv_return_back).setOnClickListener(this);
    ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.more_about_our);
    ((TextView) findViewById(R.id.version_id)).setText("版本：" + getVersion());
    TextView tv_website = (TextView) findViewById(R.id.website);
    // setFlags replaces every paint flag with the underline flag alone, rather than adding it to
    // the existing flags.
    tv_website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    String about_str5 = getResources().getString(R.string.about_str5);
    // When the app name contains a particular marker text, one domain inside the HTML string is
    // swapped for another before parsing; otherwise the resource string is used unchanged.
    tv_website.setText(
            Html.fromHtml(getResources().getString(R.string.app_name).contains("样例学堂") ?
                    about_str5.replace("www.school-portal.example", "www.score-portal.example") : about_str5));
    tv_website.setAutoLinkMask(Linkify.ALL);
    // LinkMovementMethod is what makes the links in the rendered text respond to taps.
    tv_website.setMovementMethod(LinkMovementMethod.getInstance());
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_return_back:
        myfinish();
        break;
    }
  }

  /**
   * 获取当前应用程序的版本号
   */
  private String getVersion() {
    try {
      // Flags 0 asks only for basic package info; any failure falls back to the fixed not-found
      // text below, so the label always gets a value.
      PackageInfo packInfo = getPackageManager().
              getPackageInfo(getPackageName(), 0);
      return packInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "找不到版本号";
  }

}
