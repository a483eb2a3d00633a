// Stands in for the MPAndroidChart chart library: the slices of a pie and where their values go.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private float mLinePart1Offset = 75f;
    private float mLinePart1Length = 0.3f;
    private float mLinePart2Length = 0.4f;
    private int mValueLineColor = Color.BLACK;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }

    @Override
    public ValuePosition getYValuePosition() {
        return mYValuePosition;
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
        mLinePart1Offset = percent;
    }

    @Override
    public float getValueLinePart1OffsetPercentage() {
        return mLinePart1Offset;
    }

    public void setValueLinePart1Length(float length) {
        mLinePart1Length = length;
    }

    @Override
    public float getValueLinePart1Length() {
        return mLinePart1Length;
    }

    public void setValueLinePart2Length(float length) {
        mLinePart2Length = length;
    }

    @Override
    public float getValueLinePart2Length() {
        return mLinePart2Length;
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    @Override
    public int getValueLineColor() {
        return mValueLineColor;
    }

    /** Slices are drawn edge to edge and never selected by touch here, so spacing and shift have no effect. */
    public void setSliceSpace(float spaceDp) {
    }

    /**
     * The library keeps both values in pixels and caps spacing at 20 dp; here each argument is
     * dropped.
     */
    public void setSelectionShift(float shiftDp) {
    }
}
