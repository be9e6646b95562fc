/*
 * Saves an office record from a form screen in mode officeNew, officeContinue or officeChange,
 * then uploads its chosen photos. AddData takes the form views into static fields and rejects more
 * than five picked paths, empty required fields or missing files. It then shows a blocking dialog
 * and posts the fields, with the logo file when logopath is set and the existing id in
 * officeChange. An OK reply switches the shared params to isLogo img with the record id, and
 * uploadNextPhoto sends the photos one per request, each started from the previous reply. When
 * none remain, officeNew opens the office list, officeContinue resets the form, and officeChange
 * opens the list and closes the detail screen.
 */
package com.ixrelin.cyz.page.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.add.util.StringWithRandom;
import com.ixrelin.cyz.photo.FileUtils;
import com.ixrelin.cyz.photo.UtilDealImg;
import com.ixrelin.cyz.photos.jyk.ui.PhotoWallActivity;

import java.util.List;
import java.util.Map;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

public class AddOfficeUtil {

	/**
	 * Static state shared by AddData and its callbacks: the dialog, the context and the form views
	 * stay set after a call ends, and the next call overwrites them.
	 */
	static AlertDialog mDialog = null;
	static EditText et_new_bank_name;
	static EditText et_new_detail_address;
	static EditText et_new_telephone;
	static EditText et_new_money;
	static EditText et_new_qitaxinxi;
	static ImageView iv_logo;
	static Context context;
	/**
	 * Sent as the notify extra only when officeNew ends with a logo and no photos.
	 */
	static String notify = "notify";

