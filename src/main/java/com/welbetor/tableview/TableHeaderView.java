/*
 * Builds a horizontal header row with one cell per adapter column, each cell's width set by the
 * column's weight. Both setAdapter and invalidate rebuild the whole row from the adapter. The
 * adapter must be set before invalidate runs, because the rebuild reads it with no null check.
 */
package com.welbetor.tableview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.Teacher.R;

class TableHeaderView extends LinearLayout {
    protected TableHeaderAdapter adapter;

    public TableHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(TableHeaderAdapter adapter) {
        this.adapter = adapter;
        renderHeaderViews();
    }

    public void invalidate() {
        renderHeaderViews();
        super.invalidate();
    }

    /**
     * Clears the old children first, so repeated rebuilds replace cells rather than append
     * duplicates.
     */
    protected void renderHeaderViews() {
        removeAllViews();
        for (int i = 0; i < adapter.getColumnCount(); i++) {
            View view = adapter.getHeaderView(i, this);
            // A null header becomes an empty TextView, so the column still takes its share of the
            // width.
            if (view == null) {
                view = new TextView(getContext());
            }
            // Every header cell gets the same background, which replaces any background the
            // adapter set.
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_header_even));

            //专门用了一个类来管理每列的宽
            int weight = adapter.getColumnWeight(i);
            //此处创建一个长度为0的 LayoutParams 然后用 权重和 和 当前weight来分配屏宽
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
            // Widths come only from the weights: weights 1, 2, 1 on a 400px row give 100, 200 and
            // 100px.
            addView(view, lp);
        }
    }
}
