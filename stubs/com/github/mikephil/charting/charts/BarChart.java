// Stands in for the MPAndroidChart chart library: a bar chart; several sets share each x side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        int sets = mData.getDataSetCount();
        float groupWidth = mData.getBarWidth();
        float base = py(Math.max(mMinY, Math.min(0f, mMaxY)));
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Sets share the bar width side by side here; the library draws each set's bar at
                // full width on the same x, overlapping, unless groupBars is called.
                float from = e.getX() - groupWidth / 2f + s * groupWidth / sets;
                float left = px(from);
                float right = px(from + groupWidth / sets);
                float top = Math.min(py(e.getY()), base);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, Math.max(py(e.getY()), base), mPaint);
                drawValue(canvas, set, s, e, e.getY(), (left + right) / 2f, top - dp(3f), Paint.Align.CENTER);
            }
        }
    }
}
