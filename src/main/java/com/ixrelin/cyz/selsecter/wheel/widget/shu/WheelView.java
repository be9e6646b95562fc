/*
 * Draws the adapter's items as stacked child views and rebuilds all five slots from scratch
 * whenever the adapter or the current item changes. Only setCurrentItem notifies changing
 * listeners, and both touch paths go through it, while setViewAdapter resets silently. Touch
 * handling derives the item height from the laid-out children, so it works only after layout.
 */
package com.ixrelin.cyz.selsecter.wheel.widget.shu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrelin.cyz.selsecter.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项和上下各几项，上下拖动一项高度换一项，点上下的项直接选中它
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** 显示的项数，当前项居中 */
    private static final int VISIBLE_ITEMS = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private float lastY;
    private boolean dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 换适配器时回到第一项，不通知监听
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中index（超出范围时取最近的一项），变化时通知addChangingListener加入的监听
     */
    public void setCurrentItem(int index) {
        // The index is clamped into [0, count-1]: with 3 items, 7 becomes 2 and -1 becomes 0. With
        // no adapter or no items, count - 1 is -1, so the result is 0.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        int item = Math.max(0, Math.min(index, count - 1));
        // Listeners run only on a real change and after rebuild, so they see the new rows.
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        // The current item always sits in the middle slot. With half 2 and currentItem 0, slots -2
        // and -1 get empty items, so item 0 is drawn third.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            if (view != null) {
                view.setAlpha(i == currentItem ? 1f : 0.4f);
                addView(view);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, a height of 250 with 5 rows gives 50. Before layout, or with no rows, the
        // height is 0 and moves and taps are ignored.
        int itemHeight = getChildCount() == 0 ? 0 : getHeight() / getChildCount();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            dragged = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (itemHeight > 0 && Math.abs(event.getY() - lastY) >= itemHeight) {
                // Dragging down by 120 with 50-pixel rows gives 2 steps. lastY moves by 100,
                // keeping the 20-pixel remainder, and the wheel selects the item two earlier.
                int steps = (int) ((event.getY() - lastY) / itemHeight);
                lastY += steps * itemHeight;
                dragged = true;
                setCurrentItem(currentItem - steps);
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!dragged && itemHeight > 0) {
                // A tap with no drag picks the touched row. For example, y 180 with 50-pixel rows
                // is row 3; minus 2 for the centre gives the next item. Taps on blank slots clamp
                // to the ends.
                setCurrentItem(currentItem + (int) (event.getY() / itemHeight) - VISIBLE_ITEMS / 2);
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
