/*
 * Draws a horizontal rule: a View whose background is the border color, spanning the parent's
 * width with a height equal to the thickness, blue and 1dp by default.
 */
package com.custom.custompagedtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HLine extends View {
	public HLine(Context context) {
		super(context);
		setBorder(0xFF0000FF, DisplayUtil.dip2px(context, 1));
	}

	public HLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBorder(0xFF0000FF, DisplayUtil.dip2px(context, 1));
	}

	public HLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBorder(0xFF0000FF, DisplayUtil.dip2px(context, 1));
	}

	public void setBorder(int color, int width) {
		setBackgroundColor(color);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
		setLayoutParams(lp);
	}
}
