// Stands in for the MPAndroidChart chart library: range, label count and label formatter of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mValueFormatter;
    private float mMinimum;
    private float mMaximum;
    private boolean mMinCustom;
    private boolean mMaxCustom;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mCenterAxisLabels;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /**
     * This returns null until a formatter is set, whereas the library falls back to a default
     * formatter that picks its decimals from the axis range.
     */
    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mMinimum = min;
        mMinCustom = true;
    }

    public void setAxisMaximum(float max) {
        mMaximum = max;
        mMaxCustom = true;
    }

    public boolean isAxisMinCustom() {
        return mMinCustom;
    }

    public boolean isAxisMaxCustom() {
        return mMaxCustom;
    }

    public float getAxisMinimum() {
        return mMinimum;
    }

    public float getAxisMaximum() {
        return mMaximum;
    }

    /** With force the labels are spread evenly over the range; otherwise count is an upper bound. */
    public void setLabelCount(int count, boolean force) {
        // The count is kept as given, whereas the library clamps it to between 2 and 25.
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /** Draws each label halfway to the next label position, e.g. under a group of bars that spans it. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }
}
