/*
 * A splash screen that picks the phone to check from settings, asks the server for its status,
 * then moves on to UseBeforePage or HomePage. The server reply decides gotopage and sets
 * currentPhoneStatus. The move happens after 5000 ms, or earlier on a touch once a status has
 * arrived. isStart ensures that only one of these two paths navigates and finishes the page.
 */
package com.ixrelin.cyz.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.usebefore.UseBeforePage;

import java.util.Properties;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Validator;

/**
 * 欢迎页面
 */
public class MainPage extends DmoPage {

	private String currentPhoneStatus = "";
	public static String currentPhone;

	private Class gotopage = UseBeforePage.class;
	Properties setting;

	private boolean isStart = false;

	public MainPage() {
		super(R.layout.main_page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化当前要验证的手机号
		if (!Validator.isEmpty(app.getSetting().getProperty("currentPhone")) && app.getSetting().getProperty("currentPhone").length() >= 11) {
			// The currentPhone setting is used when it has at least 11 characters. Otherwise
			// savePhone is used if it exists, and if neither applies the static field keeps
			// whatever it already held.
			setting = app.getSetting();
			currentPhone = setting.getProperty("currentPhone");
		} else {
			setting = app.getSetting();
			if (setting.containsKey("savePhone"))
				currentPhone = setting.getProperty("savePhone");
		}
		System.out.println("currentPhone         " + currentPhone);
		doCheckPhoneStatus(currentPhone);

		// 5000ms后跳转
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!isStart) {
					isStart = true;
					gotoPage(gotopage);
					MainPage.this.finish();
				}
			}
		}, 5000);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 有接触/点击 事件发生时调用
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch only skips the wait after a successful status reply; with no phone or no reply
		// it does nothing until the timer fires.
		if (!currentPhoneStatus.equals("") && !isStart) {
			isStart = true;
			gotoPage(gotopage);
			MainPage.this.finish();

		}
		return super.onTouchEvent(event);
	}

	private void doCheckPhoneStatus(String currentPhone) {
		if (!Validator.isEmpty(currentPhone)) {
			Line<String, Object> params = new Line<String, Object>();
			params.put("phone", currentPhone);

			final String phone = currentPhone;

			API.doCheckPhoneStatus(this, params, new HttpCallback() {

				@Override
				public void onResult(String result) {
					// The reply is read as a list of result code, phone status and user id.
					// Anything other than "OK" in the first slot leaves both the target page and
					// the status unchanged.
					List<Object> json = new List<Object>(result);
					if (json.size() > 0) {
						String ret = json.get(0).toString();

						if ("OK".equals(ret)) {
							String phoneStatus = json.get(1).toString();
							String userId = json.get(2).toString();

							setting.setProperty("currentPhoneStatus",
									phoneStatus);
							// 保存到本地设置中
							app.saveSetting();

							// Status 1 or 3 sends the user to HomePage, and status 3 also stores
							// the phone in app. Status 2 or any other value keeps UseBeforePage.
							if ("2".equals(phoneStatus)) {
								// 状态2时保持默认跳转页面
							} else if ("3".equals(phoneStatus)) {
								gotopage = HomePage.class;
								app.put("currentPhone", phone);
							} else if ("1".equals(phoneStatus)) {
								gotopage = HomePage.class;
							}

							app.put("userId", userId);
							currentPhoneStatus = phoneStatus;
						}
					}
				}

				@Override
				public void onProgress(int percent) {

				}
			});
		}
	}

}
