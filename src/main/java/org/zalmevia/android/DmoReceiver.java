/*
 * Callback receiving a battery percentage together with a lines value.
 */
package org.zalmevia.android;

public interface DmoReceiver {
	public abstract void onBatteryChanged(int percent, int lines);
}
