/*
 * Second registration screen: it takes the RegistInfo passed in the launching Intent, shows its
 * invited code, second phone number and name, and sends the completed form to the insertStudent
 * endpoint. loadViewLayout must run before findViewById, because findViewById fills the views from
 * info and code, which are set there. onClick reads the form into fields and checks it. regist()
 * then posts those fields and handles the reply, stopping the progress dialog that onClick
 * started.
 */
package com.brilenia.Teacher.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.RegistInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Result;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.util.StringUtil;

import java.util.HashMap;

public class RegistAcitvity2 extends BaseActivity implements OnClickListener {

	/**
	 * The invited code is copied from info once and is shown read-only in et_code; regist() sends
	 * this copy, not the text in the view.
	 */
	private String code;

	private EditText name;
	private EditText pho;
	private EditText psd;
	private EditText pho2;
	private TextView et_code;
	private RegistInfo info;

	private String nameText;
	private String phoneText;
	private String phone2Text;
	private String passwordText;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.regist_two);

		// The "info" extra must be present: getSerializableExtra returns null when it is missing,
		// and the next line would then throw NullPointerException.
		info = (RegistInfo) getIntent().getSerializableExtra("info");
		code = info.invitedcode;
	}

	@Override
	protected void findViewById() {

		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) this.findViewById(R.id.tv_title_text))
				.setText(R.string.home_title_text);
		et_code = (TextView) findViewById(R.id.regist_code);
		name = (EditText) findViewById(R.id.regist_name);
		pho = (EditText) findViewById(R.id.regist_pho);
		psd = (EditText) findViewById(R.id.regist_psd);
		pho2 = (EditText) findViewById(R.id.regist_pho2);
		findViewById(R.id.regist_comit).setOnClickListener(this);

		et_code.setText(code);
		pho2.setText(info.phonenumber2);
		name.setText(info.name);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;
		case R.id.regist_comit:
			// The texts are stored in fields rather than locals because regist() builds its
			// request from these fields.
			nameText = name.getText().toString();
			phoneText = pho.getText().toString();
			phone2Text = pho2.getText().toString();
			passwordText = psd.getText().toString();
			// The second phone number is not in this required check; an empty one passes and is
			// sent as an empty string.
			if (StringUtil.isNull(nameText) || StringUtil.isNull(phoneText)
					|| StringUtil.isNull(passwordText)) {
				showShortToast(R.string.regist_null);
				return;
			}
			if (!StringUtil.isNumeric(phoneText)) {
				showShortToast(R.string.phone_err);
				return;
			}
			// the second phone number is optional, but must be numeric if given
			if (!StringUtil.isNull(phone2Text)
					&& !StringUtil.isNumeric(phone2Text)) {
				showShortToast(R.string.phone_err);
				return;
			}
			// The dialog started here is stopped only inside the regist() callback, so each path
			// out of that callback has to stop it.
			startProgressDialog();
			regist();
			break;
		 
		}

	}

	private void regist() {
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = MyApplication.getInstance().domainName
				.concat("/Interface/insertStudent.html");

		HashMap<String, String> map = new HashMap<String, String>();
		// The main phone number is what the server receives as the login username.
		map.put("username", phoneText);
		map.put("password", passwordText);
		map.put("name", nameText);
		map.put("invitedcode", code);
		map.put("phonenumber2", phone2Text);
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				LogUtil.d("RegistActivity", "注册的结果：\n" + response);
				// The dialog is stopped before parsing, so it is already gone if Gson throws on a
				// malformed reply.
				stopProgressDialog();
				// Gson returns null for a null or empty response, which is the case shown as a
				// network error below.
				Result re = new Gson().fromJson(response, Result.class);
				if (re == null) {
					showShortToast(R.string.net_error);
					return;
				}
				// err 0 closes the screen; any other value keeps the form open and shows the
				// server's errmsg text.
				if (re.err == 0) {
					showShortToast(R.string.regist_succes);
					myfinish();
				} else {
					showShortToast(re.errmsg);
				}
			}
		});
	}
}
