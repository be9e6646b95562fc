/*
 * Only re-exposes PhotoView's constructors. All zoom gestures come from PhotoView, and
 * MatrixImageView builds on this class.
 */
package org.zalmevia.android;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable image view (pinch, double tap, drag). It installs its own touch handling, so a page
 * must keep the framework's default listeners off it (DmoPage.skipDefaultListener).
 */
public class DmoPhotoView extends PhotoView {
	public DmoPhotoView(Context context) {
		super(context);
	}

	public DmoPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
