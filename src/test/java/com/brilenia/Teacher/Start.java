package com.brilenia.Teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches an entry activity under Robolectric with the stand-in
 * servers running, prints the first screen's visible text and saves a PNG of it under target/.
 * -Dentry picks the activity (default ui.LoginActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void start() throws Exception {
    HostShadows.setSystemContext();
    Servers.start();
    String entry = System.getProperty("entry", "ui.LoginActivity");
    Class<?> cls = Class.forName(entry.startsWith("com.") ? entry : "com.brilenia.Teacher." + entry);
    Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      Thread.sleep(50);
    }
    View root = activity.getWindow().getDecorView();
    System.out.println("== " + cls.getName());
    printText(root);
    int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/" + cls.getSimpleName() + ".png");
    FileOutputStream out = new FileOutputStream(png);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    System.out.println("== screenshot: " + png.getAbsolutePath());
  }

  private static void printText(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      TextView tv = (TextView) view;
      CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
      if (text != null && text.length() > 0) {
        System.out.println(text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printText(group.getChildAt(i));
      }
    }
  }
}
