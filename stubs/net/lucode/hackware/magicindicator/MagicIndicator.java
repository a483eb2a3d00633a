// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): the tab bar holding one navigator.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Unlike the library, neither navigator gets detach or attach callbacks; the new one is
        // simply added.
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    void onPageSelected(int index) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(index);
        }
    }
}
