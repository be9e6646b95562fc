/*
 * Shows the hotline text under a title bar and uses Linkify.ALL to turn any phone numbers, web
 * addresses and email addresses in it into tappable links; both back controls call goBack.
 */
package com.ixrelin.cyz.page.homehelp;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.ixrelin.cyz.R;

import org.zalmevia.android.DmoPage;

public class HotLinePage extends DmoPage {

	TextView hotlinecontent;
	
	public HotLinePage() {
		super(R.layout.hotline_page);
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
		titleBar.getTitle().setText(R.string.bthotline);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		
		hotlinecontent = getTextView(R.id.hotlinecontent);
		// Linkify works on the text the TextView already holds, so it runs after the view lookup.
		Linkify.addLinks(hotlinecontent,Linkify.ALL);
	}

}
