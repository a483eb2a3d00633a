/*
 * Makes a grid measure itself at the full height of all its rows, not a scrollable window, so
 * every item shows inside another scrolling view; the constructors only pass through to GridView.
 */
package com.brilenia.Teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/* GridView that expands to show all of its items, for use inside scrolling containers */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so shifting MAX_VALUE right by two
        // gives the largest size that fits, and AT_MOST lets GridView grow to its total row
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);//将重新计算的高度传递给super，启用系统默认的计算过程
    }
}
