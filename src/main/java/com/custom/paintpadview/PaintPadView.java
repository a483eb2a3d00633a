/*
 * Shows a background bitmap with a drawable foreground layer under a pan and zoom matrix, and
 * passes touches either to a Drawing or to a ZoomPanHandler. setPadBackground allocates the
 * foreground and overlay bitmaps at the background's size. Each draw paints the drawing onto the
 * foreground, composes background and then foreground into the overlay, and draws the overlay
 * through imageMatrix. ZoomPanHandler reads overlay and needsFit, fits the image on the next
 * global layout, and pushes its matrix back through setImageMatrix. While a Drawing is set,
 * touches draw instead of panning or zooming.
 */
package com.custom.paintpadview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.custom.paintpadview.drawing.Drawing;

public class PaintPadView extends View
{
    /**
     * setPadBackground allocates foreground and overlay at the background's size and sets them to
     * null when the background is null.
     */
    private Bitmap background, foreground;
    Bitmap overlay;
    private Canvas overlayCanvas, foregroundCanvas;
    private Matrix imageMatrix;
    private Drawing drawing;
    private ZoomPanHandler touchHandler;
    /**
     * Set when a new background arrives; ZoomPanHandler fits and centres the image on the next
     * layout pass and then clears it.
     */
    boolean needsFit;

    public PaintPadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.background = null;
        this.foreground = null;
        this.overlay = null;
        this.foregroundCanvas = null;
        this.overlayCanvas = null;
        this.imageMatrix = new Matrix();
        this.needsFit = true;
        this.drawing = null;
        // Running the null path sets every bitmap and canvas field to null.
        setPadBackground(null);
        this.touchHandler = new ZoomPanHandler(this, context);
    }
    
    public final Bitmap getForegroundBitmap()
    {
        return this.foreground;
    }

    public final Bitmap getOverlayBitmap()
    {
        return this.overlay;
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The handler is registered only while the view is attached and is removed on detach, so
        // layout callbacks stop with the view.
        getViewTreeObserver().addOnGlobalLayoutListener(this.touchHandler);
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Before API 16 the removal method is named removeGlobalOnLayoutListener.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
            getViewTreeObserver().removeGlobalOnLayoutListener(this.touchHandler);
        else
            getViewTreeObserver().removeOnGlobalLayoutListener(this.touchHandler);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (this.background != null)
        {
            // The drawing paints onto the foreground bitmap in bitmap coordinates rather than onto
            // the screen canvas, so its strokes scale and move with the image.
            if (this.drawing != null)
                this.drawing.draw(this.foregroundCanvas);
            // Background and then foreground are composed into the overlay on every frame, so the
            // overlay holds both layers at full bitmap size.
            this.overlayCanvas.drawBitmap(this.background, 0.0F, 0.0F, new Paint(Paint.DITHER_FLAG));
            this.overlayCanvas.drawBitmap(this.foreground, 0.0F, 0.0F, new Paint(Paint.DITHER_FLAG));
            canvas.drawBitmap(this.overlay, this.imageMatrix, new Paint(Paint.DITHER_FLAG));
            // drawLogo is given the matrix and the screen canvas after the image has been drawn.
            if (this.drawing != null)
                this.drawing.drawLogo(this.imageMatrix, canvas);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        // For a mode other than EXACTLY, the size comes from the background bitmap, or 0 with no
        // background.
        if (widthMode != MeasureSpec.EXACTLY)
            width = (this.background != null) ? this.background.getWidth() : 0;
        else
            width = widthSize;
        int height;
        if (heightMode != MeasureSpec.EXACTLY)
            height = (this.background != null) ? this.background.getHeight() : 0;
        else
            height = heightSize;
        setMeasuredDimension(width, height);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Without a background, touches are consumed but ignored.
        if (this.isEnabled() && this.background != null)
        {
            if (this.drawing != null)
            {
                // map every pointer from view coordinates back onto the bitmap
                PointF[] points = new PointF[event.getPointerCount()];
                for (int i = 0; i < event.getPointerCount(); i++)
                {
                    points[i] = new PointF(event.getX(i), event.getY(i));
                    PointF point = points[i];
                    // Each point goes through the inverse of imageMatrix: with a 2x scale and no
                    // translation, a touch at (100, 60) lands on bitmap point (50, 30).
                    Matrix inverse = new Matrix();
                    float[] coords = {point.x, point.y, 0.0F};
                    this.imageMatrix.invert(inverse);
                    inverse.mapPoints(coords);
                    point.set(coords[0], coords[1]);
                }
                // Only the first pointer's position and the raw action reach the drawing; a true
                // result redraws the view to show the changed foreground.
                if (this.drawing.TrackingTouchEvent(event.getAction(), points[0].x, points[0].y, this.foregroundCanvas))
                {
                    this.invalidate();
                }
                return true;
            }
            // Without a Drawing, touches go to the pan and zoom handler.
            this.touchHandler.onTouch(this, event);
        }
        return true;
    }
    
    public void setDrawing(Drawing drawing)
    {
        this.drawing = drawing;
    }
    
    public void setImageMatrix(Matrix matrix)
    {
        // Matrix.set copies the values, so later changes to the caller's matrix show only once it
        // is passed in again.
        this.imageMatrix.set(matrix);
        this.invalidate();
    }
    
    public void setPadBackground(Bitmap bitmap)
    {
        this.background = bitmap;
        Canvas canvas = null;
        if (bitmap != null)
        {
            // ARGB_8888 gives the foreground an alpha channel, so a new foreground starts
            // transparent over the background.
            this.foreground = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            this.foregroundCanvas = new Canvas(this.foreground);
            this.overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(this.overlay);
        }
        else
        {
            this.overlay = null;
            this.foreground = null;
            this.foregroundCanvas = null;
        }
        this.overlayCanvas = canvas;
        // requestLayout re-measures at the new bitmap size, and needsFit makes the next layout
        // pass refit the image.
        this.requestLayout();
        this.needsFit = true;
        this.invalidate();
    }
}
