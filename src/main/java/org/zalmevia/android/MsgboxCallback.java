/*
 * Callback pair with one method for each outcome, onOK and onCancel.
 */
package org.zalmevia.android;

public interface MsgboxCallback {
	public void onOK();
	public void onCancel();
}
