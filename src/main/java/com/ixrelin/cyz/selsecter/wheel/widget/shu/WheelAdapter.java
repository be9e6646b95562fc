package com.ixrelin.cyz.selsecter.wheel.widget.shu;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

    /**
     * @return the wheel items 轮子item的aount
     **/
    public int getItemsCount();

    /**
     * @return the wheel item by index
     根据下标获取Wheel的item
     * @param index the item index
     */
    public String getItem(int index);

    /**
     * @return the maximum length of wheel item
     */
    public int getMaximumLength();
}
