/*
 * A progress bar that draws a text caption over itself. setText stores the caption and requests a
 * redraw, and onDraw lets the bar paint first, then draws the text on top in black at 30 px, 5 px
 * from the left edge and centred vertically. The paint is created only in onFinishInflate, so an
 * instance built in code and never inflated logs a message instead of drawing text.
 */
package com.brilenia.Teacher.Customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

public class MyProgress extends ProgressBar {
    private Paint mPaint;
    private String text;

    public MyProgress(Context context) {
        super(context);
    }

    public MyProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(30);
    }

    public void setText(String text) {
        // Null or empty input is stored as "", so after any call to setText the text field is
        // never null.
        this.text = TextUtils.isEmpty(text) ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        if (mPaint != null && text != null) {
            mPaint.getTextBounds(text, 0, text.length(), rect);//得到文字边界
            // The bounds' centre is negative for text sitting above the baseline, so subtracting
            // it from half the height lines up the text's visual middle with the view's middle.
            int y = getHeight() / 2 - rect.centerY();//居中显示
            canvas.drawText(text, 5, y, mPaint);
        } else {
            Log.i("MyProgress", "mPaint or text is null");
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }
}
