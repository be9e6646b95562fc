/*
 * Activity page using dmo_drawer_page, whose button opens the DrawerLayout's drawer from the left
 * edge.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

public class DmoDrawerPage extends DmoPage {

	private DrawerLayout mDrawerLayout;
	
	public DmoDrawerPage() {
		super(R.layout.dmo_drawer_page);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept in a field so the click listener can reach it.
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
			
		Button button = (Button)findViewById(R.id.btnOpenDrawer);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});
	}

}
