/*
 * Shows a swipeable guide built from three drawable ids. The last page uses the guide_open layout
 * with an open button instead of an image. Pressing that button, or selecting page 0 for the first
 * time, closes the guide. If the "is_first_start" preference is still false, it also opens
 * LoginActivity and sets the flag true, so the login hand-off happens once. The title bar is
 * hidden while the flag is false and shown after that. initViewPager relies on inflater from
 * loadViewLayout and viewPager from findViewById already being set.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.adapter.MyViewPagerAdapter;
import com.brilenia.Teacher.util.LogUtil;

import java.util.ArrayList;

public class NewerGuideActivity extends BaseActivity implements OnPageChangeListener {
	private ViewPager viewPager;
	private ArrayList<View> views;
	private View view;
	private MyViewPagerAdapter adapter;
	private View title;
	/**
	 * Set in loadViewLayout and used by initViewPager to inflate every page.
	 */
	LayoutInflater inflater;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_guide);
		inflater = LayoutInflater.from(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void processLogic() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Three ids give three pages, but the third id is never drawn, because the last page is
		// replaced by the guide_open layout.
		list.add(R.drawable.guide1);
		list.add(R.drawable.guide2);
		list.add(R.drawable.guide3);

		initViewPager(list);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(ArrayList<Integer> list) {
		views = new ArrayList<View>();

		for (int i = 0; i < list.size(); i++) {
			// For a list of size 3 this branch runs only at i == 2; indexes 0 and 1 get image
			// pages.
			if (i == list.size() - 1) {
				View view = inflater.inflate(R.layout.guide_open, null);
				View openButton = view.findViewById(R.id.open);

				Display display = this.getWindowManager().getDefaultDisplay();
				int screenWidth = display.getWidth();
				int screenHeigth = display.getHeight();

				// Sizes are fractions of the screen: on a 720x1280 display the width is
				// (int)(0.6791667*720)=489 and the height is (int)(0.075*1280)=96.
				int openBtnW = (int) (0.6791667f * screenWidth);
				int openBtnH = (int) (0.075f * screenHeigth);
				LogUtil.d("NewerGuideActivity", openBtnW + "--" + openBtnH + ":" + screenWidth + "--" + screenHeigth);
				LayoutParams btnParams = new LayoutParams(openBtnW, openBtnH);
				btnParams.setMargins((int) (0.16041666f * screenWidth), 0, 0, (int) (0.19375f * screenHeigth));
				btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

				openButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// finish only schedules the close, so the start of LoginActivity and the
						// preference write below still run.
						finish();

						SharedPreferences preferences = getSharedPreferences("first_start", MODE_PRIVATE);
						// A missing key reads as false, so a fresh install counts as a first
						// start.
						boolean isFirst = preferences.getBoolean("is_first_start", false);
						if (!isFirst) {
							Intent intent = new Intent(NewerGuideActivity.this, LoginActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							SharedPreferences preferences2 = getSharedPreferences("first_start", MODE_PRIVATE);
							// commit writes synchronously, so the flag is stored before this
							// screen is gone and LoginActivity is not opened again.
							preferences2.edit().putBoolean("is_first_start", true).commit();
						}

					}

				});

				views.add(view);
			} else {
				view = inflater.inflate(R.layout.page, null);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
				iv.setImageResource(list.get(i));
				views.add(view);
			}
		}
		adapter = new MyViewPagerAdapter(views);
		viewPager.setAdapter(adapter);

	}

	@Override
	protected void findViewById() {
		title = findViewById(R.id.ll_title);
		SharedPreferences preferences = getSharedPreferences("first_start", MODE_PRIVATE);
		boolean isFirst = preferences.getBoolean("is_first_start", false);
		// While the first-start flag is false the guide shows without its title bar; later visits
		// show the bar with a back button.
		if (!isFirst) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.iv_return_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NewerGuideActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.tv_title_text)).setText(getString(R.string.user_guide));

		viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Counts how many times a page-0 position has been selected, so only the first one closes the
	 * guide.
	 */
	int firstPageSelections = 0;

	@Override
	public void onPageSelected(int position) {
		// Matches positions that are multiples of the page count; with three pages these are 0, 3,
		// 6 and so on.
		if (position % views.size() == 0) {
			if (firstPageSelections == 0) {
				finish();

				SharedPreferences preferences = getSharedPreferences("first_start", MODE_PRIVATE);
				boolean isFirst = preferences.getBoolean("is_first_start", false);
				if (!isFirst) {
					Intent intent = new Intent(NewerGuideActivity.this, LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					SharedPreferences preferences2 = getSharedPreferences("first_start", MODE_PRIVATE);
					preferences2.edit().putBoolean("is_first_start", true).commit();
				}

			}
			firstPageSelections++;

		}

	}
}
