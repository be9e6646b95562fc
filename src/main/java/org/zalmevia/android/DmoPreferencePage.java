/*
 * Preference screen with the same DmoUtil message box helper as DmoPage.
 */
package org.zalmevia.android;

import android.preference.PreferenceActivity;

public class DmoPreferencePage extends PreferenceActivity{

	public void msgbox(String msg){
		DmoUtil.msgbox(this, msg);
	}
}
