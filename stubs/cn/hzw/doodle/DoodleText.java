// Stand-in for the Doodle library (cn.hzw.doodle): a text label on the image, baseline at (x, y).
package cn.hzw.doodle;

import android.graphics.Canvas;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;

public class DoodleText extends SelectableItem {
    private String mText;

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(doodle, DoodlePen.TEXT, size, color, x, y);
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        mDoodle.refresh();
    }

    @Override
    void drawContent(Canvas canvas) {
        mPaint.setTextSize(mSize * mScale);
        canvas.drawText(mText, mX, mY, mPaint);
        mBounds.set(mX, mY - mPaint.getTextSize(), mX + mPaint.measureText(mText), mY + mPaint.descent());
    }
}
