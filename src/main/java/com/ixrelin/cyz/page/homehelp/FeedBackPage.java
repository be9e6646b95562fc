/*
 * Collects a feedback message and submits it, along with the user's phone and id, through
 * API.doSendFeedBackMessage, then shows the server's answer in a message box. onCreate binds the
 * views and fills sendphone and userId from the app's settings and stored values. onClick guards
 * each submission with the flag field, so a second tap cannot start another request while one is
 * pending; the HTTP callback clears it again. dispatchTouchEvent uses isShouldHideInput to dismiss
 * the soft keyboard when a press lands outside the focused text field.
 */
package com.ixrelin.cyz.page.homehelp;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;

import java.util.Properties;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Validator;

public class FeedBackPage extends DmoPage {

	EditText etFeedBackMessage;
	TextView tvPhone;
	/**
	 * Submission lock: it is set before a send starts and cleared either on empty input or when
	 * the callback runs.
	 */
	boolean flag = false;
	/**
	 * Phone number sent with the feedback; it stays empty when the settings hold neither phone
	 * key.
	 */
	String sendphone="";
	/**
	 * Replaced in onCreate with the app's stored userId.
	 */
	String userId="0";
	Properties setting;

	public FeedBackPage() {
		super(R.layout.feedback_page);
	}

	@Override
	public void onClick(int id, View view) {
		switch (id) {
		case R.id.bBack_titlebar:
		case R.id.llBack_titlebar:
			goBack();
			break;
		// 提交反馈意见
		case R.id.btsendfeedback:
			// Taps are ignored while an earlier request is still in flight.
			if (!flag) {
				flag = true;
				doSendFeedBackMessage();
			}
			break;
		}
	}

	 private void doSendFeedBackMessage() {
	
		 String feedbackmessage = etFeedBackMessage.getText().toString();
		 //基本信息验证&调用接口
		 if(Validator.isEmpty(feedbackmessage)){
			 msgbox(getString(R.string.msg_feedback));
			 flag = false;
		 }else{
			 Line<String, Object> params = new Line<String, Object>();
			 params.put("phone", sendphone);
			 params.put("feedbackmessage", feedbackmessage);
			 params.put("userId", userId);						
			 API.doSendFeedBackMessage(this, params, new HttpCallback() {
				@Override
				public void onResult(String result) {
					// The reply is parsed as a list: item 0 is the status, and on failure item 1
					// holds the message to show.
					List<Object> json = new List<Object>(result);
					if (json.size()>0) {  
                        String ret=json.get(0).toString();
                        if("OK".equals(ret)){                        
                           msgbox("非常感谢您的支持,我们会收集大家的意见进行逐步改进!");
                           // Clearing the field on success keeps another tap from resending the
                           // same text.
                           etFeedBackMessage.setText("");
                        }else{
    						msgbox(json.get(1).toString());                        	
                        }
					}else{
                    	msgbox(getString(R.string.network_error));
					}	    
					// Runs after success, a server error and an empty reply alike.
					flag = false;//解除执行锁
				}

				@Override
				public void onProgress(int percent) {
					
				}

				
			}); 
		 }		 
	 }  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitleBar(R.id.bBack_titlebar,
				R.id.tvTitle_titlebar, R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.tvfeedbacktitle);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		etFeedBackMessage = getEditText(R.id.etFeedBackMessage);
		tvPhone = getTextView(R.id.tvPhone);
		
		// savePhone gives the default label and payload; the currentPhone check below runs
		// afterwards.
		setting = app.getSetting();
		if (setting.containsKey("savePhone")) {
			tvPhone.setText("手机："+setting.getProperty("savePhone"));		
			sendphone = setting.getProperty("savePhone");		
		}
		userId=app.getString("userId");
		
		
	    //手机号状态为2时改用当前手机号
		setting = app.getSetting();
	    String currentPhoneStatus = setting.getProperty("currentPhoneStatus");		
		// When both keys apply, this later assignment wins, so currentPhone replaces savePhone in
		// both the label and sendphone.
		if (setting.containsKey("currentPhone")&&"2".equals(currentPhoneStatus)) {			
			tvPhone.setText("手机："+setting.getProperty("currentPhone"));		
			sendphone = setting.getProperty("currentPhone");
		}	    
		    
	}
	
	 @Override  
	    public boolean dispatchTouchEvent(MotionEvent ev) {  
		    boolean ret = false;  
		    // Only the initial press decides whether to hide the keyboard; the press is still
		    // dispatched normally afterwards.
		    if(ev.getAction() == MotionEvent.ACTION_DOWN){  
		        View v = getCurrentFocus();  
		        if (isShouldHideInput(v,ev)) {  
		            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);  
		            if(imm != null){  
		                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		            }  
		        }  
		        //隐藏键盘后继续分发事件
		        ret= super.dispatchTouchEvent(ev);  
		    }else {  
		        // Other actions go to the window first and fall back to the page's onTouchEvent if
		        // no view consumed them.
		        ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);  
		    }  
		    return ret;  
		}  
	  
	    //焦点在输入框且点击位置在输入框外时返回true
	    public boolean isShouldHideInput(View v,  MotionEvent event) {  
	        if ((v != null) && (v instanceof EditText)) {  
	            int[] l = { 0, 0 };  
	            //得到输入框在窗口中的位置
	            v.getLocationInWindow(l);  
	            // For example, a field at window position (20,100) sized 300x50 spans x 20–320 and
	            // y 100–150; the comparisons are strict, so a touch exactly on an edge counts as
	            // outside.
	            int left = l[0], right = left + v.getWidth(), top = l[1], bottom = top + v.getHeight();  
	            if ((event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {  
	                //点在输入框内，不处理
	                  
	            } else  
	              
	                return true;  
	        }  
	        //焦点不是输入框时不隐藏
	        return false;  
	    }  
}
