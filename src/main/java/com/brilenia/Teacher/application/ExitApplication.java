/*
 * Process-wide registry behind MyApplication's addActivity, finishActivity and exit; there is one
 * instance, created when the class loads.
 */
package com.brilenia.Teacher.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities so that exit() can close them all. */
public class ExitApplication {

  private static final ExitApplication instance = new ExitApplication();
  private final List<Activity> activities = new ArrayList<Activity>();

  public static ExitApplication getInstance() {
    return instance;
  }

  public void addActivity(Activity activity) {
    activities.add(activity);
  }

  public void finishActivity(Activity activity) {
    // Removed before finishing, so a later exit() does not finish it again.
    activities.remove(activity);
    activity.finish();
  }

  public void exit() {
    for (Activity activity : activities) {
      activity.finish();
    }
    // Cleared after the loop, so the list is empty for activities opened afterwards.
    activities.clear();
  }
}
