/*
 * Builds a focusable PopupWindow from a layout through a Builder, which collects the layout, size,
 * dim level, animation, outside-touch flag and a child-view callback. create() inflates the
 * layout, configures the popup, and at that moment lowers the host activity window's alpha to the
 * chosen level; dismiss sets the alpha back to 1. Because the dimming starts on create and not on
 * show, create should be called just before showing. The context given to the Builder must be an
 * Activity.
 */
package com.brilenia.Teacher.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built from a layout; the screen behind it is dimmed to the background level while it
 * shows.
 */
public class CommonPopupWindow extends PopupWindow {

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private final Activity mActivity;

    private CommonPopupWindow(Builder builder) {
        super(LayoutInflater.from(builder.context).inflate(builder.layoutResId, null), builder.width, builder.height, true);
        mActivity = (Activity) builder.context;
        // A non-null background lets the popup close on outside touches and on Back on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(builder.outsideTouchable);
        // 0 means no style was set, so the platform default is kept.
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
        setBackGroundLevel(builder.level);
        if (builder.listener != null) {
            // Runs last, after the popup is set up, so the callback can bind clicks on the
            // inflated content view.
            builder.listener.getChildView(getContentView(), builder.layoutResId);
        }
    }

    private void setBackGroundLevel(float level) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // Alpha applies to the whole activity window: 0.5 makes everything behind the popup half
        // transparent.
        params.alpha = level;
        mActivity.getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackGroundLevel(1f);
    }

    public static class Builder {
        private final Context context;
        /**
         * setView must be called before create, because layoutResId is inflated as given; width
         * and height stay 0 unless set.
         */
        private int layoutResId, width, height, animationStyle;
        /**
         * 1 means no dimming unless setBackGroundLevel is called.
         */
        private float level = 1f;
        private boolean outsideTouchable = true;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            return new CommonPopupWindow(this);
        }
    }
}
