/*
 * Asks the server for the latest version of the app by posting a mobile type and the device id. It
 * stores the returned version code and file path in StartInfo's static fields, which the update
 * checkers in this package read. The request's result comes back as a string, so this method
 * finishes only once the exchange does.
 */
package com.brilenia.Teacher.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.bean.RequestVo;
import com.brilenia.Teacher.bean.Start;
import com.brilenia.Teacher.bean.StartInfo;
import com.brilenia.Teacher.util.LogUtil;

import java.util.HashMap;

import org.cnwir.https.JsonGetFromHttp;

public class GetVersionInfo {

	public static void GetVersion(Context context) {
		RequestVo vo = new RequestVo();
		vo.context = context;
		// The endpoint is the app_host string resource with a fixed path appended.
		vo.requestUrl = context.getString(R.string.app_host).concat("/Interface/appInfoTeacher.html");

		// 创建一个Map
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// 向Map中添加数据
		requestDataMap.put("MobileType", "1");
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the device id needs the phone-state permission.
		String imei = tm.getDeviceId();
		requestDataMap.put("driveID", imei);//设备号
		vo.requestDataMap = requestDataMap;
		String jsonData = JsonGetFromHttp.PostLoadJson(vo.requestUrl, vo.requestDataMap);

		Gson gson = new Gson();
		// Gson returns null for a null or empty body, so the check below also covers a missing
		// response.
		Start result = gson.fromJson(jsonData, Start.class);

		if (result != null) {
			// A ret of 0 means success; any other code only logs the server's msg.
			if (result.ret==0) {
				// 访问成功
				LogUtil.d("GetVersionInfo", "访问成功");
				SharedPreferences sp = context.getSharedPreferences("UPDATE", Context.MODE_PRIVATE);
				int num = sp.getInt("count", 0);
				// A success with no data leaves StartInfo as it was, so the checkers see the
				// earlier values.
				if (result.data==null) {
					return;
				}
				LogUtil.d("GetVersionInfo", result.data.versionCode+"");
				// These are the values that checkUpdata in Updata_old and Updata_old_vip compares
				// and downloads from.
				StartInfo.code = result.data.versionCode;
				StartInfo.url = result.data.filePath;
				LogUtil.d("GetVersionInfo", StartInfo.code+"");

			} else {
				// 访问失败
				LogUtil.d("PushRegister", "访问失败:" + result.msg);
			}

		}

	}

}
