package com.brilenia.Teacher.util;

import android.view.View;

public class CommonUtil1 {

    /** Measures the view at its own size, unbounded, so getMeasuredWidth/Height can be read. */
    public static void measureWidthAndHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
