// Stand-in for the Doodle library (cn.hzw.doodle): one stroke drawn with a pen, a shape, a color and a width.
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;

public class DoodlePath implements IDoodleItem {
    private final DoodleShape mShape;
    private final IDoodleColor mColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mStartX, mStartY;
    private float mEndX, mEndY;

    DoodlePath(DoodleShape shape, IDoodleColor color, float size, float x, float y) {
        mShape = shape;
        mColor = color;
        mStartX = mEndX = x;
        mStartY = mEndY = y;
        mPath.moveTo(x, y);
        mPaint.setStrokeWidth(size);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    void lineTo(float x, float y) {
        mPath.quadTo(mEndX, mEndY, (x + mEndX) / 2, (y + mEndY) / 2);
        mEndX = x;
        mEndY = y;
    }

    /** A copy of the sheet coarsened into level-pixel blocks, painted through by the mosaic pen. */
    public static DoodleColor getMosaicColor(IDoodle doodle, int level) {
        Bitmap bitmap = doodle.getBitmap();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / level),
                Math.max(1, bitmap.getHeight() / level), false);
        DoodleColor color = new DoodleColor(Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false));
        color.mLevel = level;
        return color;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mColor != null) {
            mColor.config(mPaint);
            mShape.draw(canvas, mPaint, mPath, mStartX, mStartY, mEndX, mEndY);
        }
    }
}
