/*
 * Displays a fixed sharing layout under a title bar whose action button is hidden; the only clicks
 * handled are the two back controls, and both call goBack.
 */
package com.ixrelin.cyz.page.homehelp;

import android.os.Bundle;
import android.view.View;

import com.ixrelin.cyz.R;

import org.zalmevia.android.DmoPage;

public class ShareAccountPage extends DmoPage {

	public ShareAccountPage() {
		super(R.layout.shareaccount_page);
	}
	

	@Override
	public void onClick(int id, View view) {
		switch (id) {
		case R.id.bBack_titlebar:
		case R.id.llBack_titlebar:
			goBack();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initTitleBar(R.id.bBack_titlebar,
				R.id.tvTitle_titlebar, R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.sharetitle);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Ignores the view it receives and only displays a fixed message-box text.
	 */
	private void rlWXShare(View view) {
		msgbox("微信分享");
	}

}
