package com.ixrelin.cyz.selsecter.wheel.widget.shu;

/**
 * Wheel scrolled listener interface
 */
public interface OnWheelScrollListener {

    // 滚动开始
    void onScrollingStarted(WheelView wheel);

    // 滚动finish
    void onScrollingFinished(WheelView wheel);
}
