// Stand-in for the Doodle library (cn.hzw.doodle): turns gestures on a DoodleView into strokes, item
// selection, moving and scaling, and view panning and zooming; flings that drew nothing go to onFling1.
package cn.hzw.doodle;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);

        boolean onFling1(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    private final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;
    private IDoodleSelectableItem mSelectedItem;
    private DoodlePath mPath;
    private boolean mPathAdded, mDragging, mSupportScaleItem;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return mSelectedItem;
    }

    /** The new item is recorded before the listener hears of the old one losing selection. */
    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = mSelectedItem;
        mSelectedItem = item;
        if (old != null) {
            old.setSelected(false);
            mSelectionListener.onSelectedItem(mDoodle, old, false);
        }
        if (item != null) {
            item.setSelected(true);
            mSelectionListener.onSelectedItem(mDoodle, item, true);
        }
        mDoodle.refresh();
    }

    public void setSupportScaleItem(boolean support) {
        mSupportScaleItem = support;
    }

    public void center() {
        mDoodle.resetView();
    }

    private boolean drawing() {
        return !mDoodle.isEditMode() && mSelectedItem == null && ((DoodlePen) mDoodle.getPen()).drawsStroke();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        float[] p = mDoodle.toBitmapPoint(e.getX(), e.getY());
        mDragging = mSelectedItem != null && mSelectedItem.contains(p[0], p[1]);
        mPath = null;
        if (drawing()) {
            mPath = new DoodlePath((DoodleShape) mDoodle.getShape(), mDoodle.getColor(), mDoodle.getSize(), p[0], p[1]);
            mPathAdded = false;
        }
        return true;
    }

    /** A tap selects the topmost item under it; elsewhere it drops the selection and, with the text or
     * bitmap pen outside edit mode, asks for a new item there. */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float[] p = mDoodle.toBitmapPoint(e.getX(), e.getY());
        List<IDoodleItem> items = mDoodle.getAllItem();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) items.get(i)).contains(p[0], p[1])) {
                setSelectedItem((IDoodleSelectableItem) items.get(i));
                return true;
            }
        }
        if (mSelectedItem != null) {
            setSelectedItem(null);
        }
        if (!mDoodle.isEditMode() && !((DoodlePen) mDoodle.getPen()).drawsStroke()) {
            mSelectionListener.onCreateSelectableItem(mDoodle, p[0], p[1]);
        }
        return true;
    }

    /** Draws the stroke, drags the selected item when the touch began on it, or pans in edit mode. */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mPath != null) {
            if (e2.getPointerCount() == 1) {
                float[] p = mDoodle.toBitmapPoint(e2.getX(), e2.getY());
                mPath.lineTo(p[0], p[1]);
                if (!mPathAdded) {
                    mDoodle.addItem(mPath);
                    mPathAdded = true;
                }
                mDoodle.refresh();
            }
        } else if (mDragging) {
            float scale = mDoodle.getViewScale();
            mSelectedItem.moveBy(-distanceX / scale, -distanceY / scale);
        } else if (mDoodle.isEditMode()) {
            mDoodle.panBy(-distanceX, -distanceY);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return mPath == null && e1 != null && mSelectionListener.onFling1(e1, e2, velocityX, velocityY);
    }

    void onUp() {
        mPath = null;
        mDragging = false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (mSelectedItem != null && mSupportScaleItem) {
            mSelectedItem.setScale(mSelectedItem.getScale() * detector.getScaleFactor());
        } else {
            mDoodle.zoomBy(detector.getScaleFactor());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (mPathAdded && mPath != null) {
            mDoodle.removeItem(mPath);
        }
        mPath = null;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
