// Stand-in for the Doodle library (cn.hzw.doodle): the stroke shapes, each drawn from the touch path or
// its first and last point.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.hzw.doodle.core.IDoodleShape;

public enum DoodleShape implements IDoodleShape {
    HAND_WRITE, ARROW, LINE, HOLLOW_CIRCLE, FILL_CIRCLE, HOLLOW_RECT, FILL_RECT;

    void draw(Canvas canvas, Paint paint, Path path, float sx, float sy, float ex, float ey) {
        paint.setStyle(this == FILL_CIRCLE || this == FILL_RECT ? Paint.Style.FILL : Paint.Style.STROKE);
        switch (this) {
            case HAND_WRITE:
                canvas.drawPath(path, paint);
                break;
            case ARROW:
                double angle = Math.atan2(ey - sy, ex - sx);
                float head = paint.getStrokeWidth() * 3;
                canvas.drawLine(sx, sy, ex, ey, paint);
                canvas.drawLine(ex, ey, ex - head * (float) Math.cos(angle - 0.5), ey - head * (float) Math.sin(angle - 0.5), paint);
                canvas.drawLine(ex, ey, ex - head * (float) Math.cos(angle + 0.5), ey - head * (float) Math.sin(angle + 0.5), paint);
                break;
            case LINE:
                canvas.drawLine(sx, sy, ex, ey, paint);
                break;
            case HOLLOW_CIRCLE:
            case FILL_CIRCLE:
                canvas.drawCircle(sx, sy, (float) Math.hypot(ex - sx, ey - sy), paint);
                break;
            default:
                canvas.drawRect(Math.min(sx, ex), Math.min(sy, ey), Math.max(sx, ex), Math.max(sy, ey), paint);
        }
    }
}
