/*
 * Abstract tab host that only supplies the bottom-bar main layout id to its base.
 */
package com.brilenia.Teacher.tabhost;

import com.brilenia.Teacher.R;

/** A tab host with the tab bar at the bottom, for the main screens. */
public abstract class TabHostActivity extends TabHostUPActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.tab_host;
	}
}
