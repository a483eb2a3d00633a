// Stands in for the MPAndroidChart chart library: a pie chart with optional hole, centre text and slice labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEntryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mCenterTextOffsetX;
    private float mCenterTextOffsetY;
    private float mRotationAngle = 270f;
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(dp(12f));
        mEntryLabelPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelPaint.setTextSize(dp(10f));
        mEntryLabelPaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** In percent of the pie's radius, as is the transparent circle's. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        int alpha = mTransparentCirclePaint.getAlpha();
        mTransparentCirclePaint.setColor(color);
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setCenterTextSizePixels(float size) {
        mCenterTextPaint.setTextSize(size);
    }

    /** The centre text is drawn on one line, so the box it would wrap in has no effect. */
    public void setCenterTextRadiusPercent(float percent) {
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextPaint.setTypeface(typeface);
    }

    public void setCenterTextOffset(float xDp, float yDp) {
        mCenterTextOffsetX = xDp;
        mCenterTextOffsetY = yDp;
    }

    /** Degrees clockwise from three o'clock where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /** This chart takes no touch input, so turning and flinging it are not offered. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelPaint.setColor(color);
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelPaint.setTextSize(dp(sizeDp));
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        mEntryLabelPaint.setTypeface(typeface);
    }

    /** The legend names each slice in its colour. */
    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (!TextUtils.isEmpty(set.getEntryForIndex(i).getLabel())) {
                labels.add(set.getEntryForIndex(i).getLabel());
                colors.add(set.getColor(i));
            }
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(mContent.width(), mContent.height()) / 2f * (outside ? 0.75f : 1f);
        float cx = mContent.centerX();
        float cy = mContent.centerY();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0f ? 0f : set.getEntryForIndex(i).getValue() / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mTransparentCirclePaint);
            mPaint.setColor(Color.WHITE);
            // The hole is always white here, whereas the library takes a hole colour that is only
            // white by default.
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
        if (mDrawCenterText && !TextUtils.isEmpty(mCenterText)) {
            canvas.drawText(mCenterText.toString(), cx + dp(mCenterTextOffsetX),
                    cy + dp(mCenterTextOffsetY) + mCenterTextPaint.getTextSize() / 3f, mCenterTextPaint);
        }
        float inside = mDrawHole ? radius * (1f + mHoleRadius / 100f) / 2f : radius * 0.65f;
        angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0f ? 0f : e.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (sweep == 0f) {
                continue;
            }
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float value = mUsePercentValues ? e.getValue() / total * 100f : e.getValue();
            float labelY = cy + inside * sin;
            if (mDrawEntryLabels && !TextUtils.isEmpty(e.getLabel())) {
                canvas.drawText(e.getLabel(), cx + inside * cos, labelY, mEntryLabelPaint);
                labelY += mEntryLabelPaint.getTextSize();
            }
            if (!outside) {
                drawValue(canvas, set, 0, e, value, cx + inside * cos, labelY, Paint.Align.CENTER);
            } else if (set.isDrawValuesEnabled()) {
                float from = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bend = radius * (1f + set.getValueLinePart1Length());
                float bendX = cx + bend * cos;
                float bendY = cy + bend * sin;
                float endX = bendX + Math.signum(cos) * radius * set.getValueLinePart2Length();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(1f));
                mPaint.setColor(set.getValueLineColor());
                canvas.drawLine(cx + from * cos, cy + from * sin, bendX, bendY, mPaint);
                canvas.drawLine(bendX, bendY, endX, bendY, mPaint);
                drawValue(canvas, set, 0, e, value, endX, bendY + dp(set.getValueTextSize()) / 3f,
                        cos < 0f ? Paint.Align.RIGHT : Paint.Align.LEFT);
            }
        }
    }
}
