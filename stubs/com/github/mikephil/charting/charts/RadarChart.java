// Stands in for the MPAndroidChart chart library: a radar chart, one spoke per entry index.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends Chart<RadarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Labels the spokes: its formatter gets the spoke index. */
    public XAxis getXAxis() {
        return mXAxis;
    }

    /** Scales the spokes: centre is its minimum (default 0), tip its maximum (default the largest value). */
    public YAxis getYAxis() {
        return mYAxis;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        int spokes = 0;
        for (IRadarDataSet set : mData.getDataSets()) {
            spokes = Math.max(spokes, set.getEntryCount());
        }
        float labelSize = dp(mXAxis.getTextSize());
        float radius = Math.min(mContent.width(), mContent.height()) / 2f - labelSize * 1.5f;
        float min = mYAxis.isAxisMinCustom() ? mYAxis.getAxisMinimum() : Math.min(0f, mData.getYMin());
        float max = mYAxis.isAxisMaxCustom() ? mYAxis.getAxisMaximum() : mData.getYMax();
        if (max <= min) {
            max = min + 1f;
        }
        Paint labels = textPaint(mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(Color.LTGRAY);
        Path web = new Path();
        for (int i = 0; i < spokes; i++) {
            float[] tip = point(radius, i, spokes);
            canvas.drawLine(mContent.centerX(), mContent.centerY(), tip[0], tip[1], mPaint);
            if (i == 0) {
                web.moveTo(tip[0], tip[1]);
            } else {
                web.lineTo(tip[0], tip[1]);
            }
            if (mXAxis.isEnabled()) {
                float[] at = point(radius + labelSize, i, spokes);
                canvas.drawText(axisLabel(mXAxis, i), at[0], at[1] + labelSize / 3f, labels);
            }
        }
        web.close();
        // Only the outer ring is drawn, whereas the library also draws inner rings at the y-axis
        // label steps in its own web colour.
        canvas.drawPath(web, mPaint);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IRadarDataSet set = mData.getDataSetByIndex(s);
            Path outline = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                RadarEntry e = set.getEntryForIndex(i);
                float[] p = point(radius * (e.getValue() - min) / (max - min), i, spokes);
                if (i == 0) {
                    outline.moveTo(p[0], p[1]);
                } else {
                    outline.lineTo(p[0], p[1]);
                }
                drawValue(canvas, set, s, e, e.getValue(), p[0], p[1] - dp(4f), Paint.Align.CENTER);
            }
            outline.close();
            drawSeriesPath(canvas, set, outline, outline);
        }
    }

    private float[] point(float distance, int spoke, int spokes) {
        double angle = Math.toRadians(-90.0 + 360.0 * spoke / spokes);
        return new float[]{mContent.centerX() + (float) (distance * Math.cos(angle)),
                mContent.centerY() + (float) (distance * Math.sin(angle))};
    }
}
