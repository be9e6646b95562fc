/*
 * Hosts a TabHost inside the fragment's layout view and builds each tab's indicator in code. Each
 * indicator has an icon that swaps between an off image and an on image, a plain notification dot,
 * and a dot with a count. Three parallel lists hold each tab's indicator view and its two icon
 * ids, indexed in the order tabs were added, which is the index TabHost uses for its current tab.
 * Callers run initTabHost once the layout view exists, then addTab for each tab, then notifyTab by
 * index. Every tab change refreshes the icons and is passed on to the parent page.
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

public abstract class DmoTabFragment extends DmoFragment {
	/**
	 * Indicator views, off icons and on icons share one index per tab; each addTab overload
	 * appends to all three, so they stay as long as the tab widget.
	 */
	private List<ViewGroup> tabViewList = new List<ViewGroup>();
	private List<Integer> imageIds = new List<Integer>();
	private List<Integer> imageOnIds = new List<Integer>();
	private int dotResId = R.drawable.dot_orange;
	/** Tab name to the id of its fragment's container, kept so a recreated page takes the same id. */
	private Bundle contentIds = new Bundle();
	protected TabHost tabHost;
	
	public DmoTabFragment() {
		super(R.layout.dmo_tab_fragment);
	}
	
	public DmoTabFragment(int layoutResId) {
		super(layoutResId);
	}

	public DmoTabFragment(int layoutResId, int left, int top, int right, int bottom) {
		super(layoutResId, left, top, right, bottom);
	}

	public DmoTabFragment(int left, int top, int right, int bottom) {
		this(R.layout.dmo_tab_fragment, left, top, right, bottom);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the name-to-id map written by onSaveInstanceState, so later fragment addTab
		// calls with the same names reuse the old container ids.
		if (savedInstanceState != null) contentIds = savedInstanceState.getBundle("contentIds");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("contentIds", contentIds);
	}

	public void initTabHost() {
		// Shorthand for a layout whose tab host uses the framework's android.R.id.tabhost id.
		initTabHost(android.R.id.tabhost);
	}
	
	public void initTabHost(int tabHostResId) {
		// The layout view must already exist and contain the tab host. setup() has to run before
		// any addTab, because this host is not inside a TabActivity.
		tabHost = (TabHost)getLayoutView().findViewById(tabHostResId);
		tabHost.setup();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// Icons are refreshed before the parent is told, so the parent sees the new state;
				// the parent page must implement DmoTabListener or the cast throws.
				updateTabs();
				((DmoTabListener)getParentPage()).onTabChanged(tabId);
			}
		});
	}
	
	/**
	 * contentView must already carry an id, because the tab spec finds its content by that id
	 * inside the tab content frame.
	 */
	public void addTab(String name, int imageResId, int imageOnResId, View contentView) {
		ViewGroup tabView = makeTabView();
		ImageView iv = (ImageView)tabView.findViewById(android.R.id.icon);
		iv.setImageResource(imageResId);
		
		// The lists are filled before tabHost.addTab, so they already hold this tab if the host
		// fires its change listener while adding it, as it does when the first tab becomes
		// current.
		tabViewList.add(tabView);
		imageIds.add(imageResId);
		imageOnIds.add(imageOnResId);

		FrameLayout parent = tabHost.getTabContentView();
		parent.addView(contentView);
		
		tabHost.addTab(tabHost.newTabSpec(name).setIndicator(tabView).setContent(contentView.getId()));
	}
	
	public void addTab(String name, int imageResId, int imageOnResId, int contentId) {
		ViewGroup tabView = makeTabView();
		ImageView iv = (ImageView)tabView.findViewById(android.R.id.icon);
		iv.setImageResource(imageResId);
		
		tabViewList.add(tabView);
		imageIds.add(imageResId);
		imageOnIds.add(imageOnResId);
		
		// contentId is first tried as a view id on the parent page. If no such view exists, it is
		// treated as a layout resource, inflated into the tab content view, and replaced by the
		// inflated root's id. A root without an id is given one.
		View view = getParentPage().findViewById(contentId);
		if (view == null) {
			// Inflating with a null root leaves the layout detached until it is added to the tab
			// content frame on the next lines.
			view = LayoutInflater.from(getParentPage()).inflate(contentId, null);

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
		
		FrameLayout contentView = new FrameLayout(getParentPage());
		// The container needs an id so both the fragment transaction and setContent can target it.
		// A recreated page gives it the same id, so the restored fragment finds it and is replaced.
		int contentId = contentIds.getInt(name, Util.randomInt(0x3FFFFFFF, Integer.MAX_VALUE));
		contentIds.putInt(name, contentId);
		contentView.setId(contentId);
		FrameLayout parent = tabHost.getTabContentView();
		parent.addView(contentView);
		
		FragmentTransaction transaction = getParentPage().getSupportFragmentManager().beginTransaction();
		transaction.replace(contentId, contentFragment);
		
		// commit() is asynchronous, so the fragment's view reaches the container after this method
		// returns.
		transaction.commit();
		
		tabHost.addTab(tabHost.newTabSpec(name).setIndicator(tabView).setContent(contentId));
	}
	
	/*
	 * 更新所有标签的显示，主要是图标
	 */
	private void updateTabs() {
		// Position i in the tab widget matches list index i because addTab appends to the lists in
		// the same order as the host. Example: with three tabs and tab 1 current, tab 1 shows
		// imageOnIds[1] and tabs 0 and 2 show their off images.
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

	private ViewGroup makeTabView() {
		// Sizes and margins are raw pixels; both badges start 60 pixels from the left and 10 from
		// the top of the indicator.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(20, 20);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(30, 30);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(30, 30);

		RelativeLayout view = new RelativeLayout(getParentPage());
		
		ImageView iv = new ImageView(getParentPage());
		// Framework ids repeat in every indicator; lookups stay unambiguous because findViewById
		// is always called on a single tab's own view.
		iv.setId(android.R.id.icon);
		view.addView(iv);
		
		ImageView dot1 = new ImageView(getParentPage());
		dot1.setId(android.R.id.icon1);
		dot1.setImageResource(dotResId);
		lp1.setMargins(60, 10, 0, 0);
		dot1.setLayoutParams(lp1);
		dot1.setVisibility(View.INVISIBLE);
		view.addView(dot1);

		// The counted badge groups its dot image and count text, so notifyTab can show or hide
		// both with one visibility change.
		RelativeLayout dot2 = new RelativeLayout(getParentPage());
		dot2.setId(android.R.id.primary);
		lp2.setMargins(60, 10, 0, 0);
		dot2.setVisibility(View.INVISIBLE);
		
		ImageView dot2iv = new ImageView(getParentPage());
		dot2iv.setId(android.R.id.icon2);
		dot2iv.setImageResource(dotResId);
		dot2iv.setLayoutParams(lp2);
		dot2.addView(dot2iv);
		
		TextView dot2tv = new TextView(getParentPage());
		dot2tv.setId(android.R.id.text1);
		lp3.setMargins(62, 10, 0, 0);
		dot2tv.setLayoutParams(lp3);
		dot2.addView(dot2tv);
		
		view.addView(dot2);

		return view;
	}
	
	public void notifyTab(int tabIndex, boolean on) {
		// Always uses the orange dot drawable, whatever the dotResId field holds.
		notifyTab(R.drawable.dot_orange, tabIndex, on);
	}
	
	public void notifyTab(int dotResId, int tabIndex, boolean on) {
		// tabIndex is the 0-based order of addTab calls. The plain dot and the counted badge
		// exclude each other: this call always hides the badge, whether on is true or false.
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

	/*
	 * 提示时可以显示数字
	 */
	public void notifyTab(int tabIndex, boolean on, int count) {
		notifyTab(R.drawable.dot_orange, tabIndex, on, count);
	}
	
	public void notifyTab(int dotResId, int tabIndex, boolean on, int count) {
		// A count of zero or less forces the badge off. Example: count 0 with on true hides it;
		// count 3 with on true shows it with "3". The plain dot is always hidden here.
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
		// The text is updated even when the badge ends up hidden.
		dot2tv.setText(Format.int2str(count));
	}
}
