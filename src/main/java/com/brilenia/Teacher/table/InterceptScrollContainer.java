/*
 * Wraps children in a horizontal or vertical LinearLayout that takes over the whole touch gesture
 * itself, so scrolling and clicks inside it never reach the children.
 */
package com.brilenia.Teacher.table;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** Intercepts every touch event so that child views never receive them. **/
public class InterceptScrollContainer extends LinearLayout{

	public InterceptScrollContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptScrollContainer(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Logs each call under tag "pdwy"; returning true on the first event sends the rest of the
		// gesture to this view's own onTouchEvent.
		Log.i("pdwy", "ScrollContainer onInterceptTouchEvent");
		return true;
	}
}
