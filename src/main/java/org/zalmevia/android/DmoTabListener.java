/*
 * Receives the name of the newly selected tab; DmoTabFragment requires its parent page to
 * implement it.
 */
package org.zalmevia.android;

public interface DmoTabListener {
	public void onTabChanged(String tabId);
}
