/*
 * Fetches the image ids of one record by flag and cid, then starts downloading them through
 * GetOldImages. The finished set goes to BankRegisterDetail for each of the flags B, O and T.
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

public class GetPictureData
{
	public static void GetDetail(final Context context,String bankId, final String flag, final Map<String, View> maps,final String sign)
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
				
				if("OK".equals(jsons.get(0))){
					System.out.println(jsons.toString());
					Map<String, Object> map =new HashMap<String, Object>();
					try {
						JSONArray data=new JSONArray(jsons.get(2).toString());
						// Without a viewpager_home entry in maps, the ids are not collected and no
						// download starts.
						if(maps.get("viewpager_home")!=null){
							List<String> img = new List<String>();
							for (int t =0;t<data.length();t++){
								JSONObject datas = new JSONObject(data.get(t).toString());
								img.add(datas.get("imgId").toString());
							}
							map.put("img", img);
							// One download thread starts per id. An empty list starts none, so no
							// screen is ever called.
							GetOldImages.getOldImages(context, img, map,flag,bankId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
}
