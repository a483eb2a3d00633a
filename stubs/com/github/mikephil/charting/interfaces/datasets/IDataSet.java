// Stands in for the MPAndroidChart chart library: what a chart reads from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<E extends Entry> {
    String getLabel();

    int getEntryCount();

    E getEntryForIndex(int index);

    int getColor();

    int getColor(int index);

    boolean isDrawValuesEnabled();

    IValueFormatter getValueFormatter();

    void setValueFormatter(IValueFormatter formatter);

    float getValueTextSize();

    int getValueTextColor();

    Typeface getValueTypeface();
}
