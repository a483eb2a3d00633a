/*
 * Shows the teacher home page: a two-image slideshow and a grid of entries that open the score and
 * quiz web pages, NotificationActivity, WeipingjiaActivity or LoginActivity. Login data comes from
 * the application's shared LoginInfo when the activity is created. It is used both for the
 * web-page URLs and for the notice request parameters built in getNotice.
 */
package com.brilenia.Teacher.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.FenveNia.LoginActivity;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.tabhost.SlideShowView;
import com.brilenia.Teacher.ui.NotificationActivity;
import com.brilenia.Teacher.ui.WeipingjiaActivity;
import com.brilenia.Teacher.util.Aes;
import com.brilenia.Teacher.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
	private SlideShowView mSlideShowView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tool, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.one);
		list.add(R.drawable.two);
		mSlideShowView = ((SlideShowView) getView().findViewById(R.id.slideshowView));
		mSlideShowView.setImageUris(list);
		getView().findViewById(R.id.ll_1).setOnClickListener(this);
		getView().findViewById(R.id.ll_3).setOnClickListener(this);
		getView().findViewById(R.id.ll_5).setOnClickListener(this);
		getView().findViewById(R.id.ll_2).setOnClickListener(this);
		getView().findViewById(R.id.ll_6).setOnClickListener(this);
		getView().findViewById(R.id.ll_more).setVisibility(View.VISIBLE);
		// info must be set before getNotice runs and before any click, because both read its
		// fields without a null check.
		info = MyApplication.getInstance().info;

		getNotice();
	}

	private LoginInfo info;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			this.getActivity().finish();
			break;
		case R.id.ll_1:// 网评成绩
			// Both report pages are built the same way: report_host, a page path, and the stored
			// username and password as query parameters, opened through CommonUtil.showUrl with a
			// title.
			String url = getString(R.string.report_host) + "/tfptteacher/teacher/app.html?username="
					+ info.username + "&password=" +info.password;
			CommonUtil.showUrl(getActivity(), url, "网评成绩");
			break;
		case R.id.ll_2:// 通知公告
			startActivity(new Intent(getActivity(),NotificationActivity.class));
			break;
		case R.id.ll_3:// 未评卷
			startActivity(new Intent(getActivity(),WeipingjiaActivity.class));
			break;
		case R.id.ll_5:// 随堂清
			String quizUrl = getString(R.string.report_host) + "/tfptteacher/teacher/app_stq.html?username="
					+ info.username + "&password=" +info.password;
			CommonUtil.showUrl(getActivity(), quizUrl, "随堂清");
			break;
		case R.id.ll_6:
			Intent login = new Intent(getActivity(), LoginActivity.class);
			startActivity(login);
			break;
		default:
			break;
		}
	}



	/** 构造通知公告查询的请求参数 */
	private void getNotice() {
		// The request target is the application's domainName plus the notice query path, and the
		// context is the host activity.
		RequestVo vo = new RequestVo();
		vo.context = getActivity();
		vo.requestUrl = MyApplication.getInstance().domainName
				.concat("/teacherAnalysisInterface/queryNoticeInfo.html");
		// The database name is the only request parameter, and it is encrypted as one query-style
		// string.
		String params = "DBName=" + info.schoolDBname;
		try {
			// If encryption throws, the exception is swallowed and params keeps the plain DBName
			// text.
			params = Aes.aesEncryptKey(params);
		} catch (Exception e1) {
		}
		// The timestamp is the current time in milliseconds since the epoch, as a decimal string.
		String time = System.currentTimeMillis() + "";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("params", params);
		map.put("timestamp", time);
	}

}
