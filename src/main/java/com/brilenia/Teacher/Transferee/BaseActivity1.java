/*
 * Template for the picture screens; onCreate fixes the order of the subclass hooks so that each
 * hook can rely on the ones before it.
 */
package com.brilenia.Teacher.Transferee;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.hitomi.tilibrary.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Base of the picture screens: sets the layout, then the viewer and the loader options, then the view. */
public abstract class BaseActivity1 extends Activity {

	protected Transferee transferee;
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects a window feature
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getContentView());
		transferee = Transferee.getDefault(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
		// initView runs first because testTransferee works on the views that initView builds;
		// transferee and options are already set for both.
		initView();
		testTransferee();
	}

	protected abstract int getContentView();

	protected abstract void initView();

	protected abstract void testTransferee();
}
