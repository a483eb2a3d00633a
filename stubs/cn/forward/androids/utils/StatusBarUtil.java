// Stand-in for the cn.forward.androids utility library: status bar look.
package cn.forward.androids.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Lets the content run under a see-through status bar. darkMode (dark icons) is not applied here. */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent, boolean darkMode) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
