/*
 * Provides one shared Paint used as the pen for strokes; reset on it restores a red,
 * round-jointed, anti-aliased stroke 2 pixels wide.
 */
package com.custom.paintpadview.Tools;

import android.graphics.Color;
import android.graphics.Paint;

public class Brush extends Paint {
	
	private static final Brush pen = new Brush();
	
	private Brush(){
		
	}
	
	public static Brush getPen(){
		return pen;
	}

	//设定brush 的事先宏定义各个对象数值
	@Override
	public void reset() {
		pen.setAntiAlias(true);  //抗锯齿
		pen.setDither(true);     
		pen.setColor(Color.RED);	
		pen.setStyle(Style.STROKE);
		pen.setStrokeJoin(Join.ROUND);
		pen.setStrokeCap(Cap.ROUND);
		pen.setStrokeWidth(2);			
	}
	
}
