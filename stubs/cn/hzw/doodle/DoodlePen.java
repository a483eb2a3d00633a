// Stand-in for the Doodle library (cn.hzw.doodle): the pens. BRUSH, MOSAIC, COPY and ERASER draw strokes with
// the current color; TEXT and BITMAP place selectable items.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH, MOSAIC, COPY, ERASER, TEXT, BITMAP;

    boolean drawsStroke() {
        return this != TEXT && this != BITMAP;
    }
}
