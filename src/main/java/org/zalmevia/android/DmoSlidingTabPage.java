/*
 * Activity that shows a title bar only when a "title" extra exists and places a
 * DmoSlidingTabFragment, configured from the same extras, into the content_fragment area.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class DmoSlidingTabPage extends DmoPage {

	public DmoSlidingTabPage() {
		super(R.layout.dmo_sliding_tab_page);
		setPortrait();
	}
	
	public DmoSlidingTabPage(int layoutId){
		super(layoutId);
		setPortrait();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// Without extras neither the title bar nor the tabs are set up; only an error is logged.
		if (bundle == null) {
			log("BUG: 缺少参数。intent.putExtra()中必填的参数：tabs, titles；可选参数：title,indicatorColor,dividerColor,background,textColor");
		} else {
			setupView(bundle);
			setupFragment(bundle);
		}

	}

	private void setupView(Bundle bundle) {
		if (bundle.containsKey("title")) {
			String title = bundle.getString("title");
			initTitleBar();
			titleBar.getTitle().setText(title);
			titleBar.hideActionButton();
		} else {
			hideTitleBar();
		}
	}

	private void setupFragment(Bundle bundle) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// The whole extras bundle goes to the fragment, which reads the tabs, titles and color
		// keys from it.
		DmoSlidingTabFragment fragment = new DmoSlidingTabFragment(bundle);
		ft.replace(R.id.content_fragment, fragment);
		ft.commit();
	}
	
	@Override
	public void onClick(int id, View v) {
		super.onClick(id, v);
		
		if(id == R.id.bBack_titlebar){
			goBack();
		}
	}
}
