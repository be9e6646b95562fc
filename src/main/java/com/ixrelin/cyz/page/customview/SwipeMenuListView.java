/*
 * ListView whose rows can be dragged left to reveal a row of menu buttons. setAdapter wraps the
 * caller's adapter in MenuAdapter, which puts each content view into a SwipeRow next to a menu
 * built by the SwipeMenuCreator. Touch handling decides once per gesture whether it is a
 * horizontal swipe, scrolls the touched row while the swipe lasts, and on release snaps the row
 * open or shut. mOpenRow tracks the one open row; touching another row or opening another one
 * closes it. Menus are built only when a row view is first made, so setMenuCreator must come
 * before rows appear.
 */
package com.ixrelin.cyz.page.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可侧滑的列表：每行向左滑出由SwipeMenuCreator建立的菜单，点菜单按钮回调OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
	/**
	 * Per-gesture state: undecided, horizontal swipe or vertical scroll, reset on every down
	 * event.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;
	private int mTouchState;
	private float mDownX, mDownY;
	/**
	 * The row's scroll offset when the finger went down, so a drag on an already open row
	 * continues from its open position.
	 */
	private int mStartScroll;
	private SwipeRow mTouchRow;
	private SwipeRow mOpenRow;

	public interface OnMenuItemClickListener {
		/**
		 * 返回false时菜单收起
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The distance in pixels a finger must move before a gesture counts as a swipe or a
		// scroll.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wrapping happens here, so the list holds the MenuAdapter, and the caller's adapter is
		// reached through getWrappedAdapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_NONE;
			// pointToPosition gives -1 off any row, getChildAt then returns null, and a header or
			// footer is not a SwipeRow; in each case mTouchRow ends up null and the ListView
			// handles the gesture alone.
			View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchRow = row instanceof SwipeRow ? (SwipeRow) row : null;
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				// Touching another row, or empty space, closes the open one; touching the open row
				// leaves it open so it can be dragged shut.
				mOpenRow.close();
			}
			mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && swiping(ev)) {
			// 从菜单按钮上开始的横滑由列表接手
			return true;
		}
		// Until a swipe is decided the ListView's own interception still runs, so it can still
		// take vertical scrolls.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Saved before swiping updates the state, so the move that first decides a swipe can be
		// detected.
		int before = mTouchState;
		if (action == MotionEvent.ACTION_MOVE && swiping(ev)) {
			if (before != TOUCH_X) {
				// 横滑开始：列表不再当作点击或竖滑处理
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// A cancel copy makes the ListView drop its pressed state and any pending click or
				// long press on the row.
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			// The offset is the start offset plus how far the finger has moved left of its down
			// point. For example, a start of 0, a down at x 300 and a finger now at 220 give 80;
			// scrollMenu clamps the value to the menu width.
			mTouchRow.scrollMenu(mStartScroll + (int) (mDownX - ev.getX()));
			return true;
		}
		// Only a gesture that was a swipe ends here; every other up goes to the ListView, so taps
		// still count as item clicks.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && before == TOUCH_X) {
			mTouchState = TOUCH_NONE;
			mTouchRow.settle();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 判断这次移动是否是（或已经是）一次横滑
	 */
	private boolean swiping(MotionEvent ev) {
		// The direction is decided once per gesture: after TOUCH_X or TOUCH_Y is set, later moves
		// reuse it, so a swipe that drifts vertically stays a swipe. With a slop of 16, dx 20 and
		// dy 10 is a swipe, dx 10 and dy 20 is a scroll, and dx 12 with dy 8 is still undecided.
		if (mTouchState == TOUCH_NONE && mTouchRow != null && mTouchRow.swipeEnabled) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dx > mTouchSlop && dx > dy) {
				mTouchState = TOUCH_X;
			} else if (dy > mTouchSlop) {
				mTouchState = TOUCH_Y;
			}
		}
		return mTouchState == TOUCH_X;
	}

	/**
	 * 一行：内容在左，菜单紧接在右边，横向滚动露出菜单
	 */
	private class SwipeRow extends ViewGroup {
		final View content;
		final SwipeMenu menu;
		final LinearLayout menuView;
		/**
		 * The adapter position of the last bind, passed to the menu listener; it is updated on
		 * every getView because row views are recycled.
		 */
		int position;
		/**
		 * MenuAdapter sets it false for positions the BaseSwipListAdapter disables, and then
		 * swiping() ignores this row.
		 */
		boolean swipeEnabled = true;

		@SuppressWarnings("deprecation")
		SwipeRow(View content, SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			this.menu = menu;
			menuView = new LinearLayout(getContext());
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.getTitle());
				button.setTextColor(item.getTitleColor());
				if (item.getTitleSize() > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				button.setBackgroundDrawable(item.getBackground());
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener == null
								|| !mOnMenuItemClickListener.onMenuItemClick(position, SwipeRow.this.menu, index)) {
							close();
						}
					}
				});
				// Each button takes the item's width in pixels and the full row height.
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			}
			addView(content);
			addView(menuView);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			LayoutParams lp = content.getLayoutParams();
			// The content gets exactly the list's width. Its height comes from its own layout
			// params against the parent's spec, or WRAP_CONTENT when it has none.
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			int height = content.getMeasuredHeight();
			// The menu is measured at its natural width, the sum of its button widths, and forced
			// to the content's height.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, b - t);
			// The menu sits just past the right edge, off screen until the row scrolls left by up
			// to its width.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
		}

		void scrollMenu(int x) {
			// The offset is clamped between 0 and the menu width; with a 200-pixel menu, 250
			// scrolls to 200 and -30 scrolls to 0.
			scrollTo(Math.max(0, Math.min(x, menuView.getMeasuredWidth())), 0);
		}

		/**
		 * 松手时滑过菜单一半就展开，否则收起
		 */
		void settle() {
			// The row opens when released past half the menu: with a 200-pixel menu, releasing at
			// 120 opens it fully, and releasing at 100 or less closes it.
			if (getScrollX() * 2 > menuView.getMeasuredWidth()) {
				scrollMenu(menuView.getMeasuredWidth());
				if (mOpenRow != null && mOpenRow != this) {
					mOpenRow.close();
				}
				mOpenRow = this;
			} else {
				close();
			}
		}

		void close() {
			scrollTo(0, 0);
			if (mOpenRow == this) {
				mOpenRow = null;
			}
		}
	}

	/**
	 * 把调用者的适配器的每一行包进SwipeRow
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = (SwipeRow) convertView;
			View content = mAdapter.getView(position, row == null ? null : row.content, parent);
			// A new row is built when there is nothing to recycle or the wrapped adapter returned
			// a different content view, so a menu is made once per row view, not on every bind.
			if (row == null || row.content != content) {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(content, menu);
			}
			// A recycled row may still be scrolled open from an earlier position, so every bind
			// starts it closed; close also clears mOpenRow if it pointed at this row.
			row.close();
			row.position = position;
			// Adapters that aren't a BaseSwipListAdapter allow swiping on every row.
			row.swipeEnabled = !(mAdapter instanceof BaseSwipListAdapter)
					|| ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
