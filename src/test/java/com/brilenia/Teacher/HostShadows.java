/*
 * Registered shadows that let the real tab classes run in place of Robolectric's, plus the two
 * things LocalActivityManager needs. AppTest calls setSystemContext before every test so that tab
 * hosts can start their child activities.
 */
package com.brilenia.Teacher;

import android.app.TabActivity;
import android.widget.TabHost;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows that let TabActivity run its real code under Robolectric (registered in
 * robolectric.properties): the real TabActivity, TabHost and TabSpec instead of Robolectric's
 * shadows, and the two things LocalActivityManager lacks when it starts a tab's activity.
 */
public class HostShadows {

  @Implements(TabActivity.class)
  public static class RealTabActivity extends ShadowActivityGroup {
  }

  @Implements(TabHost.class)
  public static class RealTabHost extends ShadowViewGroup {
  }

  @Implements(TabHost.TabSpec.class)
  public static class RealTabSpec {
  }

  @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
  public static class PackageManagerWithSandbox extends ShadowApplicationPackageManager {
    @Implementation
    protected String getSdkSandboxPackageName() {
      // A fixed package name, so callers get a non-null value.
      return "com.android.sdksandbox";
    }
  }

  /** LocalActivityManager asks ActivityThread for a system context that Robolectric leaves null. */
  public static void setSystemContext() throws Exception {
    // This is reflection on a private field, so if the field is absent the lookup throws
    // NoSuchFieldException and the test fails during setup.
    Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
    Field field = thread.getClass().getDeclaredField("mSystemContext");
    field.setAccessible(true);
    field.set(thread, RuntimeEnvironment.getApplication().getBaseContext());
  }
}
