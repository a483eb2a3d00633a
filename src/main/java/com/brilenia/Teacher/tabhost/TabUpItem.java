/*
 * Immutable holder: all three values are fixed by the constructor and only read back, and
 * getIntent returns the same Intent object each time.
 */
package com.brilenia.Teacher.tabhost;

import android.content.Intent;

/** A top tab: its title, background and the screen it shows. */
public class TabUpItem {

	private String title;
	private int bg;
	private Intent intent;

	public TabUpItem(String title, int bg, Intent intent) {
		this.title = title;
		this.bg = bg;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public int getBg() {
		return bg;
	}

	public Intent getIntent() {
		return intent;
	}
}
