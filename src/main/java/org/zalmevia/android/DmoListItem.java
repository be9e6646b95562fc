/*
 * Lets a list row report and show a checked state: setChecked on the row root stores the flag and
 * mirrors it into the checkbox child.
 */
package org.zalmevia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A checkable row root: its checked state is shown by its child android.R.id.checkbox.
 */
public class DmoListItem extends LinearLayout implements Checkable {
	private boolean checked = false;

	public DmoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		// The child is looked up on each call. Without a Checkable child only the flag changes,
		// and isChecked still answers from the flag.
		View box = findViewById(android.R.id.checkbox);
		if (box instanceof Checkable) {
			((Checkable) box).setChecked(checked);
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
