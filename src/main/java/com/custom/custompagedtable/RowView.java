/*
 * Builds one horizontal table row from an array of values. Each value becomes a single-line
 * centered TextView with a vertical border line before it, and one more line follows the last
 * cell. Cell widths come from the table's colWidths, indexed by cell position. The row is
 * clickable, shows a translucent dark background while pressed, and keeps its cell TextViews in
 * cellViews so RowClickListener can recolor them.
 */
package com.custom.custompagedtable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class RowView extends LinearLayout
{
    int rowIndex;
    ArrayList cellViews;
    CustomPagedTable table;

    public RowView(CustomPagedTable customPagedTable, Context context, Object values[], int index)
    {
        super(context);
        table = customPagedTable;
        rowIndex = index;
        setOrientation(HORIZONTAL);
        setClickable(true);
        setOnClickListener(new RowClickListener(this));
        // The pressed entry is added first because StateListDrawable picks the first state that
        // matches; the not-pressed entry covers every other case.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {
            android.R.attr.state_pressed
        }, new ColorDrawable(0x50000000));
        drawable.addState(new int[] {
            -android.R.attr.state_pressed
        }, new ColorDrawable(Color.TRANSPARENT));
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
    	{
            setBackgroundDrawable(drawable);
        }
		else
        {
            setBackground(drawable);
        }
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cellViews = new ArrayList();
        
        for (int i = 0; i < values.length; i++)
        {
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(table.colWidths[i], LayoutParams.WRAP_CONTENT);
            VLine line = new VLine(context);
            line.setBorder(table.borderColor, table.borderThickness);
            addView(line);
            TextView textView = new TextView(context);
            textView.setLines(1);
            textView.setPadding(table.paddingLeft, table.paddingTop, table.paddingRight, table.paddingBottom);
            textView.setGravity(Gravity.CENTER);
            // cellTextSize is converted from pixels because setTextSize(float) reads its argument
            // as sp.
            textView.setTextSize(DisplayUtil.px2sp(table.context, table.cellTextSize));
            textView.setHorizontallyScrolling(true);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setText(String.valueOf(values[i].toString()));
            
            
            int textColor;
            // Selectable rows with a non-negative index show selected rows in green and others in
            // red; a negative rowIndex, or a table without selection, uses cellTextColor.
            if (table.contentSelectable && rowIndex >= 0)
                textColor = (table.selectedRows[table.pageStartRow + rowIndex]) ? Color.GREEN : Color.RED;
            else
                textColor = table.cellTextColor;

            textView.setTextColor(textColor);
            addView(textView, params);
            cellViews.add(textView);
            if (i == values.length - 1)
            {
                VLine lastLine = new VLine(context);
                lastLine.setBorder(table.borderColor, table.borderThickness);
                addView(lastLine);
            }
        }
    }
}
