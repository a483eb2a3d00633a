/*
 * Implements the header contract by taking count and weight from the column model. It builds a new
 * TextView on every getHeaderView call and gives it the column's title in bold, centred.
 */
package com.welbetor.tableview.toolkits;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetor.tableview.TableHeaderAdapter;
import com.welbetor.tableview.common.TableHeaderColumnModel;

/** Header cells as bold centred titles from the column model. */
public final class SimpleTableHeaderAdapter extends TableHeaderAdapter {
    private Context context;
    private TableHeaderColumnModel columnModel;

    public SimpleTableHeaderAdapter(Context context, TableHeaderColumnModel columnModel) {
        this.context = context;
        this.columnModel = columnModel;
    }

    @Override
    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    @Override
    public View getHeaderView(int column, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setText(columnModel.getTitle(column));
        view.setGravity(Gravity.CENTER);
        // Padding is in pixels, 10 left and right and 20 top and bottom, so it does not scale with
        // screen density.
        view.setPadding(10, 20, 10, 20);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        // ARGB black with alpha 0xDD, which is 221 of 255 and about 87 percent opaque.
        view.setTextColor(0xDD000000);
        return view;
    }

    @Override
    public int getColumnWeight(int column) {
        return columnModel.getWeight(column);
    }
}
