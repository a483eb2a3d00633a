// Stands in for the MPAndroidChart chart library: the x/y plot that line and bar charts share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    /**
     * Only a left y axis exists here; the library also has a right y axis, enabled by default.
     */
    private final YAxis mAxisLeft = new YAxis();
    private float mMinX;
    private float mMaxX;
    protected float mMinY;
    protected float mMaxY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** Room on both sides of the data's x range, in x units, when the axis has no set bounds. */
    protected float xPadding() {
        return 0f;
    }

    protected abstract void drawSeries(Canvas canvas);

    protected float px(float x) {
        return mContent.left + (x - mMinX) / (mMaxX - mMinX) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mMinY) / (mMaxY - mMinY) * mContent.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mMinX = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - xPadding();
        mMaxX = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + xPadding();
        // Bounds without a set value follow the data here with no headroom, the lower one at most
        // zero; the library's y axis adds a percentage of space above and below.
        mMinY = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        mMaxY = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (mMaxX <= mMinX) {
            mMaxX = mMinX + 1f;
        }
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + 1f;
        }
        if (mXAxis.isEnabled()) {
            float room = dp(mXAxis.getTextSize() + 4f);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                mContent.top += room;
            } else {
                mContent.bottom -= room;
            }
        }
        int yCount = Math.max(2, mAxisLeft.getLabelCount());
        String[] yLabels = new String[yCount];
        if (mAxisLeft.isEnabled()) {
            Paint paint = textPaint(mAxisLeft.getTextSize(), mAxisLeft.getTextColor(), Paint.Align.RIGHT);
            float width = 0f;
            for (int i = 0; i < yCount; i++) {
                yLabels[i] = axisLabel(mAxisLeft, mMinY + i * (mMaxY - mMinY) / (yCount - 1));
                width = Math.max(width, paint.measureText(yLabels[i]));
            }
            mContent.left += width + dp(4f);
            for (int i = 0; i < yCount; i++) {
                canvas.drawText(yLabels[i], mContent.left - dp(4f),
                        py(mMinY + i * (mMaxY - mMinY) / (yCount - 1)) + paint.getTextSize() / 3f, paint);
            }
        }
        if (mXAxis.isEnabled()) {
            Paint paint = textPaint(mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.CENTER);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                    ? mContent.top - dp(4f) : mContent.bottom + dp(4f) + paint.getTextSize();
            int count = Math.max(2, mXAxis.getLabelCount());
            if (mXAxis.isForceLabelsEnabled()) {
                for (int i = 0; i < count; i++) {
                    float x = mMinX + i * (mMaxX - mMinX) / (count - 1);
                    canvas.drawText(axisLabel(mXAxis, x), px(x), y, paint);
                }
            } else {
                float step = Math.max(1f, (float) Math.ceil((mMaxX - mMinX) / count));
                float shift = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
                for (float x = (float) Math.ceil(mMinX) + shift; x <= mMaxX; x += step) {
                    canvas.drawText(axisLabel(mXAxis, x), px(x), y, paint);
                }
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(Color.GRAY);
        // Only the two axis lines are drawn; the library also draws grid lines by default.
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        drawSeries(canvas);
    }
}
