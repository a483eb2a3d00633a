/*
 * Builds the tool for a DrawingId, passing the icon ID stored in drawableIds under the same key; a
 * missing key fails when the null Integer is unboxed.
 */
package com.custom.paintpadview.drawing;

import android.content.Context;

import java.util.Map;

public class DrawingFactory {

	private Drawing drawing = null;
	private Context context;
	private Map drawableIds;
	
	public DrawingFactory(Context context, Map drawableIds) {
		this.context=context;
		this.drawableIds = drawableIds;
	}

	// 根据按钮实例化 drawingId
	public Drawing createDrawing(int drawingId) {
		switch (drawingId) {
		case DrawingId.DRAWING_PATHLINE:
			drawing = new PathLine(context, (Integer)drawableIds
					.get(drawingId));
			break;
		case DrawingId.DRAWING_ERASER:
			drawing = new Eraser(context, (Integer)drawableIds
					.get(drawingId));
			break;
		case DrawingId.DRAWING_ZOOM:

			// Zoom yields no Drawing; an unrecognized ID falls through and returns the previous
			// result.
			drawing = null;
			break;

		}
		return drawing;
	}
}
