/*
 * Integer keys that choose a tool in DrawingFactory and its icon ID.
 */
package com.custom.paintpadview.drawing;

public class DrawingId {
	// 画笔id
		public static final int DRAWING_PATHLINE = 0;
	    // 橡皮擦 id	   
	    public static final int DRAWING_ERASER = 1;
	    // 放大镜id
		public static final int DRAWING_ZOOM = 2;

}
