// Stand-in for the Doodle library (cn.hzw.doodle): a View that shows a bitmap scaled to fit, with the items
// drawn on it in bitmap coordinates; touches go to the touch detector.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

public class DoodleView extends View implements IDoodle {
    private final Bitmap mBitmap;
    private final IDoodleListener mListener;
    private IDoodleTouchDetector mTouchDetector;
    private final List<IDoodleItem> mItems = new ArrayList<>();
    private final Matrix mMatrix = new Matrix();
    private IDoodlePen mPen = DoodlePen.BRUSH;
    private IDoodleShape mShape = DoodleShape.HAND_WRITE;
    private IDoodleColor mColor = new DoodleColor(Color.RED);
    private float mSize;
    private float mZoom = 1, mMinScale = 0.25f, mMaxScale = 5, mPanX, mPanY, mZoomerScale;
    private int mRotation;
    private float mTouchX, mTouchY;
    private boolean mReady, mEditMode, mZoomerEnabled, mDrawableOutside, mTouching;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        this(context, bitmap, listener, null);
    }

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector detector) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
        mTouchDetector = detector;
        mSize = getResources().getDisplayMetrics().density * 6;
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector detector) {
        mTouchDetector = detector;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mReady && w > 0 && h > 0) {
            mReady = true;
            mListener.onReady(this);
        }
    }

    private float fitScale() {
        boolean turned = mRotation % 180 != 0;
        float bw = turned ? mBitmap.getHeight() : mBitmap.getWidth();
        float bh = turned ? mBitmap.getWidth() : mBitmap.getHeight();
        return getWidth() > 0 && getHeight() > 0 ? Math.min(getWidth() / bw, getHeight() / bh) : 1;
    }

    private Matrix updateMatrix() {
        float scale = fitScale() * mZoom;
        mMatrix.setTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        mMatrix.postRotate(mRotation);
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(getWidth() / 2f + mPanX, getHeight() / 2f + mPanY);
        return mMatrix;
    }

    /** Maps a point on the view to bitmap coordinates. */
    float[] toBitmapPoint(float x, float y) {
        Matrix inverse = new Matrix();
        updateMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    float getViewScale() {
        return fitScale() * mZoom;
    }

    void panBy(float dx, float dy) {
        mPanX += dx;
        mPanY += dy;
        invalidate();
    }

    void zoomBy(float factor) {
        mZoom = Math.max(mMinScale, Math.min(mMaxScale, mZoom * factor));
        invalidate();
    }

    void resetView() {
        mZoom = 1;
        mPanX = mPanY = 0;
        invalidate();
    }

    IDoodleShape getShape() {
        return mShape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(updateMatrix());
        drawContent(canvas);
        canvas.restore();
        if (mZoomerEnabled && mTouching) {
            float size = Math.min(getWidth(), getHeight()) / 3f;
            canvas.save();
            canvas.clipRect(0, 0, size, size);
            canvas.drawColor(Color.WHITE);
            canvas.translate(size / 2 - mTouchX * mZoomerScale, size / 2 - mTouchY * mZoomerScale);
            canvas.scale(mZoomerScale, mZoomerScale);
            canvas.concat(mMatrix);
            drawContent(canvas);
            canvas.restore();
        }
    }

    private void drawContent(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        if (!mDrawableOutside) {
            canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        for (IDoodleItem item : mItems) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        mTouching = event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL;
        return mTouchDetector != null ? mTouchDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density / fitScale();
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
        invalidate();
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        mShape = shape;
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
    }

    @Override
    public void setZoomerScale(float scale) {
        mZoomerScale = scale;
    }

    /** The magnifier in the top-left corner shows the touched spot; it is on only with a zoomer scale above 1. */
    public void enableZoomer(boolean enable) {
        mZoomerEnabled = enable && mZoomerScale > 1;
    }

    public boolean isEnableZoomer() {
        return mZoomerEnabled;
    }

    @Override
    public void setIsDrawableOutside(boolean outside) {
        mDrawableOutside = outside;
        invalidate();
    }

    @Override
    public boolean isDrawableOutside() {
        return mDrawableOutside;
    }

    @Override
    public void setDoodleMinScale(float scale) {
        mMinScale = scale;
    }

    @Override
    public void setDoodleMaxScale(float scale) {
        mMaxScale = scale;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    @Override
    public void addItem(IDoodleItem item) {
        mItems.add(item);
        invalidate();
    }

    @Override
    public void removeItem(IDoodleItem item) {
        mItems.remove(item);
        invalidate();
    }

    @Override
    public void topItem(IDoodleItem item) {
        if (mItems.remove(item)) {
            mItems.add(item);
            invalidate();
        }
    }

    @Override
    public void bottomItem(IDoodleItem item) {
        if (mItems.remove(item)) {
            mItems.add(0, item);
            invalidate();
        }
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public boolean undo() {
        if (mItems.isEmpty()) {
            return false;
        }
        mItems.remove(mItems.size() - 1);
        invalidate();
        return true;
    }

    public void clear() {
        mItems.clear();
        invalidate();
    }

    /** Draws the bitmap and items, turned by the current rotation, and hands the result to onSaved. */
    @Override
    public void save() {
        boolean turned = mRotation % 180 != 0;
        int w = turned ? mBitmap.getHeight() : mBitmap.getWidth();
        int h = turned ? mBitmap.getWidth() : mBitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(w / 2f, h / 2f);
        canvas.rotate(mRotation);
        canvas.translate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        drawContent(canvas);
        mListener.onSaved(this, result, new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return Collections.unmodifiableList(mItems);
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public int getDoodleRotation() {
        return mRotation;
    }

    @Override
    public void setDoodleRotation(int degree) {
        mRotation = degree;
        invalidate();
    }
}
