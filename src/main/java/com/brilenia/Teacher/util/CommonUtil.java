/*
 * Small UI helpers: a toast with custom styling, an unbounded measure pass, and opening a web page
 * screen.
 */
package com.brilenia.Teacher.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilenia.Teacher.ui.WebViewActivity;

public class CommonUtil {

  /** A short toast whose text has the given colour (-1 is white) on a dark ground. */
  public static Toast getToastInstance(Context context, String text, int textColor) {
    Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    TextView view = new TextView(context);
    view.setText(text);
    view.setTextColor(textColor == -1 ? Color.WHITE : textColor);
    view.setBackgroundColor(0xCC333333);
    view.setPadding(24, 12, 24, 12);
    // Replaces the toast's own view, so the chosen colour, the background and the pixel padding
    // are what show.
    toast.setView(view);
    return toast;
  }

  /** Measures the view at its own size, unbounded, so getMeasuredWidth/Height can be read. */
  public static void measureWidthAndHeight(View view) {
    // Size 0 with UNSPECIFIED sets no limit, so the view reports the size its content wants, even
    // before layout.
    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    view.measure(spec, spec);
  }

  public static void showUrl(Context context, String url, String title) {
    // Started from a context that is not an Activity, this needs FLAG_ACTIVITY_NEW_TASK, which is
    // not added here.
    context.startActivity(new Intent(context, WebViewActivity.class)
        .putExtra("url", url).putExtra("title", title));
  }
}
