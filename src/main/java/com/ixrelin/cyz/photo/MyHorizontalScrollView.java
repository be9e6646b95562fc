/*
 * Shows a horizontal strip of thumbnails built from an AdapterHorizontalScrollView and reports
 * taps and the initial current picture to two optional listeners. initDatas must run after the
 * layout has inflated the LinearLayout child. Both listeners should be set before initDatas,
 * because the current-image callback fires only once, inside initDatas.
 */
package com.ixrelin.cyz.photo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向缩略图条。布局里它唯一的子控件是一个LinearLayout，initDatas按适配器重建其中的缩略图，第i个子控件对应第i个图片
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    /**
     * 当前图片改变时回调，viewIndicator是对应的缩略图
     */
    public interface CurrentImageChangeListener {
        void onCurrentImgChanged(int position, View viewIndicator);
    }

    /**
     * 点击缩略图时回调
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private CurrentImageChangeListener mListener;
    private OnItemClickListener mOnClickListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 清空后按适配器重新放入全部缩略图，并把第一张作为当前图片
     */
    public void initDatas(AdapterHorizontalScrollView adapter) {
        // This throws if the first child is missing or is not a LinearLayout.
        final LinearLayout container = (LinearLayout) getChildAt(0);
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The index is copied into a final local so that each click handler reports its own
            // index; for example, the third thumbnail always reports 2.
            final int position = i;
            View view = adapter.getView(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every thumbnail goes back to the adapter's white background, and the tapped
                    // one is not marked here.
                    for (int j = 0; j < container.getChildCount(); j++) {
                        container.getChildAt(j).setBackgroundColor(Color.WHITE);
                    }
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v, position);
                    }
                }
            });
            container.addView(view);
        }
        // An empty adapter fires no callback, and taps in the strip never call mListener.
        if (container.getChildCount() > 0 && mListener != null) {
            mListener.onCurrentImgChanged(0, container.getChildAt(0));
        }
    }
}
