/*
 * Base screen that the app's activities extend: onCreate hides the title bar, records the display
 * size and device ID, then calls the subclass hooks loadViewLayout, findViewById and processLogic
 * in that order and registers the activity with ExitApplication. isLogin reloads saved login
 * values from the "USER" preferences into protected fields that subclasses read when building
 * requests. getDataFromServer wraps a RequestVo in a BaseTask on the shared pool; the task posts a
 * message to a BaseHandler, which either calls the DataCallback or shows a network-error toast and
 * closes both progress indicators.
 */
package com.brilenia.Teacher.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.ExitApplication;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.util.CommonParam;
import com.brilenia.Teacher.util.CommonUtil;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.util.ThreadPoolManager;
import com.brilenia.Teacher.view.CustomProgressDialog;
import com.brilenia.Teacher.view.XListView;

import java.lang.reflect.Field;

import org.cnwir.https.HttpUtils;
import org.cnwir.https.JsonGetFromHttp;

public abstract class BaseActivity extends FragmentActivity {

  private static final String TAG = "BaseActivity";
  protected static final String DEFAULT_FLAG = "1";
  /**
   * Assigned by subclasses that show a pull-to-refresh list; this class never sets it.
   */
  protected XListView mXListView;

  // 测试设备的分辨率
  protected static int width, height;
  /**
   * Spinner used by startProgressDialog; built lazily and set back to null by stopProgressDialog.
   */
  private CustomProgressDialog loading;
  /**
   * Filled by isLogin; zero means the key is unset, and a zero USERID means logged out.
   */
  protected int USERID = 0, TEACHERID = 0, CLASSID = 0, GRADEID = 0;
  /**
   * Null when the key is unset, except DOMAINNAME, which has a default, and DRIVEID, which
   * onCreate fills from the telephony service.
   */
  protected String DOMAINNAME, ACCONT, PASSWORD, DBNAME, TEACHERNAME, STUDENTID, SCHOOLNUMBER, DRIVEID;
  protected boolean isRemeber = false;
  /**
   * Holds whichever dialog was shown last by showAlertDialog or the titled showProgressDialog;
   * each call overwrites it, and onDestroy dismisses only the one held here.
   */
  protected AlertDialog mAlertDialog;
  /**
   * Reused loading dialog for the no-argument showProgressDialog and closeProgressDialog, kept
   * apart from mAlertDialog.
   */
  protected ProgressDialog progressDialog;

  /**
   * Rereads every login value on each call, so the fields pick up whatever another screen saved;
   * returns true only when a nonzero userid is stored.
   */
  public boolean isLogin() {
    USERID = getSharedPreferences("USER", MODE_PRIVATE).getInt("userid", 0);
    String defaultDomain = "school-portal.example";
    // Edition 2 changes only the fallback domain, which is used only when no domainName has been
    // saved.
    if (CommonParam.Edition == 2) {
      defaultDomain = "www.score-portal.example";
    }
    DOMAINNAME = getSharedPreferences("USER", MODE_PRIVATE).getString("domainName", defaultDomain);
    TEACHERID = getSharedPreferences("USER", MODE_PRIVATE).getInt("teacherid", 0);
    DBNAME = getSharedPreferences("USER", MODE_PRIVATE).getString("DBName", null);
    ACCONT = getSharedPreferences("USER", MODE_PRIVATE).getString("accont", null);
    TEACHERNAME = getSharedPreferences("USER", MODE_PRIVATE).getString("teachername", null);
    PASSWORD = getSharedPreferences("USER", MODE_PRIVATE).getString("psd", null);
    STUDENTID = getSharedPreferences("USER", MODE_PRIVATE).getString("studentid", null);
    SCHOOLNUMBER = getSharedPreferences("USER", MODE_PRIVATE).getString("schoolnumber", null);
    CLASSID = getSharedPreferences("USER", MODE_PRIVATE).getInt("classID", 0);
    GRADEID = getSharedPreferences("USER", MODE_PRIVATE).getInt("gradeid", 0);
    isRemeber = getSharedPreferences("USER", MODE_PRIVATE).getBoolean("isRemeber", false);
    return USERID != 0;
  }

