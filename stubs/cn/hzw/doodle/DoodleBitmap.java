// Stand-in for the Doodle library (cn.hzw.doodle): a picture stamped on the image, size wide, top-left at (x, y).
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.hzw.doodle.core.IDoodle;

public class DoodleBitmap extends SelectableItem {
    private Bitmap mBitmap;

    public DoodleBitmap(IDoodle doodle, Bitmap bitmap, float size, float x, float y) {
        super(doodle, DoodlePen.BITMAP, size, null, x, y);
        mBitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mDoodle.refresh();
    }

    @Override
    void drawContent(Canvas canvas) {
        float width = mSize * mScale;
        mBounds.set(mX, mY, mX + width, mY + width * mBitmap.getHeight() / mBitmap.getWidth());
        canvas.drawBitmap(mBitmap, null, mBounds, null);
    }
}
