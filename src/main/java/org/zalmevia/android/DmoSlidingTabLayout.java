/*
 * Keeps a row of tab titles in step with a ViewPager. setViewPager builds one TextView per page
 * inside TabStrip and subscribes to page events. Every event calls TabStrip.moveTo, which updates
 * the selected state, scrolls the bar and triggers onDraw. onDraw paints a thin divider under each
 * tab and a thicker indicator under the selected one, slid toward the next tab by the scroll
 * offset. Nothing is drawn until a TabColorizer is set.
 */
package org.zalmevia.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 滑动选项卡的标签栏：每页一个标题，选中页下方画指示线，其它页下方画分隔线，随ViewPager滑动。
 * 先给ViewPager设好adapter，再调用setViewPager。
 */
public class DmoSlidingTabLayout extends HorizontalScrollView {

	/**
	 * 每个位置的指示线（选中）与分隔线（未选中）颜色，为颜色值而非资源ID
	 */
	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private TabStrip strip;
	private ViewPager viewPager;
	private int textColor = Color.BLACK;

	public DmoSlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Because each tab has weight 1, fillViewport stretches the tabs to share the width when
		// their total is narrower than the bar.
		setFillViewport(true);
		strip = new TabStrip(context);
		addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer colorizer) {
		strip.colorizer = colorizer;
		strip.invalidate();
	}

	/**
	 * @param colorResId 标题文字颜色的资源ID
	 */
	public void setTextColor(int colorResId) {
		// The colour is applied to tabs already built and kept for tabs created by a later
		// setViewPager.
		textColor = getResources().getColor(colorResId);
		for (int i = 0; i < strip.getChildCount(); i++) {
			((TextView) strip.getChildAt(i)).setTextColor(textColor);
		}
	}

	public void setViewPager(ViewPager pager) {
		strip.removeAllViews();
		viewPager = pager;
		// A null pager leaves the bar empty.
		if (pager == null) return;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int pixels) {
				// offset runs from 0 to 1 as the page slides toward position + 1.
				strip.moveTo(position, offset);
			}

			@Override
			public void onPageSelected(int position) {
				strip.moveTo(position, 0f);
			}
		});
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextColor(textColor);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setTypeface(Typeface.DEFAULT_BOLD);
			tab.setGravity(Gravity.CENTER);
			int pad = dp(12);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		}
		// This syncs the bar to the pager's current page without waiting for a page event.
		strip.moveTo(pager.getCurrentItem(), 0f);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	/**
	 * 标签的容器，负责画下方的指示线和分隔线
	 */
	private class TabStrip extends LinearLayout {
		TabColorizer colorizer;
		private int selected;
		private float offset;
		private Paint paint = new Paint();

		TabStrip(Context context) {
			super(context);
			// LinearLayout skips onDraw by default, and this turns it back on.
			setWillNotDraw(false);
		}

		void moveTo(int position, float offset) {
			selected = position;
			this.offset = offset;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setSelected(i == position);
			}
			invalidate();
			View tab = getChildAt(position);
			if (tab != null) {
				// The selected tab is kept at the left edge: a tab at left 200 with width 100 and
				// offset 0.5 scrolls the bar to 250.
				DmoSlidingTabLayout.this.scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()), 0);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			View tab = getChildAt(selected);
			if (colorizer == null || tab == null) return;
			int height = getHeight();
			for (int i = 0; i < getChildCount(); i++) {
				View other = getChildAt(i);
				paint.setColor(colorizer.getDividerColor(i));
				// A 1 dp line is drawn under every tab, the selected one included, and the
				// indicator is painted over it afterwards.
				canvas.drawRect(other.getLeft(), height - dp(1), other.getRight(), height, paint);
			}
			int left = tab.getLeft();
			int right = tab.getRight();
			View next = getChildAt(selected + 1);
			if (offset > 0f && next != null) {
				// Both edges are interpolated: a tab at 0..100 with the next at 100..220 and
				// offset 0.25 gives 25..130.
				left += (int) (offset * (next.getLeft() - left));
				right += (int) (offset * (next.getRight() - right));
			}
			paint.setColor(colorizer.getIndicatorColor(selected));
			// The indicator is 3 dp high, and dp truncates, so at density 1.5 it is 4 px.
			canvas.drawRect(left, height - dp(3), right, height, paint);
		}
	}
}
