/*
 * Asks the server for the image ids attached to one record, identified by flag and cid. It passes
 * the id list to GetImages.getOldImages, which downloads each picture on its own background
 * thread.
 */
package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.view.View;

import com.ixrelin.cyz.API;

import java.util.HashMap;
import java.util.Map;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBankDetailData
{
	public static void GetDetail(final Context context,String bankId, final String flag, final Map<String, View> maps)
	{
		Line<String, Object>  params = new Line<String, Object>() ;
		params.put("flag", flag);
		params.put("cid", bankId);
		API.getImgNumAndId(context, params, new HttpCallback() {

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onResult(String arg0) {
				List<Object> jsons = new  List<Object>(arg0) ;
				
				// Only an OK status goes on; the id rows are read from the third element of the
				// split reply.
				if("OK".equals(jsons.get(0))){
					Map<String, Object> map =new HashMap<String, Object>();
				
					try {
						JSONArray data=new JSONArray(jsons.get(2).toString());
						// The ids are collected only when the caller's view map has a
						// viewpager_home entry; otherwise the reply is dropped.
						if(maps.get("viewpager_home")!=null){
							List<String> img = new List<String>();
							for (int t =0;t<data.length();t++){
								JSONObject datas = new JSONObject(data.get(t).toString());
								img.add(datas.get("imgId").toString());
							}
							map.put("img", img);
							GetImages.getOldImages(context, img, map,flag,bankId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
}