  public void exitLogin() {
    // Only userid and teacherid are zeroed; account, password and the other keys stay saved.
    // commit writes synchronously, so the isLogin that follows already reads USERID as 0.
    getSharedPreferences("USER", MODE_PRIVATE).edit().putInt("userid", 0).putInt("teacherid", 0).commit();
    isLogin();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtil.d(TAG, getClass().getSimpleName() + " onCreate() invoked!!");
    // The title feature is requested here, before loadViewLayout calls setContentView, because
    // window features must be requested before content is set.
    super.onCreate(savedInstanceState);
    // 去除标题
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // 获得分辨率
    Display mDisplay = getWindowManager().getDefaultDisplay();
    // The size goes into static fields shared by every subclass, so each onCreate overwrites what
    // the previous activity recorded.
    DisplayMetrics dm = getResources().getDisplayMetrics();

    //获取分辨率的方法

    width = mDisplay.getWidth();

    height = mDisplay.getHeight();

    if ("".equals(width)) {
      width = dm.widthPixels;
    }

    if ("".equals(height)) {
      height = dm.heightPixels;
    }

    //获取设备ID
    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    DRIVEID = telephonyManager.getDeviceId();
    // Layout is loaded first so the findViewById hook can find its views, then processLogic runs
    // with them ready; the activity is added to ExitApplication last.
    LogUtil.v("DRIVEID", "设备id:" + DRIVEID);
    // 关联布局文件
    loadViewLayout();
    // 初始化控件
    findViewById();
    // 执行代码逻辑
    processLogic();
    // 将Activity添加到栈中
    ExitApplication.getInstance().addActivity(this);
  }

  // 抽象方法，装载布局文件
  protected abstract void loadViewLayout();

  // 抽象方法，初始化控件
  protected abstract void findViewById();

  // 抽象方法，执行代码逻辑
  protected abstract void processLogic();


  /**
   * One shared pool from ThreadPoolManager.getInstance, used by every getDataFromServer call.
   */
  private ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
  /**
   * When called from BaseHandler, it only ever receives a non-null, non-empty result with
   * isSucceed set to true.
   */
  public static interface DataCallback<T> {
    void processData(T result, boolean isSucceed);
  }
  /**
   * The handler is built on the calling thread, so its messages are handled on that thread's
   * looper. The callback is skipped when there is no network or the result is null or empty, and
   * those paths close both spinners.
   */
  protected void getDataFromServer(RequestVo requestVo, BaseActivity.DataCallback callBack) {

    BaseHandler mBaseHandler = new BaseHandler(this, callBack);
    BaseTask mBaseTask = new BaseTask(this, requestVo, mBaseHandler);
    threadPoolManager.addTask(mBaseTask);
  }

  /**
   * 将请求结果交给回调，失败时提示网络错误
   */
  private class BaseHandler<T> extends Handler {
    private BaseActivity.DataCallback<T> callBack;


    /**
     * The context argument is not kept; the handler reaches the activity through its enclosing
     * instance.
     */
    public BaseHandler(Context context, BaseActivity.DataCallback<T> callBack) {
      this.callBack = callBack;
    }

    @Override
    public void handleMessage(Message msg) {
      // what 1 means the task ran with a network connection, what 2 means none; any other value is
      // ignored.
      if (msg.what == 1) {
        // 数据正常返回
        if (msg.obj == null || msg.obj.equals("")) {
          // A null or empty result is reported the same way as having no network.
          CommonUtil.getToastInstance(BaseActivity.this, getString(
                  R.string.net_error), -1).show();
          closeProgressDialog();
          stopProgressDialog();
        } else {
          // The cast to T is unchecked, so a type mismatch shows up only where the callback uses
          // the value.
          callBack.processData((T) msg.obj, true);
        }
      } else if (msg.what == 2) {
        // 无网络
        CommonUtil.getToastInstance(BaseActivity.this, getString(
                R.string.net_error), -1).show();
        // A failed request closes both spinners; the callback is called only with a result.
        closeProgressDialog();
        stopProgressDialog();
      }
    }
  }
  /**
   * 网络请求
   */
  class BaseTask implements Runnable {
    private Context mContext;
    private RequestVo mRequestVo;
    private Handler mHandler;

