/*
 * Drives one session of the app under Robolectric. It writes the server settings, builds the entry
 * activity and pumps the main looper until its requests settle. It then applies each step in order
 * to whichever activity is current, and finally dumps that activity's text and a picture of its
 * window. The activity field, the inputs list and the index next together describe the screen now
 * shown. They are reset whenever a click opens a new screen, so a text step always fills an input
 * on the current screen.
 */
package com.brilenia.Teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches an entry activity under Robolectric with the stand-in
 * servers running and the app's server settings pointing at them, optionally plays -Dsteps on it
 * ("text=VALUE" fills the next input, "click=LABEL" taps the view showing LABEL and follows the
 * screen it opens; steps are separated by ';'), then prints the visible text of the screen and
 * saves a PNG of it under target/. -Dentry picks the activity (default ui.LoginActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  private Activity activity;

  @Test
  public void start() throws Exception {
    HostShadows.setSystemContext();
    Servers.start();
    Context app = RuntimeEnvironment.getApplication();
    // The settings are stored before the activity is built, so they are already in place when it
    // is created. domainName holds the bare portal host and port, and dxsurl the marking address
    // with scheme and trailing slash. commit() writes synchronously, so nothing is still pending
    // when the screen starts.
    app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
        .putString("domainName", Servers.PORTAL)
        .putString("dxsurl", "http://" + Servers.MARKING + "/").commit();
    app.getSharedPreferences("cssz", Context.MODE_PRIVATE).edit().putString("ip", Servers.MARKING).commit();
    // A name starting with "com." is used as a full class name; any other name gets the package
    // prefixed, so "ui.LoginActivity" becomes com.brilenia.Teacher.ui.LoginActivity. An unknown
    // name throws ClassNotFoundException, and a class that is not an Activity throws
    // ClassCastException from asSubclass.
    String entry = System.getProperty("entry", "ui.LoginActivity");
    Class<?> cls = Class.forName(entry.startsWith("com.") ? entry : "com.brilenia.Teacher." + entry);
    activity = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
    settle();
    // inputs is filled lazily, on the first text step of each screen, so a screen without text
    // steps is never walked. next indexes the input that the next text step fills.
    List<EditText> inputs = new ArrayList<EditText>();
    int next = 0;
    // Without -Dsteps, split yields one empty string that matches neither prefix, so no step runs.
    // A step with any other prefix is skipped silently.
    for (String step : System.getProperty("steps", "").split(";")) {
      if (step.startsWith("text=")) {
        if (next == 0) {
          collect(activity.getWindow().getDecorView(), inputs);
        }
        // Inputs are filled in tree order: "text=wanglei;text=123456" sets the first visible
        // input, then the second. A text step beyond the last input throws
        // IndexOutOfBoundsException.
        inputs.get(next++).setText(step.substring(5));
      } else if (step.startsWith("click=")) {
        // The first visible label containing the text wins, in depth-first order. If no label
        // matches, find returns null and performClick throws NullPointerException.
        find(activity.getWindow().getDecorView(), step.substring(6)).performClick();
        Intent started = null;
        // Each of up to 100 rounds advances the looper clock by 100 ms and sleeps 20 ms of real
        // time, so worker threads can post their results. That allows about 10 simulated seconds
        // for a new activity to start.
        for (int i = 0; i < 100 && started == null; i++) {
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
          Thread.sleep(20);
          started = shadowOf(activity).getNextStartedActivity();
        }
        // If nothing was started, the same screen stays current and keeps inputs and next, so
        // later text steps continue where the earlier ones stopped. The started intent is passed
        // on, so its extras reach the new activity.
        if (started != null) {
          activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
              .asSubclass(Activity.class), started).setup().get();
          settle();
          inputs.clear();
          next = 0;
        }
      }
    }
    View root = activity.getWindow().getDecorView();
    System.out.println("== " + activity.getClass().getName());
    printText(root);
    // Bitmap.createBitmap rejects a zero width or height, so an unmeasured window still gets a 1x1
    // picture.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and FileOutputStream throws if target/ does
    // not exist. Each activity class writes to its own file name, so a later run overwrites it.
    File png = new File("target/" + activity.getClass().getSimpleName() + ".png");
    FileOutputStream out = new FileOutputStream(png);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    System.out.println("== screenshot: " + png.getAbsolutePath());
    // This line is reached only when every step succeeded. After a failure the servers stay up
    // until the next Servers.start() stops them first.
    Servers.stop();
  }

  /** Lets the screen's requests finish and their answers show. */
  private static void settle() throws InterruptedException {
    // This always runs all 30 rounds, with no early exit. That gives 3 s of looper time and about
    // 0.9 s of real sleep for background work.
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }

  /**
   * Walks the tree depth-first in child order. isShown() is true only when the view and all its
   * ancestors are visible, so inputs inside a hidden panel are not counted.
   */
  private static void collect(View view, List<EditText> inputs) {
    if (view instanceof EditText && view.isShown()) {
      inputs.add((EditText) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), inputs);
      }
    }
  }

  /**
   * EditTexts are skipped, so a typed value that happens to contain the label is never clicked.
   * Buttons are TextViews and can match. Matching is by substring, so "click=登" would hit the
   * first label containing that character.
   */
  private static View find(View view, String label) {
    if (view instanceof TextView && !(view instanceof EditText) && view.isShown() && ((TextView) view).getText().toString().contains(label)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), label);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static void printText(View view) {
    // Only the view's own visibility is checked, so an INVISIBLE or GONE view hides its whole
    // subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      TextView tv = (TextView) view;
      // The hint is shown in place of empty text, so an unfilled input still prints what it asks
      // for. An input that has been filled prints the typed value instead.
      CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
      if (text != null && text.length() > 0) {
        System.out.println(text);
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printText(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
