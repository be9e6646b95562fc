/*
 * Names DmoPhotoView under this package so layouts here get pinch, double-tap and drag zooming
 * unchanged.
 */
package com.ixrelin.cyz.photos.utils;

import android.content.Context;
import android.util.AttributeSet;

import org.zalmevia.android.DmoPhotoView;

/**
 * 可缩放、拖动的图片，由框架的DmoPhotoView完成
 */
public class MatrixImageView extends DmoPhotoView {
	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