    /**
     * 构造方法
     *
     * @param context   上下文
     * @param req       请求接口参数对象
     * @param mHandler  Handler对象
     */
    public BaseTask(Context context, RequestVo req, Handler mHandler) {
      this.mContext = context;
      this.mRequestVo = req;
      this.mHandler = mHandler;
    }

    /**
     * Picks one of four JsonGetFromHttp calls: with jsonParser set, post or get receives the whole
     * RequestVo; without it, PostLoadJson or GetDownloadJson receives just the URL and map. A
     * non-null requestDataMap selects POST in both cases.
     */
    @Override
    public void run() {
      Message msg = new Message();
      boolean netWork = HttpUtils.hasNetwork(mContext);
      if (netWork) {
        Object result = null;
        if (mRequestVo.jsonParser != null) {        // 使用JsonParser
          if (mRequestVo.requestDataMap != null) {// POST方式
            result = JsonGetFromHttp.post(mRequestVo);
          } else {                                // Get方式
            result = JsonGetFromHttp.get(mRequestVo);
          }
        } else {                                  // 直接获取JSON
          if (mRequestVo.requestDataMap != null) {// 参数字典不为空
            LogUtil.v(TAG, "send post url:" + mRequestVo.requestUrl);
            result = JsonGetFromHttp.PostLoadJson(mRequestVo.requestUrl,
                    mRequestVo.requestDataMap);// POST方式
          } else {
            LogUtil.v(TAG, "send get url:" + mRequestVo.requestUrl);
            result = JsonGetFromHttp.GetDownloadJson(mRequestVo.requestUrl);// GET方式
          }
        }
        // what 1 is sent even when result is null; the handler then treats it as a network error.
        msg.what = 1;
        msg.obj = result;
        mHandler.sendMessage(msg);
      } else {
        msg.what = 2;
        msg.obj = null;
        mHandler.sendMessage(msg);
      }
    }
  }

  /**
   * These lifecycle overrides, through onStop, only log the subclass name and defer to the
   * superclass.
   */
  @Override
  protected void onStart() {
    LogUtil.d(TAG, getClass().getSimpleName() + " onStart() invoked!!");
    super.onStart();
  }

  @Override
  protected void onRestart() {
    LogUtil.d(TAG, getClass().getSimpleName() + " onRestart() invoked!!");
    super.onRestart();
  }

  @Override
  protected void onResume() {
    LogUtil.d(TAG, getClass().getSimpleName() + " onResume() invoked!!");
    super.onResume();
  }

  @Override
  protected void onPause() {
    LogUtil.d(TAG, getClass().getSimpleName() + " onPause() invoked!!");
    super.onPause();
  }

  @Override
  protected void onStop() {
    LogUtil.d(TAG, getClass().getSimpleName() + " onStop() invoked!!");
    super.onStop();
  }

  @Override
  public void onDestroy() {
    LogUtil.d(TAG, getClass().getSimpleName() + " onDestroy() invoked!!");
    super.onDestroy();
    // Dismisses the last stored alert and the loading spinner, so neither is left showing over a
    // destroyed activity.
    if (mAlertDialog != null) {
      mAlertDialog.dismiss();
      mAlertDialog = null;
    }
    stopProgressDialog();
  }

