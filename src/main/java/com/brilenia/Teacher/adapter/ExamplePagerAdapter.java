/*
 * Builds one centred black TextView page per string in the list, which also supplies the page
 * titles. Each page view is its own key object. getItemPosition matches pages back to the list by
 * their text, so a data change only rebuilds pages whose text is gone.
 */
package com.brilenia.Teacher.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {
	private List<String> mDataList;

	public ExamplePagerAdapter(List<String> mDataList){
		this.mDataList  = mDataList;
	}
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// Works because instantiateItem returns the added view itself as the page key.
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup viewGroup, int position) {
		TextView tv = new TextView(viewGroup.getContext());
		tv.setText(mDataList.get(position));
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(24);
		viewGroup.addView(tv);
		return tv; //返回一个和PagerTitle绑定的对象
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are looked up by their displayed text, so with duplicate strings indexOf returns
		// the index of the first match.
		String title = ((TextView)object).getText().toString();
		int position = mDataList.indexOf(title);
		if(position >= 0){ // 如果Pager的标签还在mDataList中，就不刷新
			return position;
		}else{ // 否则刷新
			return POSITION_NONE;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mDataList.get(position);
	}
}
