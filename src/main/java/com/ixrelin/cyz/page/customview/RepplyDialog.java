/*
 * Title-less dialog that shows one application's team name, time and type from a RepplyInfo, with
 * cancel and confirm buttons. Cancel only dismisses the dialog. Confirm passes the context, the
 * application id and the dialog itself to UploadNewMessage.uploadMessage; onClick does not dismiss
 * the dialog in that case.
 */
package com.ixrelin.cyz.page.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.data.UploadNewMessage;
import com.ixrelin.cyz.page.info.RepplyInfo;

/**
 * 抢单对话框：显示申请的团队、类型和时间，确定后把申请记到当前管理员名下
 */
public class RepplyDialog extends Dialog implements OnClickListener {

	Context context;
	private Button confirm, cancel;
	RepplyInfo info;

	public RepplyDialog(Context context, RepplyInfo info) {
		super(context);
		this.context = context;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repply_dialog);

		cancel = (Button) findViewById(R.id.cancel_button);
		confirm = (Button) findViewById(R.id.confirm_button);
		TextView team_name = (TextView) findViewById(R.id.dialog_name_textview);
		TextView apply_type = (TextView) findViewById(R.id.dialog_type_textview);
		TextView apply_time = (TextView) findViewById(R.id.dialog_time_textview);
		team_name.setText(info.getApplyTeamName());
		apply_time.setText(info.getApplyTime());
		// Codes A to D map to fixed labels. Any other code leaves the text view with its layout
		// text, and a null type throws NullPointerException here.
		if (info.getApplyType().equals("A")) {
			apply_type.setText("公司注册");
		}
		if (info.getApplyType().equals("B")) {
			apply_type.setText("银行开户");
		}
		if (info.getApplyType().equals("C")) {
			apply_type.setText("办公地址");
		}
		if (info.getApplyType().equals("D")) {
			apply_type.setText("税收环境");
		}

		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button: //取消
			dismiss();
			break;
		case R.id.confirm_button: //抢单
			UploadNewMessage.uploadMessage(context, info.getApplyId(), RepplyDialog.this);
			break;
		default:
			break;
		}
	}

}
