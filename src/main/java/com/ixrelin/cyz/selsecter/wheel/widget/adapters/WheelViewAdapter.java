package com.ixrelin.cyz.selsecter.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 * 滚动adapetr接口
 */
public interface WheelViewAdapter {

    /**
     * @return the count of wheel items
     */
    int getItemsCount();

    /*@return  the view for wheel item
     * @param: index the item index
     * @param: cachedView the old view  for reusing if possible
     * @param: parent the parent viewGroup */
    View getItem(int index, View cachedView, ViewGroup parent);

    /*@return  the view for additional UI items
     * @param: cachedView the old view  for reusing if possible
     * @param: parent the parent viewGroup*/
    View getEmptyItem(View cachedView, ViewGroup parent);


    /**
     * Registers an observer for data-set changes; pair each call with unregisterDataSetObserver so
     * observers are not kept after use.
     */
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
