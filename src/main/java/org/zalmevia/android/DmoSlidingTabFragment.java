/*
 * Fragment that hosts a ViewPager with a DmoSlidingTabLayout strip. Tab contents and titles come
 * from constructor lists, or from "tabs" and "titles" strings in a Bundle, along with optional
 * color overrides. onViewCreated first wires the pager to a DmoSlidingTabAdapter and the tab
 * strip, then installs a colorizer on the strip that setupPager found. Constructors taking both a
 * Bundle and lists assign the lists after init, so the lists override the bundle's tabs and
 * titles.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.zalmevia.android.util.List;

/**
 * 
 * 滑动的选项卡。 这一层完全由Fragment组成，tabs的内容可以是Fragment ，也可以是一个layout
 * id（普通的view ）， 但是Sliding
 * Tab界面还是需要放到某一个Fragment中，所以，这个Fragment一般是直接放到某一个Page的某一个layout区域。
 * 
 */
public class DmoSlidingTabFragment extends DmoFragment {

	private DmoSlidingTabLayout mSlidingTabLayout;
	private ViewPager mViewPager;
	private List<Object> tabs;
	private List<String> titles;
	/**
	 * indicatorColor, dividerColor and background hold resource ids rather than color values,
	 * resolved when used, so bundle overrides for them must also be resource ids.
	 */
	private int indicatorColor = R.color.DodgerBlue;// 选中下划线颜色，默认为蓝色
	private int dividerColor = R.color.LightGrey;// 非选中下划线颜色， 默认为LightGrey
	private int background = R.color.LightGrey;// 背景，默认为LightGrey
	private int textColor = R.color.Black;// 字体颜色，默认为黑色

	public DmoSlidingTabFragment(int layoutResId, Bundle bundle) {
		super(layoutResId);
		init(bundle);
	}

	public DmoSlidingTabFragment(int layoutResId, Bundle bundle,
			List<Object> tabs, List<String> titles) {
		super(layoutResId);
		init(bundle);
		this.tabs = tabs;
		this.titles = titles;
	}

	public DmoSlidingTabFragment(int layoutResId, List<Object> tabs,
			List<String> titles) {
		super(layoutResId);
		this.tabs = tabs;
		this.titles = titles;
	}

	public DmoSlidingTabFragment(Bundle bundle) {
		super(R.layout.dmo_sliding_tab_fragment);
		init(bundle);
	}

	public DmoSlidingTabFragment(Bundle bundle, List<Object> tabs,
			List<String> titles) {
		super(R.layout.dmo_sliding_tab_fragment);
		init(bundle);
		this.tabs = tabs;
		this.titles = titles;
	}

	public DmoSlidingTabFragment(List<Object> tabs, List<String> titles) {
		super(R.layout.dmo_sliding_tab_fragment);
		this.tabs = tabs;
		this.titles = titles;
	}

	/**
	 * Only keys present in the bundle change a field, so missing keys keep the defaults; the
	 * bundle itself must not be null.
	 */
	private void init(Bundle bundle) {
		if (bundle.containsKey("tabs"))
			this.tabs = new List<Object>(bundle.getString("tabs"));
		if (bundle.containsKey("titles"))
			this.titles = new List<String>(bundle.getString("titles"));
		if (bundle.containsKey("indicatorColor"))
			this.indicatorColor = bundle.getInt("indicatorColor");
		if (bundle.containsKey("dividerColor"))
			this.dividerColor = bundle.getInt("dividerColor");
		if (bundle.containsKey("background"))
			this.background = bundle.getInt("background");
		if (bundle.containsKey("textColor"))
			this.textColor = bundle.getInt("textColor");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setupPager(view);
		setupTabColor();
	}

	/**
	 * setup ViewPager + SlidingTabLayout
	 */
	void setupPager(View view) {
		// Get the ViewPager and set it's PagerAdapter so that it can display
		// items
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mViewPager.setAdapter(new DmoSlidingTabAdapter(this, tabs, titles));
		// Give the SlidingTabLayout the ViewPager, this must be done AFTER the
		// ViewPager has had it's PagerAdapter set.
		mSlidingTabLayout = (DmoSlidingTabLayout) view
				.findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setBackgroundResource(background);
		mSlidingTabLayout.setTextColor(textColor);
		mSlidingTabLayout.setViewPager(mViewPager);
	}

	/**
	 * Set the color of the tabs
	 */
	void setupTabColor() {
		// Set a TabColorizer that returns the configured indicator and
		// divider colors for every tab.
		mSlidingTabLayout.setCustomTabColorizer(new DmoSlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {

				// Colors are looked up on every call and the position is ignored, so all tabs
				// share one indicator color and one divider color.
				return getParentPage().getResources().getColor(indicatorColor);
			}

			@Override
			public int getDividerColor(int position) {
				return getParentPage().getResources().getColor(dividerColor);
			}
		});
	}

}
