/*
 * Inflates the login layout and, once the activity exists, points the static NanHaoService
 * endpoints at the server address saved in preferences. The stored ip value wins when it is
 * present and non-empty; otherwise the current service IP is kept.
 */
package com.brilenia.Teacher.chat.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.FenveNia.NanHaoService.NanHaoService;
import com.FenveNia.PreferencesService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;

import java.util.Map;

public class ExamFragment extends Fragment {
	private long exitTime = 0;
	private NanHaoService mNanHaoService;
	private PreferencesService mPreferencesService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_login, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mNanHaoService = ((MyApplication) getActivity().getApplication())
				.getNanHaoService();
		mPreferencesService = new PreferencesService(getActivity());
		Map<String, String> params = mPreferencesService.getPerferences();
		String ip = params.get("ip");
		NanHaoService.setServiceIP((ip == null || ip.isEmpty()) ? NanHaoService
				.getServiceIP() : ip);
		// Both URLs are derived from the IP just set, so they must be built after setServiceIP.
		// The WSDL address is that IP followed by the Appdatacenter WSDL path, and the service URL
		// is the IP with a trailing slash.
		NanHaoService.setWsdlURL("http://" + NanHaoService.getServiceIP()
				+ "/Appdatacenter/AppdatacenterImpPort?wsdl");
		NanHaoService.setServiceURL("http://" + NanHaoService.getServiceIP() + "/");
	}

}
