/*
 * Erases by stroking the finger's path with a CLEAR transfer mode, which makes the covered pixels
 * transparent along a 20-pixel line with round caps and joins. A gesture runs fingerDown, then any
 * number of fingerMove calls, then fingerUp, and each step redraws the whole path drawn so far.
 */
package com.custom.paintpadview.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class Eraser extends Drawing {
	private Path path = new Path();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Eraser(Context context, int mLogoResourceID) {
		super(context, mLogoResourceID);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(20);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	public void draw(Canvas mCanvas) {
		// isMoving is inherited from Drawing; while it is false, moves still extend the path but
		// nothing is cleared.
		if (isMoving) {
			mCanvas.drawPath(path, paint);
		}
	}

	@Override
	public void fingerDown(float x, float y, Canvas mCanvas) {
		path.reset();
		path.moveTo(x, y);
	}

	@Override
	public void fingerMove(float x, float y, Canvas mCanvas) {
		path.lineTo(x, y);
		draw(mCanvas);
	}

	@Override
	public void fingerUp(float x, float y, Canvas mCanvas) {
		path.lineTo(x, y);
		draw(mCanvas);
		// Resetting after the final draw leaves an empty path, so a later draw clears nothing.
		path.reset();
	}
}
