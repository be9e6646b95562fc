/*
 * Confirmation dialog that shows a team name from an EntityHomeData, with a confirm label chosen
 * by the sign string. Cancel only dismisses the dialog. Confirm acts only when sign is
 * companyRegister: it uploads the team's fields, then opens the register screen.
 */
package com.ixrelin.cyz.page.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.EntityHomeData;
import com.ixrelin.cyz.page.home.ManagerCompanyRegister;
import com.ixrelin.cyz.page.home.UpLoadData;

public class MyDialog extends Dialog implements OnClickListener{

	
	Context context;
	private Button confirm ,cancel;
	EntityHomeData data ;
	String sign;

	public MyDialog(Context context, EntityHomeData data ,String sign) {
		super(context);
		this.data = data;
		this.context = context;
		this.sign = sign;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dialog);
		
		cancel = (Button) findViewById(R.id.cancel_button);
		confirm = (Button) findViewById(R.id.confirm_button);
		TextView company_name = (TextView)findViewById(R.id.dialog_name_textview);
		company_name.setText(data.getTeamName());
		
		
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		
		// sign must be non-null; any value other than the two checked keeps the layout's own
		// confirm text.
		if(sign.equals("newMessageFragment")){
			confirm.setText("抢单");
		}
		
		if(sign.equals("companyRegister")){
			confirm.setText("去注册");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button: //取消
			dismiss();
			break;
		case R.id.confirm_button: //确定
			if(sign.equals("companyRegister")){ //去注册按钮  其余抢单不做处理了
				// Each of the six getters used here must return non-null, since toString is called
				// on every one; the dialog itself and the string 1 are also handed to the upload.
				UpLoadData.upLoad(context, data.getCreatTeamTime().toString(), data.getIsRegister().toString(), data.getRegisterMobile().toString(), 
						data.getTeamClass().toString(), data.getTeamId().toString(), data.getTeamName().toString(), null, MyDialog.this,"1");
				Intent intent = new Intent(context,ManagerCompanyRegister.class);
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
