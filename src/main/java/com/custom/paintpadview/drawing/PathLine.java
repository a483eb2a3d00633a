/*
 * Freehand tool that builds a smoothed Path from touch points and strokes it with the shared Brush
 * pen, redrawing on each move and on lift.
 */
package com.custom.paintpadview.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.custom.paintpadview.Tools.Brush;

public class PathLine extends Drawing{
	private Path path = null;
	private float lastX, lastY;
    public PathLine(Context context, int mLogoResourceID) {
    	super(context,mLogoResourceID);
    	path = new Path();
    }
    
    @Override
	public void draw(Canvas mCanvas) {
		if (isMoving) {
			mCanvas.drawPath(path, Brush.getPen());	
		}

	}
	@Override
	public void fingerDown(float x, float y, Canvas mCanvas) {
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;

	}

	
	@Override
	public void fingerMove(float x, float y, Canvas mCanvas) {

		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);

		// Moves under 4 pixels on both axes are skipped; otherwise the curve bends toward the last
		// point and ends at the midpoint, e.g. last (0,0) and new (10,0) end at (5,0).
		if (dx >= 4 || dy >= 4) {
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

			lastX = x;
			lastY = y;

		}
		draw(mCanvas);
	}

	
	@Override
	public void fingerUp(float x, float y, Canvas mCanvas) {
		// Closes the half segment left by ending at a midpoint.
		path.lineTo(lastX, lastY);
		draw(mCanvas);
		path.reset();
	}

}
