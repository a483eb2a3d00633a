/*
 * Abstract tab host that only supplies the key-students layout id to its base.
 */
package com.brilenia.Teacher.tabhost;

import com.brilenia.Teacher.R;

/** Top tabs under the key-students title bar. */
public abstract class ErrorQuestionTabActivity extends TabHostUPActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.tab_host_errorquestion;
	}
}
