/*
 * Registration screen that collects team name, user name, phone and verification code, checks each
 * for emptiness in that order, and submits them to the server. The phone field is filled from the
 * stored currentPhone setting whenever that key exists. Replies use a list: the first item is "OK"
 * or an error, the second is the user id or message, and an empty list means a network failure. On
 * success the user id goes into app state, the home page opens and this page finishes. The flag
 * field blocks repeated submits until a failure clears it.
 */
package com.ixrelin.cyz.page.usebefore;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.HomePage;

import java.util.Properties;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Validator;

public class RegisterPage extends DmoPage{
	EditText etTeamname,etUsername,etPhone,etCode;
	Properties setting;
	boolean flag=false;
	public RegisterPage() {
		super(R.layout.register_page);
		setPortrait();
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar shows the back button and the registration title; the action button is
		// INVISIBLE rather than GONE, so it still takes up its space.
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar,R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.btregister);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		etTeamname=getEditText(R.id.etTeamname);
		etUsername=getEditText(R.id.etUsername);
		etPhone=getEditText(R.id.etPhone);
		etCode=getEditText(R.id.etCode);
		setting=app.getSetting();
		if(setting.containsKey("currentPhone")){
			etPhone.setText(setting.getProperty("currentPhone"));
		}
	}

	@Override
	public void onClick(int resId, View view) {
		switch (resId) {
		case R.id.llBack_titlebar:
			goBack();
			break;
		case R.id.bBack_titlebar:
			goBack();
			break;
		case R.id.btPhone:
			sendCode();
			break;
		case R.id.btregister:
			// Same guard as on the login page: a second tap is ignored until a failed check or
			// reply clears flag.
			if(!flag){
				flag=true;
			doRegister();
			}
			break;
		default:
			break;
		}
	}
	private void sendCode(){
		final String registerMobile=etPhone.getText().toString();
		if(Validator.isEmpty(registerMobile)){
			msgbox(getString(R.string.msg_phone));
		}else{
			Line<String, Object> params=new Line<String, Object>();
			params.put("phone",registerMobile);
			API.doSendCode(this, params, new HttpCallback() {	
				@Override
				public void onResult(String result) {
					
					List<Object>json=new List<Object>(result);
					if(json.size()>0){
						String ret=json.get(0).toString();
						// Success shows nothing here; only an error reply or an empty list
						// produces a message.
						if(!"OK".equals(ret)){
							msgbox(json.get(1).toString());
						}
					}else{
						msgbox(getString(R.string.network_error));
					}
				}
				@Override
				public void onProgress(int progress) {
				}
			});
		}
	}
	private void doRegister(){
		final String teamname=etTeamname.getText().toString();
		final String username=etUsername.getText().toString();
		final String registerMobile=etPhone.getText().toString();
		String verifyCode=etCode.getText().toString();
		// Checking stops at the first empty field, so only one message shows at a time, and each
		// branch clears flag so the button can be pressed again.
		if(Validator.isEmpty(teamname)){
			msgbox(getString(R.string.msg_teamname));
			flag=false;
			return;
		}else if(Validator.isEmpty(username)){
			msgbox(getString(R.string.msg_username));
			flag=false;
			return;
		}else if(Validator.isEmpty(registerMobile)){
			msgbox(getString(R.string.msg_phone));
			flag=false;
			return;
		}else if(Validator.isEmpty(verifyCode)){
			msgbox(getString(R.string.msg_code));
			flag=false;
			return;
		}
		Line<String, Object> params=new Line<String, Object>();
		params.put("teamName",teamname);
		params.put("userName",username);
		params.put("registerMobile",registerMobile);
		params.put("verifyCode",verifyCode);
		// teamLevel is always sent as "1" from this page.
		params.put("teamLevel","1");
		API.doRegister(this, params, new HttpCallback() {
			
			@Override
			public void onResult(String result) {
				
				List<Object>json=new List<Object>(result);
				if(json.size()>0){
					String ret=json.get(0).toString();
					if("OK".equals(ret)){
						String userId=json.get(1).toString();
						app.put("userId", userId);
						gotoPage(HomePage.class);
						// finish removes this page, so going back from the home page does not
						// return to the filled form.
						finish();
					}else{
						msgbox(json.get(1).toString());
						flag=false;
					}
				}else{
					msgbox(getString(R.string.network_error));
					flag=false;
				}
			}
			@Override
			public void onProgress(int progress) {
			}
		});
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		  // Only ACTION_DOWN is checked for hiding the keyboard; every other action goes to the
		  // window first and then to onTouchEvent.
		  if (ev.getAction() == MotionEvent.ACTION_DOWN){  
		        View v = getCurrentFocus();  
		        if (isShouldHideInput(v, ev)){  
		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		            if (imm != null){  
		                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		            }  
		        }  
		        return super.dispatchTouchEvent(ev);  
		    }  
		    // 必不可少，否则所有的组件都不会有TouchEvent了  
		    if (getWindow().superDispatchTouchEvent(ev)){  
		        return true;  
		    }  
		    return onTouchEvent(ev);  
}
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		// Bounds come from getLocationInWindow plus the view's width and height; a touch on the
		// edge or beyond it returns true.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {  
				                return false;  
				            } else {  
				                return true;  
				            }  
				}
				return false;
		}
}
