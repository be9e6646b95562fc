/*
 * Plain settings holder for one swipe-menu button, read by SwipeMenuListView when it builds a row;
 * the constructor ignores its Context.
 */
package com.ixrelin.cyz.page.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：背景、宽度（像素）、标题、标题颜色（颜色值）和字号（sp）
 */
public class SwipeMenuItem {
	private Drawable background;
	/**
	 * Used as the button's exact layout width, so leaving it at 0 gives a zero-width button.
	 */
	private int width;
	private String title;
	private int titleColor;
	/**
	 * Left at the default 0, the TextView keeps its own text size, because the row applies this
	 * value only when it is positive.
	 */
	private int titleSize;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleSize() {
		return titleSize;
	}
}
