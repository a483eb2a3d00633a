/*
 * Fixed help screen that only inflates the help layout, shows the back control and sets the title;
 * processLogic does nothing, and tapping the back icon calls myfinish to close the screen.
 */
package com.brilenia.Teacher.ui;

import android.view.View;
import android.widget.TextView;

import com.brilenia.Teacher.R;

/**
 * Class Name : HelpActivity
 * Description: 帮助中心
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.help);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_text)).setText(R.string.more_help);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;
		}
	}
	
}
