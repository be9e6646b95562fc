/*
 * Builds a request carrying flag, sends it to the bank or tax endpoint in API, and turns an OK
 * reply into BankInfo rows for one of six list screens. Each branch registers its own
 * HttpCallback. When the reply arrives, that callback parses the array, fills the shared datalist
 * and passes it to the screen's initAdapter. The context must be the activity of the chosen
 * branch, because the callback casts it to that type. Only one branch runs per construction, so at
 * most one callback fills the list.
 */
package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.widget.ListView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.page.bankinfo.BankInfo;

import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a list of banks, tax offices or office addresses and hands it to the screen that asked.
 * The listType and flag pair picks the endpoint, the JSON key prefix and the activity cast. Any
 * other pair sends no request at all. listType must not be null.
 */
public class GetBankData
{
	public GetBankData(Context context,ListView mListView,String listType,String flag)
	{
		// Every callback shares this list; it is final so the anonymous callbacks can capture it.
		// It reaches initAdapter only after every row has been added.
		final ArrayList<BankInfo> datalist = new ArrayList<BankInfo>();
		Line<String, Object>  params = new Line<String, Object>() ;
		// flag is sent to the server as "flag". The listType value is only used on this side to
		// pick a branch.
		params.put("flag", flag);
		// Types 1 and 2 ignore flag on this side and differ only in the screen they fill. Types 3
		// and 5 also need flag T, and 4 and 6 need flag O. For example, listType 3 with flag O
		// matches no branch, so nothing is sent.
		if(listType.equals("1")){
			API.doGetBankData(context, params, new HttpCallback() {

				@Override
				public void onProgress(int progress) {

				}
				
				@Override
				public void onResult(String arg0) {
					List<Object> json = new  List<Object>(arg0) ;
					// The reply string becomes a list whose first element is the status. An empty
					// list or any status but OK leaves the screen without an initAdapter call.
					if(json.size()>0 && "OK".equals(json.get(0).toString()))	
					{
						try {
							 // The rows are read from the third element of the reply list; the
							 // second is not used here.
							 JSONArray datas=new JSONArray(json.get(2).toString());
							for (int i =0;i<datas.length();i++){
								JSONObject data=new JSONObject(datas.get(i).toString());
								// BankInfo takes its arguments by position: city area, street,
								// address, name, logo id, id, telephone, cost, detail message,
								// level. The tax and office branches keep this order with their
								// own key prefixes.
								datalist.add(new BankInfo(data.get("bankCityArea").toString(),data.get("bankStreet").toString(),data.get("bankAddress").toString(),data.get("bankName").toString(),data.get("bankLogoId").toString(),data.get("bankId").toString(),data.get("bankTelephone").toString(),data.get("bankCost").toString(),data.get("bankDetailMessage").toString(),data.get("bankLevel").toString()));
							}
							((BankRegisterPage)context).initAdapter(datalist);
						} catch (JSONException e) 
						{
							// A missing key or a bad row ends the loop here and skips initAdapter.
							// With three rows where the second lacks bankCost, one row is added
							// and the screen gets nothing.
							e.printStackTrace();
						}
						
					}
				}
			});
		}else if(listType.equals("2")){
			API.doGetBankData(context, params, new HttpCallback() {

				@Override
				public void onProgress(int progress) {

				}
				
				@Override
				public void onResult(String arg0) {
					List<Object> json = new  List<Object>(arg0) ;
					if(json.size()>0 && "OK".equals(json.get(0).toString()))	
					{
						try {
							 JSONArray datas=new JSONArray(json.get(2).toString());
							for (int i =0;i<datas.length();i++){
								JSONObject data=new JSONObject(datas.get(i).toString());
								datalist.add(new BankInfo(data.get("bankCityArea").toString(),data.get("bankStreet").toString(),data.get("bankAddress").toString(),data.get("bankName").toString(),data.get("bankLogoId").toString(),data.get("bankId").toString(),data.get("bankTelephone").toString(),data.get("bankCost").toString(),data.get("bankDetailMessage").toString(),data.get("bankLevel").toString()));
							}
							((ManagerBankAccount)context).initAdapter(datalist);
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
					}
				}
			});
		}else if(flag.equals("T")&&listType.equals("3")){
			// Tax lists use doGetTaxData, while bank and office lists both use doGetBankData with
			// the same params. So list 1 with flag O sends the same request as list 4; only the
			// key prefix and the screen differ.
			API.doGetTaxData(context, params, new HttpCallback() {

				@Override
				public void onProgress(int progress) {

				}
				
				@Override
				public void onResult(String arg0) {
					List<Object> json = new  List<Object>(arg0) ;
					if(json.size()>0 && "OK".equals(json.get(0).toString()))	
					{
						try {
							 JSONArray datas=new JSONArray(json.get(2).toString());
							for (int i =0;i<datas.length();i++){
								JSONObject data=new JSONObject(datas.get(i).toString());
								// Tax rows are read with tax-prefixed keys but are still stored as
								// BankInfo.
								datalist.add(new BankInfo(data.get("taxCityArea").toString(), data.get("taxStreet").toString(), data.get("taxAddress").toString(), data.get("taxName").toString(), data.get("taxLogoId").toString(), data.get("taxId").toString(), data.get("taxTelephone").toString(), data.get("taxCost").toString(), data.get("taxDetailMessage").toString(), data.get("taxLevel").toString()));
							}
							((TaxEnvironment)context).initAdapter(datalist);
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
					}
				}
			});
		}else if(flag.equals("O")&&listType.equals("4")){
			// Office rows are requested through the bank endpoint and read with office-prefixed
			// keys.
			API.doGetBankData(context, params, new HttpCallback() {

				@Override
				public void onProgress(int progress) {

				}
				
				@Override
				public void onResult(String arg0) {
					List<Object> json = new  List<Object>(arg0) ;
					if(json.size()>0 && "OK".equals(json.get(0).toString()))	
					{
						try {
							 JSONArray datas=new JSONArray(json.get(2).toString());
							for (int i =0;i<datas.length();i++){
								JSONObject data=new JSONObject(datas.get(i).toString());
								datalist.add(new BankInfo(data.get("officeCityArea").toString(), data.get("officeStreet").toString(), data.get("officeAddress").toString(), data.get("officeName").toString(), data.get("officeLogoId").toString(), data.get("officeId").toString(), data.get("officeTelephone").toString(), data.get("officeCost").toString(), data.get("officeDetailMessage").toString(), data.get("officeLevel").toString()));
							}
							((OfficeAddress)context).initAdapter(datalist);
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
					}
				}
			});
		}else if(listType.equals("5")&&flag.equals("T")){
			// The request and parsing match list 3; only the target screen differs.
			API.doGetTaxData(context, params, new HttpCallback() {

				@Override
				public void onProgress(int progress) {

				}
				
				@Override
				public void onResult(String arg0) {
					List<Object> json = new  List<Object>(arg0) ;
					if(json.size()>0 && "OK".equals(json.get(0).toString()))	
					{
						try {
							 JSONArray datas=new JSONArray(json.get(2).toString());
							for (int i =0;i<datas.length();i++){
								JSONObject data=new JSONObject(datas.get(i).toString());
								datalist.add(new BankInfo(data.get("taxCityArea").toString(), data.get("taxStreet").toString(), data.get("taxAddress").toString(), data.get("taxName").toString(), data.get("taxLogoId").toString(), data.get("taxId").toString(), data.get("taxTelephone").toString(), data.get("taxCost").toString(), data.get("taxDetailMessage").toString(), data.get("taxLevel").toString()));
							}
							((ManagerTaxEnvironment)context).initAdapter(datalist);
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
					}
				}
			});
		}else if(listType.equals("6")&&flag.equals("O")){
			// The request and parsing match list 4, but the rows fill the manager office screen.
			API.doGetBankData(context, params, new HttpCallback() {

				@Override
				public void onProgress(int progress) {

				}

				@Override
				public void onResult(String arg0) {
					List<Object> json = new  List<Object>(arg0) ;
					if(json.size()>0 && "OK".equals(json.get(0).toString()))	
					{
						try {
							JSONArray datas=new JSONArray(json.get(2).toString());
							for (int i =0;i<datas.length();i++){
								JSONObject data=new JSONObject(datas.get(i).toString());
								datalist.add(new BankInfo(data.get("officeCityArea").toString(), data.get("officeStreet").toString(), data.get("officeAddress").toString(), data.get("officeName").toString(), data.get("officeLogoId").toString(), data.get("officeId").toString(), data.get("officeTelephone").toString(), data.get("officeCost").toString(), data.get("officeDetailMessage").toString(), data.get("officeLevel").toString()));
							}
							((ManagerOfficeAdress)context).initAdapter(datalist);
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
}
