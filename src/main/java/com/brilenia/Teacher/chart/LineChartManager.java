/*
 * Builds one LineDataSet per series of floats, with each point at its index, then sets up the x
 * axis so that every whole index is labelled with its name and every other position stays blank.
 * The value axis is pinned to 0–100 only when asked, and the new data replaces any earlier data
 * before the redraw.
 */
package com.brilenia.Teacher.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one LineChart: one line per series over named x positions.
 */
public class LineChartManager {
    private LineChart lineChart;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
        initLineChart();
    }

    private void initLineChart() {
        lineChart.setBackgroundColor(Color.WHITE);
        Legend legend = lineChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setTextSize(11f);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    /**
     * @param flag true when the values are percentages: the value axis then runs from 0 to 100
     */
    public void showLineChart(final List<String> xAxisValues, List<List<Float>> yAxisValues,
                              List<String> labels, List<Integer> colours, boolean flag) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            List<Entry> entries = new ArrayList<>();
            for (int j = 0; j < yAxisValues.get(i).size(); j++) {
                // Point j is placed at x = j, matching the label index that the formatter uses.
                entries.add(new Entry(j, yAxisValues.get(i).get(j)));
            }
            LineDataSet lineDataSet = new LineDataSet(entries, labels.get(i));
            lineDataSet.setColor(colours.get(i));
            lineDataSet.setValueTextColor(colours.get(i));
            lineDataSet.setLineWidth(2f);
            dataSets.add(lineDataSet);
        }
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(xAxisValues.size(), false);
        // Half a step of margin on each side: three names give an axis from -0.5 to 2.5, with
        // points at 0, 1 and 2.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(xAxisValues.size() - 0.5f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // Only whole positions get a name: 1.0 gives the second name, while 1.5 truncates
                // to 1, fails the equality test and gives an empty string, so no name repeats.
                return index == value && index >= 0 && index < xAxisValues.size() ? xAxisValues.get(index) : "";
            }
        });
        // With flag false the left axis is left as it is, so limits set by an earlier call with
        // flag true stay in place.
        if (flag) {
            YAxis axisLeft = lineChart.getAxisLeft();
            axisLeft.setAxisMinimum(0f);
            axisLeft.setAxisMaximum(100f);
        }
        lineChart.setData(new LineData(dataSets));
        lineChart.invalidate();
    }

    public void setDescription(String str) {
        lineChart.getDescription().setText(str);
        lineChart.invalidate();
    }
}
