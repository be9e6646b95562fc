/*
 * Abstract list adapter whose hook lets every row swipe by default.
 */
package com.ixrelin.cyz.page.customview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position) {
		return true;
	}
}
