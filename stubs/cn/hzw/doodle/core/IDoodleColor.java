// Stand-in for the Doodle library (cn.hzw.doodle.core): what an item paints with.
package cn.hzw.doodle.core;

import android.graphics.Paint;

public interface IDoodleColor {
    void config(Paint paint);

    IDoodleColor copy();
}
