package com.ixrelin.cyz.selsecter.wheel.widget.shu;

/**
 * Wheel clicked listener interface
 */
public interface OnWheelClickedListener {

    /**
     *  在wheelview点击
     * @param：wheel   the wheel view whose state has changed.
     * @param：itemIndex  the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
