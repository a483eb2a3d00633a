/*
 * Abstract tab host that differs from its base only in the class-score layout it supplies;
 * concrete subclasses complete it.
 */
package com.brilenia.Teacher.tabhost;

import com.brilenia.Teacher.R;

/** Top tabs under the class-score title bar, with buttons to the other single-subject screens. */
public abstract class BanjichengjiTabActivity extends TabHostUPActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.tab_host_banjichengji;
	}
}
