/*
 * Shows two tabs over one fragment container: a marking-progress page and an average-comparison
 * page, both built from the WorkprogressInfo in the launching Intent. findViewById reads that
 * extra, builds the two fragments with it, wires the tab strip, then selects tab 0. A tab click
 * moves the indicator through FragmentContainerHelper and calls switchPages, which hides each
 * other added fragment and shows or adds the chosen one in a single transaction. A tab index is
 * used directly as an index into mFragments, so CHANNELS and mFragments must keep the same length
 * and order.
 */
package com.brilenia.Teacher.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.FenveNia.NanHaoService.FormatBean.WorkprogressInfo;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class ExamProgressActivity extends BaseActivity {
    WorkprogressInfo workprogressInfo;
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Tab titles; entry i labels mFragments.get(i), so this order must match the order in which
     * initFragments adds the fragments.
     */
    private static final String[] CHANNELS = new String[]{"阅卷进度", "均分对比"};


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_exam_progress);
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamProgressActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_text)).setText("阅卷进度");

        // Must be read before initFragments, which copies this reference into each fragment's
        // arguments.
        workprogressInfo = (WorkprogressInfo) getIntent().getSerializableExtra("workprogressInfo");
        initFragments();
        initMagicIndicator();
        // The helper only moves the indicator (here without animation); switchPages(0) is what
        // actually puts the first fragment on screen, so both calls are needed.
        mFragmentContainerHelper.handlePageSelected(0, false);
        switchPages(0);
    }



    /**
     * Each fragment gets its own Bundle holding the same WorkprogressInfo; adding progress first
     * and average second makes index 0 and 1 match CHANNELS.
     */
    private void initFragments() {
        ExamProgressFragment examProgressFragment = new ExamProgressFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("workprogressInfo", workprogressInfo);
        examProgressFragment.setArguments(bundle);
        mFragments.add(examProgressFragment);

        ExamAverageFragment examAverageFragment = new ExamAverageFragment();
        Bundle bundle1=new Bundle();
        bundle1.putSerializable("workprogressInfo", workprogressInfo);
        examAverageFragment.setArguments(bundle1);
        mFragments.add(examAverageFragment);

    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundResource(R.color.white);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(CHANNELS[index]);
                // Unselected text is green; the part of the title covered by the green indicator
                // is clipped and drawn white.
                clipPagerTitleView.setTextColor(Color.parseColor("#00c853"));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the indicator with animation before swapping the content, so the
                        // strip and the shown page stay in step.
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);
                    }
                });
                return clipPagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float borderWidth = UIUtil.dip2px(context, 1);
                // The indicator fills the navigator height minus a 1dp border at top and bottom;
                // for a 40dp navigator the line is 38dp tall, with a 19dp corner radius making a
                // pill shape and a 1dp Y offset.
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(Color.parseColor("#00c853"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Only fragments already added are hidden; the target is added on its first selection and only
     * shown afterwards, so each fragment is created once and keeps its state while another tab is
     * shown.
     */
    private void switchPages(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int mFragmentsSize = mFragments.size();
        for (int i = 0; i < mFragmentsSize; i++) {
            if (i != index) {
                Fragment fragment = mFragments.get(i);
                if (fragment.isAdded()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {

            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.fragment_container, fragment);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state is saved,
        // at the cost of this change not being kept if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
    @Override
    protected void processLogic() {

    }
}
