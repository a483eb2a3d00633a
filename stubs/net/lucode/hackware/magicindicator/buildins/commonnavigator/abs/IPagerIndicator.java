// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs):
// the mark drawn at the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /**
     * The library's version takes an int index instead of the view.
     */
    void onPageSelected(View selectedTitle);
}
