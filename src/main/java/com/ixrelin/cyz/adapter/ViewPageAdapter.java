/*
 * Pages a fixed array of image views in a ViewPager and opens ShowBigImg when a page's image is
 * tapped. The tapped bitmap is passed through the static bm field, and the intent only carries a
 * "bm" extra set to "network".
 */
package com.ixrelin.cyz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixrelin.cyz.photo.ShowBigImg;

public class ViewPageAdapter extends PagerAdapter {

	private ImageView[] mImageViews;
	public Context context;
	public static Bitmap bm=null;
	public ViewPageAdapter(Context con,ImageView[]mImageViews) {
		context=con;
		this.mImageViews = mImageViews;
	}

	@Override
	public int getCount() {
		return mImageViews.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Leaves the page attached; the views belong to the array and are used again for later
	 * positions.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	/**
	 * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// Takes the position modulo the array length; for example, position 5 with 3 views shows
		// view 2.
		final ImageView iv = mImageViews[position % mImageViews.length];
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent i=new Intent(context,ShowBigImg.class);
				BitmapDrawable bd = (BitmapDrawable) iv.getDrawable();
				// Only a non-null drawable opens the large view; otherwise the tap does nothing.
				if(bd!=null){					
					bm=bd.getBitmap();
					i.putExtra("bm", "network");
					context.startActivity(i);
				}

			}
		});
		// Any exception from addView is ignored, and the view is still returned as the page key.
		try {
			((ViewPager) container).addView(iv, 0);
		} catch (Exception e) {

		}
		return iv;
	}
}
