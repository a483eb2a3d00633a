/*
 * createDialog builds the spinner and text layout; the plain constructor gives an empty dialog.
 */
package com.brilenia.Teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The round "loading" spinner shown while a request runs. */
public class CustomProgressDialog extends Dialog {

  public CustomProgressDialog(Context context) {
    super(context);
  }

  public static CustomProgressDialog createDialog(Context context) {
    CustomProgressDialog dialog = new CustomProgressDialog(context);
    LinearLayout layout = new LinearLayout(context);
    layout.setGravity(Gravity.CENTER);
    layout.setPadding(32, 32, 32, 32);
    layout.addView(new ProgressBar(context));
    TextView text = new TextView(context);
    text.setText("加载中...");
    layout.addView(text);
    dialog.setContentView(layout);
    // Only outside touches are blocked; Back still cancels, because setCancelable is left at its
    // default.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }
}
