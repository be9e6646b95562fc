/*
 * Fetches the bank list from the server and shows it in a given ListView. Everything happens in
 * the constructor: it sends an empty request through API.doGetBankData. When the response's first
 * element is "OK", the callback turns each object in the JSON array at index 2 into a BankInfo. It
 * then sets a BankListViewAdapter over them, passing the flag.
 */
package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.widget.ListView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.page.adapter.BankListViewAdapter;
import com.ixrelin.cyz.page.bankinfo.BankInfo;

import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; constructing an instance starts the request, and the callback does the rest.
 */
public class GetBankAccountData {

	
	public GetBankAccountData(final Context context, final ListView listView, final String flag) {
		// Captured by the callback and filled only when the response is "OK".
		final ArrayList<BankInfo> datalist = new ArrayList<BankInfo>();
		Line<String, Object> params = new Line<String, Object>();
		
		API.doGetBankData(context, params, new HttpCallback() {

			@Override
			public void onProgress(int i) {
				
			}

			@Override
			public void onResult(String responseBody) {
				List<Object> input = new List<Object>(responseBody);
				// The size check guards get(0), and an empty or non-"OK" response leaves the list
				// view untouched.
				if (input.size() > 0 && "OK".equals(input.get(0).toString())) {
					try {
						// The rows are the JSON array at index 2; index 1 is not read here.
						JSONArray datas = new JSONArray(input.get(2).toString());
						for(int i=0;i<datas.length();i++)
						{
							JSONObject data= new JSONObject(datas.get(i).toString());
							
							// A missing key makes get throw JSONException, which abandons the
							// loop, so no adapter is set and the rows parsed so far are dropped.
							datalist.add(new BankInfo(data.get("bankCityArea").toString(),data.get("bankStreet").toString(),data.get("bankAddress").toString(),data.get("bankName").toString(),data.get("bankLogoId").toString(),data.get("bankId").toString(),data.get("bankTelephone").toString(),data.get("bankCost").toString(),data.get("bankDetailMessage").toString(),data.get("bankLevel").toString()));
						}
						// The adapter is built only after every row is parsed, so the list appears
						// all at once.
						BankListViewAdapter mBankListViewAdapter = new BankListViewAdapter(context, datalist,flag);
						listView.setAdapter(mBankListViewAdapter);
						mBankListViewAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}			
			}
		});
	}

}
