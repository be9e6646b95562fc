/*
 * Pager adapter whose pages come from the tabs list. An Integer entry is inflated as a layout. A
 * DmoFragment entry gets a new FrameLayout with a random id, which DmoUtil.setupChildFragment
 * receives along with the parent fragment. Titles come from a parallel list at the same positions.
 * The view returned by instantiateItem serves as the page key itself, matched by isViewFromObject
 * and removed by destroyItem.
 */
package org.zalmevia.android;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Util;

public class DmoSlidingTabAdapter extends PagerAdapter {

	List<Object> tabs;
	List<String> titles;
	DmoFragment parent;

	public DmoSlidingTabAdapter(DmoFragment parent, List<Object> tabs,
			List<String> titles) {
		this.parent = parent;
		this.tabs = tabs;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object == view;
	}

	/**
	 * Return the title of the item at {@code position}. This is what is
	 * displayed in the {@link DmoSlidingTabLayout}.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		Object tab = tabs.get(position);
		if (tab instanceof Integer) {
			view = parent
					.getParentPage()
					.getLayoutInflater()
					.inflate(((Integer) tab).intValue(), container, false);
			container.addView(view);
		} else if (tab instanceof DmoFragment) {
			DmoFragment df = (DmoFragment) tab;
			FrameLayout fl = new FrameLayout(parent.getParentPage());
			view = fl;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// The frame gets its id and is added to the container before the child fragment is set
			// up, so that id is already in the view tree.
			int id = Util.randomId();
			fl.setLayoutParams(lp);
			fl.setId(id);
			container.addView(view);
			DmoUtil.setupChildFragment(parent, df, id);
		} else {
			Log.i("DmoSlidingTabAdapter", "BUG: bad type in tabs. class ="
					+ tab.getClass());
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
