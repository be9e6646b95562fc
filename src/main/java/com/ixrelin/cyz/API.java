/*
 * Thin static wrappers around the app's HTTP endpoints. Each method builds a URL by appending a
 * relative path to a base address and serializes param with Line.toJSON. It then starts a new
 * HttpAsyncTask bound to the caller's Context and callback, so whatever the task delivers reaches
 * that callback. The base address is the api_url or api_bank_url string resource, except in
 * getVersionXML, which uses a fixed address. Many api_url methods first show a msgbox with a
 * loading string. The api_bank_url methods never do. The three upload methods pass "file" and a
 * JSON list of file paths after the body. The class holds no state, so calls are independent and
 * may be made in any order.
 */
package com.ixrelin.cyz;

import android.content.Context;

import org.zalmevia.android.DmoUtil;
import org.zalmevia.android.util.HttpAsyncTask;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * Has only static methods and no fields, so there is nothing to construct or initialize before
 * calling any of them.
 */
public class API {
	/**
	 * The msgbox is shown before the request is built and started, so the loading text is visible
	 * while the task runs. Nothing in this method closes it.
	 */
	public static void doRegister(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.doregisterloading));
		
		StringBuilder url = new StringBuilder();
		// The path is appended with no separator, so the api_url resource must end with '/' for
		// base plus "cyzuser/doRegister.do" to form a valid path. The same holds for every api_url
		// and api_bank_url method below.
		url.append(context.getString(R.string.api_url)).append("cyzuser/doRegister.do");
		// The URL is the first execute argument and the JSON body the second. param must be
		// non-null because toJSON is called on it.
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Reuses the doregisterloading text of doRegister. Only the endpoint path differs.
	 */
	public static void doAcceptRegister(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.doregisterloading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzuser/doAcceptRegister.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows no msgbox, so a caller that wants a loading indicator must show its own.
	 */
	public static void doGetAcceptTeamInfo(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzteam/doGetAcceptTeamInfo.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows the codelogining text while the code request is running.
	 */
	public static void doSendCode(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.codelogining));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("common/doSendCode.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows no dialog. CYZApplication calls it with the application object as the Context and a
	 * param holding only "phone".
	 */
	public static void doCheckPhoneStatus(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("common/doCheckPhoneStatus.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * The login body is whatever param holds. This method adds no fields of its own.
	 */
	public static void login(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.logining));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzuser/login.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Shows the dofeedbackloading text before posting the feedback body.
	 */
	public static void doSendFeedBackMessage(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.dofeedbackloading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzfeedback/doSendFeedBackMessage.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows the dogethelploading text before requesting the help data.
	 */
	public static void doGetHelpData(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.dogethelploading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzusehelp/doGetHelpData.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows the dohomedataloading text before requesting the bookkeeping sum.
	 */
	public static void doGetBookKSumByuserId(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.dohomedataloading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzbookkeeping/doGetBookKSumByuserId.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Sends the JSON body only. doSaveBookKandImageByuserId is the variant that also attaches
	 * files.
	 */
	public static void doSaveBookKByuserId(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.dosaveaccountloading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzbookkeeping/doSaveBookKByuserId.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * files must not be null, since toJSON is called on it. The "file" argument and the file
	 * list go to HttpAsyncTask after the params.
	 */
	public static void doSaveBookKandImageByuserId(Context context, Line<String, Object> param, List<String> files, HttpCallback callback) {
		// Uses the same dosaveaccountloading text as doSaveBookKByuserId, so the user sees the
		// same message with or without images.
		DmoUtil.msgbox(context, context.getString(R.string.dosaveaccountloading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzbookkeeping/doSaveBookKandImageByuserId.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON(), "file", files.toJSON());
	}
	
	/**
	 * Shows the doListCategoriesLoading text, then posts to the cyzaccountcats list path.
	 */
	public static void doListCategoriesByuserId(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.doListCategoriesLoading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzaccountcats/doListCategoriesByuserId.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows the dosavecategoriesLoading text, then posts to the cyzaccountcats save path.
	 */
	public static void doSaveCategories(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.dosavecategoriesLoading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzaccountcats/doSaveCategories.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows the doGetTeamUserLoading text, then posts to the cyzteam path.
	 */
	public static void doGetTeamUser(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.doGetTeamUserLoading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzteam/doGetTeamUser.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows the doQuitUserfromTeamLoading text, then posts to the cyzteam path.
	 */
	public static void doQuitUserfromTeam(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.doQuitUserfromTeamLoading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzteam/doQuitUserfromTeam.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows the doSendInviteLoading text, then posts to the cyzteam path.
	 */
	public static void doSendInvite(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.doSendInviteLoading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzteam/doSendInvite.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Uses api_url under cyzbookkeeping. addLoan, by contrast, posts to api_bank_url.
	 */
	public static void doLoanListByuserId(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.doLoanListLoading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzbookkeeping/doLoanListByuserId.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows the doGetBookKDetailLoading text before requesting the day's detail.
	 */
	public static void doGetBookKDetailByuserIdandDate(Context context, Line<String, Object> param, HttpCallback callback) {
		DmoUtil.msgbox(context, context.getString(R.string.doGetBookKDetailLoading));
		
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzbookkeeping/doGetBookKDetailByuserIdandDate.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Shows no msgbox, unlike doListCategoriesByuserId, which posts to the same cyzaccountcats
	 * prefix.
	 */
	public static void doGetDefaultCategories(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_url)).append("cyzaccountcats/doGetDefaultCategories.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Ignores the api_url resource, so changing that resource does not move this request. param is
	 * still serialized, so pass a non-null Line even when it is empty.
	 */
	public static void getVersionXML(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append("http://www.versionhost.example/fc/cyzversion.xml");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Upload without a msgbox. files must be non-null, as in doSaveBookKandImageByuserId.
	 */
	public static void doUploadUserPhoto(Context context, Line<String, Object> param, List<String> files, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		// Uses api_url, whereas doUploadUserDetailPhoto sends its files to api_bank_url.
		url.append(context.getString(R.string.api_url)).append("cyzuser/doUploadUserPhoto.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON(), "file", files.toJSON());
	}
	
	/**
	 * From here to the end of the class every method uses the api_bank_url base and shows no
	 * msgbox.
	 */
	public static void doGetBankData(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("tbo/getTBOMessage.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Posts to the same endpoint as doGetBankData. Only the contents of param differ between the
	 * two.
	 */
	public static void doGetTaxData(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("tbo/getTBOMessage.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * The teams whose company registration is in the state isRegister, optionally only teamName.
	 */
	public static void getRegisterCompany(Context context, Line<String, Object> param, HttpCallback callback){
		// The filter values travel only inside param. The method adds nothing to the body.
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("registerCompany/getRegisterCompany.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Posts param unchanged to the tbo path on api_bank_url.
	 */
	public static void getImgNumAndId(Context context, Line<String, Object> param, HttpCallback callback){
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("tbo/getImgNumAndId.do");
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * files must be non-null because toJSON is called on it. The "file" literal and the list
	 * follow the body, as in the other uploads.
	 */
	public static void doUploadUserDetailPhoto(Context context, Line<String, Object> param, List<String> files, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("tbo/addTBOMessage.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON(), "file", files.toJSON());
	}
	/**
	 * Sends no files, only the JSON body, to addRegisterCompany.do.
	 */
	public static void doUploadDetail(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("registerCompany/addRegisterCompany.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Posts to the same updatePro.do path as uploadProgress. Only param can distinguish the two
	 * calls.
	 */
	public static void doUploadDetailProgress(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("registerCompany/updatePro.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Reads a team's registration progress (getRegisterPro.do).
	 */
	public static void doGetProgress(Context context, Line<String, Object> param, HttpCallback callback) {
		// Shows no dialog, so the caller must show its own indicator while progress loads.
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("registerCompany/getRegisterPro.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Posts to updatePro.do, the same path as doUploadDetailProgress.
	 */
	public static void uploadProgress(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("registerCompany/updatePro.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Posts to admin/loan/addLoan.do on api_bank_url.
	 */
	public static void addLoan(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("admin/loan/addLoan.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Posts to the same addLoan.do path as addLoan. Only param distinguishes the two calls.
	 */
	public static void companyProgress(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("admin/loan/addLoan.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Uses a cyzbookkeeping path on api_bank_url rather than api_url, unlike the other
	 * cyzbookkeeping calls above.
	 */
	public static void controlAuthority(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("cyzbookkeeping/getTeamMess.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Posts param to apply/getApplyMess.do.
	 */
	public static void repplyMessage(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("apply/getApplyMess.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Posts param to tbo/getTBOById.do.
	 */
	public static void getBankOfficeTaxData(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("tbo/getTBOById.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Posts to addRemarkMessOrUpdate.do, the same path as uploadHaveToGrad.
	 */
	public static void doUploadNewMessage(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("apply/addRemarkMessOrUpdate.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Posts to updateApplyManager.do, a different path from doUploadNewMessage despite the similar
	 * name.
	 */
	public static void uploadNewMessage(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("apply/updateApplyManager.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	/**
	 * Posts param to apply/saveApplyMess.do.
	 */
	public static void referRepplyMessage(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("apply/saveApplyMess.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
	
	/**
	 * Posts to addRemarkMessOrUpdate.do, the same path as doUploadNewMessage. Only param separates
	 * the two.
	 */
	public static void uploadHaveToGrad(Context context, Line<String, Object> param, HttpCallback callback) {
		StringBuilder url = new StringBuilder();
		url.append(context.getString(R.string.api_bank_url)).append("apply/addRemarkMessOrUpdate.do");
		
		new HttpAsyncTask(context, callback).execute(url.toString(), param.toJSON());
	}
}
