// Stand-in for the Graffiti library (cn.hzw.graffiti): a plain screen showing the picture at the params' path.
package cn.hzw.graffiti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class GraffitiActivity extends Activity {
    public static final String KEY_PARAMS = "key_graffiti_params";

    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        start(activity, GraffitiActivity.class, params, requestCode);
    }

    static void start(Activity activity, Class<? extends Activity> screen, GraffitiParams params, int requestCode) {
        activity.startActivityForResult(new Intent(activity, screen).putExtra(KEY_PARAMS, params), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows the picture and sets no result, so callers get RESULT_CANCELED, unlike the
        // library's drawing editor.
        ImageView image = new ImageView(this);
        GraffitiParams params = getIntent().getParcelableExtra(KEY_PARAMS);
        if (params != null && params.mImagePath != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(params.mImagePath));
        }
        setContentView(image);
    }
}
