// Stands in for the MPAndroidChart chart library: the data sets one chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> mDataSets;

    protected ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /**
     * An index out of range throws here, while the library returns null.
     */
    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    /**
     * These bounds are scanned on each call, so list edits show at once; the library caches them
     * until notifyDataChanged.
     */
    public float getXMin() {
        return bound(true, false);
    }

    public float getXMax() {
        return bound(true, true);
    }

    public float getYMin() {
        return bound(false, false);
    }

    public float getYMax() {
        return bound(false, true);
    }

    private float bound(boolean x, boolean max) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float v = x ? e.getX() : e.getY();
                result = max ? Math.max(result, v) : Math.min(result, v);
            }
        }
        return result;
    }
}
