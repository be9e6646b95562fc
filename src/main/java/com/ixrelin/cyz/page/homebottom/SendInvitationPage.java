/*
 * Sends an invitation to a phone number that is typed into etPhone or picked from the device
 * contacts. Tapping tv_address opens the contact picker, and onActivityResult looks up the picked
 * contact's phone rows to fill etPhone. The send image calls doSendInvite, which requires a
 * non-empty number and posts it together with the current userId, clearing the field on success.
 */
package com.ixrelin.cyz.page.homebottom;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Validator;

public class SendInvitationPage extends DmoPage {

	boolean flag = false;
	String userId = "0";
	ImageView ivuserphoto;
	EditText etPhone;
	String usernumber;
	private TextView tv_address;
	public SendInvitationPage() {
		super(R.layout.sendinvitation_page);
		setPortrait();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = app.getString("userId");
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar,
				R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.invitefriendstitle);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		etPhone = getEditText(R.id.etPhone);
		ivuserphoto = (ImageView) findViewById(R.id.tvPhone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens the system contact picker with request code 0; onActivityResult checks
				// only the result code.
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);

			}
			
		});
	}

	@Override
	public void onClick(int viewId, View view) {
		switch (viewId) {
		case R.id.bBack_titlebar:
		case R.id.llBack_titlebar:
			goBack();
			break;
		case R.id.iv_sendinvitation:
			doSendInvite();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK pick is read, so cancelling the picker leaves etPhone unchanged.
		if (resultCode == Activity.RESULT_OK) {    
			ContentResolver contentResolver = getContentResolver();    
			// 获取联系人信息
			Uri	  contactData = data.getData();  
			// 查询就是输入URI等参数,返回一个Cursor对象
			Cursor	cursor =	 managedQuery(contactData, null, null, null, null);
			// The first row of the picked contact holds its _ID, which is used to filter the phone
			// table by CONTACT_ID.
			cursor.moveToFirst();
			//取得联系人ID
			String	contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));		
			Cursor	phone = contentResolver.query(	 ContactsContract.CommonDataKinds.Phone.CONTENT_URI,		null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
			// Each phone row overwrites etPhone, so for a contact with several numbers the field
			// ends up holding the last row returned.
			while (phone.moveToNext()) {
				usernumber = phone.getString(phone.getColumnIndex(		ContactsContract.CommonDataKinds.Phone.NUMBER));		
				etPhone.setText(usernumber);
			}
		}
	}
	/**
	 * An empty number shows msg_phone and sends nothing. Otherwise the reply's element 0 is the
	 * status and element 1 is the message shown on failure, and an empty reply is reported as a
	 * network error.
	 */
	private void doSendInvite() {
		String phone = etPhone.getText().toString();
		if (Validator.isEmpty(phone)) {
			msgbox(getString(R.string.msg_phone));
		} else {
			Line<String, Object> params = new Line<String, Object>();
			params.put("userId", userId);
			params.put("phone", phone);
			API.doSendInvite(this, params, new HttpCallback() {
                public void onResult(String result) {
                    List<Object> json = new List<Object>(result);
                    if(json.size() > 0) {
                        String ret = json.get(0).toString();
                        if ("OK".equals(ret)) {
							// On success the field is cleared before the confirmation message is
							// shown.
							etPhone.setText("");
                            msgbox("邀请成功！");
                        } else {
                            msgbox(json.get(1).toString());
                        }
                    } else {
                        msgbox(getString(R.string.network_error));
                    }
                }

                public void onProgress(int progress){
                }
            });
        }
    }
}
