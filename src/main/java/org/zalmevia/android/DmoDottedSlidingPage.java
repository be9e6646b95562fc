/*
 * Activity page that shows a DmoDottedSlidingFragment built from its intent extras, with an
 * optional title bar. The whole extras bundle becomes the fragment's bundle, so the fragment also
 * takes its size, dot and delay settings from the extras.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.view.View;

import org.zalmevia.android.util.List;

/**
 * 带圆点指示器的滑动页面
 * 
 * <pre>
 * intent extras:
 * tabs    必填。tab内容列表
 * title   可选。有则显示标题栏，否则隐藏
 * dot_on  当前tab的dots样式。可选。缺省值为绿色
 * dot_off 其它tab的dots样式。可选。缺省值为灰色
 * </pre>
 * 
 */
public class DmoDottedSlidingPage extends DmoPage {
	
	
	public DmoDottedSlidingPage() {
		super(R.layout.dmo_dotted_sliding_page);
		// Only the no-arg constructor locks the page to portrait.
		setPortrait();
	}
	
	public DmoDottedSlidingPage(int layoutResId) {
		super(layoutResId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setupView();
	}
	
	@Override
	public void onClick(int resId, View view) {	
		// Only the title bar's back button is handled.
		if(resId == R.id.bBack_titlebar) {
			goBack();
		}
	}

	private void setupView() {
		Bundle bundle = getIntent().getExtras();
		if(bundle == null) {
			log("BUG: 缺少参数。intent.putExtra()中必填的参数：tabs；可选参数：title, dot_on, dot_off");
		} else {
			if(bundle.containsKey("title")) {
				String title = bundle.getString("title");
				initTitleBar();
				titleBar.getTitle().setText(title);
				titleBar.hideActionButton();
			} else {
				hideTitleBar();
			}
			
			// The fragment parses "tabs" from the same bundle again and uses that list.
			List<Object> tabs = new List<>(bundle.getString("tabs")); // fragments
			DmoDottedSlidingFragment fragment = new DmoDottedSlidingFragment(bundle, tabs);
			DmoUtil.setupFragment(this, fragment, R.id.content_fragment);
		}
	}
	
}
