// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles):
// a text title switching between its two colors.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Snaps between colours on selection; the library's version blends them as the pager scrolls.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