	/**
	 * The first request posts the office fields, plus the logo when logopath is set. Its OK reply
	 * gives the record id. Each chosen photo is then sent in its own request, in list order,
	 * through uploadNextPhoto.
	 */
	public static void AddData(Context mContext, String bankName, String bankNumber,
			String bankDetailAddress, String bankTelephone, String bankMoney,
			String bankOtherInformation, String bankSheng,
			final List<String> choosedList, final String logopath,final String mode,final String id,Map<String, View> mapView) {
		context = mContext;
		// An empty map leaves the views from an earlier call in place, and the officeContinue
		// endings write to those views.
		if (mapView.size() > 0) {
			et_new_bank_name = (EditText) mapView.get("et_new_bank_name");
			et_new_detail_address = (EditText) mapView.get("et_new_detail_address");
			et_new_telephone = (EditText) mapView.get("et_new_telephone");
			et_new_money = (EditText) mapView.get("et_new_money");
			et_new_qitaxinxi = (EditText) mapView.get("et_new_qitaxinxi");
			iv_logo = (ImageView) mapView.get("iv_logo");
		}

		// Counts PhotoWallActivity.paths, not choosedList: six paths stop here with a toast,
		// before validation or any request.
		if (PhotoWallActivity.paths.size() > 5) {
			Toast.makeText(context, "图片数量不能超过5张,请修改", Toast.LENGTH_SHORT).show();
			return;
		}

		// The three modes get the same validation; any other mode string skips it.
		if (mode.equals("officeNew")
				&& !checkDatas(bankName, bankNumber, bankDetailAddress,
						bankTelephone, bankMoney, bankOtherInformation,
						bankSheng, choosedList)) {
			return;
		}

		if (mode.equals("officeContinue")
				&& !checkDatas(bankName, bankNumber, bankDetailAddress,
						bankTelephone, bankMoney, bankOtherInformation,
						bankSheng, choosedList)) {
			return;
		}
		
		if(mode.equals("officeChange")
				&& !checkDatas(bankName, bankNumber, bankDetailAddress,
						bankTelephone, bankMoney, bankOtherInformation,
						bankSheng, choosedList)){
			return;
		}

		// Runs before the dialog exists, so a missing file leaves nothing to dismiss: the
		// selection is cleared and the photo picker is opened again.
		for (int i = 0; i < choosedList.size(); i++) {
			if (!FileUtils.fileIsExists(choosedList.get(i))) {
				Toast.makeText(context, "图片选取不正确", Toast.LENGTH_SHORT).show();
				PhotoWallActivity.paths.clear();
				Intent intent = new Intent(context, PhotoWallActivity.class);
				context.startActivity(intent);
				return;
			}
		}

		// Not cancelable, so it stays up until a reply closes it. setContentView comes after
		// show() because an AlertDialog builds its own content when it is first shown.
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.setCancelable(false);
		mDialog.show();
		mDialog.setContentView(R.layout.nulldialogbackgrount);
		TextView nulltext = (TextView) mDialog.findViewById(R.id.nulltext);
		nulltext.setText("准备上传...");

		final Line<String, Object> params = new Line<String, Object>();

		// Only officeChange sends the existing id in the first request; any other mode string
		// leaves params empty, and the request is still sent.
		if (mode.equals("officeNew") || mode.equals("officeContinue") ) {
			params.put("flag", "O");
			params.put("isLogo", "logo");
			params.put("officeName", bankName);
			params.put("officeLevel", bankNumber);
			params.put("officeAddress", bankDetailAddress);
			params.put("officeTelephone", bankTelephone);
			params.put("officeCost", bankMoney);
			params.put("officeDetailMessage", bankOtherInformation);
			params.put("officeCityArea", bankSheng);
		}else if (mode.equals("officeChange")) {
			params.put("flag", "O");
			params.put("isLogo", "logo");
			params.put("id", id);
			params.put("officeName", bankName);
			params.put("officeLevel", bankNumber);
			params.put("officeAddress", bankDetailAddress);
			params.put("officeTelephone", bankTelephone);
			params.put("officeCost", bankMoney);
			params.put("officeDetailMessage", bankOtherInformation);
			params.put("officeCityArea", bankSheng); 
		}

		if (logopath != null) {
			final org.zalmevia.android.util.List<String> files = new org.zalmevia.android.util.List<String>();
			FileUtils.saveBitmap(UtilDealImg.UtilDealImg(logopath), StringWithRandom.getNextString(16));
			files.add("file://" + FileUtils.path);
			// Both static logopath fields are cleared as soon as the logo is queued, whether or
			// not the upload then succeeds.
			OfficeNewlyIncreasedActivity.logopath = ManagerOfficeDetail.logopath = null;
			API.doUploadUserDetailPhoto(context, params, files,
					new HttpCallback() {

						@Override
						public void onResult(String result) {
							org.zalmevia.android.util.List<Object> data = new org.zalmevia.android.util.List<Object>(result);
							// An OK reply carries the record id at index 1.
							if (!data.isEmpty() && "OK".equals(data.get(0).toString())) {
								String newId = data.get(1).toString();
								
								// params still holds every office field here, so each photo
								// request repeats them next to isLogo img and the new id.
								if (mode.equals("officeNew")) {
									params.put("flag", "O");
									params.put("isLogo", "img");
									params.put("id", newId);
									if (choosedList.size() > 0 ) {
										FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
										files.clear();
										// uploadNextPhoto does not send this files list. It rebuilds its
										// own from the head of choosedList.
										files.add("file://" + FileUtils.path);
										uploadNextPhoto(params, files, choosedList,mode);
									}else{ 
										mDialog.dismiss();
										Intent intentNew = new Intent(context, ManagerOfficeAdress.class);
										intentNew.putExtra("notify", notify);
										context.startActivity(intentNew);
									}
								}
								
								// officeContinue without photos clears the form and the picked
								// paths and keeps the screen open for the next office.
								if (mode.equals("officeContinue")) {
									params.put("flag", "O");
									params.put("isLogo", "img");
									params.put("id", newId);
									if (choosedList.size() > 0 ) {
										FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
										files.clear();
										files.add("file://" + FileUtils.path);
										uploadNextPhoto(params, files, choosedList,mode);
									}else{ 
										et_new_bank_name.setText("");
										et_new_detail_address.setText("");
										et_new_telephone.setText("");
										et_new_money.setText("");
										et_new_qitaxinxi.setText("");
										iv_logo.setImageResource(R.drawable.cyz_camera);
										PhotoWallActivity.paths.clear();
										mDialog.dismiss();
									}
								}
				

								// officeChange keeps the caller's id, not the reply's. Its ending
								// casts context to ManagerOfficeDetail, so it needs that screen as
								// the context.
								if (mode.equals("officeChange")) {
									params.put("flag", "O");
									params.put("isLogo", "img");
									params.put("id", id);
									if (choosedList.size() > 0) {
										FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
										files.clear();
										files.add("file://" + FileUtils.path);
										uploadNextPhoto(params, files, choosedList,mode);
									}else {
										Intent intentChange = new Intent(context, ManagerOfficeAdress.class);
										context.startActivity(intentChange);
										mDialog.dismiss();
										((ManagerOfficeDetail) context).finish();
									}
								}
								
								
							} else {
								// A refused or empty reply only closes the dialog; the form stays
								// filled and no message is shown.
								mDialog.dismiss();
							}
						}

						@Override
						public void onProgress(int progress) {

						}
					});
		} else if (logopath == null) {
			final org.zalmevia.android.util.List<String> files = new org.zalmevia.android.util.List<String>();
			API.doUploadUserDetailPhoto(context, params, files, new HttpCallback() {

				@Override
				public void onResult(String result) {
					org.zalmevia.android.util.List<Object> data = new org.zalmevia.android.util.List<Object>(result);
					if (!data.isEmpty() && "OK".equals(data.get(0).toString())) {
						// Unlike the logo branch, params is emptied here, so the photo requests
						// carry only flag, isLogo and id.
						params.clear();
						files.clear();
						String newId = data.get(1).toString();
						
						if (mode.equals("officeNew")) {
							params.put("flag", "O");
							params.put("isLogo", "img");
							params.put("id", newId);
							if (choosedList.size() > 0 ) {
								FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
								files.clear();
								files.add("file://" + FileUtils.path);
								uploadNextPhoto(params, files, choosedList,mode);
							}else{
								// officeNew without a logo or photos opens the office list without
								// the notify extra.
								mDialog.dismiss();
								Intent intentNew = new Intent(context, ManagerOfficeAdress.class);
								context.startActivity(intentNew);
							}
						}

						if (mode.equals("officeChange")) {
							params.put("flag", "O");
							params.put("isLogo", "img");
							params.put("id", id);
							if (choosedList.size() > 0) {
								FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
								files.clear();
								files.add("file://" + FileUtils.path);
								uploadNextPhoto(params, files, choosedList,mode);
							}else{
								Intent intentChange = new Intent(context, ManagerOfficeAdress.class);
								context.startActivity(intentChange);
								mDialog.dismiss();
								((ManagerOfficeDetail) context).finish();
							}
						}
						
						
						if (mode.equals("officeContinue")) {
							params.put("flag", "O");
							params.put("isLogo", "img");
							params.put("id", newId);
							if (choosedList.size() > 0 ) {
								FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
								files.clear();
								files.add("file://" + FileUtils.path);
								uploadNextPhoto(params, files, choosedList,mode);
							}else{ 
								et_new_bank_name.setText("");
								et_new_detail_address.setText("");
								et_new_telephone.setText("");
								et_new_money.setText("");
								et_new_qitaxinxi.setText("");
								iv_logo.setImageResource(R.drawable.cyz_camera);
								PhotoWallActivity.paths.clear();
								mDialog.dismiss();
							}
						}

					} else {
						mDialog.dismiss();
					}
				}

				@Override
				public void onProgress(int progress) {

				}
			});
		}
	}

