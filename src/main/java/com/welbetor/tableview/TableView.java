/*
 * A vertical layout that setTableAdapter rebuilds each time: a header view fed by the header
 * adapter, then a ScrollView that wraps a new GridLayout for the data adapter to fill.
 */
package com.welbetor.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** A header row above a scrolling grid of the data adapter's cells. */
public class TableView extends LinearLayout {
    private TableHeaderView headerView;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTableAdapter(TableHeaderAdapter headerAdapter, TableDataAdapter dataAdapter) {
        removeAllViews();
        headerView = new TableHeaderView(getContext());
        headerView.setAdapter(headerAdapter);
        addView(headerView);
        ScrollView scrollView = new ScrollView(getContext());
        GridLayout dataView = new GridLayout(getContext());
        scrollView.addView(dataView);
        // Height 0 with weight 1 gives the scroll area whatever height the header leaves.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Before the first layout getWidth() returns 0, so the screen width in pixels is passed
        // instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        dataAdapter.fill(dataView, width);
    }

    public void setHeaderElevation(int elevation) {
        // headerView is null until setTableAdapter has run, so calling this first throws
        // NullPointerException.
        headerView.setElevation(elevation);
    }
}
