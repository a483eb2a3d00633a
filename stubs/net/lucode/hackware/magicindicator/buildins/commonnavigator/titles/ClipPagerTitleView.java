// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles):
// a text title drawn in the clip color while selected (over the indicator) and in its text color otherwise.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Swaps whole colours on selection, whereas the library's version clips the text colour by scroll
 * progress.
 */
public class ClipPagerTitleView extends SimplePagerTitleView {
    public ClipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void setTextColor(int color) {
        mNormalColor = color;
        super.setTextColor(color);
    }

    public void setClipColor(int color) {
        mSelectedColor = color;
    }
}
