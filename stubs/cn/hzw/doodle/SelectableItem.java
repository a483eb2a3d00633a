// Stand-in for the Doodle library (cn.hzw.doodle): shared part of the text and bitmap items, placed at a
// point in image coordinates, with size, scale, color and a frame while selected.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;

abstract class SelectableItem implements IDoodleSelectableItem {
    final IDoodle mDoodle;
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF mBounds = new RectF();
    private final IDoodlePen mPen;
    private final List<IDoodleItemListener> mListeners = new ArrayList<>();
    private IDoodleColor mColor;
    float mSize, mScale = 1, mX, mY;
    private boolean mSelected;

    SelectableItem(IDoodle doodle, IDoodlePen pen, float size, IDoodleColor color, float x, float y) {
        mDoodle = doodle;
        mPen = pen;
        mSize = size;
        mColor = color;
        mX = x;
        mY = y;
    }

    /** Draws the content and sets mBounds to the area it covers. */
    abstract void drawContent(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        if (mColor != null) {
            mColor.config(mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        drawContent(canvas);
        if (mSelected) {
            Paint frame = new Paint();
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(Color.BLUE);
            canvas.drawRect(mBounds, frame);
        }
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
        mDoodle.refresh();
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
        mDoodle.refresh();
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
        for (IDoodleItemListener listener : new ArrayList<>(mListeners)) {
            listener.onPropertyChanged(1);
        }
        mDoodle.refresh();
    }

    @Override
    public void addItemListener(IDoodleItemListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeItemListener(IDoodleItemListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean contains(float x, float y) {
        return mBounds.contains(x, y);
    }

    @Override
    public void moveBy(float dx, float dy) {
        mX += dx;
        mY += dy;
        mDoodle.refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
