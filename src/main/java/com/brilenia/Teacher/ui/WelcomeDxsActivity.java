/*
 * Start screen that lists exam servers. It fetches an index page with Jsoup and turns each link
 * into a button. A click points NanHaoService and the app's LoginInfo at that server, then opens
 * LoginDxsActivity. The index URL is kept in the "USER" preferences under "dxsurl". It is fetched
 * once on creation and again whenever the user saves a new one. The fetch is synchronous on the UI
 * thread, which the permitAll StrictMode policy set in onCreate lets through.
 */
package com.brilenia.Teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.Customer.ButtonM;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WelcomeDxsActivity extends Activity {

	private LinearLayout llButtonM1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome_dxs);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		llButtonM1 = (LinearLayout) findViewById(R.id.ll_button1);

		final EditText paperInfoUrl = (EditText) findViewById(R.id.PaperInfoUrl);

		final SharedPreferences ups = getSharedPreferences("USER", MODE_PRIVATE);
		// A saved URL wins; the built-in default is used only until one has been saved.
		String url = ups.getString("dxsurl", "http://lk.exam-center.example");
		paperInfoUrl.setText(url);
		getPaperInfos(url);
		Button startRead = (Button) findViewById(R.id.PaperInfoStartRead);
		startRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final String url = paperInfoUrl.getText().toString();

				// The URL is saved before fetching, so it is kept even if the fetch then fails.
				ups.edit().putString("dxsurl", url).commit();

				getPaperInfos(url);

				Toast.makeText(WelcomeDxsActivity.this, "获取数据成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	void getPaperInfos(final String url) {
		int i = 1;
		try {
			// Buttons from an earlier fetch are cleared first, so each fetch replaces the list
			// instead of appending to it.
			llButtonM1.removeAllViews();

			// 获取宽度
			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			// Blocks for up to 3000 ms; a timeout, network error or bad URL throws and ends in
			// showErrorDialog, and any buttons added before the failure stay.
			org.jsoup.nodes.Document doc = Jsoup.connect(url).timeout(3000).get();
			Elements links = doc.select("a[href]");
			for (Element link : links) {
				final String linkIp = link.attr("abs:href").replace("http://", "").replace("/exam/login.jsp", "");
				final String linkHref = link.text();
				ButtonM btn = new ButtonM(this);
				btn.setTextColori(Color.WHITE);
				btn.setTextSize(20);
				btn.setFillet(true);
				btn.setRadius(18);
				btn.setBackColor(Color.parseColor("#00C2EB"));
				btn.setBackColorSelected(Color.parseColor("#00677D"));
				btn.setText(linkHref);
				btn.setId(i);
				// Each button is 60% of the screen width, e.g. 432 px on a 720 px display, with 16
				// px above and below.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.6), LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 16, 0, 16);
				btn.setGravity(Gravity.CENTER);

				btn.setLayoutParams(params);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final SharedPreferences ups = getSharedPreferences("USER", MODE_PRIVATE);
						ups.edit().putString("domainName", linkIp).putString("ip", linkIp).commit();
						NanHaoService.setServiceIP(linkIp);
						NanHaoService.setWsdlURL("http://" + linkIp + "/exam/AppdatacenterImpPort?wsdl");
						NanHaoService.setServiceURL("http://" + linkIp + "/");

						LoginInfo info = new LoginInfo();
						info.ipStr = "http://" + linkIp + "/exam";
						MyApplication.getInstance().info = info;
						Intent intent = new Intent();
						intent.setClass(WelcomeDxsActivity.this, LoginDxsActivity.class);
						startActivity(intent);
						// Finishing here removes this screen from the back stack before the fade
						// transition.
						WelcomeDxsActivity.this.finish();
						WelcomeDxsActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				});

				llButtonM1.setGravity(Gravity.CENTER);
				llButtonM1.addView(btn);
				i++;
			}
		} catch (Exception e) {
			showErrorDialog(e.getMessage());
		}
	}

	/*
	 * 提示错误窗口
	 */
	public void showErrorDialog(String msg) {
		Dialog alertDialog = new AlertDialog.Builder(this).setMessage(msg).setTitle("错误").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		alertDialog.show();
	}
}
