package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrelin.cyz.R;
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
 * Same download, save and hand-off flow as GetImages. Here every flag goes to BankRegisterDetail.
 */
public class GetOldImages
{
	public static List<Bitmap> bms = new ArrayList<Bitmap>();
	public static Map<String, String> oldImages = new HashMap<String, String>();
	public static ArrayList<String> oldimg = new ArrayList<String>();
	public static ArrayList<String> picture = new ArrayList<String>();
	public static void getOldImages(final Context con, List<String> img,final Map<String, Object> map,final String flag,final String bankId)
	{
		    // The static lists are shared by every call and cleared at the start of each one.
		    PhotoWallActivity.paths.clear();
		    oldImages.clear();
			picture.clear();
			oldimg.clear();
	        oldimg.addAll(img);
	        bms.clear();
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
		// Runs only once the bitmap count reaches the number of requested ids that did not fail.
		if(bms.size()==oldimg.size()){
			for(int i=0;i<bms.size();i++){
				FileUtils.saveBitmap(bms.get(i), oldimg.get(i));
				picture.add(FileUtils.path);
				oldImages.put(oldimg.get(i), FileUtils.path);
			}
			System.out.println(flag);
			// "B", "O" and "T" all call the same screen. Any other flag saves the files but calls
			// nothing.
			if(flag.equals("B"))
			{
				((BankRegisterDetail)con).readyOlddata(picture);
			}
			if(flag.equals("O"))
			{
				((BankRegisterDetail)con).readyOlddata(picture);
			}
			if(flag.equals("T"))
			{
				((BankRegisterDetail)con).readyOlddata(picture);
			}
		}
	}
}
