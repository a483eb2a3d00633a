/*
 * Sets up a BarChart once in the constructor. Each showBarChart then builds BarDataSets from plain
 * float lists and hands them to show, which fixes the bar width, installs the label formatter and
 * redraws. Labels are found by flooring the x value, which matches bars placed at j + 0.5.
 * setXAxis and setDescription adjust the same chart later.
 */
package com.brilenia.Teacher.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one BarChart. The bars of x label j stand side by side in [j, j + 1], labelled in the middle.
 */
public class BarChartManager {
    private BarChart barChart;

    public BarChartManager(BarChart barChart) {
        this.barChart = barChart;
        initBarChart();
    }

    private void initBarChart() {
        barChart.setBackgroundColor(Color.WHITE);
        Legend legend = barChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setTextSize(11f);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setCenterAxisLabels(true);
        // Starts the value axis at 0 so the bars rise from zero.
        barChart.getAxisLeft().setAxisMinimum(0f);
    }

    /** Several series, drawn side by side at each x label. */
    public void showBarChart(List<String> xAxisValues, List<List<Float>> yAxisValues, List<String> labels, List<Integer> colours) {
        List<IBarDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            // labels and colours are read at index i, so each must have at least as many entries
            // as yAxisValues.
            dataSets.add(dataSet(yAxisValues.get(i), labels.get(i), colours.get(i)));
        }
        show(xAxisValues, new BarData(dataSets));
    }

    public void showBarChart(List<String> xAxisValues, List<Float> yAxisValues, String label, int color) {
        show(xAxisValues, new BarData(dataSet(yAxisValues, label, color)));
    }

    private IBarDataSet dataSet(List<Float> values, String label, int color) {
        List<BarEntry> entries = new ArrayList<>();
        for (int j = 0; j < values.size(); j++) {
            // Value j sits at x = j + 0.5; with the width of 0.8 set in show, its bar covers j +
            // 0.1 to j + 0.9.
            entries.add(new BarEntry(j + 0.5f, values.get(j)));
        }
        BarDataSet barDataSet = new BarDataSet(entries, label);
        barDataSet.setColor(color);
        barDataSet.setValueTextSize(9f);
        return barDataSet;
    }

    private void show(List<String> xAxisValues, BarData barData) {
        barData.setBarWidth(0.8f);
        barChart.getXAxis().setValueFormatter(labels(xAxisValues));
        barChart.setData(barData);
        barChart.invalidate();
    }

    private static IAxisValueFormatter labels(final List<String> xAxisValues) {
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Flooring maps anything in [j, j + 1) to label j: 2.5 gives label 2, while -0.5
                // floors to -1 and gives an empty string, as do values past the end.
                int index = (int) Math.floor(value);
                return index >= 0 && index < xAxisValues.size() ? xAxisValues.get(index) : "";
            }
        };
    }

    /**
     * Replaces the formatter as well, so a later show call installs its own labels over these. For
     * n labels, a min of 0 and a max of n cover every bar.
     */
    public void setXAxis(float max, float min, int labelCount, List<String> xAxisValues) {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(min);
        xAxis.setLabelCount(labelCount, false);
        xAxis.setValueFormatter(labels(xAxisValues));
        barChart.invalidate();
    }

    public void setDescription(String str) {
        barChart.getDescription().setText(str);
        barChart.invalidate();
    }
}
