// Stand-in for the Doodle library (cn.hzw.doodle.core): something drawn on the image, in image coordinates.
package cn.hzw.doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {
    void draw(Canvas canvas);
}
