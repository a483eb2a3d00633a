// Stand-in for the Doodle library (cn.hzw.doodle.core): receives the drawing view's touches.
package cn.hzw.doodle.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {
    boolean onTouchEvent(MotionEvent event);
}
