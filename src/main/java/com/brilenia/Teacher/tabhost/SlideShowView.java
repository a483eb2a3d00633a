/*
 * Cycles through a list of drawable ids with a timer that reposts itself: each tick shows the next
 * image and posts itself again after three seconds. setImageUris and attaching to a window both
 * cancel any pending tick before posting one, so only one loop runs, and detaching cancels it.
 */
package com.brilenia.Teacher.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** Shows the given drawables one after another, moving on every few seconds while attached. */
public class SlideShowView extends ImageView {

	private static final long INTERVAL = 3000;

	private List<Integer> images = new ArrayList<Integer>();
	private int current;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps to the start: with three images, index 2 goes to (2 + 1) % 3 = 0.
			current = (current + 1) % images.size();
			setImageResource(images.get(current));
			postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setImageUris(List<Integer> images) {
		// The caller's list is kept, not copied, and must not be null.
		this.images = images;
		current = 0;
		removeCallbacks(next);
		if (!images.isEmpty()) {
			setImageResource(images.get(0));
			postDelayed(next, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(next);
		if (!images.isEmpty()) {
			postDelayed(next, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
