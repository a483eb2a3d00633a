// Stands in for the MPAndroidChart chart library: base view that keeps its data and draws legend and description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("0.##");
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final float[] mExtraOffsets = new float[4];
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    protected T mData;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** As in the library, this does not redraw: callers invalidate() once the chart is set up. */
    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f,
                    textPaint(12f, Color.GRAY, Paint.Align.CENTER));
            return;
        }
        float margin = dp(10f);
        mContent.set(dp(mExtraOffsets[0]) + margin, dp(mExtraOffsets[1]) + margin,
                getWidth() - dp(mExtraOffsets[2]) - margin, getHeight() - dp(mExtraOffsets[3]) - margin);
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        boolean legend = mLegend.isEnabled() && !labels.isEmpty();
        if (legend && mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
            float room = dp(mLegend.getTextSize() + mLegend.getYOffset());
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                mContent.bottom -= room;
            } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                mContent.top += room;
            }
        }
        drawChart(canvas);
        if (legend) {
            drawLegend(canvas, labels, colors);
        }
        if (mDescription.isEnabled() && !TextUtils.isEmpty(mDescription.getText())) {
            canvas.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                    getHeight() - dp(mDescription.getYOffset()),
                    textPaint(mDescription.getTextSize(), mDescription.getTextColor(), Paint.Align.RIGHT));
        }
    }

    /** Draws the data inside mContent, which the chart may shrink first to make room for its axes. */
    protected abstract void drawChart(Canvas canvas);

    /** The legend lists each labelled data set in its first colour. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            if (!TextUtils.isEmpty(set.getLabel())) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
    }

    private void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        Paint paint = textPaint(mLegend.getTextSize(), mLegend.getTextColor(), Paint.Align.LEFT);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        // Each colour square is as tall as the legend text, whereas the library sizes its legend
        // forms by the legend's own form size, 8dp by default.
        float box = paint.getTextSize();
        float xSpace = dp(mLegend.getXEntrySpace());
        float ySpace = dp(mLegend.getYEntrySpace());
        float width = 0f;
        for (String label : labels) {
            float itemWidth = box * 1.5f + paint.measureText(label);
            width = vertical ? Math.max(width, itemWidth) : width + itemWidth + xSpace;
        }
        float height = vertical ? labels.size() * (box + ySpace) : box;
        Legend.LegendHorizontalAlignment h = mLegend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment v = mLegend.getVerticalAlignment();
        float x = h == Legend.LegendHorizontalAlignment.LEFT ? dp(mLegend.getXOffset())
                : h == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - dp(mLegend.getXOffset()) - width
                : (getWidth() - width) / 2f;
        float y = v == Legend.LegendVerticalAlignment.TOP ? dp(mLegend.getYOffset())
                : v == Legend.LegendVerticalAlignment.BOTTOM ? getHeight() - dp(mLegend.getYOffset()) - height
                : (getHeight() - height) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < labels.size(); i++) {
            mPaint.setColor(colors.get(i));
            canvas.drawRect(x, y, x + box, y + box, mPaint);
            canvas.drawText(labels.get(i), x + box * 1.5f, y + box * 0.9f, paint);
            if (vertical) {
                y += box + ySpace;
            } else {
                x += box * 1.5f + paint.measureText(labels.get(i)) + xSpace;
            }
        }
    }

    protected Paint textPaint(float sizeDp, int color, Paint.Align align) {
        mTextPaint.setTextSize(dp(sizeDp));
        mTextPaint.setColor(color);
        mTextPaint.setTextAlign(align);
        mTextPaint.setTypeface(null);
        return mTextPaint;
    }

    protected static String axisLabel(AxisBase axis, float value) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        return formatter == null ? DEFAULT_FORMAT.format(value) : formatter.getFormattedValue(value, axis);
    }

    protected void drawValue(Canvas canvas, IDataSet<?> set, int dataSetIndex, Entry entry, float value,
                             float x, float y, Paint.Align align) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        // A null formatter prints up to two decimals here, whereas the library's data sets never
        // return null and fall back to a default formatter.
        IValueFormatter formatter = set.getValueFormatter();
        Paint paint = textPaint(set.getValueTextSize(), set.getValueTextColor(), align);
        paint.setTypeface(set.getValueTypeface());
        canvas.drawText(formatter == null ? DEFAULT_FORMAT.format(value)
                : formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, paint);
    }

    /** Strokes a line or radar series, after filling the area under it when the set asks for that. */
    protected void drawSeriesPath(Canvas canvas, ILineRadarDataSet<?> set, Path line, Path area) {
        if (set.isDrawFilledEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            // The fill takes the series' line colour at a fixed alpha of 85, whereas the library
            // fills with the set's own fill colour and fill alpha, of which 85 is only the
            // default.
            mPaint.setAlpha(85);
            canvas.drawPath(area, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }
}
