/*
 * Keeps the pan and zoom matrix for a PaintPadView and changes it from touch input. A global
 * layout pass fits a new image into the view and sets minScale. Pinch gestures scale between
 * minScale and 4x around the pinch focus, double taps go to DoubleTapDetector and animate through
 * ZoomAnimator, and drags with one or more fingers pan the image. After a pinch, animation step or
 * drag the matrix is realigned so the image fills or stays centred in the view, and it is then
 * passed to the view through setImageMatrix.
 */
package com.custom.paintpadview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

class ZoomPanHandler implements ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener
{
    /**
     * Lowest scale a pinch may reach and the scale a double tap returns to from 4x; 1 until
     * onGlobalLayout fits an image.
     */
    float minScale;
    private float lastY;
    private float lastX;
    private boolean dragging;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * True while a ZoomAnimator is running; DoubleTapDetector sets it and ZoomAnimator clears it.
     */
    boolean zooming;
    private int lastPointerCount;
    private boolean canScrollX;
    /**
     * Maps overlay bitmap coordinates to view coordinates; ZoomAnimator edits it directly.
     */
    final Matrix matrix;
    private boolean canScrollY;
    private final String TAG;
    /**
     * Scratch array for Matrix.getValues, reused by every scale read.
     */
    private final float[] matrixValues;
    PaintPadView view;
    
