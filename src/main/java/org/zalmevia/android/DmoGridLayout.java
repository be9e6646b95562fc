/*
 * GridLayout from the v7 support library with pass-through constructors only. Layout inflation
 * calls the two-argument one.
 */
package org.zalmevia.android;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

public class DmoGridLayout extends GridLayout {

	public DmoGridLayout(Context context) {
		super(context);
	}
	
	public DmoGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DmoGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
