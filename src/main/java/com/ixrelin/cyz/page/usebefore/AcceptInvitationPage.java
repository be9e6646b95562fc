/*
 * Registers a user who was invited into a team. If a phone with status "2" is saved locally, it is
 * prefilled and the inviter and team name are fetched for the title. The page sends a verification
 * code on request and submits username, phone and code with teamLevel "0". Every API reply is
 * parsed as a List: the first item is "OK" or an error, the second is the payload or a message. On
 * success, userId and currentPhone are stored in app and the page moves to HomePage.
 */
package com.ixrelin.cyz.page.usebefore;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.HomePage;

import java.util.Properties;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Validator;

public class AcceptInvitationPage extends DmoPage {
	EditText etUsername, etPhone, etCode;
	TextView tvacceptinvitationtitle;
	Properties setting;
	/**
	 * True while a registration request is in flight. Every failure path resets it so the button
	 * works again.
	 */
	boolean flag = false;

	public AcceptInvitationPage() {
		super(R.layout.acceptinvitation_page);
		setPortrait();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化标题栏
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar,
				R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.btacceptinvitation);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		tvacceptinvitationtitle = getTextView(R.id.tvacceptinvitationtitle);
		etUsername = getEditText(R.id.etUsername);
		etPhone = getEditText(R.id.etPhone);
		etCode = getEditText(R.id.etCode);
		// 获取本地保存的信息进行回显
		setting = app.getSetting();
		String currentPhoneStatus = setting.getProperty("currentPhoneStatus");
		// Only a saved phone whose status is "2" triggers the prefill and the invitation lookup.
		// Otherwise the title keeps its layout text.
		if (setting.containsKey("currentPhone")
				&& "2".equals(currentPhoneStatus)) {
			etPhone.setText(setting.getProperty("currentPhone"));
			initAcceptTitle();
		}
	}

	private void initAcceptTitle() {
		String registerMobile = etPhone.getText().toString();
		if (Validator.isEmpty(registerMobile)) {
			msgbox(getString(R.string.msg_phone));
		} else {
			Line<String, Object> params = new Line<String, Object>();
			params.put("phone", registerMobile);
			API.doGetAcceptTeamInfo(this, params, new HttpCallback() {
				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onResult(String result) {
					List<Object> json = new List<Object>(result);
					// An empty reply leaves the title unchanged, whereas the other calls show a
					// network error.
					if (json.size() > 0) {
						String ret = json.get(0).toString();
						if ("OK".equals(ret)) {
							// On OK, the second item is a map holding the inviter's userName and
							// the teamName.
							Line<String, String> user = (Line<String, String>) json
									.get(1);
							String userName = user.get("userName").toString();
							String teamName = user.get("teamName").toString();
							tvacceptinvitationtitle.setText("您的好友" + userName
									+ "邀请您共同在" + teamName + "团队记账，请进行注册!");
						} else {
							tvacceptinvitationtitle.setText(json.get(1)
									.toString());
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(int resId, View view) {
		switch (resId) {
		case R.id.btPhone:
			sendCode();
			break;
		case R.id.btregister:
			// flag is set before validation, so repeated taps are ignored until doAcceptRegister
			// clears it on an error or a failed reply.
			if (!flag) {
				flag = true;
				doAcceptRegister();
			}
			break;
		case R.id.llBack_titlebar:
			goBack();
			break;
		case R.id.bBack_titlebar:
			goBack();
			break;
		}
	}

	private void sendCode() {
		String registerMobile = etPhone.getText().toString();
		if (Validator.isEmpty(registerMobile)) {
			msgbox(getString(R.string.msg_phone));
		} else {
			Line<String, Object> params = new Line<String, Object>();
			params.put("phone", registerMobile);
			API.doSendCode(this, params, new HttpCallback() {
				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onResult(String result) {
					List<Object> json = new List<Object>(result);
					if (json.size() > 0) {
						String ret = json.get(0).toString();
						if (!"OK".equals(ret)) {
							msgbox(json.get(1).toString());
						}
					} else {
						msgbox(getString(R.string.network_error));
					}
				}
			});
		}
	}

	private void doAcceptRegister() {
		String username = etUsername.getText().toString();
		String registerMobile = etPhone.getText().toString();
		String verifyCode = etCode.getText().toString();
		if (Validator.isEmpty(username)) {
			msgbox(getString(R.string.msg_username));
			flag = false;
		} else if (Validator.isEmpty(registerMobile)) {
			msgbox(getString(R.string.msg_phone));
			flag = false;
		} else if (Validator.isEmpty(verifyCode)) {
			msgbox(getString(R.string.msg_code));
			flag = false;
		} else {
			Line<String, Object> params = new Line<String, Object>();
			params.put("userName", username);
			params.put("registerMobile", registerMobile);
			params.put("verifyCode", verifyCode);
			params.put("teamLevel", "0");
			API.doAcceptRegister(this, params, new HttpCallback() {
				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onResult(String result) {
					List<Object> json = new List<Object>(result);
					if (json.size() > 0) {
						String ret = json.get(0).toString();
						if ("OK".equals(ret)) {
							String userId = json.get(1).toString();
							app.put("userId", userId);
							// Stores the phone that was submitted, captured when the request was
							// built, not the field's current text.
							app.put("currentPhone", registerMobile);
							gotoPage(HomePage.class);
							AcceptInvitationPage.this.finish();
						} else {
							msgbox(json.get(1).toString());
							flag = false;
						}
					} else {
						msgbox(getString(R.string.network_error));
						flag = false;
					}
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On finger-down, the keyboard is hidden when an EditText has focus and the touch falls
		// outside it. The event is then dispatched normally, so the tapped view still gets it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window first and fall back to onTouchEvent when no view consumes
		// them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Bounds use window coordinates with strict comparisons. For an EditText at left 20, top
		// 100, sized 200×50, only x 21–219 and y 101–149 count as inside. A touch at (220, 120)
		// therefore hides the keyboard. A null or non-EditText focus never hides it.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
