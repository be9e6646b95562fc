/*
 * Spinner whose options come from a list of strings through setList, which wraps them in a
 * platform ArrayAdapter with the standard item and drop-down layouts.
 */
package com.ixrelin.cyz.page.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * 下拉选择框，选项由setList给出
 */
public class CustomerSpinner extends Spinner {
	public CustomerSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(ArrayList<String> list) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Each call replaces the adapter, so calling setList again swaps out the whole option
		// list.
		setAdapter(adapter);
	}
}
