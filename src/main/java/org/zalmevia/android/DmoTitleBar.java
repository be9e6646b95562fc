/*
 * Wraps a title bar made of a back button, a title text and an action button, all found by id in
 * the activity's current views. The constructor looks them up once, so it must run after the
 * activity's layout is set. Show and hide change a button's visibility together with an optional
 * background view, which is skipped when the layout has none.
 */
package org.zalmevia.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/*
 * title bar
 */
public class DmoTitleBar {
	int backResId = R.id.bBack_titlebar;
	int titleResId = R.id.tvTitle_titlebar;
	int actionResId = R.id.bAction_titlebar;
	Activity activity;

	private Button bBack;
	private TextView tvTitle;
	private Button bAction;
	
	public DmoTitleBar(Activity activity) {
		this.activity = activity;
		// The default ids are used, so the activity's layout must contain them.
		init();
	}
	
	public DmoTitleBar(Activity activity, int backResId, int titleResId, int actionResId) {
		this.backResId = backResId;
		this.titleResId = titleResId;
		this.actionResId = actionResId;
		this.activity = activity;
		init();
	}

	private void init() {
		// Lookups happen once; views swapped in later are not picked up.
		bBack = (Button)this.activity.findViewById(backResId);
		tvTitle = (TextView)this.activity.findViewById(titleResId);
		bAction = (Button)this.activity.findViewById(actionResId);
	}
	
	public Button getBack() {
		return bBack;
	}
	
	public TextView getTitle() {
		return tvTitle;
	}
	
	public Button getAction() {
		return bAction;
	}
	
	public void hideBackButton() {
		bBack.setVisibility(View.INVISIBLE);
		// The background view is optional; layouts without it only hide the button.
		View bg = activity.findViewById(R.id.bBackBG_titlebar);
		if (bg != null) bg.setVisibility(View.INVISIBLE);
	}
	
	public void hideActionButton() {
		bAction.setVisibility(View.INVISIBLE);
		View bg = activity.findViewById(R.id.bActionBG_titlebar);
		if (bg != null) bg.setVisibility(View.INVISIBLE);
	}

	public void showBackButton() {
		bBack.setVisibility(View.VISIBLE);
		View bg = activity.findViewById(R.id.bBackBG_titlebar);
		if (bg != null) bg.setVisibility(View.VISIBLE);
	}
	
	public void showActionButton() {
		bAction.setVisibility(View.VISIBLE);
		View bg = activity.findViewById(R.id.bActionBG_titlebar);
		if (bg != null) bg.setVisibility(View.VISIBLE);
	}
	
	protected void log(Object ... objects) {
		// Joins the arguments with single spaces and writes them at info level under the tag
		// "DmoTitleBar".
		StringBuilder info = new StringBuilder();
		for (Object object : objects) {
			if (info.length() > 0) info.append(" ");
			info.append(object);
		}
		Log.i("DmoTitleBar", info.toString());
	}
}
