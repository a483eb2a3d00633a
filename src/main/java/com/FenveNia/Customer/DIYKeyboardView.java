/*
 * Draws over the standard keyboard rendering. After the base onDraw, each key gets a background
 * drawable chosen by its first key code, then its label centred in bold sans-serif text. The
 * delete key's icon is inset to the middle half of the key, while every other drawable fills the
 * key minus a 5-pixel margin.
 */
package com.FenveNia.Customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.brilenia.Teacher.R;

import java.util.List;

public class DIYKeyboardView extends KeyboardView {

	public DIYKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public DIYKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Keyboard inputKeyboard;
		inputKeyboard = getKeyboard();
		// With no keyboard attached there is nothing to draw over, and the base view has already
		// drawn.
		if(null == inputKeyboard){
			return;
		}
		List<Keyboard.Key> keys = inputKeyboard.getKeys();
		Drawable dr;
		Rect bounds;
		if (keys != null && keys.size() > 0){

			Paint paint = new Paint();
			paint.setTextAlign(Paint.Align.CENTER);
			Typeface keyFace = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
			paint.setTextSize(36);
			paint.setTypeface(keyFace);
			paint.setAntiAlias(true);


			for (Keyboard.Key key : keys){
				if (key.codes[0] == KeyEvent.KEYCODE_DEL) {
					dr = this.getContext().getResources().getDrawable(R.drawable.delete_key_icon);
					// Example: a 100x80 key at (0,0) gets its icon bounds at (25,20)-(75,60).
					dr.setBounds(key.x  + key.width / 4, key.y + key.height / 4,
							key.x + key.width * 3 / 4, key.y + key.height * 3 / 4);
				}else if (key.codes[0] == 57426){
					dr = this.getContext().getResources().getDrawable(R.drawable.submit_icon);			}
				else if (key.codes[0] == 57421){
					dr = this.getContext().getResources().getDrawable(R.drawable.zero_score_icon);
				}else if (key.codes[0] == 57422){
					dr = this.getContext().getResources().getDrawable(R.drawable.full_score_button);
				}else {
					// Any key not matched above is drawn with a colour resource loaded as a
					// drawable.
					dr = this.getContext().getResources().getDrawable(R.color.gray1_hint_text);
				}
				if (key.codes[0] != KeyEvent.KEYCODE_DEL) dr.setBounds(key.x + 5, key.y + 5,
						key.x + key.width - 5, key.y + key.height - 5);
				dr.draw(canvas);
				if (key.label != null) {
					// Only keys whose first code is 57427 get red text, and all others are black.
					if (key.codes[0] == 57427){
						paint.setColor(getContext().getResources().getColor(R.color.red));
					}else{
						paint.setColor(getContext().getResources().getColor(R.color.black));

					}
					bounds = new Rect(key.x, key.y,
							key.x + key.width, key.y + key.height);
					Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

					// Font top is negative and bottom positive relative to the baseline, so this
					// places the text box midway in the key. Example: a key from y=0 to 80 with
					// top -38 and bottom 10 gives (80+0-10+38)/2 = 54.
					int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(key.label.toString(),bounds.centerX(),baseline,paint);
				}
			}
		}
	}

}
