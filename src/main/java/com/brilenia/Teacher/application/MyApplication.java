/*
 * Application object shared by all screens. onCreate publishes the instance and initialises
 * ImageLoader, the two marking services are created on first request and then reused, and the
 * activity calls forward to the ExitApplication singleton. The public fields carry login and exam
 * state between screens.
 */
package com.brilenia.Teacher.application;

import android.app.Activity;
import android.app.Application;

import com.FenveNia.NanHaoService.FormatBean.ExamListInfo;
import com.FenveNia.NanHaoService.NanHaoArbitrationService;
import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: the portal base URL, the logged-in teacher, the marking services and the
 * shared marking state.
 */
public class MyApplication extends Application {

  /**
   * Null until onCreate has run; set once there.
   */
  private static MyApplication instance;

  /** http://host[:port]/project; set from the "USER" preferences by the login screens. */
  public String domainName = "";
  public LoginInfo info;
  public String xgToken;
  public ExamListInfo examInfo;
  /** The score last given with the routine-mark button. */
  public String ljljz = "";
  public boolean mRoutine_Mark_Remark;

  private NanHaoService mNanHaoService;
  private NanHaoArbitrationService mNanHaoArbitrationService;

  public static MyApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // ImageLoader has to be initialised before any displayImage call, such as those in
    // NoThumActivity, so this is done when the application starts.
    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
  }

  public NanHaoService getNanHaoService() {
    // Created lazily, after which the same object is returned every time, so every screen sees one
    // service and its state.
    if (mNanHaoService == null) {
      mNanHaoService = new NanHaoService();
    }
    return mNanHaoService;
  }

  public NanHaoArbitrationService getNanHaoArbitrationService() {
    if (mNanHaoArbitrationService == null) {
      mNanHaoArbitrationService = new NanHaoArbitrationService();
    }
    return mNanHaoArbitrationService;
  }

  public void addActivity(Activity activity) {
    ExitApplication.getInstance().addActivity(activity);
  }

  public void finishActivity(Activity activity) {
    ExitApplication.getInstance().finishActivity(activity);
  }

  public void exit() {
    ExitApplication.getInstance().exit();
  }
}
