/*
 * Collects an invitation code and looks it up on the server before registration goes on. On
 * submit, an empty code only shows a toast. Otherwise getInfo posts the code to the
 * getStudentParent endpoint and parses the reply into Regist. When err is 0, this screen closes
 * and RegistAcitvity2 opens with regist.data as the "info" extra. Any other err value shows errmsg
 * and stays here.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.Regist;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RegistAcitvity extends BaseActivity implements OnClickListener {

	private EditText et_code;
	/**
	 * Captured at click time so getInfo can send it as "invitedcode".
	 */
	private String code;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.regist);
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.home_title_text);
		et_code = (EditText) findViewById(R.id.regist_code);
		findViewById(R.id.regist_comit).setOnClickListener(this);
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
			code = et_code.getText().toString();
			// An empty code never reaches the server; the progress dialog is started only on the
			// request path.
			if (StringUtil.isNull(code)) {
				showShortToast(R.string.regist_next_null);
			} else {
				startProgressDialog();
				getInfo();
			}
			break;
		default:
			break;
		}
	}

	private void getInfo() {
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/Interface/getStudentParent.html");
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("invitedcode", code);
		requestVo.requestDataMap = dataMap;

		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				LogUtil.d("RegistActivity", "注册前获取信息的结果：\n" + response);
				// The dialog closes before parsing, so it is dismissed whatever the result.
				stopProgressDialog();
				Regist regist = new Gson().fromJson(response, Regist.class);

				if (regist.err == 0) {

					// Finishing first keeps this screen out of the back stack, so going back from
					// RegistAcitvity2 does not return here.
					finish();
					startActivity(new Intent(RegistAcitvity.this, RegistAcitvity2.class).putExtra("info", regist.data));

				} else {
					showShortToast(regist.errmsg);
				}

			}
		});

	}
}
