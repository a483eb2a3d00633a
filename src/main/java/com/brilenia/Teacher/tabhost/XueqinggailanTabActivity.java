/*
 * Abstract tab host that only supplies the single-subject overview layout id to its base.
 */
package com.brilenia.Teacher.tabhost;

import com.brilenia.Teacher.R;

/** Top tabs under the single-subject overview title bar. */
public abstract class XueqinggailanTabActivity extends TabHostUPActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.tab_host_xueqinggailan;
	}
}
