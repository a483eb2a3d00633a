/*
 * Lets the signed-in student write a mail to the teacher: it shows the teacher's name, requires a
 * subject and a body, and posts them with both user ids to the studentSendMail endpoint. onClick
 * checks the input and starts the progress dialog. reply() then sends the stored con and theme
 * fields, and its callback stops the dialog. On success it sets EmailActivity.isRefresh and closes
 * the screen.
 */
package com.brilenia.Teacher.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.ReplyEmail;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.util.StringUtil;

import java.util.HashMap;

public class SendEmailActivity extends BaseActivity implements OnClickListener {

	private TextView name;
	private EditText et_theme;
	private EditText et_content;

	private String con;
	private String theme;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.send_email);
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) this.findViewById(R.id.tv_title_text))
				.setText(R.string.send_email_title_text);
		name = (TextView) findViewById(R.id.tv_teacher_name);
		et_theme = (EditText) findViewById(R.id.et_theme);
		et_content = (EditText) findViewById(R.id.et_emails_content);

		isLogin();
		// TEACHERNAME is read only after isLogin() has run, and the label is the name followed by
		// the teacher suffix string.
		name.setText(TEACHERNAME + getString(R.string.teacher));
		findViewById(R.id.send).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	private void reply() {
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestUrl = MyApplication.getInstance().domainName
				.concat("/Interface/studentSendMail.html");
		HashMap<String, String> map = new HashMap<String, String>();
		// Appending "" turns the ids into strings, because the request map holds only String
		// values.
		map.put("teacherId", TEACHERID + "");
		map.put("studentId", USERID + "");
		map.put("content", con);
		map.put("title", theme);
		vo.requestDataMap = map;
		getDataFromServer(vo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				LogUtil.d("EmailDetailActivity", "回复信箱的结果：\n" + response);
				ReplyEmail re = new Gson().fromJson(response,
						ReplyEmail.class);
				// A null parse result, such as from an empty response, closes the dialog with no
				// toast and leaves the form open for another try.
				if (re == null) {
					stopProgressDialog();
					return;
				}
				stopProgressDialog();
				if (re.err == 0) {
					showShortToast(R.string.email_reply_succes);
					// The static flag is raised before finishing, so it is already set when the
					// screen closes.
					EmailActivity.isRefresh = true;
					myfinish();
				} else {
					showShortToast(re.errmsg);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			myfinish();
			break;
		case R.id.send:
			con = et_content.getText().toString();
			theme = et_theme.getText().toString();
			// Both subject and body are required; if either is empty, one toast is shown and
			// nothing is sent.
			if (StringUtil.isNull(con) || StringUtil.isNull(theme)) {
				showShortToast(R.string.email_reply_null);
				return;
			}
			startProgressDialog();
			reply();
			break;

		}
	}
}
