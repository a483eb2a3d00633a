// Stands in for the MPAndroidChart chart library: a line chart with a dot and value at each point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    line.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    line.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            Path area = new Path(line);
            area.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), mContent.bottom);
            area.lineTo(px(set.getEntryForIndex(0).getX()), mContent.bottom);
            area.close();
            drawSeriesPath(canvas, set, line, area);
            mPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // A 3dp dot is drawn at every point regardless of the set, whereas the library
                // checks the set's circle switch and radius.
                canvas.drawCircle(px(e.getX()), py(e.getY()), dp(3f), mPaint);
                drawValue(canvas, set, s, e, e.getY(), px(e.getX()), py(e.getY()) - dp(6f), Paint.Align.CENTER);
            }
        }
    }
}