    @Override
    public void onGlobalLayout()
    {
        if (this.view.needsFit)
        {
            
            // Without an overlay nothing is fitted and needsFit stays set, so the fit runs on the
            // first layout pass after a background is set.
            if (this.view.overlay == null)
                return;
                Log.e(TAG,
                    view.overlay.getWidth() + " , " + view.overlay.getHeight());
            int viewWidth = this.view.getWidth();
            int viewHeight = this.view.getHeight();
            int overlayWidth = this.view.overlay.getWidth();
            int overlayHeight = this.view.overlay.getHeight();
            // shrink the bitmap so that it fits inside the view
            float initScale = 1.0f;
            // The scale shrinks the bitmap to fit the view but never enlarges it: a 2000x1000
            // bitmap in a 1000x800 view gives min(0.5, 0.8) = 0.5.
            if (overlayWidth > viewWidth && overlayHeight <= viewHeight)
                    initScale = (float) viewWidth / overlayWidth;
            if (overlayHeight > viewHeight && overlayWidth <= viewWidth)
                initScale = (float) viewHeight / overlayHeight;
            if (overlayWidth > viewWidth && overlayHeight > viewHeight)
                initScale = Math.min((float) viewWidth / overlayWidth, (float) viewHeight / overlayHeight);
            minScale = initScale;
            Log.e(TAG, "initScale = " + this.minScale);
            this.matrix.reset();
            // Centring first and then scaling about the view centre keeps the image centred: in
            // the 0.5 example the translation is (-500, -100), and the image ends up spanning 0 to
            // 1000 across and 150 to 650 down.
            this.matrix.postTranslate((viewWidth - overlayWidth) / 2,
                    (viewHeight - overlayHeight) / 2);
            this.matrix.postScale(initScale, initScale,
                    this.view.getWidth() / 2, this.view.getHeight() / 2);
            this.view.setImageMatrix(this.matrix);
            // Clearing needsFit keeps later layout passes from undoing the user's pan and zoom.
            this.view.needsFit = false;
        }
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        float currentScale = this.getCurrentScale();
        float scaleFactor = detector.getScaleFactor();
        float newScale;
        if (this.view.overlay == null)
            return true;
        // A pinch is applied only when it moves away from a limit: zooming in below 4x, or zooming
        // out above minScale.
        if ((currentScale < 4.0F && scaleFactor > 1.0F)
                || (currentScale > this.minScale && scaleFactor < 1.0F))
        {
            newScale = scaleFactor * currentScale;
            // The factor is clamped so the result lands on the limit: at scale 3.5 a factor of 1.2
            // would give 4.2, so it becomes 4 / 3.5, about 1.14.
            if (newScale < this.minScale)
                scaleFactor = this.minScale / currentScale;
            if (scaleFactor * currentScale > 4.0F)
                scaleFactor = 4.0F / currentScale;
            this.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                    detector.getFocusY());
            alignImage();
            this.view.setImageMatrix(this.matrix);
        }
        return true;
    }
    
    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector)
    {
        return true;
    }
    
    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector)
    {
    }
    
    /**
     * Translates the matrix so the mapped image covers the view on any axis where it is at least
     * as large as the view, and is centred on any axis where it is smaller.
     */
    final void alignImage()
    {
        RectF imageRect = this.getImageRect();
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        float deltaX = 0.0F;
        float deltaY = 0.0F;
        // When the image is at least as wide as the view, a gap at the left or right is closed by
        // moving that edge to the view's edge.
        if (imageRect.width() >= width)
        {
            if (imageRect.left > 0.0F)
            {
                deltaX = -imageRect.left;
            }
            if (imageRect.right < width)
            {
                deltaX = width - imageRect.right;
            }
        }
        if (imageRect.height() >= height)
        {
            if (imageRect.top > 0.0F)
            {
                deltaY = -imageRect.top;
            }
            if (imageRect.bottom < height)
            {
                deltaY = height - imageRect.bottom;
            }
        }
        // A narrower image is centred: a 600-wide image in a 1000-wide view with its right edge at
        // 700 gets deltaX = 500 - 700 + 300 = 100, so it spans 200 to 800.
        if (imageRect.width() < width)
        {
            deltaX = width * 0.5F - imageRect.right + 0.5F * imageRect.width();
        }
        if (imageRect.height() < height)
        {
            deltaY = height * 0.5F - imageRect.bottom + 0.5F
                    * imageRect.height();
        }
        Log.e(TAG, "deltaX = " + deltaX + " , deltaY = " + deltaY);
        this.matrix.postTranslate(deltaX, deltaY);
    }
    
    /**
     * Returns the overlay bitmap's bounds mapped through the matrix into view coordinates, or an
     * empty rect when there is no overlay.
     */
    private RectF getImageRect()
    {
        RectF rectF = new RectF();
        if (this.view.overlay != null)
        {
            rectF.set(0.0F, 0.0F, this.view.overlay.getWidth(),
                    this.view.overlay.getHeight());
            this.matrix.mapRect(rectF);
        }
        return rectF;
    }
    
    /**
     * Reads the MSCALE_X entry, which is the scale here because this handler and ZoomAnimator
     * apply only uniform scales and translations.
     */
    public final float getCurrentScale()
    {
        this.matrix.getValues(this.matrixValues);
        return matrixValues[0];
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // When the gesture detector consumes an event, the scale detector and the panning code
        // below never see that event.
        if (this.gestureDetector.onTouchEvent(motionEvent))
        {
            return true;
        }
        this.scaleDetector.onTouchEvent(motionEvent);
        int pointerCount = motionEvent.getPointerCount();
        float f2 = 0.0F;
        float f3 = 0.0F;
        int pointerIndex = 0;
        float centroidX;
        float centroidY;
        RectF imageRect;
        float f6;
        float f7;
        // Panning follows the centroid of all pointers, so two-finger drags pan as well.
        for (; pointerIndex < pointerCount;)
        {
            f2 += motionEvent.getX(pointerIndex);
            f3 += motionEvent.getY(pointerIndex);

            pointerIndex += 1;
        }
        centroidX = f2 / pointerCount;
        centroidY = f3 / pointerCount;
        // When a finger is added or lifted the centroid jumps, so the reference point is reset and
        // that step causes no movement.
        if (pointerCount != this.lastPointerCount)
        {
            this.dragging = false;
            this.lastX = centroidX;
            this.lastY = centroidY;
        }
        this.lastPointerCount = pointerCount;
        imageRect = this.getImageRect();
        switch (motionEvent.getAction())
        {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            
            Log.e(TAG, "ACTION_UP");
            // Resetting the count makes the first event of the next gesture reset lastX and lastY.
            this.lastPointerCount = 0;
            
            break;
        case MotionEvent.ACTION_MOVE:
            // While the image is larger than the view, the parent is asked not to intercept
            // touches, so a scrolling parent does not take the drags that pan the image.
            if (imageRect.width() > this.view.getWidth()
                    || imageRect.height() > this.view.getHeight())
            {
                this.view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            Log.e(TAG, "ACTION_MOVE");
            f6 = centroidX - this.lastX;
            f7 = centroidY - this.lastY;
            if (!this.dragging)
            {
                this.dragging = (Math.sqrt((f6 * f6) + (f7 * f7)) >= 0);
            }
            if (this.dragging && this.view.overlay != null)
            {
                // The step is dropped on any axis where the image is narrower than the view, and
                // that axis is marked as not scrollable.
                f2 = f7;
                this.canScrollX = true;
                f3 = f6;
                this.canScrollY = true;
                if (imageRect.width() < this.view.getWidth())
                {
                    this.canScrollX = false;
                    f3 = 0.0F;
                }
                if (imageRect.height() < this.view.getHeight())
                {
                    this.canScrollY = false;
                    f2 = 0.0F;
                }
                this.matrix.postTranslate(f3, f2);
                // pull the image back so no gap appears at its edges
                imageRect = this.getImageRect();
                f7 = this.view.getWidth();
                f6 = this.view.getHeight();
                f2 = 0.0F;
                // On a scrollable axis an edge pulled inside the view is moved back: if the top
                // has moved to 20, the vertical correction is -20.
                if (imageRect.top > 0.0F && this.canScrollY)
                {
                    f2 = -imageRect.top;
                }
                f3 = f2;
                if (imageRect.bottom < f6)
                {
                    f3 = f2;
                    if (this.canScrollY)
                    {
                        f3 = f6 - imageRect.bottom;
                    }
                }
                f6 = 0.0F;
                if (imageRect.left > 0.0F && this.canScrollX)
                {
                    f6 = -imageRect.left;
                }
                float f8 = f6;
                if (imageRect.right < f7)
                {
                    f8 = f6;
                    if (this.canScrollX)
                    {
                        f8 = f7 - imageRect.right;
                    }
                }
                this.matrix.postTranslate(f8, f3);
                this.view.setImageMatrix(this.matrix);
            }
            // The reference point moves forward on each move event, so every event translates by
            // the distance since the previous one.
            this.lastX = centroidX;
            this.lastY = centroidY;
            break;
        // The down event also asks the parent not to intercept when the image overflows the view,
        // before any move arrives.
        case MotionEvent.ACTION_DOWN:
            if (imageRect.width() > this.view.getWidth()
                    || imageRect.height() > this.view.getHeight())
            {
                this.view.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        
        return true;
    }
    
    /**
     * The GestureDetector gets a DoubleTapDetector that shares this handler's matrix and zooming
     * flag; the ScaleGestureDetector calls back into this handler's onScale.
     */
    public ZoomPanHandler(PaintPadView padView, Context context)
    {
        this.canScrollY = true;
        this.canScrollX = true;
        this.view = padView;
        this.matrix = new Matrix();
        this.TAG = ZoomPanHandler.class.getSimpleName();
        this.minScale = 1.0F;
        this.matrixValues = new float[9];
        this.gestureDetector = new GestureDetector(context,
                new DoubleTapDetector(this));
        this.scaleDetector = new ScaleGestureDetector(context,
                this);
    }

}
