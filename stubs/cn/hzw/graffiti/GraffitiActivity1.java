// Stand-in for a second screen of the Graffiti library (cn.hzw.graffiti), the same plain picture screen.
package cn.hzw.graffiti;

import android.app.Activity;

public class GraffitiActivity1 extends GraffitiActivity {
    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        start(activity, GraffitiActivity1.class, params, requestCode);
    }
}
