/*
 * Profile screen that shows the logged-in teacher's name, account, class name and school from a
 * LoginInfo passed as the "info" extra. loadViewLayout starts a progress dialog, and getInfo stops
 * it; processLogic calls getInfo after findViewById has bound the views. The purchase views are
 * bound and given click listeners, but onClick acts only on the back icon.
 */
package com.brilenia.Teacher.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean1.LoginInfo;

/**
 * Class Name : MyInfoActivity
 * Description: 用户信息
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener{
	private TextView name,pho,pho1,addr;
	private TextView accont,alipy_name;
	private View buy,payed,no_pay;
	private View buyb;
	private LoginInfo	 info;
	private ImageView img_head;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_info);
		startProgressDialog();
		// The extra must be present, because findViewById passes info.username to
		// asyncFetchUserInfo and getInfo reads the other fields directly.
		info = (LoginInfo) getIntent().getSerializableExtra("info");
	}

	private void getInfo() {
		// The dialog opened in loadViewLayout is closed here before the fields are filled, since
		// everything shown comes from the LoginInfo already in memory.
		stopProgressDialog();
		name.setText(info.teacherName);
		// pho shows the account username and pho1 shows the class name, whatever the view ids
		// suggest.
		pho.setText(info.username);
		pho1.setText(info.classesname);
		addr.setText(info.schoolname);
	}
	@Override
	protected void processLogic() {
		getInfo();
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_text)).setText(R.string.more_my_info);
		name = (TextView) findViewById(R.id.tv_info_name);
		pho = (TextView) findViewById(R.id.tv_info_pho);
		pho1 = (TextView) findViewById(R.id.tv_info_pho1);
		accont = (TextView) findViewById(R.id.tv_info_alipy_accont);
		alipy_name = (TextView) findViewById(R.id.tv_info_alipy_name);
		addr = (TextView) findViewById(R.id.tv_info_addr);
		payed = findViewById(R.id.payed);
		no_pay = findViewById(R.id.no_payed);
		buy = findViewById(R.id.info_buy);
		buy.setOnClickListener(this);
		buyb = findViewById(R.id.info_buy_buy);
		buyb.setOnClickListener(this);
		
		img_head = (ImageView) findViewById(R.id.tv_info_img_head);
		asyncFetchUserInfo(info.username);
	}

	public void asyncFetchUserInfo(String result) {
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
