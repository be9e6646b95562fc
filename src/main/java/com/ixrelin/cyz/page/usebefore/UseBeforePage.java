/*
 * Entry screen that starts an update check and then offers registration, login and invitation
 * acceptance as buttons that each open their page. When the stored currentPhoneStatus is "2" the
 * register button is removed from the layout; in that state the login page fills in currentPhone.
 */
package com.ixrelin.cyz.page.usebefore;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.utils.UpdateManager;

import java.util.Properties;

import org.zalmevia.android.DmoPage;

public class UseBeforePage extends DmoPage{
	Properties setting;
	Button btregister;
	public UseBeforePage() {
		super(R.layout.usebefore_page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UpdateManager manager = new UpdateManager(this);  
		manager.checkUpdate();
		setting=app.getSetting();
		btregister=(Button) findViewById(R.id.btregister);
		String currentPhoneStatus=setting.getProperty("currentPhoneStatus");
		if("2".equals(currentPhoneStatus)){
			btregister.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(int resId, View view) {
		switch (resId) {
		case R.id.btregister:
			gotoPage(RegisterPage.class);
			break;
		case R.id.btlogin:
			gotoPage(LoginPage.class);
			break;
		case R.id.btacceptinvitation:
			gotoPage(AcceptInvitationPage.class);
			break;
		default:
			break;
		}
	}

	
}
