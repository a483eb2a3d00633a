/*
 * Builds and redraws one radar chart from parallel lists: each inner list of values becomes one
 * filled, coloured outline, and the axis names label the spokes. The constructor sets the look
 * once: spoke label colour and size, a value scale that starts at zero, and no description text.
 * showRadarChart can then be called any number of times, and each call replaces the whole data
 * set.
 */
package com.brilenia.Teacher.chart;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.brilenia.Teacher.R;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one RadarChart: one spoke per axis name, one filled outline per series.
 */
public class RadarChartManager {
    /**
     * Kept so that later showRadarChart calls reach the same chart the constructor styled.
     */
    private RadarChart radarChart;

    public RadarChartManager(Context context, RadarChart radarChart) {
        this.radarChart = radarChart;
        radarChart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.text_dark));
        radarChart.getXAxis().setTextSize(12f);
        radarChart.getYAxis().setAxisMinimum(0f);
        radarChart.getDescription().setEnabled(false);
    }

    /** A series shorter than xAxisValues leaves the last spokes without a point. */
    public void showRadarChart(final List<String> xAxisValues, List<List<Float>> yAxisValues,
                               List<String> labels, List<Integer> colours) {
        List<IRadarDataSet> dataSets = new ArrayList<>();
        // yAxisValues, labels and colours are read at the same index i, so labels and colours need
        // at least as many items as there are series.
        for (int i = 0; i < yAxisValues.size(); i++) {
            List<RadarEntry> entries = new ArrayList<>();
            for (Float value : yAxisValues.get(i)) {
                entries.add(new RadarEntry(value));
            }
            RadarDataSet radarDataSet = new RadarDataSet(entries, labels.get(i));
            radarDataSet.setColor(colours.get(i));
            radarDataSet.setDrawFilled(true);
            radarDataSet.setLineWidth(2f);
            dataSets.add(radarDataSet);
        }
        XAxis xAxis = radarChart.getXAxis();
        // The formatter keeps a reference to xAxisValues, not a copy, so later changes to the
        // caller's list also change the spoke labels.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // Any spoke index outside the names gets an empty label: with three names, values
                // 0 to 2 give names and 3 gives "".
                return index >= 0 && index < xAxisValues.size() ? xAxisValues.get(index) : "";
            }
        });
        // Replaces any earlier data; invalidate then makes the chart redraw with the new data.
        radarChart.setData(new RadarData(dataSets));
        radarChart.invalidate();
    }
}
