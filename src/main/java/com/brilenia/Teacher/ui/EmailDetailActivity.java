/*
 * Shows one mailbox message in HTML, with its earlier replies as a thread, and lets the teacher
 * post a new reply. processLogic fills the header and the thread from the EmailInfo carried in the
 * intent. It relies on loadViewLayout having read that object and on findViewById having bound the
 * views first. When the reply button is pressed, onClick stores the typed text in con and calls
 * reply(), which posts it to the server. On success, reply() appends the returned reply as a new
 * row, clears the input box and flags EmailActivity to refresh.
 */
package com.brilenia.Teacher.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.EmailInfo;
import com.brilenia.Teacher.bean.EmailReplyInfo;
import com.brilenia.Teacher.bean.ReplyEmail;
import com.brilenia.Teacher.bean.ReplyEmailInfo;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.util.LogUtil;
import com.brilenia.Teacher.util.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 信箱详情
 */
public class EmailDetailActivity extends BaseActivity implements View.OnClickListener {
	/** 时间 标题 发件人 回复时间*/
	private TextView name, title, time, reply_time;
	/** 内容 */
	private WebView content, reply_con;
	/** 未回复内容父容器/回复内容父容器*/
	private LinearLayout no_reply, reply;
	/** 回复内容 */
	private EditText et_content;
	/** 信箱对象*/
	private EmailInfo info;
	/**
	 * Kept so that every reply row, whether it comes from the existing thread or from a reply just
	 * sent, is inflated from the same item layout.
	 */
	private LayoutInflater inflater;
	/**
	 * Reassigned for every inflated row, so after a loop or a reply these hold only the last row's
	 * side markers.
	 */
	private View left, right;
	/**
	 * Text captured by onClick at submit time; reply() sends this value, not the live contents of
	 * the EditText.
	 */
	private String con;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.email_detail);
		inflater = LayoutInflater.from(this);
		// Every later method dereferences this object, so the launching intent must carry an
		// EmailInfo under "info".
		info = (EmailInfo) getIntent().getSerializableExtra("info");
	}

	@Override
	protected void processLogic() {

		name.setText(info.studentName);
		title.setText(info.title);
		time.setText(info.createtime);
		content.loadDataWithBaseURL(null, info.content, "text/html", "utf-8", null);
		
		// The thread is the message's own reply list: a null or empty list shows the input panel,
		// and anything else shows the replies instead.
		List<EmailReplyInfo> mailSub = info.mailSub;

		if (mailSub == null || mailSub.size() == 0) {
			//未回复
			stopProgressDialog();
			no_reply.setVisibility(View.VISIBLE);
			reply.setVisibility(View.GONE);
		} else{
			//回复
			no_reply.setVisibility(View.GONE);
			reply.setVisibility(View.VISIBLE);

			for (int i = 0, n = mailSub.size(); i < n; i++) {
				EmailReplyInfo emailReplyInfo = mailSub.get(i);
				View view = inflater.inflate(R.layout.reply_content_item, null);
				left = view.findViewById(R.id.iv_left);
				right = view.findViewById(R.id.iv_right);
				// Only the remark values "0" and "1" pick a side; any other value leaves both
				// markers as the item layout defines them.
				if ("0".equals(emailReplyInfo.remark)) {
					left.setVisibility(View.GONE);
					right.setVisibility(View.VISIBLE);
				} else if("1".equals(emailReplyInfo.remark)){
					left.setVisibility(View.VISIBLE);
					right.setVisibility(View.GONE);
				}
				reply_time = (TextView) view.findViewById(R.id.tv_email_detail_reply_time);
				reply_con = (WebView) view.findViewById(R.id.webview_email_detail_reply_con);
				reply_time.setText(emailReplyInfo.createtime);
				reply_con.loadDataWithBaseURL(null, emailReplyInfo.content, "text/html", "utf-8", null);
				// Rows are appended in list order, so the thread reads in the order the server
				// sent it.
				reply.addView(view);
			}
		}
	}

	@Override
	protected void findViewById() {

		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text)).setText(R.string.email_detail_title_text);
		
		name = (TextView) findViewById(R.id.tv_detail_eamil_send_man);
		title = (TextView) findViewById(R.id.tv_email_detail_title);
		time = (TextView) findViewById(R.id.tv_email_detail_time);
		content = (WebView) findViewById(R.id.email_detail_webview);
		no_reply = (LinearLayout) findViewById(R.id.ll_no_reply_content);
		reply = (LinearLayout) findViewById(R.id.ll_reply_content);
		et_content = (EditText) findViewById(R.id.et_emai_detail_content);

		findViewById(R.id.btn_email_detial_comit).setOnClickListener(this);
	}

	/**
	 * 回复邮箱
	 */
	private void reply(){
		  RequestVo requestVo = new RequestVo();
		  requestVo.context = this;
		  requestVo.requestUrl = MyApplication.getInstance().domainName.concat("/Interface/sendMailBoxToTeacher.html");
		  HashMap<String, String> requestDateMap = new HashMap<String, String>();
		  // Numeric ids are turned into strings by concatenating them with "" because the request
		  // map holds only strings.
		  requestDateMap.put("teacherId", info.teacherId+"");
		  requestDateMap.put("mailboxId", info.id+"");
		  requestDateMap.put("studentId",info.studentId + "");
		  requestDateMap.put("content", con);
		  requestVo.requestDataMap = requestDateMap;

		  getDataFromServer(requestVo, new DataCallback<String>() {
			
			@Override
			public void processData(String response, boolean isSucceed) {
				
				LogUtil.d("EmailDetailActivity", "回复信箱的结果：\n" +response);
				ReplyEmail parseJson = new Gson().fromJson(response, ReplyEmail.class);
				
				// err 0 means success; any other value shows the server's errmsg and leaves the
				// thread and the input text as they were.
				if (parseJson.err == 0) {
					
					no_reply.setVisibility(View.GONE);
					reply.setVisibility(View.VISIBLE);
					// This local shadows the info field and holds only the new reply's time and
					// content.
					ReplyEmailInfo info = parseJson.data;
					
					View view = inflater.inflate(R.layout.reply_content_item, null);
					left = view.findViewById(R.id.iv_left);
					right = view.findViewById(R.id.iv_right);
					// A reply the teacher has just sent is drawn like a remark "0" entry: left
					// marker hidden, right marker shown.
					left.setVisibility(View.GONE);
					right.setVisibility(View.VISIBLE);
					reply_time = (TextView) view.findViewById(R.id.tv_email_detail_reply_time);
					reply_con = (WebView) view.findViewById(R.id.webview_email_detail_reply_con);
					reply_time.setText(info.createtime);
					reply_con.loadDataWithBaseURL(null, info.content, "text/html", "utf-8", null);
					reply.addView(view);
					et_content.setText("");//清空文本内容
					reply.postInvalidate();
					// Static flag that EmailActivity reads so it reloads its list after this
					// screen closes.
					EmailActivity.isRefresh = true;
					stopProgressDialog();
					showShortToast(R.string.email_reply_succes);
				} else {
					stopProgressDialog();
					showShortToast(parseJson.errmsg);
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
		case R.id.btn_email_detial_comit:
			con = et_content.getText().toString();
			// Blank input only shows a toast; no progress dialog starts and no request is sent.
			if (StringUtil.isNull(con)) {
				showShortToast(R.string.email_reply_null);
			} else {
				startProgressDialog();
				reply();
			}
			break;
		default:
			break;
		}
	}
}
