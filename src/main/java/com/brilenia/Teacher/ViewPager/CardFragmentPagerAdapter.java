/*
 * Keeps its own list of CardFragments whose index is the page position. addCardFragment packs the
 * title and scores into the fragment's arguments, which CardFragment reads to build its view and
 * getPageTitle reads for the tab. baseElevation is passed through for ShadowTransformer.
 */
package com.brilenia.Teacher.ViewPager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brilenia.Teacher.bean.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of student cards, in the order they are added.
 */
public class CardFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<CardFragment> fragments = new ArrayList<CardFragment>();
    private final float baseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
        this.baseElevation = baseElevation;
    }

    public void addCardFragment(CardFragment fragment, String title, List<ScoreInfo> scoreInfos) {
        Bundle args = new Bundle();
        args.putString(CardFragment.TITLE, title);
        // Copied into an ArrayList, which is Serializable, so later changes to the caller's list
        // do not reach the card.
        args.putSerializable(CardFragment.SCORE_INFOS, new ArrayList<ScoreInfo>(scoreInfos));
        fragment.setArguments(args);
        // Add every page before the pager is given this adapter, or call notifyDataSetChanged
        // afterwards, since the page count changes here.
        fragments.add(fragment);
    }

    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getArguments().getString(CardFragment.TITLE);
    }
}
