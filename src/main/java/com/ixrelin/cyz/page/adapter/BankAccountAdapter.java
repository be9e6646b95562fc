/*
 * Pairs a BankInfo list with the shared ListViewAdapter base, but its getView creates no row and
 * returns null for every position.
 */
package com.ixrelin.cyz.page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelin.cyz.page.bankinfo.BankInfo;

import java.util.ArrayList;

public class BankAccountAdapter extends ListViewAdapter<BankInfo> {
	public BankAccountAdapter(Context context, ArrayList<BankInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
