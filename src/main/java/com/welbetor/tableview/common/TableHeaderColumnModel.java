/*
 * Wraps a caller-owned map from column index to (title, weight); the count is the map's size, so
 * lookups assume keys 0 to size-1.
 */
package com.welbetor.tableview.common;

import android.util.Pair;

import java.util.Map;

/** The header columns: column index to (title, width weight). */
public class TableHeaderColumnModel {
    private Map<Integer, Pair<String, Integer>> columns;

    public TableHeaderColumnModel(Map<Integer, Pair<String, Integer>> columns) {
        this.columns = columns;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getTitle(int column) {
        // An index missing from the map makes get return null and this line throw
        // NullPointerException.
        return columns.get(column).first;
    }

    public int getWeight(int column) {
        return columns.get(column).second;
    }
}
