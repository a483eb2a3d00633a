// Stand-in for the Doodle library (cn.hzw.doodle): told when the view is laid out and when save() has drawn
// the result.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    void onReady(IDoodle doodle);

    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);
}
