/*
 * Maps a page's offset from the centre to its scale and elevation: near is 1 at position 0 and 0
 * at one page away or more.
 */
package com.brilenia.Teacher.ViewPager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Raises and enlarges the card in the middle of the pager; cards to the sides sink and shrink.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private final CardFragmentPagerAdapter adapter;

    public ShadowTransformer(ViewPager viewPager, CardFragmentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        // At position 0.5, near is 0.5, giving a scale of 0.95 and an elevation of 2.5 times the
        // base; the centre card reaches 4 times the base.
        float near = 1 - Math.min(1, Math.abs(position));
        page.setScaleX(0.9f + 0.1f * near);
        page.setScaleY(0.9f + 0.1f * near);
        page.setElevation(adapter.getBaseElevation() * (1 + 3 * near));
    }
}
