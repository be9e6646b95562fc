package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.manager.detail.ManagerTaxEnvironmentDetail;
import com.ixrelin.cyz.photo.FileUtils;
import com.ixrelin.cyz.photos.jyk.ui.PhotoWallActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the images for one item on separate threads, saves them to files, and then hands the
 * file paths to the manager detail screen.
 */
public class GetImages
{
	public static List<Bitmap> bms = new ArrayList<Bitmap>();
	public static Map<String, String> oldImages = new HashMap<String, String>();
	public static ArrayList<String> oldimg = new ArrayList<String>();
	public static ArrayList<String> picture = new ArrayList<String>();
	public static void getOldImages(final Context con, List<String> img,final Map<String, Object> map,final String flag,final String bankId)
	{
		    // Static shared state is reset before each load. A new call discards the results of
		    // the previous one.
		    PhotoWallActivity.paths.clear();
		    oldImages.clear();
			picture.clear();
			oldimg.clear();
	        oldimg.addAll(img);
	        bms.clear();
	        // One thread per id. With an empty list no thread starts, so isOk never runs and
	        // readyOlddata is not called.
	        for(int i=0;i<img.size();i++)
	        {
	        	 final String s = img.get(i);
	        	 new Thread(new Runnable() {
	        		 
	        		 @Override
	        		 public void run() {
	        			 try {
	        				 getimage(con,s,map,flag,bankId);
						} catch (Exception e) {
						}
	        		 }
	        	 }).start();
	        }
	}
	public static synchronized void getimage(Context con, String img,Map<String, Object> map,String flag,String bankId)
	{
		String urls = con.getString(R.string.api_url)+"tbo/getImage.do?flag="+flag+"&isLogo="+"img"+"&imgId="+img+"&cid="+bankId;
		try {
			URL url =new  URL(urls);
			InputStream is=url.openStream();
			Bitmap bitmap= BitmapFactory.decodeStream(is);
			// The id moves to the place its bitmap takes, so bms and oldimg stay paired in
			// whatever order the downloads finish.
			oldimg.remove(img);
			oldimg.add(bms.size(), img);
			bms.add(bitmap);
			is.close();
			isOk(con,map,flag);
		} catch (IOException e) 
		{
			e.printStackTrace();
			// A picture that fails is no longer waited for; the others still go to the screen.
			oldimg.remove(img);
			isOk(con,map,flag);
		}
	}
	public static void isOk(Context con,Map<String, Object> map,final String flag)
	{
		// The save and hand-off run only once bms holds as many bitmaps as there are requested
		// ids that did not fail.
		if(bms.size()==oldimg.size()){
			for(int i=0;i<bms.size();i++){
				FileUtils.saveBitmap(bms.get(i), oldimg.get(i));
				// FileUtils.path is read right after each save, so it is used as the path of the
				// file just written.
				picture.add(FileUtils.path);
				oldImages.put(oldimg.get(i), FileUtils.path);
			}
			System.out.println(flag);
			// The flag picks the manager detail screen, and context must be that activity.
			if(flag.equals("B"))
			{
				((ManagerBankDetail)con).readyOlddata(picture);
			}
			if(flag.equals("O"))
			{
				((ManagerOfficeDetail)con).readyOlddata(picture);
			}
			if(flag.equals("T"))
			{
				((ManagerTaxEnvironmentDetail)con).readyOlddata(picture);
			}
		}
	}
}
