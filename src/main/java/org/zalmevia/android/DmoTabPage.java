/*
 * Gives a page the same tab mechanics as DmoTabFragment, but everything lives on the page itself:
 * the tab host is found in the page's own views, fragments go to its own fragment manager, and tab
 * changes reach its own onTabChanged, which subclasses override. The page also starts with both
 * title-bar buttons hidden. Parallel lists of indicator views and icon ids, indexed in tab order,
 * let updateTabs swap icons and notifyTab reach one tab's badges. A saved name-to-id bundle keeps
 * fragment containers on stable ids across recreation.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import org.zalmevia.android.util.Format;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Util;

public abstract class DmoTabPage extends DmoPage implements DmoTabListener {
	/**
	 * One entry per tab in each list, appended together by every addTab overload; index i is the
	 * tab host's tab i.
	 */
	private List<ViewGroup> tabViewList = new List<ViewGroup>();
	private List<Integer> imageIds = new List<Integer>();
	private List<Integer> imageOnIds = new List<Integer>();
	private int dotResId = R.drawable.dot_orange;
	/** Tab name to the id of its fragment's container, kept so a recreated page takes the same id. */
	private Bundle contentIds = new Bundle();
	protected TabHost tabHost;

	public DmoTabPage() {
		super(R.layout.dmo_tab_page);
	}

	public DmoTabPage(int layoutResId) {
		super(layoutResId);
	}

	public DmoTabPage(int layoutResId, int menuResId) {
		super(layoutResId, menuResId);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map comes back under the key onSaveInstanceState writes, so fragment tabs re-added
		// with the same names reuse their container ids.
		if (savedInstanceState != null) contentIds = savedInstanceState.getBundle("contentIds");
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
		// Tab pages start with only the title showing; subclasses can call the show methods to
		// bring the buttons back.
		titleBar.hideBackButton();
		titleBar.hideActionButton();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("contentIds", contentIds);
	}

	public void initTabHost() {
		initTabHost(android.R.id.tabhost);
	}
	
	public void initTabHost(int tabHostResId) {
		// Must run after the content view is set; setup() must come before addTab.
		tabHost = (TabHost)findViewById(tabHostResId);
		tabHost.setup();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				updateTabs();
				// Icons are updated first, then the overridable hook runs with the new tab's name.
				DmoTabPage.this.onTabChanged(tabId);
			}
		});
	}
	
	/**
	 * The view needs its own id, since the tab spec locates content by id inside the tab content
	 * frame.
	 */
	public void addTab(String name, int imageResId, int imageOnResId, View contentView) {
		ViewGroup tabView = makeTabView();
		ImageView iv = (ImageView)tabView.findViewById(android.R.id.icon);
		iv.setImageResource(imageResId);
		
		// Lists are filled before tabHost.addTab, which may fire the change listener for the first
		// tab and so call updateTabs with this index.
		tabViewList.add(tabView);
		imageIds.add(imageResId);
		imageOnIds.add(imageOnResId);

		FrameLayout parent = tabHost.getTabContentView();
		parent.addView(contentView);
		
		tabHost.addTab(tabHost.newTabSpec(name).setIndicator(tabView).setContent(contentView.getId()));
	}
	
	/**
	 * contentId is tried as a view id first; if absent, it is inflated as a layout, and the
	 * inflated root's id replaces it (a root without an id is given one).
	 */
	public void addTab(String name, int imageResId, int imageOnResId, int contentId) {
		ViewGroup tabView = makeTabView();
		ImageView iv = (ImageView)tabView.findViewById(android.R.id.icon);
		iv.setImageResource(imageResId);
		
		tabViewList.add(tabView);
		imageIds.add(imageResId);
		imageOnIds.add(imageOnResId);
		
		View view = findViewById(contentId);
		if (view == null) {
			// Inflated detached, with a null root, then attached to the tab content frame so the
			// tab spec can find it.
			view = LayoutInflater.from(this).inflate(contentId, null);

			FrameLayout parent = tabHost.getTabContentView();
			parent.addView(view);
			if (view.getId() == View.NO_ID) view.setId(Util.randomId());
			contentId = view.getId();
		}
		
		tabHost.addTab(tabHost.newTabSpec(name).setIndicator(tabView).setContent(contentId));
	}
	
	public void addTab(String name, int imageResId, int imageOnResId, DmoFragment contentFragment) {
		ViewGroup tabView = makeTabView();
		ImageView iv = (ImageView)tabView.findViewById(android.R.id.icon);
		iv.setImageResource(imageResId);
		
		tabViewList.add(tabView);
		imageIds.add(imageResId);
		imageOnIds.add(imageOnResId);
		
		FrameLayout contentView = new FrameLayout(this);
		// The container needs an id so the fragment transaction and setContent can find it. A
		// recreated page gives it the same id, so the restored fragment finds it and is replaced.
		int contentId = contentIds.getInt(name, Util.randomInt(0x3FFFFFFF, Integer.MAX_VALUE));
		contentIds.putInt(name, contentId);
		contentView.setId(contentId);

		FrameLayout parent = tabHost.getTabContentView();
		parent.addView(contentView);
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(contentId, contentFragment);
		// The commit runs asynchronously, so the fragment attaches after addTab returns.
		transaction.commit();

		tabHost.addTab(tabHost.newTabSpec(name).setIndicator(tabView).setContent(contentId));
	}
	
	private ViewGroup makeTabView() {
		// Sizes and margins are pixels; the plain dot and the counted badge both sit 60 pixels in
		// and 10 down.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(20, 20);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(30, 30);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(30, 30);

		RelativeLayout view = new RelativeLayout(this);
		
		ImageView iv = new ImageView(this);
		// Framework ids are reused inside each indicator; every lookup is scoped to one tab view,
		// so repeats across tabs do not collide.
		iv.setId(android.R.id.icon);
		view.addView(iv);
		
		ImageView dot1 = new ImageView(this);
		dot1.setId(android.R.id.icon1);
		dot1.setImageResource(dotResId);
		lp1.setMargins(60, 10, 0, 0);
		dot1.setLayoutParams(lp1);
		dot1.setVisibility(View.INVISIBLE);
		view.addView(dot1);

		// Wraps the badge image and its count so one visibility change shows or hides both.
		RelativeLayout dot2 = new RelativeLayout(this);
		dot2.setId(android.R.id.primary);
		lp2.setMargins(60, 10, 0, 0);
		dot2.setVisibility(View.INVISIBLE);
		
		ImageView dot2iv = new ImageView(this);
		dot2iv.setId(android.R.id.icon2);
		dot2iv.setImageResource(dotResId);
		dot2iv.setLayoutParams(lp2);
		dot2.addView(dot2iv);
		
		TextView dot2tv = new TextView(this);
		dot2tv.setId(android.R.id.text1);
		lp3.setMargins(62, 10, 0, 0);
		dot2tv.setLayoutParams(lp3);
		dot2.addView(dot2tv);
		
		view.addView(dot2);

		return view;
	}
	
	private void updateTabs() {
		// Runs on every tab change. Example: two tabs with tab 0 current gives tab 0 its on image
		// and tab 1 its off image.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); ++i)
		{
			if (tabHost.getCurrentTab() == i) {
				ViewGroup tabView = tabViewList.get(i);
				ImageView iv = (ImageView)tabView.findViewById(android.R.id.icon);
				iv.setImageResource(imageOnIds.get(i));
			} else {
				ViewGroup tabView = tabViewList.get(i);
				ImageView iv = (ImageView)tabView.findViewById(android.R.id.icon);
				iv.setImageResource(imageIds.get(i));
			}
		}		
	}

	public void notifyTab(int tabIndex, boolean on) {
		// Defaults to the orange dot rather than the dotResId field.
		notifyTab(R.drawable.dot_orange, tabIndex, on);
	}
	
	public void notifyTab(int dotResId, int tabIndex, boolean on) {
		// tabIndex counts addTab calls from 0. Showing or hiding the plain dot always hides the
		// counted badge, so at most one badge is visible.
		ViewGroup tabView = tabViewList.get(tabIndex);
		ImageView dot1 = (ImageView)tabView.findViewById(android.R.id.icon1);
		dot1.setImageResource(dotResId);
		RelativeLayout dot2 = (RelativeLayout)tabView.findViewById(android.R.id.primary);
		dot2.setVisibility(View.INVISIBLE);
		
		if (on)
		{
			dot1.setVisibility(View.VISIBLE);
		} else {
			dot1.setVisibility(View.INVISIBLE);
		}
	}

	public void notifyTab(int tabIndex, boolean on, int count) {
		notifyTab(R.drawable.dot_orange, tabIndex, on, count);
	}
	
	public void notifyTab(int dotResId, int tabIndex, boolean on, int count) {
		// Non-positive counts hide the badge even when on is true; the plain dot is hidden either
		// way.
		if (count <= 0) on = false;
		
		ViewGroup tabView = tabViewList.get(tabIndex);
		ImageView dot1 = (ImageView)tabView.findViewById(android.R.id.icon1);
		ImageView dot2iv = (ImageView)tabView.findViewById(android.R.id.icon2);
		dot2iv.setImageResource(dotResId);
		dot1.setVisibility(View.INVISIBLE);

		RelativeLayout dot2 = (RelativeLayout)tabView.findViewById(android.R.id.primary);
		if (on)
		{
			dot2.setVisibility(View.VISIBLE);
		} else {
			dot2.setVisibility(View.INVISIBLE);
		}
		
		TextView dot2tv = (TextView)dot2.findViewById(android.R.id.text1);
		// Text is set whether or not the badge is visible.
		dot2tv.setText(Format.int2str(count));
	}

	/**
	 * Empty hook for subclasses; it is called after the icons are refreshed.
	 */
	public void onTabChanged(String tabId) {}
}
