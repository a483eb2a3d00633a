/*
 * Abstract tab host that only supplies the paper-analysis layout id to its base.
 */
package com.brilenia.Teacher.tabhost;

import com.brilenia.Teacher.R;

/** Top tabs under the paper-analysis title bar. */
public abstract class PaperAnalysisTabActivity extends TabHostUPActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.tab_host_paper;
	}
}
