/*
 * Fetches the detail record of a bank, office or tax entry and hands it to the ApplyDetail screen.
 * The flag picks the key prefix read from the reply: B reads bank keys, O office keys and T tax
 * keys. Any other value sends no request. Each branch posts cid and flag and expects a reply list
 * whose first element is OK and whose second is a JSON object. From that it builds one BankInfo
 * and calls initAdapter.
 */
package com.ixrelin.cyz.page.data;

import android.content.Context;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.page.bankinfo.BankInfo;
import com.ixrelin.cyz.page.manager.detail.ApplyDetail;

import java.util.ArrayList;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBankTaxOfficeData {

	/**
	 * context must be an ApplyDetail, because each reply handler casts it to that type before
	 * passing the list.
	 */
	public static void getDetail(final Context context, String applyMessId,String flag) {
		// Final so the anonymous callbacks can fill it; each call builds a fresh list.
		final ArrayList<BankInfo> datalist = new ArrayList<BankInfo>();
		Line<String, Object> params = new Line<String, Object>();
		params.put("cid", applyMessId);
		params.put("flag", flag);
		if (flag.equals("B")) {
			API.getBankOfficeTaxData(context, params, new HttpCallback() {
			@Override
			public void onResult(String arg0) {
				List<Object> list = new List<Object>(arg0);
				if (list.size() > 0) {
					if ("OK".equals(list.get(0).toString())) {
						JSONObject data;
						try {
							data = new JSONObject(list.get(1).toString());
							datalist.clear();
							// The list is cleared first, so it carries exactly this one record.
							datalist.add(new BankInfo(data.get("bankCityArea").toString(), data.get("bankStreet").toString(), data
									.get("bankAddress").toString(), data.get("bankName").toString(), data
									.get("bankLogoId").toString(), data.get("bankId").toString(), data
									.get("bankTelephone").toString(), 
									data.get("bankCost").toString(),data.get("bankDetailMessage").toString(),data.get("bankLevel").toString()));
							((ApplyDetail) context).initAdapter(datalist);
						} catch (JSONException e) {
							// A missing key or a malformed object lands here, so initAdapter is
							// not called for this reply.
							e.printStackTrace();
						}
					}
				}
			}
			@Override
			public void onProgress(int arg0) {
			}
		});

}

		if (flag.equals("O")) {
			API.getBankOfficeTaxData(context, params, new HttpCallback() {
			@Override
				public void onResult(String arg0) {
					List<Object> list = new List<Object>(arg0);
					if (list.size() > 0) {
						if ("OK".equals(list.get(0).toString())) {
							JSONObject data;
							try {
								data = new JSONObject(list.get(1).toString());
								// Reads the same ten fields as the bank branch, using the office
								// prefix; this branch adds without clearing.
								datalist.add(new BankInfo(data.get("officeCityArea").toString(), data.get("officeStreet").toString(), data
									.get("officeAddress").toString(), data.get("officeName").toString(), data
									.get("officeLogoId").toString(), data.get("officeId").toString(), data
									.get("officeTelephone").toString(),
									data.get("officeCost").toString(),data.get("officeDetailMessage").toString(),data.get("officeLevel").toString() ));
								
								System.out.println(datalist);
								((ApplyDetail) context).initAdapter(datalist);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			@Override
				public void onProgress(int arg0) {
				
			}
		});
	}
		if (flag.equals("T")) {
			API.getBankOfficeTaxData(context, params, new HttpCallback() {
			@Override
				public void onResult(String arg0) {
					List<Object> list = new List<Object>(arg0);
					if (list.size() > 0) {
						if ("OK".equals(list.get(0).toString())) {
							JSONObject data;
							try {
								data = new JSONObject(list.get(1).toString());
								// Tax-prefix version of the same mapping, also adding without
								// clearing.
								datalist.add(new BankInfo(data.get("taxCityArea").toString(), data.get("taxStreet").toString(), data
										.get("taxAddress").toString(), data.get("taxName").toString(), data
										.get("taxLogoId").toString(), data.get("taxId").toString(), data
										.get("taxTelephone").toString(), 
										data.get("taxCost").toString(),data.get("taxDetailMessage").toString(),data.get("taxLevel").toString()));
								((ApplyDetail) context).initAdapter(datalist);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			@Override
				public void onProgress(int arg0) {
				
			}
		});

		}
	}
}
