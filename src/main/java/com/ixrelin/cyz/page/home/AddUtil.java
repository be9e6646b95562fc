/*
 * Saves a bank record to the server and then its photos. AddData checks the photo count, the
 * required fields and that each chosen file exists. It then shows a progress dialog that cannot be
 * cancelled and sends the record in a first request, with the logo or without one. On an "OK"
 * reply it switches the shared params to photo mode and hands the list to uploadNextPhoto. That
 * method sends one photo per request and calls itself again from each callback until the list is
 * empty. The static fields hold the context, form views and dialog between these calls, so an
 * upload must start through AddData.
 */
package com.ixrelin.cyz.page.home;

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

public class AddUtil {
	/**
	 * Form views taken from mapView in AddData; the bankContinue ending clears them, so they must
	 * have been set by some call before that path runs.
	 */
	static EditText et_new_bank_name;
	static EditText et_new_detail_address;
	static EditText et_new_telephone;
	static EditText et_new_money;
	static EditText et_new_qitaxinxi;
	/**
	 * Context of the latest AddData call, used for toasts, the dialog and activity starts in every
	 * callback, and cast to a screen type when a path finishes that screen.
	 */
	static Context context;
	static ImageView iv_logo;
	/**
	 * Progress dialog of the running upload; the ending of each of the three actions, and each
	 * refused or failed reply, dismisses it.
	 */
	static AlertDialog mDialog = null;
	
	/**
	 * Sent as both the key and the value of the extra passed to ManagerBankAccount when a new
	 * record with no photos is saved.
	 */
	static String notify = "notify";

