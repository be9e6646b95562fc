/*
 * Ordered list of buttons for one row's menu; SwipeMenuListView lays them out left to right in
 * insertion order and reports clicks by that index.
 */
package com.ixrelin.cyz.page.customview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：由SwipeMenuCreator逐个加入按钮
 */
public class SwipeMenu {
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
