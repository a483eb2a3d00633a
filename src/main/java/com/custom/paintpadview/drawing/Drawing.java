/*
 * Base for touch-driven drawing tools: TrackingTouchEvent sends down, move and up actions to
 * fingerDown, fingerMove and fingerUp, which subclasses may override. By default these record the
 * start point, track the latest point, then call draw on lift and clear the coordinates. tempX and
 * tempY follow the finger during moves so drawLogo can place the tool icon there.
 */
package com.custom.paintpadview.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

public abstract class Drawing {
	protected boolean isMoving = false;          // 是否允许开始绘图
	protected float startX,startY,stopX,stopY;   // 每次触摸的起点和终点
    protected float tempX = 0;  // 绘制的x坐标
	protected float tempY = 0; // 绘制的y坐标
	protected Context context; // 上下文
	protected int mLogoResourceID = 0; // 图标ID
	
	public Drawing(Context context, int mLogoResourceID) {
		this.context=context;
		this.mLogoResourceID = mLogoResourceID;
	}
	
	// 事件
		public boolean TrackingTouchEvent(int action, float x, float y,
				Canvas mCanvas) {
			boolean handled = true;
			switch (action) {
			case MotionEvent.ACTION_DOWN: // 按钮按下

				isMoving = false;
				fingerDown(x, y, mCanvas);
				break;
			case MotionEvent.ACTION_MOVE: // 按钮移动
				tempX = x;
				tempY = y;
				isMoving = true;
				fingerMove(x, y, mCanvas);
				break;
			case MotionEvent.ACTION_UP: // 按钮拿起
				tempX = 0;
				tempY = 0;
				fingerUp(x, y, mCanvas);
				// Cleared only after fingerUp, so draw can still see whether the finger moved.
				isMoving = false;
				break;
			// Any other action, such as cancel, returns false and changes no state.
			default:
				handled = false;
				break;
			}

			return handled;
		}
	    
	  // 重置各参数数值
		public void reset() { 
			startX = 0;
			startY = 0;
			stopX = 0;
			stopY = 0;
		}

		// 画画
		public abstract void draw(Canvas mCanvas);
	    
		// 画移动的图标的图像
		public void drawLogo(Matrix matrix, Canvas canvas) {
			float[] pos = new float[] { tempX, tempY, 0 };
			// The point is mapped through matrix so the icon follows the view's transform, and it
			// is raised by the bitmap height so the icon's bottom-left corner sits at the finger.
			matrix.mapPoints(pos);
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					mLogoResourceID);
			canvas.drawBitmap(bitmap, pos[0], pos[1] - bitmap.getHeight(),
					new Paint(Paint.FILTER_BITMAP_FLAG));
		}

		// 手指被按实现的动作
		public void fingerDown(float x, float y, Canvas mCanvas) {
			reset();
			startX = x;
			startY = y;
		}

		// 手指移动实现的动作
		public void fingerMove(float x, float y, Canvas mCanvas) {
			stopX = x;
			stopY = y;
		}

		// 手指拿起的动作
		public void fingerUp(float x, float y, Canvas mCanvas) {
			stopX = x;
			stopY = y;
			draw(mCanvas);
			reset();
		}
}
