/*
 * Builds a tabbed Activity from subclass hooks, like its sibling host, except that the layout
 * comes from an overridable getLayoutId. onCreate sets the theme, inflates that layout, caches the
 * inflater, TabHost and TabWidget, calls prepare, then adds one tab per index from 0 to
 * getTabItemCount() - 1. Each tab pairs a new tabup_host_item indicator with the subclass's id and
 * intent.
 */
package com.brilenia.Teacher.tabhost;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilenia.Teacher.R;

public abstract class TabHostUPActivity extends TabActivity {

	private LayoutInflater mLayoutflater;
	private TabHost mTabHost;
	private TabWidget mTabWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Tabhost);

		// An overriding layout must still contain the TabHost ids that TabActivity looks up, or
		// getTabHost fails.
		setContentView(getLayoutId());

		mLayoutflater = getLayoutInflater();
		mTabHost = getTabHost();
		mTabWidget = getTabWidget();

		// Runs before any tab exists, so getTabCount returns 0 here.
		prepare();

		initTabSpec();
	}

	protected void prepare() {

	}

	/** The host's layout: a TabHost with the tabs above their content. */
	protected int getLayoutId() {
		return R.layout.tabup_host;
	}

	protected View getTop() {
		return null;
	}

	/**
	 * 根据子类属性简历TAB条目
	 * */
	public void initTabSpec() {
		int count = getTabItemCount();
		// Insertion order fixes each tab's index: tab i is built from hook calls with i.
		for (int i = 0; i < count; i++) {
			View view = mLayoutflater.inflate(R.layout.tabup_host_item, null);
			setTabItemTextView((TextView) view.findViewById(R.id.tab_item_tv), i);
			String id = getTabItemId(i);
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(id);
			tabSpec.setIndicator(view);
			tabSpec.setContent(getTabItemIntent(i));
			mTabHost.addTab(tabSpec);
		}
	}

	/**
	 * 返回Tab的数量
	 * */
	protected int getTabCount() {
		// Equals the number of tabs added so far, read from the indicator strip.
		return mTabHost.getTabWidget().getTabCount();
	}

	/**
	 * 设置当前选中的Tab
	 * */
	protected void setCurrentTab(int id) {
		mTabHost.setCurrentTab(id);
	}

	/**
	 * 返回当前选中的Tab的序号，序号从0开始
	 * */
	protected int getCurrentTab() {
		return mTabHost.getCurrentTab();
	}
	
	/**焦点移动到另一个TAB中**/
	protected void focusCurrentTab(int id) {
		mTabWidget.focusCurrentTab(id);
	}
/************************************************相关子类实现的抽象方法，用于提供TAB条目的标题、内容Activity、ID****************************************************************************/
	/**
	 * 返回Tab条目的数量
	 * */
	protected abstract int getTabItemCount();

	/**
	 * 设置Tab条目的标题
	 * 
	 * @param id
	 *            序号。从0开始
	 * */
	protected abstract void setTabItemTextView(TextView textView, int id);

	/**
	 * 返回Tab的标签，必须是独一无二的
	 * */
	protected abstract String getTabItemId(int id);

	/**
	 * 设置Tab条目内容
	 * */
	protected abstract Intent getTabItemIntent(int id);
}
