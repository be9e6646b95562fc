/*
 * Fetches the company list filtered by the isRegister value and builds EntityHomeData rows from an
 * OK reply. The rows are shown in the given ListView through MyPageAdapter. The flags value also
 * decides what a tap does: A opens a MyDialog for the tapped team, and B uploads progress for it
 * through UpLoadCompanyProgress. Any other value leaves the rows without a click listener.
 */
package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.adapter.MyPageAdapter;
import com.ixrelin.cyz.page.customview.MyDialog;

import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeData 
{
	public GetHomeData(final Context context,final ListView listview,final String flags,String teamName)
	{
		Line<String, Object>  params = new Line<String, Object>() ;
		// isRegister is sent either way; teamName is added only when it is given.
		if(teamName!=null){
			params.put("isRegister", flags);
			params.put("teamName", teamName);
		}else{
			params.put("isRegister", flags);
		}
		System.out.println(params.toString());
		API.getRegisterCompany(context, params, new HttpCallback() {
			@Override
			public void onProgress(int progress) {
				
			}
			@Override
			public void onResult(String arg0) {
				List<Object> json = new  List<Object>(arg0) ; 
				if(json.size()>0 && "OK".equals(json.get(0).toString()))	
				{
					 try 
					 {
						// The list is built inside the callback and captured by the click
						// listeners. So a tap at position n reads the same row the adapter shows
						// at n.
						final ArrayList<EntityHomeData> datalist = new ArrayList<EntityHomeData>();
						 JSONArray datas=new JSONArray(json.get(2).toString());
						for (int i =0;i<datas.length();i++){
							JSONObject data=new JSONObject(datas.get(i).toString());
							// A row missing any of these six keys raises JSONException, and then
							// no adapter is set.
							EntityHomeData entityHomeData = new EntityHomeData(data.get("creatTeamTime").toString(), data.get("isRegister").toString(), data.get("registerMobile").toString(), data.get("teamClass").toString(), data.get("teamId").toString(), data.get("teamName").toString());
							datalist.add(entityHomeData);
						 }
						 final MyPageAdapter adapter = new MyPageAdapter(context,datalist);
						 listview.setAdapter(adapter);
						 // flags is compared only after a successful parse, so a null flags fails
						 // here rather than before the request.
						 if(flags.equals("A")){
							 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
									MyDialog myDialog = new MyDialog(context, datalist.get(position),"companyRegister");
									myDialog.show();
								}
							});
						 }else if(flags.equals("B")){
							 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
									EntityHomeData team = datalist.get(position);
									UpLoadCompanyProgress.upLoadProgress(context, team.getTeamId(), team,null);
								}
							});
						 }
						 adapter.notifyDataSetChanged();
					 } catch (JSONException e) {
							e.printStackTrace();
					}
				}
			}
			
		});
	}
	
}
