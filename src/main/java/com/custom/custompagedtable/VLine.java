/*
 * Draws a vertical rule: a View filled with the border color, spanning the parent's height with a
 * width equal to the thickness, blue and 1dp by default.
 */
package com.custom.custompagedtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class VLine extends View {
    public VLine(Context context) {
        super(context);
        setBorder(0xFF0000FF, DisplayUtil.dip2px(context, 1));
    }

    public VLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBorder(0xFF0000FF, DisplayUtil.dip2px(context, 1));
    }

    public VLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBorder(0xFF0000FF, DisplayUtil.dip2px(context, 1));
    }

    /**
     * Each call installs fresh plain ViewGroup.LayoutParams, dropping any margins or weights set
     * earlier.
     */
    public void setBorder(int color, int width) {
        this.setBackgroundColor(color);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
    }
}
