/*
 * Shows an applicant's team name and phone, taken from a serialized RepplyInfo in the launching
 * intent, and lets the user edit and upload a remark or call that phone. onCreate must run
 * initView before initData, because initData writes into the views that initView looks up. Uploads
 * go through UploadMessage with a source tag, chosen by the optional havetogradfragment extra.
 */
package com.ixrelin.cyz.page.manager.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.data.UploadMessage;
import com.ixrelin.cyz.page.info.RepplyInfo;

public class RemarkDetail extends MyActivity {
	private ImageView iv_upload;
	private TextView telephone_number, team_name;
	private String telephone;
	private String remarks;
	private RepplyInfo data;
	private String havetogradfragment;
	private EditText remark_message;
	private String applyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remark_detail);
		initView();
		initData();
		 //上传事件
		listener();
	}
	  //上传事件
	private void listener() {
		iv_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				remarks=remark_message.getText().toString();
				// An empty remark stops here with a prompt and nothing is uploaded.
				if(remarks.equals("")){
					Toast.makeText(RemarkDetail.this, "请输入备注信息", Toast.LENGTH_LONG).show();
				}else{
					// Without the extra, havetogradfragment is null and equals throws; the empty
					// catch swallows that, and control falls to the remarkdetail upload below. The
					// return keeps the two uploads from both running.
					try{
						if(havetogradfragment.equals("havetogradfragment")){
							UploadMessage.uploadMessage(RemarkDetail.this , applyId, remarks, "havetogradfragment");
							return;
						}
					}catch(Exception e){
						
					}
					UploadMessage.uploadMessage(RemarkDetail.this , applyId, remarks, "remarkdetail");
				}
			}
		});
	}
	 //拨打电话
	public void callPhone(View v) {
		// ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
		// call-phone permission.
		Intent calintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ telephone));
		startActivity(calintent);
	}
	private void initData() {
		try{
			// The extra is optional, so a missing bundle or key leaves the field null instead of
			// failing here.
			havetogradfragment = getIntent().getExtras().getString("havetogradfragment");
		}catch(Exception e){
			
		}
		data = (RepplyInfo) getIntent().getExtras().getSerializable("infoData");
		telephone = data.getRegisterMobile().toString();
		team_name.setText(data.getApplyTeamName().toString());
		telephone_number.setText(data.getRegisterMobile().toString());
		applyId=data.getApplyId().toString();
		// A stored remark of "0" is shown as an empty field rather than the digit.
		if(data.getRemarkMess().toString().equals("0")){
			remark_message.setText("");
		}else{
			remark_message.setText(data.getRemarkMess().toString());
		}
		
	}
	private void initView() {
		team_name = (TextView) findViewById(R.id.team_name);
		telephone_number = (TextView) findViewById(R.id.telephone_number);
		remark_message = (EditText) findViewById(R.id.remark_message);
		
		iv_upload = (ImageView) findViewById(R.id.iv_upload);
	}
	public void GoBack(View v) {
		finish();
	}
}
