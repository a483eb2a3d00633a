/*
 * A text view whose font size scales with the screen height. The base size (default 25) and base
 * screen height (default 720) can be overridden by the ScaleTextView styleable attributes. The
 * constructor then sets the size in pixels to the base size times the display height divided by
 * the base height.
 */
package com.brilenia.Teacher.Customer;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.brilenia.Teacher.R;

//匹配文字尺寸
public class ScaleTextView extends AppCompatTextView {
	private int baseScreenHeight = 720;

	public ScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 默认字体大小
		int defaultBaseSize = 25;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleTextView);
		// 记录自定义字体大小（样式属性下标 1）
		defaultBaseSize = a.getInteger(R.styleable.ScaleTextView_baseTextSize, defaultBaseSize);
		// 记录自定义基准屏（样式属性下标 0）
		baseScreenHeight = a.getInteger(R.styleable.ScaleTextView_baseScreenHeight, baseScreenHeight);
		// 设置当前字体大小
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(defaultBaseSize));

	}

	private int getFontSize(int textSize) {
		// 定义字体尺寸度量实例
		DisplayMetrics dm = new DisplayMetrics();
		// 由窗口管理器获取该实例
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// 按屏幕高度比例缩放
		return (int) ((float) textSize * dm.heightPixels / baseScreenHeight);
	}
}