	/**
	 * Validates the form, uploads the logo (or a record without a logo), then uploads the chosen
	 * photos one per request. action must be "bankNew", "bankContinue" or "bankChange". Any other
	 * value skips validation, sends empty params and never dismisses the dialog. choosedList is
	 * consumed by uploadNextPhoto.
	 */
	public static void AddData(Context con, String bankName, String bankNumber, String bankDetailAddress,
			String bankTelephone, String bankMoney, String bankOtherInformation, String bankSheng,
			final List<String> choosedList, String logopath, final String action, final String id, Map<String, View> mapView) {
		context = con;
		// An empty map keeps the views from an earlier call, and the bankContinue ending writes to
		// those.
		if(mapView.size()>0){
			et_new_bank_name = (EditText) mapView.get("et_new_bank_name");
			et_new_detail_address = (EditText) mapView.get("et_new_detail_address");
			et_new_telephone = (EditText) mapView.get("et_new_telephone");
			et_new_money = (EditText) mapView.get("et_new_money");
			et_new_qitaxinxi = (EditText) mapView.get("et_new_qitaxinxi");
			iv_logo = (ImageView) mapView.get("iv_logo");
		}
		// The limit counts PhotoWallActivity.paths rather than choosedList; with six or more paths
		// only the toast shows and nothing is sent.
		if (PhotoWallActivity.paths.size() > 5) {
			Toast.makeText(context, "图片数量不能超过5张,请修改", Toast.LENGTH_SHORT).show();
		} else {
			// The three actions run the same checkDatas; a false result has already shown its
			// toast, so returning here sends nothing and opens no dialog.
			if (action.equals("bankNew")) {
				if (!checkDatas(bankName, bankNumber, bankDetailAddress, bankTelephone, bankMoney, bankOtherInformation,
						bankSheng, choosedList))
					return;
			}
			if (action.equals("bankContinue")) {
				if (!checkDatas(bankName, bankNumber, bankDetailAddress, bankTelephone, bankMoney, bankOtherInformation,
						bankSheng, choosedList))
					return;
			}

			if (action.equals("bankChange")) {
				if (!checkDatas(bankName, bankNumber, bankDetailAddress, bankTelephone, bankMoney, bankOtherInformation,
						bankSheng, choosedList))
					return;

			}

			// Every chosen path must exist on disk; at the first missing one the selection is
			// cleared, the photo wall is reopened and no request is made.
			for (int i = 0; i < choosedList.size(); i++) {
				boolean fileIsExists = FileUtils.fileIsExists(choosedList.get(i));
				if (!fileIsExists) {
					Toast.makeText(context, "图片选取不正确", Toast.LENGTH_SHORT).show();
					PhotoWallActivity.paths.clear();
					Intent intent = new Intent(context, PhotoWallActivity.class);
					context.startActivity(intent);
					return;
				}
			}

			// setContentView comes after show because AlertDialog installs its own layout when it
			// is first shown, which would replace this one.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.setCancelable(false);
			mDialog.show();
			mDialog.setContentView(R.layout.nulldialogbackgrount);
			((TextView) mDialog.findViewById(R.id.nulltext)).setText("准备上传...");

			// params is final because the callbacks reuse it: after the record is saved they
			// switch isLogo from "logo" to "img" and add the record id, so each photo request
			// carries that id.
			final Line<String, Object> params = new Line<String, Object>();
			// bankChange differs only by sending the existing id; the other two send none and read
			// the new id from the reply.
			if (action.equals("bankNew") || action.equals("bankContinue")) {
				params.put("flag", "B");
				params.put("isLogo", "logo");
				params.put("bankName", bankName);
				params.put("bankLevel", bankNumber);
				params.put("bankAddress", bankDetailAddress);
				params.put("bankTelephone", bankTelephone);
				params.put("bankCost", bankMoney);
				params.put("bankDetailMessage", bankOtherInformation);
				params.put("bankCityArea", bankSheng);
			} else if (action.equals("bankChange")) {
				params.put("flag", "B");
				params.put("isLogo", "logo");
				params.put("id", id);
				params.put("bankName", bankName);
				params.put("bankLevel", bankNumber);
				params.put("bankAddress", bankDetailAddress);
				params.put("bankTelephone", bankTelephone);
				params.put("bankCost", bankMoney);
				params.put("bankDetailMessage", bankOtherInformation);
				params.put("bankCityArea", bankSheng);
			}

			// With a logo, the record and the logo travel in one request; without one, the same
			// params go with an empty file list.
			if (!(logopath == null)) {
				final org.zalmevia.android.util.List<String> files = new org.zalmevia.android.util.List<String>();
				// The logo is saved, scaled down, under a random 16-character name, and that copy
				// is uploaded.
				FileUtils.saveBitmap(UtilDealImg.UtilDealImg(logopath), StringWithRandom.getNextString(16));
				// The upload takes FileUtils.path as read right after saveBitmap, so nothing that
				// saves another bitmap may run between these two steps.
				files.add("file://" + FileUtils.path);
				BankNewlyIncreased.logopath = ManagerBankDetail.logopath = null;
				API.doUploadUserDetailPhoto(context, params, files, new HttpCallback() {
					@Override
					public void onResult(String result) {
						org.zalmevia.android.util.List<Object> data = new org.zalmevia.android.util.List<Object>(result);
						System.out.println(result);
						// The response is a list: element 0 is "OK" on success and element 1 is
						// the record id. Any other first element, or the empty reply of a failed
						// request, only closes the dialog.
						if (!data.isEmpty() && "OK".equals(data.get(0).toString())) {
							String newId = data.get(1).toString();
							// Example: bankNew with two photos sends the record, then
							// uploadNextPhoto sends photo 1 and, from its callback, photo 2. After
							// that the list is empty and the chain ends by opening
							// ManagerBankAccount. With no photos that ending happens here instead.
							if (action.equals("bankNew")) {
								params.put("flag", "B");
								params.put("isLogo", "img");
								params.put("id", newId);
								if (!(choosedList.size() > 0)) {
									mDialog.dismiss();
									Intent intentNew = new Intent(context, ManagerBankAccount.class);
									intentNew.putExtra("notify", notify);
									context.startActivity(intentNew);
								} else {
									FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)),
											StringWithRandom.getNextString(16));
									files.clear();
									files.add("file://" + FileUtils.path);
									uploadNextPhoto(params, files, choosedList, action);
								}
							}
							// The bankContinue ending clears the form, resets the logo to the
							// camera picture and clears the photo selection, and it starts no
							// other screen.
							if (action.equals("bankContinue")) {
								params.put("flag", "B");
								params.put("isLogo", "img");
								params.put("id", newId);
								if (!(choosedList.size() > 0)) {
									et_new_bank_name.setText("");
									et_new_detail_address.setText("");
									et_new_telephone.setText("");
									et_new_money.setText("");
									et_new_qitaxinxi.setText("");
									iv_logo.setImageResource(R.drawable.cyz_camera);
									PhotoWallActivity.paths.clear();
									mDialog.dismiss();
								} else {
									FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)),
											StringWithRandom.getNextString(16));
									files.clear();
									files.add("file://" + FileUtils.path);
									uploadNextPhoto(params, files, choosedList, action);
								}
							}
							// bankChange keeps the id passed in rather than the reply's id, and
							// its ending casts context to ManagerBankDetail, so this action must
							// be started from that screen.
							if (action.equals("bankChange")) {
								params.put("flag", "B");
								params.put("isLogo", "img");
								params.put("id", id);
								if (!(choosedList.size() > 0)) {
									Intent intentChange = new Intent(context, ManagerBankAccount.class);
									context.startActivity(intentChange);
									mDialog.dismiss();
									((ManagerBankDetail) context).finish();
								} else {
									FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)),
											StringWithRandom.getNextString(16));
									files.clear();
									files.add("file://" + FileUtils.path);
									uploadNextPhoto(params, files, choosedList, action);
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

			} else {
				if (logopath == null) {
					final org.zalmevia.android.util.List<String> files = new org.zalmevia.android.util.List<String>();
					API.doUploadUserDetailPhoto(context, params, files, new HttpCallback() {
						@Override
						public void onProgress(int progress) {
						}

						@Override
						public void onResult(String result) {
							org.zalmevia.android.util.List<Object> data = new org.zalmevia.android.util.List<Object>(result);
							if (!data.isEmpty() && "OK".equals(data.get(0).toString())) {
								// Unlike the logo branch, params is emptied first, so photo
								// requests here carry only flag, isLogo and id, not the record
								// fields.
								params.clear();
								files.clear();
								String newId = data.get(1).toString();
								if (action.equals("bankNew")) {
									params.put("flag", "B");
									params.put("isLogo", "img");
									params.put("id", newId);
									// This no-photo bankNew ending also finishes the calling
									// screen, which must then be a BankNewlyIncreased or the cast
									// throws.
									if (!(choosedList.size() > 0)) {
										mDialog.dismiss();
										Intent intentNew = new Intent(context, ManagerBankAccount.class);
										intentNew.putExtra("notify", notify);
										context.startActivity(intentNew);
										((BankNewlyIncreased) context).finish();
									} else {
										FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)),
												StringWithRandom.getNextString(16));
										files.clear();
										files.add("file://" + FileUtils.path);
										uploadNextPhoto(params, files, choosedList, action);
									}
								}
								if (action.equals("bankChange")) {
									params.put("flag", "B");
									params.put("isLogo", "img");
									params.put("id", id);

									if (!(choosedList.size() > 0)) {
										Intent intentChange = new Intent(context, ManagerBankAccount.class);
										context.startActivity(intentChange);
										mDialog.dismiss();
										((ManagerBankDetail) context).finish();
									} else {
										FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)),
												StringWithRandom.getNextString(16));
										files.clear();
										files.add("file://" + FileUtils.path);
										uploadNextPhoto(params, files, choosedList, action);
									}
								}
								if (action.equals("bankContinue")) {
									params.put("flag", "B");
									params.put("isLogo", "img");
									params.put("id", newId);
									if (!(choosedList.size() > 0)) {
										et_new_bank_name.setText("");
										et_new_detail_address.setText("");
										et_new_telephone.setText("");
										et_new_money.setText("");
										et_new_qitaxinxi.setText("");
										iv_logo.setImageResource(R.drawable.cyz_camera);
										PhotoWallActivity.paths.clear();
										mDialog.dismiss();
									} else {
										FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)),
												StringWithRandom.getNextString(16));
										files.clear();
										files.add("file://" + FileUtils.path);
										uploadNextPhoto(params, files, choosedList, action);
									}
								}

							} else {
								mDialog.dismiss();
							}
						}
					});
				}
			}
		}
	}

	/**
	 * logo以外还有图片上传 上传图片
	 */
	protected static void uploadNextPhoto(final Line<String, Object> params, final org.zalmevia.android.util.List<String> files,
			final List<String> choosedList, final String action) {
		// Takes the head of choosedList, saves a scaled copy under a random name and sends it with
		// params. The callback calls this again while entries remain, so N photos make N requests,
		// in order, each sent after the previous reply. An empty list does nothing and leaves the
		// dialog open.
		if (choosedList.size() > 0) {
			final org.zalmevia.android.util.List<String> filesPhoto = new org.zalmevia.android.util.List<String>();
			FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)), StringWithRandom.getNextString(16));
			filesPhoto.add("file://" + FileUtils.path);
			// The head is removed before sending, so the callback's size check counts only photos
			// still waiting; a photo that fails is not retried.
			choosedList.remove(0);
			API.doUploadUserDetailPhoto(context, params, filesPhoto, new HttpCallback() {
				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onResult(String result) {
					// A photo that fails or is refused ends the chain, without the ending of a full save.
					org.zalmevia.android.util.List<Object> data = new org.zalmevia.android.util.List<Object>(result);
					if (data.isEmpty() || !"OK".equals(data.get(0).toString())) {
						mDialog.dismiss();
						Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
						return;
					}
					// When the list runs out, each action runs its own ending: bankNew and
					// bankChange open ManagerBankAccount and finish the calling screen, while
					// bankContinue resets the form.
					if (action.equals("bankNew")) {
						if (choosedList.size() > 0) {
							FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)),
									StringWithRandom.getNextString(16));
							filesPhoto.clear();
							filesPhoto.add("file://" + FileUtils.path);
							uploadNextPhoto(params, filesPhoto, choosedList, action);
						} else {
							mDialog.dismiss();
							Intent intentNew = new Intent(context, ManagerBankAccount.class);
							context.startActivity(intentNew);
							((BankNewlyIncreased) context).finish();
						}
					} else if (action.equals("bankContinue")) {
						if (choosedList.size() > 0) {
							FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)),
									StringWithRandom.getNextString(16));
							filesPhoto.clear();
							filesPhoto.add("file://" + FileUtils.path);
							uploadNextPhoto(params, filesPhoto, choosedList, action);
						} else {
							et_new_bank_name.setText("");
							et_new_detail_address.setText("");
							et_new_telephone.setText("");
							et_new_money.setText("");
							et_new_qitaxinxi.setText("");
							iv_logo.setImageResource(R.drawable.cyz_camera);
							PhotoWallActivity.paths.clear();
							mDialog.dismiss();
						}
					} else if (action.equals("bankChange")) {
						if (choosedList.size() > 0) {
							FileUtils.saveBitmap(UtilDealImg.UtilDealImg(choosedList.get(0)),
									StringWithRandom.getNextString(16));
							filesPhoto.clear();
							filesPhoto.add("file://" + FileUtils.path);
							uploadNextPhoto(params, filesPhoto, choosedList, action);
						} else {
							Intent intentChange = new Intent(context, ManagerBankAccount.class);
							context.startActivity(intentChange);
							mDialog.dismiss();
							((ManagerBankDetail) context).finish();
						}
					}
				}
			});
		}
	}

	/**
	 * 检测数据
	 */
	private static boolean checkDatas(String bankName, String bankNumber, String bankDetailAddress, String bankTelephone,
			String bankMoney, String bankOtherInformation, String bankSheng, final List<String> choosedList) {
		// Checks name, detail address, telephone, bankNumber and area in that order and toasts
		// only the first empty one. Returns true only when all five are non-empty. Money, other
		// information and choosedList are not checked, so they may be empty.
		boolean flag = false;
		if (TextUtils.isEmpty(bankName))
			Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(bankDetailAddress))
			Toast.makeText(context, "请输入具体地址", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(bankTelephone))
			Toast.makeText(context, "请输入电话", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(bankNumber))
			Toast.makeText(context, "请输入推荐指数", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(bankSheng))
			Toast.makeText(context, "请选择地区", Toast.LENGTH_SHORT).show();
		else {
			flag = true;
		}

		return flag;
	}

}