  /**
   * Shares plain text made of domainName, three spaces, then shareContent, through the system
   * chooser.
   */
  public void recommandToYourFriend(String shareContent, String domainName) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, domainName + "   " + shareContent);
    startActivity(Intent.createChooser(intent, "分享"));
  }

  /**
   * Resolves the string resource, then uses the String overload.
   */
  protected void showShortToast(int resId) {
    showShortToast(getString(resId));
  }

  /**
   * 长时间显示Toast
   *
   * @param body
   */
  protected void showLongToast(String body) {
    Toast.makeText(this, body, Toast.LENGTH_LONG).show();
  }

  /**
   * 短时间显示Toast
   *
   * @param body
   */
  protected void showShortToast(String body) {
    Toast.makeText(this, body, Toast.LENGTH_SHORT).show();
  }

  /**
   * Intent是否包含某些Extra
   */
  protected boolean hasExtra(String name) {
    // Returns false when there is no intent, rather than calling hasExtra on null.
    if (getIntent() != null) {
      return getIntent().hasExtra(name);
    }
    return false;
  }

  //////////////////////////////////////
  //      -- Activity调转模板 --        //
  //////////////////////////////////////

  protected void openActivity(Class<?> pClass) {
    openActivity(pClass, null);
  }

  /**
   * Explicit intent to pClass; extras are copied only when a bundle is given.
   */
  protected void openActivity(Class<?> pClass, Bundle pBundle) {// 模块调转
    Intent intent = new Intent(this, pClass);
    if (pBundle != null) {
      intent.putExtras(pBundle);
    }
    startActivity(intent);
  }

  protected void openActivity(String pAction) {
    openActivity(pAction, null);
  }

  /**
   * Implicit intent by action name; startActivity throws ActivityNotFoundException if no activity
   * handles the action.
   */
  protected void openActivity(String pAction, Bundle pBundle) {
    Intent intent = new Intent(pAction);
    if (pBundle != null) {
      intent.putExtras(pBundle);
    }
    startActivity(intent);
  }


  public void setAlertDialogIsClose(DialogInterface dialog,
                                    Boolean isClosed) {
    try {
      // Looks up the private mShowing field on the dialog's superclass and writes isClosed into it
      // through reflection; any failure, such as the field not existing, is printed and ignored.
      Field field = dialog.getClass().getSuperclass()
              .getDeclaredField("mShowing");
      field.setAccessible(true);
      field.set(dialog, isClosed);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  ///////////////////////////////////////////////////////////////////////
  //                       --- AlertDialog 模板 ---                        //
  ///////////////////////////////////////////////////////////////////////

  protected AlertDialog showAlertDialog(String title, String msg) {
    // Message-only dialog with no buttons, stored so onDestroy can dismiss it.
    mAlertDialog = new AlertDialog.Builder(this).setTitle(title)
            .setMessage(msg).show();
    return mAlertDialog;
  }

  protected AlertDialog showAlertDialog(int title, String msg,
                                        DialogInterface.OnClickListener listener) {
    // Title comes from a resource; only the OK listener is given, so Cancel just closes the dialog
    // and there is no dismiss listener.
    return showAlertDialog(
            getResources().getString(title), msg,
            listener, null, null);
  }

  protected AlertDialog showAlertDialog(String title, String msg,
                                        DialogInterface.OnClickListener posListener,
                                        DialogInterface.OnClickListener negListener,
                                        DialogInterface.OnDismissListener dismissListener) {
    // OK and Cancel use the platform strings; the dismiss listener is attached after show and
    // fires when the dialog later closes.
    mAlertDialog = new AlertDialog.Builder(this).setTitle(title)
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok, posListener)
            .setNegativeButton(android.R.string.cancel, negListener).show();
    if (dismissListener != null) {
      mAlertDialog.setOnDismissListener(dismissListener);
    }
    return mAlertDialog;
  }

  protected AlertDialog showAlertDialog(String title, String msg,
                                        String posTitle, String negTitle,
                                        DialogInterface.OnClickListener posListener,
                                        DialogInterface.OnClickListener negListener,
                                        DialogInterface.OnDismissListener dismissListener) {
    // Same as the previous overload, but with button labels chosen by the caller.
    mAlertDialog = new AlertDialog.Builder(this).setTitle(title)
            .setMessage(msg).setPositiveButton(posTitle, posListener)
            .setNegativeButton(negTitle, negListener).show();
    if (dismissListener != null) {
      mAlertDialog.setOnDismissListener(dismissListener);
    }
    return mAlertDialog;
  }

  protected void showProgressDialog() {
    // A dialog is created only while the activity is not finishing; if it is finishing and none
    // exists, the method returns without showing anything, but an existing dialog is still reused.
    if (!isFinishing()) {
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(this);
      }
    }
    if (progressDialog == null) {
      return;
    }
    progressDialog.setTitle(getString(R.string.loadTitle));
    progressDialog.setMessage(getString(R.string.LoadContent));
    progressDialog.show();
  }

  protected void closeProgressDialog() {
    if (progressDialog != null) {
      // Dismissed but kept, so the next showProgressDialog reuses the same instance.
      progressDialog.dismiss();
    }
  }

  protected ProgressDialog showProgressDialog(int title, String msg,
                                              DialogInterface.OnCancelListener cancelListener) {
    return showProgressDialog(
            getResources().getString(title), msg,
            cancelListener);
  }

  /**
   * 进度对话框
   *
   * @param title
   * @param msg
   * @param cancelListener
   * @return
   */
  protected ProgressDialog showProgressDialog(String title, String msg,
                                              DialogInterface.OnCancelListener cancelListener) {// 进度对话框
    // Indeterminate and cancelable; it replaces whatever alert mAlertDialog held, and the cast
    // back is valid because ProgressDialog.show returns a ProgressDialog.
    mAlertDialog = ProgressDialog.show(this, title, msg, true, true);
    mAlertDialog.setOnCancelListener(cancelListener);
    return (ProgressDialog) mAlertDialog;
  }

  /**
   * The view supplies the window token; HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
   */
  protected void hideKeyboard(View view) { // 隐藏虚拟键盘
    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * 内存不足
   */
  protected void handleOutmemoryError() {
    // runOnUiThread lets these error handlers be called from any thread.
    runOnUiThread(new Runnable() {
      public void run() {
        Toast.makeText(BaseActivity.this, "内存空间不足", Toast.LENGTH_SHORT)
                .show();
      }
    });
  }

  /**
   * Counts handleNetworkError calls over the activity's lifetime; nothing here resets it.
   */
  private int network_err_count = 0;

  /**
   * 无网络
   */
  protected void handleNetworkError() {
    network_err_count++;

    runOnUiThread(new Runnable() {
      public void run() {
        // Messages escalate with the count: calls 1–2 show network_no_good, 3–4 network_b, and 5
        // onward network_bad. For example, the third call raises the count to 3 and shows
        // network_b.
        if (network_err_count < 3) {
          Toast.makeText(BaseActivity.this,
                  getString(R.string.network_no_good), Toast.LENGTH_SHORT)
                  .show();
        } else if (network_err_count < 5) {
          Toast.makeText(BaseActivity.this, getString(R.string.network_b),
                  Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(BaseActivity.this, getString(R.string.network_bad),
                  Toast.LENGTH_SHORT).show();
        }

      }
    });
  }

  /**
   * 数据格式错误
   */
  protected void handleMalformError() {
    runOnUiThread(new Runnable() {
      public void run() {
        Toast.makeText(BaseActivity.this,
                getString(R.string.data_format_error), Toast.LENGTH_SHORT)
                .show();
      }
    });
  }

  /**
   * 系统错误
   */
  protected void handleFatalError() {
    runOnUiThread(new Runnable() {
      public void run() {
        Toast.makeText(BaseActivity.this,
                getString(R.string.accident_exit), Toast.LENGTH_SHORT).show();
        // Uses plain finish rather than myfinish, so no slide animation plays.
        finish();
      }
    });
  }

  public void myfinish() {
    super.finish();
    // The slide-out transition is set right after finish so it applies to this exit.
    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
  }

  public void defaultFinish() {
    super.finish();
  }

  /**
   * 设置加载动画
   */
  protected void startProgressDialog() {
    // Repeated starts show the same spinner until stopProgressDialog clears it.
    if (loading == null) {
      loading = CustomProgressDialog.createDialog(this);
    }
    loading.show();
  }

  /**
   * 让圆圈动画停止
   */
  protected void stopProgressDialog() {
    if (loading != null) {
      loading.dismiss();
      // Nulling the spinner lets the next start build a fresh dialog and makes a second stop do
      // nothing.
      loading = null;
    }
  }
}
