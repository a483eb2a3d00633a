/*
 * Builds a tabbed exam screen. onCreate first registers the login with both the grading and
 * arbitration services, which the exam list fragment's load relies on. It then builds one fragment
 * per tab, wires the MagicIndicator tab bar and shows tab 0. Tab taps go through switchPages,
 * which hides the other added fragments and shows or adds the chosen one, so each tab is created
 * once and kept. FragmentContainerHelper only moves the indicator.
 */
package com.brilenia.Teacher.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Three tabs named by CHANNELS. Tab 0 is the exam list, tab 1 the arbitration list; tab 2 is a
 * TestFragment that receives its tab name.
 */
public class ExamMainActivity extends AppCompatActivity{

    private static final String[] CHANNELS = new String[]{"阅卷", "仲裁", "异常"};
    /**
     * Position i holds the fragment for CHANNELS[i], and switchPages and the tab clicks both index
     * by that same number.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Drives the indicator's selection highlight and does not touch the fragments.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private LoginInfo loginInfo;

    Context mContext;
    private NanHaoService mNanHaoService;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exam_main);

        loginInfo=MyApplication.getInstance().info;
        mContext=this;
        mNanHaoService = ((MyApplication)getApplication()).getNanHaoService();
        //初始化前，先设置用户信息
        mNanHaoService.SetUserInfo(loginInfo.username,loginInfo.uuId,loginInfo.ipStr);
        ((MyApplication)getApplication()).getNanHaoArbitrationService().SetUserInfo(loginInfo.username,loginInfo.uuId,loginInfo.ipStr);

        initFragments();
        initMagicIndicator();
        // Selects tab 0 on the indicator without animation, and switchPages then shows its
        // fragment.
        mFragmentContainerHelper.handlePageSelected(0, false);
        switchPages(0);
    }

    /**
     * For index 1, fragments 0 and 2 are hidden if already added, and fragment 1 is shown, or on
     * its first visit added under the tag "仲裁". That tag is what initFragments looks up after a
     * recreation.
     */
    private void switchPages(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // n is the list size, which equals CHANNELS.length.
        int n = mFragments.size();
        for (int i = 0; i < n; i++) {
            if (i == index) {
                continue;
            }
            Fragment fragment = mFragments.get(i);
            // isAdded guards hide against fragments that have not been shown yet and so exist only
            // in mFragments.
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container_Main, fragment, CHANNELS[index]);
        }
        // commitAllowingStateLoss does not throw if state has already been saved, but a change
        // made then can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs before switchPages, so mFragments is full by the time tab 0 is shown.
     */
    private void initFragments() {
        ExamListFragment examListFragment=new ExamListFragment();
        Bundle bundle;

        bundle = new Bundle();
        mFragments.add(examListFragment);
        mFragments.add(new ArbitrationListFragment());

        // Starts at 2 because slots 0 and 1 hold the list fragments. This keeps mFragments
        // positions equal to CHANNELS indices, which the tab clicks rely on.
        for (int i = 2; i < CHANNELS.length; i++) {
            TestFragment fragment = new TestFragment();
            bundle = new Bundle();
            bundle.putString(TestFragment.EXTRA_TEXT, CHANNELS[i]);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
        // After a recreation the fragment manager has already restored the tabs added before, so
        // those take their slots instead of fresh copies.
        for (int i = 0; i < CHANNELS.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(CHANNELS[i]);
            if (restored != null) {
                mFragments.set(i, restored);
            }
        }
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_Main);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the bar using the 1.0 weights from getTitleWeight,
        // so each of the three tabs gets a third.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colours set
                // below.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(CHANNELS[index]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#00c853"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both calls are needed, because the helper moves the indicator while
                        // switchPages swaps the content.
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Uses the same green as the selected title colour.
                indicator.setColors(Color.parseColor("#00c853"));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

}
