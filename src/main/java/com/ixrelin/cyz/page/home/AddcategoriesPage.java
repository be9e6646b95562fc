/*
 * Screen that saves a new account category for the current user under the account type passed in
 * by the caller. The save button sends the typed name through API.doSaveCategories and shows the
 * server's reply. The back button hands the type back to the caller as a result.
 */
package com.ixrelin.cyz.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Validator;

public class AddcategoriesPage extends DmoPage {

	Button btaddcategories;
	EditText etcategories;
	ImageView iv_save;
	/**
	 * Set while a save request is in flight, so repeated taps send only one request; every outcome
	 * of doSaveCategories resets it.
	 */
	boolean flag = false;
	String amountType = "Z";
	String userId = "0";
	public AddcategoriesPage() {
		super(R.layout.addcategories_page);
		setPortrait();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar,
				R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.btaddcategories);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		etcategories = getEditText(R.id.etcategories);
		iv_save = getImageView(R.id.iv_save_new_increaed);
		
		userId = app.getString("userId");
		// Replaces the default "Z"; if the starting intent has no "amountType" extra, this becomes
		// null.
		amountType = getIntent().getStringExtra("amountType");
		
	}
	@Override
	public void onClick(int resId, View view) {
		switch (resId) {
		case R.id.llBack_titlebar:
		case R.id.bBack_titlebar:
			Intent intent = new Intent();
			intent.putExtra("accountType",amountType);
			// The caller gets result code 100101 with the type under the key "accountType".
			setResult(100101, intent);

			goBack();
			break;
        case R.id.iv_save_new_increaed:
            if(!flag){
                flag = true;
                doSaveCategories();
            }
            break;
		default:
			break;
		}
	}
	
	private void doSaveCategories() {
		String accountCategoriesName = etcategories.getText().toString();
		// An empty name stops here with a message and frees flag for the next tap.
		if (Validator.isEmpty(accountCategoriesName)) {
			msgbox(getString(R.string.msg_etcategories));
			flag = false;
		} else {
			Line<String, Object> params = new Line<String, Object>();
			params.put("userId", userId);
			params.put("accountType", amountType);
			params.put("accountCategoriesName", accountCategoriesName);

			API.doSaveCategories(this,params, new HttpCallback() {

				@Override
				public void onProgress(int progress) {

				}

				@Override
				public void onResult(String result) {
					// The reply is parsed as a list: "OK" first means saved, otherwise element 1
					// holds the message shown; an empty list means the request failed.
					List<Object> json = new List<Object>(result);
					if(json.size()>0)
					{
						String ret = json.get(0).toString();
						if ("OK".equals(ret)) {
							msgbox("保存成功");
							flag = false;
						}else{
							msgbox(json.get(1).toString());
							flag = false;
						}
					}else{
						msgbox(getString(R.string.network_error));
						flag = false;
					}
				}
			});
		}
	}
}
