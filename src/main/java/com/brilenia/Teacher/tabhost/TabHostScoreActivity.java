/*
 * Abstract tab host that only supplies the score layout id to its base.
 */
package com.brilenia.Teacher.tabhost;

import com.brilenia.Teacher.R;

/** Top tabs under the score title bar, with a button back to the overview. */
public abstract class TabHostScoreActivity extends TabHostUPActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.tab_host_score;
	}
}
