/*
 * Wraps one MPAndroidChart PieChart. The constructor applies a shared look: no hole, no center
 * text, no entry labels, no description, and a vertical legend at the top right. The two show
 * methods each build a PieDataSet from the caller's entries and colors, draw value labels outside
 * the slices with connector lines, and set the result as the chart's data. The public pieChart
 * reference is the only state, so both show methods and outside callers change the same chart.
 * showRingPieChart turns the hole on and nothing turns it off, so a later showSolidPieChart on the
 * same instance still draws a ring.
 */
package com.brilenia.Teacher.chart;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class PieChartManagger {
    public PieChart pieChart;

    /**
     * initPieChart runs here so the chart is styled before any show call gives it data.
     */
    public PieChartManagger(PieChart pieChart) {
        this.pieChart = pieChart;
        initPieChart();
    }

    private void initPieChart() {
        // The hole starts off, so the radius of 40 and the transparent circle settings below have
        // no visible effect until a hole is drawn. showRingPieChart later overrides the radius to
        // 85.
        pieChart.setDrawHoleEnabled(false); //是否显示中心透明
        pieChart.setHoleRadius(40f); //半径
        pieChart.setTransparentCircleRadius(30f); //半透明圈
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(125);

        // The center text and its styling are set up, but nothing is drawn in the center while
        // this stays false.
        pieChart.setDrawCenterText(false); //饼状图中间可以添加文字
        pieChart.setCenterText("民族"); //饼状图中间的文字

        pieChart.setCenterTextColor(Color.parseColor("#a1a1a1"));
        pieChart.setCenterTextSizePixels(36);
        pieChart.setCenterTextRadiusPercent(1f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        pieChart.setCenterTextOffset(0,0);

        pieChart.setRotationAngle(0.0f);
        pieChart.setRotationEnabled(true);
        // Values stay raw, so formatters receive each entry's own value rather than its share of
        // the total.
        pieChart.setUsePercentValues(false); //设置所有DataSet内数据实体（及二级标签）是否使用百分比的形式呈现，但不影响中间文字

        pieChart.getDescription().setEnabled(false);

        // Entry labels are off, so the color, size and typeface below only apply if labels are
        // turned back on.
        pieChart.setDrawEntryLabels(false); //是否显示扇形图以外的每项一级标签
        pieChart.setEntryLabelColor(Color.RED);
        pieChart.setEntryLabelTextSize(14);
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
        // The offsets are left, top, right and bottom. The right offset of 75 is far wider than
        // the others, which keeps room beside the pie for the legend placed at the top right.
        pieChart.setExtraOffsets(20f,8f,75f,8f);

        pieChart.setBackgroundColor(Color.TRANSPARENT);
        pieChart.setDragDecelerationFrictionCoef(0.75f);

       // The legend lists one row per entry, stacked vertically from the top right corner, in the
       // same grey as the center text.
       Legend l = pieChart.getLegend();
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP); //显示位置
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(10f);
        l.setYOffset(10f);
        l.setXOffset(10f);
        l.setTextColor(Color.parseColor("#a1a1a1"));
        l.setTextSize(13);

    }

    /**
     * 实心饼图初始化
     * MPAndroidChart里面实现饼状图得属性大多是通过PieDataSet实现得。其中PieDataSet可以理解成一级标签，
     * 一级标签可以传入  List<PieEntry>。
     * PieEntry可以理解成二级标签与它的一些属相，可以是单位，也可以是百分比等等。
     *
     */

    public void showSolidPieChart(List<PieEntry> pieEntries, List<Integer> colors) {
        // Each call builds a new data set and replaces whatever the chart showed before. The empty
        // label gives the data set no name of its own.
        PieDataSet pieDataSet = new PieDataSet(pieEntries, ""); //一级标签列表
        //这个类是对饼状图中扇形的一些属性设置
        pieDataSet.setColors(colors);

        //扇形的属性设置
                pieDataSet.setDrawValues(true);
                pieDataSet.setValueTextSize(14);
                pieDataSet.setValueTextColor(Color.RED);
                pieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
                //连接线于图拐弯处的长度
                pieDataSet.setValueLinePart1Length(0.4f);
                pieDataSet.setValueLinePart2Length(0.4f);
                //连接线于图拐弯处的比例
                pieDataSet.setValueLinePart1OffsetPercentage(80f);
                //连接线颜色
                pieDataSet.setValueLineColor(Color.parseColor("#a1a1a1"));
                //连接内容（二级标签）位置
                pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        // No gap is left between slices, and a touched slice is pushed out by 5.
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);
        //一级标签列表传入PieData
        PieData pieData = new PieData(pieDataSet);

        // Because percent values are off, the label shows the entry value itself with " %" added.
        // For example, an entry of 12.5 is shown as 12.50 %.
        pieData.setValueFormatter(new PercentFormatter1());

        // 将数据显示
        pieChart.setData(pieData);
        // invalidate makes the chart redraw with the data just set.
        pieChart.invalidate();
    }

    /**
     * This is a non-static inner class, so it needs an enclosing PieChartManagger instance. It
     * formats both slice values and axis labels with the same pattern and suffix.
     */
    public class PercentFormatter1
            implements IValueFormatter, IAxisValueFormatter {

        protected DecimalFormat mFormat;
        public PercentFormatter1() {
            // The pattern keeps exactly two decimals and groups thousands using the default
            // locale's separators. For example, 1234.5 becomes 1,234.50 where a comma groups
            // thousands.
            mFormat = new DecimalFormat("###,###,##0.00");
        }

        /**
         * Allow a custom decimalformat
         */
        public PercentFormatter1(DecimalFormat format) {
            // The given format is used as is. A null here makes the first format call throw a
            // NullPointerException.
            this.mFormat = format;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + " %";
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mFormat.format(value) + " %";
        }

        /**
         * Number of decimal digits reported for this formatter.
         */
        public int getDecimalDigits() {
            return 1;
        }
    }

    /**
     *环形
     * @param pieEntries
     * @param colors
     */
    public void showRingPieChart(List<PieEntry> pieEntries, List<Integer> colors) {
        // A hole radius of 85 leaves only a thin band of each slice visible as a ring.
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(85f); //半径
        PieDataSet pieDataSet = new PieDataSet(pieEntries, ""); //一级标签列表
        //这个类是对饼状图中扇形的一些属性设置
        pieDataSet.setColors(colors);
                pieDataSet.setDrawValues(true);
                pieDataSet.setValueTextSize(14);
                pieDataSet.setValueTextColor(Color.RED);
                pieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
                //连接线于图拐弯处的长度
                pieDataSet.setValueLinePart1Length(0.4f);
                pieDataSet.setValueLinePart2Length(0.4f);
                //连接线于图拐弯处的比例
                pieDataSet.setValueLinePart1OffsetPercentage(80f);
                //连接线颜色
                pieDataSet.setValueLineColor(Color.parseColor("#a1a1a1"));
                //连接内容（二级标签）位置
                pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);
        //一级标签列表传入PieData
        PieData pieData = new PieData(pieDataSet);

        // The ring chart uses the library's PercentFormatter rather than PercentFormatter1, so its
        // labels do not share PercentFormatter1's two-decimal pattern.
        pieData.setValueFormatter(new PercentFormatter());
        // 将数据显示
        pieChart.setData(pieData);
        pieChart.invalidate();

    }
}
