/*
 * Creates one ImageView per image id and starts an asynchronous load of each from the getImage
 * URL. Once the array is full, it hands the array to the detail screen that owns the ViewPager.
 * The ViewPager's id selects that screen, which is reached through the static context set on each
 * call.
 */
package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrelin.cyz.R;

import java.util.Arrays;

import org.zalmevia.android.util.List;

public class GetDetailImages
{
	static Context context;
	public static void getImages(Context con,List<String> img,ViewPager ll_images,String bankId, String flag2)
	{
		 context =con;
		 ImageView[] mImageViews = new ImageView[img.size()];
	       for(int i=0;i<img.size();i++)
	       {
	       	String s1 =img.get(i);
	       	String urls = "http://203.0.113.10:8090/cyz/tbo/getImage.do?flag="+flag2+"&isLogo=img&imgId="+s1+"&cid="+bankId;
	       	try {
					ImageView imageView=new ImageView(context);
					ImageLoader.getInstance().displayImage(urls, imageView);
					mImageViews[i]=imageView;
					// This runs on every pass, but only the last pass finds no empty slot. With
					// three ids, the first two calls return at once.
					goDetail(img,mImageViews,ll_images);
				} catch (Exception e) {
					e.printStackTrace();
				}
	       }
	}
	public static void goDetail(List<String> mdata,ImageView[] mImageViews,ViewPager ll_images)
	{
		// Goes on only once every slot holds its view, so showPic runs once, with the whole array.
		if(!Arrays.asList(mImageViews).contains(null))
		{
			switch (ll_images.getId())
			{
			case R.id.viewpager_home:
				((BankRegisterDetail)context).showPic(mImageViews, ll_images);
				break;
			case R.id.vp_photo:
				((ManagerBankDetail)context).showPic(mImageViews, ll_images);
			default:
				break;
			}
		}
	}
}
