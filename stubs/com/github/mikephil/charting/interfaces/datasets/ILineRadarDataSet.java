// Stands in for the MPAndroidChart chart library: outline settings shared by line and radar sets.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineRadarDataSet<E extends Entry> extends IDataSet<E> {
    float getLineWidth();

    boolean isDrawFilledEnabled();
}
