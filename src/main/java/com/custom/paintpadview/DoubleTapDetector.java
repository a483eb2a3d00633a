/*
 * Handles double taps on the paint pad by animating the zoom to the next step around the tap
 * point: below 2x to 2x, from 2x up to below 4x to 4x, otherwise back to minScale. The animation
 * runs as a ZoomAnimator posted on the view.
 */
package com.custom.paintpadview;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapDetector extends GestureDetector.SimpleOnGestureListener
{
	private ZoomPanHandler owner;
	
	DoubleTapDetector(ZoomPanHandler zoomPanHandler)
	{
		this.owner = zoomPanHandler;
	}
    
    @Override
    public final boolean onDoubleTap(MotionEvent event)
    {
        // While an animation runs, further double taps are consumed and ignored; ZoomAnimator
        // clears zooming once it reaches its target.
        if (this.owner.zooming)
        {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        Log.e("DoubleTap", this.owner.getCurrentScale() + " , " + this.owner.minScale);
        // step through 2x and 4x, then back to the initial scale
        if (this.owner.getCurrentScale() < 2.0f)
        {
            this.owner.view.postDelayed(new ZoomAnimator(this.owner, 2.0f, x, y), 16L);
        }
        else if (this.owner.getCurrentScale() >= 2.0f && this.owner.getCurrentScale() < 4.0f)
        {
            this.owner.view.postDelayed(new ZoomAnimator(this.owner, 4.0f, x, y), 16L);
        }
        else
        {
            this.owner.view.postDelayed(new ZoomAnimator(this.owner, this.owner.minScale, x, y), 16L);
        }
        // Set after posting; the runnable first runs 16 ms later on the UI thread, so it cannot
        // clear the flag before this line.
        owner.zooming = true;
        return true;
    }
}
