/*
 * Vertical layout with a row of equal-width tab labels above a ViewPager. setupLayout builds one
 * tab per map key and feeds the map's values to the pager in the same iteration order. Tapping a
 * tab switches the page, and each page selection recolors the tabs and starts a GetHomeData load
 * into that page's list with its code. Each call adds another set of tabs, so setupLayout should
 * run only once.
 */
package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 顶部标签加可左右滑动的分页：标签是各分页的名称，显示哪一页就加载那一页的团队列表
 */
public class ViewPagerIndicatorView extends LinearLayout {
	private LinearLayout tabs;
	private ViewPager pager;
	private List<TextView> tabViews = new ArrayList<TextView>();

	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * pages的键是标签名，值是分页；lists和codes与分页一一对应（同一顺序），teamName为搜索的团队名（null为不筛选）
	 */
	public void setupLayout(Map<String, View> pages, final List<ListView> lists, final List<String> codes,
			final String teamName) {
		// Pages and tab titles both follow the map's iteration order, so the map needs a fixed
		// order, such as a LinkedHashMap, for tabs to match pages and the lists and codes.
		final List<View> views = new ArrayList<View>(pages.values());
		int index = 0;
		for (String title : pages.keySet()) {
			TextView tab = new TextView(getContext());
			tab.setText(title);
			tab.setGravity(Gravity.CENTER);
			// The padding is in raw pixels; setTextSize(16) is in sp.
			tab.setPadding(0, 24, 0, 24);
			tab.setTextSize(16);
			final int position = index++;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row.
			tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabViews.add(tab);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are kept in views, so the pager adds and removes the same view objects
				// instead of building new ones.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
				// Only a page change starts loading; page 0 is highlighted at setup, but
				// onPageSelected doesn't fire for the first page, so its list is not loaded here.
				new GetHomeData(getContext(), lists.get(position), codes.get(position), teamName);
			}
		});
		showTab(0);
	}

	private void showTab(int position) {
		for (int i = 0; i < tabViews.size(); i++) {
			// The selected tab is DodgerBlue and the others use text_color2.
			tabViews.get(i).setTextColor(getResources().getColor(i == position ? R.color.DodgerBlue : R.color.text_color2));
		}
	}
}