	/**
	 * Sends the head of choosedList, removes it, and on each OK reply calls itself again, so
	 * photos go one request at a time. With three photos A, B, C: A is sent and the list becomes
	 * [B, C]; its reply sends B, then C is sent, and the reply to C finds the list empty and runs
	 * the mode's ending. The list is the caller's own and is emptied along the way; an empty list
	 * on entry sends nothing.
	 */
	protected static void uploadNextPhoto(final Line<String, Object> params, final org.zalmevia.android.util.List<String> files, final List<String> choosedList, final String mode) {
		if (choosedList.size() > 0) {
			final org.zalmevia.android.util.List<String> filesPhoto = new org.zalmevia.android.util.List<String>();
			FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
			filesPhoto.add("file://" + FileUtils.path);
			// Removed before the request is sent, so a failed photo is not retried and the photos
			// after it are never sent.
			choosedList.remove(0);
			API.doUploadUserDetailPhoto(context, params, filesPhoto,
					new HttpCallback() {

						@Override
						public void onResult(String result) {
							// A photo that fails or is refused ends the chain, without the ending of a
							// full save.
							org.zalmevia.android.util.List<Object> data = new org.zalmevia.android.util.List<Object>(result);
							if (data.isEmpty() || !"OK".equals(data.get(0).toString())) {
								mDialog.dismiss();
								Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
								return;
							}
							if (mode.equals("officeNew")) {
								if (choosedList.size()> 0) {
									FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
									filesPhoto.clear();
									filesPhoto.add("file://" + FileUtils.path);
									uploadNextPhoto(params, filesPhoto, choosedList,mode);
								}else{
									// Unlike AddData's no-photo path, this officeNew ending also
									// finishes the current Activity.
									mDialog.dismiss();
									Intent intentNew = new Intent(context, ManagerOfficeAdress.class);
									context.startActivity(intentNew);
									((Activity) context).finish();
								}
							}
							

							if (mode.equals("officeContinue")) {
								if (choosedList.size() > 0 ) {
									FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
									filesPhoto.clear();
									filesPhoto.add("file://" + FileUtils.path);
									uploadNextPhoto(params, filesPhoto, choosedList, mode);
								}else{ 
									// Same reset as AddData's officeContinue ending, done once the
									// last photo has been accepted.
									et_new_bank_name.setText("");
									et_new_detail_address.setText("");
									et_new_telephone.setText("");
									et_new_money.setText("");
									et_new_qitaxinxi.setText("");
									iv_logo.setImageResource(R.drawable.cyz_camera);
									PhotoWallActivity.paths.clear();
									mDialog.dismiss();
								}
							}

							
							if (mode.equals("officeChange")) {
								if (choosedList.size() > 0) {
									FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
									filesPhoto.clear();
									filesPhoto.add("file://" + FileUtils.path);
									uploadNextPhoto(params, filesPhoto, choosedList,mode);
								}else {
									// Last photo accepted in officeChange: same ending as in
									// AddData, which needs context to be a ManagerOfficeDetail.
									Intent intentChange = new Intent(context, ManagerOfficeAdress.class);
									context.startActivity(intentChange);
									mDialog.dismiss();
									((ManagerOfficeDetail) context).finish();
								}
							}
							

						}

						@Override
						public void onProgress(int progress) {

						}
					});
		}
	}

	/**
	 * Checks name, address, telephone, bankNumber and region in that order and toasts only the
	 * first empty one; TextUtils.isEmpty counts null as empty. bankMoney, bankOtherInformation and
	 * choosedList are not checked. For example, a name of A with an empty address gives the
	 * address toast and returns false.
	 */
	private static boolean checkDatas(String bankName, String bankNumber,
			String bankDetailAddress, String bankTelephone, String bankMoney,
			String bankOtherInformation, String bankSheng,
			List<String> choosedList) {
		boolean valid = false;
		if (TextUtils.isEmpty(bankName)) {
			Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(bankDetailAddress)) {
			Toast.makeText(context, "请输入具体地址", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(bankTelephone)) {
			Toast.makeText(context, "请输入电话", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(bankNumber)) {
			Toast.makeText(context, "请输入推荐指数", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(bankSheng)) {
			Toast.makeText(context, "请选择地区", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

}
