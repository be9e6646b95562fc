/*
 * Exposes the hdodenhof CircleImageView under this package with only the layout-inflation
 * constructor, adding no behaviour.
 */
package com.ixrelin.cyz.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片，由de.hdodenhof的CircleImageView绘制
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
