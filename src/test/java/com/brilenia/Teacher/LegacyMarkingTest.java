/*
 * Drives the legacy login and main screen under Robolectric. It signs in through LoginActivity,
 * builds MainActivity from the intent that login starts, and moves between its pages with the
 * PageControl spinner. Helpers read views by id, tap score keys by sending touch events at each
 * key's centre, flatten tables into lists of text, and select toolbar items directly. Because data
 * arrives from background loads, tests poll with waitUntil before they check anything. Most tests
 * first save the marking server address in the cssz preferences, and one test stops the server to
 * force an error message.
 */
package com.brilenia.Teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.FenveNia.LoginActivity;
import com.FenveNia.MainActivity;
import com.FenveNia.Customer.DIYKeyboardView;
import com.FenveNia.NanHaoService.NanHaoService;
import com.custom.paintpadview.PaintPadView;

import java.util.ArrayList;
import java.util.List;

import com.custom.custompagedtable.CustomPagedTable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The legacy marking UI: com.FenveNia.LoginActivity and the pages of com.FenveNia.MainActivity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyMarkingTest extends AppTest {

  /** Points the server setting at the stand-in, logs in as wanglei and opens the main page. */
  private static MainActivity login() throws Exception {
    // Goes through the settings dialog, so the server address is saved in preferences before the
    // login request is sent.
    return signIn(true).get();
  }

  /** Logs in as wanglei, through the server setting if asked, and builds the main page. */
  private static ActivityController<MainActivity> signIn(boolean setting) throws Exception {
    // setup() takes the activity through create, start and resume, so its views exist before the
    // fields are filled.
    final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    if (setting) {
      // onSetting is called with a null view, and the dialog it shows is then fetched as the
      // latest AlertDialog from the shadow.
      login.onSetting(null);
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      ((EditText) dialog.findViewById(R.id.etServiceUrl)).setText(Servers.MARKING);
      // Idling the main looper after confirming runs any work the button posted, so the preference
      // check below sees the written value.
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // The address is expected under the key ip in the cssz file; the empty default makes a
      // missing write fail the assertion.
      assertEquals(Servers.MARKING, login.getSharedPreferences("cssz", Context.MODE_PRIVATE).getString("ip", ""));
    }
    ((EditText) login.findViewById(R.id.UserName)).setText("wanglei");
    ((EditText) login.findViewById(R.id.Password)).setText("123456");
    // Login finishes asynchronously, so the next started activity is polled for rather than read
    // at once.
    login.onLoginIn(null);
    final Intent[] next = new Intent[1];
    // The lambda both stores and tests the intent, and the one-element array lets it write a
    // captured variable; getNextStartedActivity consumes the intent, so it is kept the first time
    // it is seen.
    waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
    assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    // The controller is returned rather than the activity, so callers can recreate it; the
    // captured intent carries whatever extras login put in it.
    return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
  }

  /**
   * Passing false skips the selection animation; the page content loads later, so callers wait for
   * its views.
   */
  private static void page(MainActivity main, int position) {
    ((Spinner) main.findViewById(R.id.PageControl)).setSelection(position, false);
  }

  private static String text(MainActivity main, int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  /** Opens the marking page and waits for the first sheet of 第13题. */
  private static String openMarking(MainActivity main) throws Exception {
    page(main, 1);
    // The label view exists only once the page is inflated, so it is null-checked before its text
    // is read; the 试卷密号 prefix shows a sheet has loaded.
    waitUntil(() -> main.findViewById(R.id.tvPaperLabel) != null && text(main, R.id.tvPaperLabel).startsWith("试卷密号"));
    return text(main, R.id.tvPaperLabel);
  }

  /** Taps the key with the given code on the score keyboard. */
  private static void key(MainActivity main, int code) {
    // Keys are found by their first code and touched at their centre, because the view maps touch
    // positions to keys.
    DIYKeyboardView keys = (DIYKeyboardView) main.findViewById(R.id.keyboard_view111);
    for (Keyboard.Key k : keys.getKeyboard().getKeys()) {
      if (k.codes[0] == code) {
        long t = SystemClock.uptimeMillis();
        // Example: a key at x 100 with width 50 is touched at x 125.
        float x = k.x + k.width / 2f, y = k.y + k.height / 2f;
        // DOWN then UP at the same point, 10 ms apart and sharing down time t, registers a single
        // tap.
        keys.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        keys.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        return;
      }
    }
    // Reaching this line means the current keyboard has no key with that code.
    throw new AssertionError("no key " + code);
  }

  /**
   * Collects the text of every TextView depth first in child order, so table cells come out in
   * reading order and a cell's neighbour can be found by offset.
   */
  private static List<String> texts(View view) {
    List<String> out = new ArrayList<String>();
    if (view instanceof TextView) {
      out.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }

  /** Selects an item of the toolbar's menu as a tap would. */
  private static void menu(MainActivity main, int id) {
    MenuItem item = ((Toolbar) main.findViewById(R.id.toolbarexam)).getMenu().findItem(id);
    // Calling onMenuItemSelected with the options panel feature runs the activity's own menu
    // handling without the toolbar dispatching the tap.
    main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
  }

  @Test
  public void logsInShowsTheAccountAndLogsOut() throws Exception {
    MainActivity main = login();
    page(main, 0);
    waitUntil(() -> main.findViewById(R.id.UserSubjectStatus) != null);
    assertEquals("用户账号:wanglei", text(main, R.id.UserId));
    assertEquals("所批阅科目ID：101", text(main, R.id.UserSubjectID));
    assertEquals("科目状态：已启动", text(main, R.id.UserSubjectStatus));
    // Logging out is expected to finish the activity.
    menu(main, R.id.login_out);
    waitUntil(main::isFinishing);
  }

  @Test
  public void firstLaunchLogsInToTheBuiltInServiceAddress() throws Exception {
    NanHaoService.setServiceIP(Servers.MARKING); // the built-in address, here the stand-in's
    // signIn(false) leaves the preferences untouched, so login depends on the address set just
    // above; the test passes once MainActivity is started.
    signIn(false);
  }

  @Test
  public void pagesComeBackWhenTheScreenIsRecreated() throws Exception {
    ActivityController<MainActivity> controller = signIn(true);
    // The first sheet's label is compared after recreation to show that the same sheet is restored
    // rather than a new one fetched.
    String first = openMarking(controller.get());
    controller.recreate();
    assertEquals(first, openMarking(controller.get()));
    // Page 2 holds the history table; recreating the activity there checks that the selected page
    // itself is restored, not only the marking page.
    page(controller.get(), 2);
    waitUntil(() -> controller.get().findViewById(R.id.HistoryTable) != null);
    controller.recreate();
    waitUntil(() -> controller.get().findViewById(R.id.HistoryTable) != null);
  }

  @Test
  public void progressPageRecreatedWhileLoading() throws Exception {
    ActivityController<MainActivity> controller = signIn(true);
    List<Runnable> held = new ArrayList<Runnable>();
    // Holding the AsyncTask runnables instead of running them lets the download start but stay
    // unfinished while the activity is recreated.
    ShadowPausedAsyncTask.overrideExecutor(held::add);
    page(controller.get(), 3);
    // Idling lets the page selection post its task, which lands in the held list.
    shadowOf(Looper.getMainLooper()).idle();
    // Restoring the executor lets tasks started by the recreated activity run normally.
    ShadowPausedAsyncTask.overrideExecutor(null);
    controller.recreate();
    held.get(0).run(); // the first page's download ends after it is gone
    MainActivity main = controller.get();
    // The new activity must still fill its own table with the row for 13, even though the old
    // page's late result arrives after it.
    waitUntil(() -> main.findViewById(R.id.ProgressTable) != null && texts(main.findViewById(R.id.ProgressTable)).contains("13"));
  }

  @Test
  public void failedQuestionSwitchShowsTheMessage() throws Exception {
    MainActivity main = login();
    openMarking(main);
    // Stopping the server after the first sheet has loaded makes the next question switch fail.
    Servers.stop();
    ((Spinner) main.findViewById(R.id.ProblemLabel)).setSelection(1);
    // A ProgressDialog is also an AlertDialog, so it is excluded in order to wait for the error
    // dialog that follows it.
    waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    assertEquals("连接超时，请检查软件域名设置及网络设置！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void penDrawsOnThePadAndTheEraserClearsIt() throws Exception {
    MainActivity main = login();
    openMarking(main);
    PaintPadView pad = (PaintPadView) main.findViewById(R.id.EvaluationPad);
    menu(main, R.id.toolPen);
    stroke(pad);
    assertTrue(inked(pad.getForegroundBitmap()));
    menu(main, R.id.toolEraser);
    stroke(pad);
    // The eraser stroke follows the same path as the pen stroke, so it must clear every pixel the
    // pen set and leave the foreground fully transparent.
    assertTrue(!inked(pad.getForegroundBitmap()));
  }

  /**
   * Draws a horizontal line across the middle of the pad: DOWN at x 10, a MOVE every 10 px, and UP
   * 10 px short of the right edge. On a 100 px pad the moves go to x 20 through 80.
   */
  private static void stroke(View pad) {
    long t = SystemClock.uptimeMillis();
    float y = pad.getHeight() / 2f;
    pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
    for (int x = 20; x < pad.getWidth() - 10; x += 10) {
      pad.onTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
    }
    pad.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, pad.getWidth() - 10, y, 0));
  }

  /**
   * Scans every pixel and returns at the first one that is not fully transparent; any alpha above
   * zero counts as ink.
   */
  private static boolean inked(Bitmap b) {
    for (int x = 0; x < b.getWidth(); x++) {
      for (int y = 0; y < b.getHeight(); y++) {
        if (Color.alpha(b.getPixel(x, y)) != 0) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void previousShowsTheMarkedSheetAndNewTaskReturnsToMarking() throws Exception {
    MainActivity main = login();
    String first = openMarking(main);
    // The first key is expected to set the total to 10, as the next test checks, and the second to
    // submit, which loads another sheet.
    key(main, 0xE04E);
    key(main, 0xE052);
    waitUntil(() -> !text(main, R.id.tvPaperLabel).equals(first));
    // PreTask returns to the sheet just marked, shows its score again and changes the task state
    // title to 回评状态.
    menu(main, R.id.PreTask);
    waitUntil(() -> text(main, R.id.tvPaperLabel).equals(first));
    assertEquals("10", ((EditText) main.findViewById(R.id.etTotalScore)).getText().toString());
    assertEquals("回评状态", ((Toolbar) main.findViewById(R.id.toolbarexam)).getMenu().findItem(R.id.TaskState).getTitle());
    // NewTask leaves review and loads an unmarked sheet, so the label differs from the reviewed
    // one again.
    menu(main, R.id.NewTask);
    waitUntil(() -> !text(main, R.id.tvPaperLabel).equals(first));
    assertEquals("正评状态", ((Toolbar) main.findViewById(R.id.toolbarexam)).getMenu().findItem(R.id.TaskState).getTitle());
  }

  @Test
  public void scoreKeysMarkASheetThatHistoryAndProgressShow() throws Exception {
    MainActivity main = login();
    String first = openMarking(main);
    key(main, 0xE04E);
    assertEquals("10", ((EditText) main.findViewById(R.id.etTotalScore)).getText().toString());
    key(main, 0xE052);
    waitUntil(() -> !text(main, R.id.tvPaperLabel).equals(first));

    page(main, 2);
    waitUntil(() -> main.findViewById(R.id.HistoryTable) != null && texts(main.findViewById(R.id.HistoryTable)).contains("最近评阅的倒数第1题"));
    List<String> history = texts(main.findViewById(R.id.HistoryTable));
    // indexOf plus one relies on the order texts() produces: the score cell directly follows its
    // label.
    assertEquals("10", history.get(history.indexOf("最近评阅的倒数第1题") + 1));

    page(main, 3);
    waitUntil(() -> main.findViewById(R.id.ProgressTable) != null && texts(main.findViewById(R.id.ProgressTable)).contains("13"));
    List<String> progress = texts(main.findViewById(R.id.ProgressTable));
    // Offsets from the cell 13 pick later cells of the same row in the flattened list; after this
    // one mark, the cell 11 places on must read 3(37.5%) and the next one 1.
    int row = progress.indexOf("13");
    assertEquals("3(37.5%)", progress.get(row + 11));
    assertEquals("1", progress.get(row + 12));
  }

  @Test
  @Config(qualifiers = "xhdpi")
  public void aTableTextIsMeasuredAtTheCellTextSize() {
    CustomPagedTable table = new CustomPagedTable(RuntimeEnvironment.getApplication());
    ArrayList<Object[]> rows = new ArrayList<Object[]>();
    rows.add(new Object[] {"已阅 12 份"});
    // With one row and one column, the only column width must equal the width measured for its
    // single text.
    assertEquals(table.getTextMeasuredColWidth(rows, 1)[0], table.getTextMeasureWidth("已阅 12 份"));
  }
}
