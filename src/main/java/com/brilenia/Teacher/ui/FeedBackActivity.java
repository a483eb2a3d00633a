/*
 * Lets the user type feedback and posts it, together with USERID, to feedBackStudent.html. The
 * submit button calls submit, which rejects empty text and starts the progress dialog. It then
 * calls feedback, which sends the user to LoginActivity if they are not logged in, and otherwise
 * sends the request. On success a toast is shown and the screen closes; on error the server's
 * errmsg is shown. Every path stops the progress dialog that submit started.
 */
package com.brilenia.Teacher.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Result;
import com.brilenia.Teacher.util.LogUtil;

import java.util.HashMap;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity implements OnClickListener{
	
	private EditText et_content;
	private Button btn_submint;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.feedback);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void findViewById() {
		TextView title = ((TextView) findViewById(R.id.tv_title_text));
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		
		et_content = (EditText) findViewById(R.id.et_content);
		btn_submint = (Button) findViewById(R.id.btn_submit);
		btn_submint.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
			
		case R.id.btn_submit:
			//提交到服务器
			submit();
			break;
			
		}
	}
	
	private void submit(){
		String content = et_content.getText().toString();
		// Only completely empty text is rejected here, so text made only of spaces is still
		// submitted.
		if(content == null || "".equals(content)){
			Toast.makeText(this, "请输入反馈内容后提交", Toast.LENGTH_SHORT).show();
			return;
		}
		startProgressDialog();
		feedback(content);
		
	}
	
	
	/**
	 *  意见反馈
	 */
	private void feedback(String content) {

		//判断登录状态
		if (!isLogin()) {
			// submit has already started the progress dialog, so it is stopped here before the
			// return skips the request.
			stopProgressDialog();
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.slide_bottom_in,
					R.anim.slide_null);
			return ;
		}
		
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.requestUrl = MyApplication.getInstance().domainName
				.concat("/Interface/feedBackStudent.html");

		// The content is sent as it was typed, with no encryption, unlike the teacher-analysis
		// requests.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("studentId", USERID + "");
		map.put("content", content);
		requestVo.requestDataMap = map;

		getDataFromServer(requestVo, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSucceed) {
				
				LogUtil.d("FeedBackActivity", "意见反馈----\n" + response);
				Gson gson = new Gson();
				// 解析出自定义对象
				Result result = gson.fromJson(response, Result.class);
				// An err of 0 means the feedback was accepted.
				if (result.err == 0) {

					Toast.makeText(FeedBackActivity.this.getApplicationContext(),
							FeedBackActivity.this.getResources().getString(
									R.string.feedback_success),
							Toast.LENGTH_SHORT).show();

					stopProgressDialog();
					// The screen closes only on success; on an error it stays open so the text can
					// be sent again.
					FeedBackActivity.this.myfinish();

				} else {
					stopProgressDialog();
					showShortToast(result.errmsg);
				}

			}

		});

	}

}
