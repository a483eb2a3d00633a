// Stand-in for the Doodle library (cn.hzw.doodle.dialog): pick a pen color from swatches and a size on a bar.
package cn.hzw.doodle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.hzw.doodle.core.IDoodle;

public class ColorPickerDialog extends Dialog {
    public interface OnColorChangedListener {
        void colorChanged(int color, int size);

        void colorChanged(Drawable color, int size);
    }

    /**
     * Fixed swatches replace the library's free color picker here.
     */
    private static final int[] COLORS = {Color.RED, Color.BLACK, Color.WHITE, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA};
    private final OnColorChangedListener mListener;

    public ColorPickerDialog(Context context, OnColorChangedListener listener, int themeResId) {
        super(context, themeResId);
        mListener = listener;
    }

    /** The bar starts at the anchor's pen size when it is a doodle; a picture color is offered as a swatch too. */
    public void show(View anchor, final Drawable current, int maxSize) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.LTGRAY);
        final SeekBar sizeBar = new SeekBar(getContext());
        sizeBar.setMax(Math.max(1, maxSize));
        sizeBar.setProgress(anchor instanceof IDoodle ? (int) ((IDoodle) anchor).getSize() : maxSize / 10);
        LinearLayout swatches = new LinearLayout(getContext());
        int side = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            addSwatch(swatches, side, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mListener.colorChanged(color, Math.max(1, sizeBar.getProgress()));
                }
            }).setBackgroundColor(color);
        }
        if (current instanceof BitmapDrawable) {
            addSwatch(swatches, side, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mListener.colorChanged(current, Math.max(1, sizeBar.getProgress()));
                }
            }).setBackground(current);
        }
        content.addView(swatches);
        content.addView(sizeBar);
        setContentView(content);
        show();
    }

    private View addSwatch(LinearLayout row, int side, View.OnClickListener listener) {
        View swatch = new View(getContext());
        swatch.setOnClickListener(listener);
        row.addView(swatch, new LinearLayout.LayoutParams(side, side));
        return swatch;
    }
}
