/*
 * Abstract list adapter that shares one LayoutInflater and reads the caller's ArrayList directly,
 * without copying it. Changes the caller makes to that list change the count and the items, and
 * show once notifyDataSetChanged is called.
 */
package com.ixrelin.cyz.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类：持有数据列表和布局填充器，子类只写getView
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	protected ArrayList<T> list;

	public ListViewAdapter(Context context, ArrayList<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids don't follow an item when rows are inserted or
		// removed.
		return position;
	}
}
