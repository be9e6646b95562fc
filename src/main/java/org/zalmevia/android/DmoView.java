/*
 * A base view adding hide and show; hide uses INVISIBLE, so the view keeps its layout space.
 */
package org.zalmevia.android;

import android.content.Context;
import android.view.View;

public abstract class DmoView extends View {

	public DmoView(Context context) {
		super(context);
	}

	public void hide() {
		this.setVisibility(View.INVISIBLE);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}
}
