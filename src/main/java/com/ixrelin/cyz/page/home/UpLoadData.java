/*
 * Sends company details to API.doUploadDetail in one of two forms chosen by type. "1" sends only
 * when all six team fields are non-null: teamId, teamName as companyName, and the six values; the
 * dialog is dismissed on reply. "2" sends companyId, companyName and teamId with no null checks
 * and ignores the reply. Any other type sends nothing, and a null type throws from type.equals.
 */
package com.ixrelin.cyz.page.home;

import android.app.Dialog;
import android.content.Context;

import com.ixrelin.cyz.API;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

/**
 * 补充会计账目户 更改公司名
 */
public class UpLoadData {

	//获取上下文
	static Context con;
	
	/**
	 * @param creatTeamTime
	 * @param isRegister
	 * @param registerMobile
	 * @param teamClass
	 * @param teamId
	 * @param teamName
	 * @param dialog
	 * @param type 
	 */
	public static void upLoad(Context context,String creatTeamTime, String isRegister, String registerMobile, String teamClass,String teamId,String teamName,String companyId, final Dialog dialog, String type) {
		// Kept in a static field, so the last caller's context stays referenced after the call.
		con=context;
		Line<String, Object> params = new Line<String, Object>();
		if (type.equals("1")) {
			// If any of the six is null, nothing is sent and the dialog stays open.
			if (creatTeamTime!=null&&isRegister!=null&&registerMobile!=null&&teamClass!=null&&teamId!=null&&teamName!=null) {
				
				params.put("teamId", teamId);
				params.put("companyName", teamName);
				
				params.put("creatTeamTime", creatTeamTime);
				params.put("isRegister", isRegister);
				params.put("registerMobile", registerMobile);
				params.put("teamClass", teamClass);
				params.put("teamId", teamId);
				params.put("teamName", teamName);
				API.doUploadDetail(con, params, new HttpCallback() {

					@Override
					public void onResult(String result) {
						System.out.println(result);
						dialog.dismiss();
						
					}

					@Override
					public void onProgress(int progress) {

					}
				});
			}
			
		} else if (type.equals("2")) {

			// This form has no null checks and never touches the dialog.
			params.put("companyId", companyId);
			params.put("companyName", teamName);
			params.put("teamId", teamId);
			API.doUploadDetail(context, params, new HttpCallback() {

				@Override
				public void onResult(String result) {

				}

				@Override
				public void onProgress(int progress) {

				}
			});

		}
	}

	
}
