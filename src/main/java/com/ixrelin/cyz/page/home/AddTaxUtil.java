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
import com.ixrelin.cyz.page.manager.detail.ManagerTaxEnvironmentDetail;
import com.ixrelin.cyz.photo.FileUtils;
import com.ixrelin.cyz.photo.UtilDealImg;
import com.ixrelin.cyz.photos.jyk.ui.PhotoWallActivity;

import java.util.List;
import java.util.Map;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;

/**
 * Holds the context, form views and progress dialog in static fields so that uploadNextPhoto and the
 * upload callbacks, which run after AddData returns, can reach them. Each AddData call overwrites
 * them.
 */
public class AddTaxUtil {
	static Context context;
	static ImageView iv_logo;
	static EditText et_new_bank_name;
	static EditText et_new_detail_address;
	static EditText et_new_telephone;
	static EditText et_new_money;
	static EditText et_new_qitaxinxi;
	/**
	 * A new non-cancelable dialog is created on each AddData call that passes validation. Every
	 * ending of the chain, and every refused reply, dismisses it; the user cannot close it until
	 * then.
	 */
	static AlertDialog mDialog = null;
	static String notify = "notify";

	public static void AddData(Context mContext, String bankName,
			String bankNumber, String bankDetailAddress, String bankTelephone,
			String bankMoney, String bankOtherInformation, String bankSheng,
			final List<String> choosedList, String logopath,
			final String type, String id, Map<String, View> mapView) {
		// uploadNextPhoto and every callback read this context. The taxNew ending casts it to
		// TaxNewlyIncreasedActivity and the taxChange ending casts it to
		// ManagerTaxEnvironmentDetail, so it must be an instance of that activity.
		context = mContext;
		// With an empty map the form views keep whatever the previous AddData call stored, and the
		// taxContinue ending clears those views.
		if (mapView.size() > 0) {
			et_new_bank_name = (EditText) mapView.get("et_new_bank_name");
			et_new_detail_address = (EditText) mapView
					.get("et_new_detail_address");
			et_new_telephone = (EditText) mapView.get("et_new_telephone");
			et_new_money = (EditText) mapView.get("et_new_money");
			et_new_qitaxinxi = (EditText) mapView.get("et_new_qitaxinxi");
			iv_logo = (ImageView) mapView.get("iv_logo");
		}

		// This counts PhotoWallActivity.paths, not choosedList. Five paths are accepted and six
		// are refused before any validation or upload takes place.
		if (PhotoWallActivity.paths.size() > 5) {
			Toast.makeText(context, "图片数量不能超过5张,请修改", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			// Each of the three known types runs the same checks. Any other type skips validation,
			// and its params stay empty because neither params branch below matches it.
			if (type.equals("taxNew")) {
				if (!checkDatas(bankName, bankNumber, bankDetailAddress,
						bankTelephone, bankMoney, bankOtherInformation,
						bankSheng, choosedList)) {
					return;
				}
			} else if (type.equals("taxContinue")) {
				if (!checkDatas(bankName, bankNumber, bankDetailAddress,
						bankTelephone, bankMoney, bankOtherInformation,
						bankSheng, choosedList)) {
					return;
				}
			} else if (type.equals("taxChange")) {
				if (!checkDatas(bankName, bankNumber, bankDetailAddress,
						bankTelephone, bankMoney, bankOtherInformation,
						bankSheng, choosedList)) {
					return;
				}
			}
			// One missing file stops the whole save before any request is sent. It also clears the
			// shared selection and reopens the picker, so the user has to choose the photos again.
			for (int i = 0; i < choosedList.size(); i++) {
				if (!FileUtils.fileIsExists(choosedList.get(i))) {
					Toast.makeText(context, "图片选取不正确", Toast.LENGTH_SHORT).show();
					PhotoWallActivity.paths.clear();
					Intent intent = new Intent(context, PhotoWallActivity.class);
					context.startActivity(intent);
					return;
				}
			}
			// The dialog is shown before the first request, so the user sees progress from the
			// start of the chain until one of the endings dismisses it.
			mDialog = new AlertDialog.Builder(context).create();
			mDialog.setCancelable(false);
			mDialog.show();
			// The custom layout is set after show() so that it replaces the content AlertDialog
			// installs when it is first shown. Looking up nulltext before this point would find
			// nothing.
			mDialog.setContentView(R.layout.nulldialogbackgrount);
			TextView textView = (TextView) mDialog.findViewById(R.id.nulltext);
			textView.setText("准备上传...");
			// taxNew and taxContinue send no id, so the server's reply supplies one. taxChange
			// sends the existing id and so updates that record.
			final Line<String, Object> params = new Line<String, Object>();
			if (type.equals("taxNew") || type.equals("taxContinue")) {
				params.put("flag", "T");
				params.put("isLogo", "logo");
				params.put("taxName", bankName);
				params.put("taxLevel", bankNumber);
				params.put("taxAddress", bankDetailAddress);
				params.put("taxTelephone", bankTelephone);
				params.put("taxCost", bankMoney);
				params.put("taxDetailMessage", bankOtherInformation);
				params.put("taxCityArea", bankSheng);
			} else if (type.equals("taxChange")) {
				params.put("flag", "T");
				params.put("isLogo", "logo");
				params.put("id", id);
				params.put("taxName", bankName);
				params.put("taxLevel", bankNumber);
				params.put("taxAddress", bankDetailAddress);
				params.put("taxTelephone", bankTelephone);
				params.put("taxCost", bankMoney);
				params.put("taxDetailMessage", bankOtherInformation);
				params.put("taxCityArea", bankSheng);
			}
			if (logopath != null) {
				final org.zalmevia.android.util.List<String> files = new org.zalmevia.android.util.List<String>();
				// The logo is resized and saved to a new file, and the request reads
				// FileUtils.path right after the save to get that file's location.
				FileUtils.saveBitmap(UtilDealImg.UtilDealImg(logopath),
						StringWithRandom.getNextString(16));
				files.add("file://" + FileUtils.path);
				// Both activities' logo fields are reset here, before the reply arrives, so a
				// repeated save does not send the same logo again.
				TaxNewlyIncreasedActivity.logopath = ManagerTaxEnvironmentDetail.logopath = null;
				// The reply is read as a list: element 0 must be "OK" and element 1 is the record
				// id. Any other first element, or the empty reply of a failed request, only closes
				// the dialog.
				API.doUploadUserDetailPhoto(context, params, files,
						new HttpCallback() {
							@Override
							public void onProgress(int progress) {
							}

							@Override
							public void onResult(String result) {
								org.zalmevia.android.util.List<Object> data = new org.zalmevia.android.util.List<Object>(result);
								if (!data.isEmpty() && "OK".equals(data.get(0).toString())) {
									String newId = data.get(1).toString();
									if (type.equals("taxNew")) {
										// In this branch params still holds every record field
										// from the first request. Each photo request therefore
										// sends them again, now with isLogo set to "img" and the
										// id taken from the reply.
										params.put("flag", "T");
										params.put("isLogo", "img");
										params.put("id", newId);
										// 多张上传，判断list中是否为空
										if (choosedList.size() > 0) {
											FileUtils
													.saveBitmap(
															UtilDealImg
																	.UtilDealImg(choosedList
																			.get(0)),
															StringWithRandom
																	.getNextString(16));
											files.clear();
											files.add("file://"
													+ FileUtils.path);
											uploadNextPhoto(params, files, choosedList,
													type);
										} else {
											// With no photos chosen, taxNew ends here by opening
											// ManagerTaxEnvironment. Unlike the ending in
											// uploadNextPhoto, it does not finish the calling
											// activity.
											mDialog.dismiss();
											Intent intentNew = new Intent(
													context,
													ManagerTaxEnvironment.class);
											System.out
													.println("222222222222222222222222");
											context.startActivity(intentNew);
										}
									}
									if (type.equals("taxContinue")) {
										params.put("flag", "T");
										params.put("isLogo", "img");
										params.put("id", newId);
										if (choosedList.size() > 0) {
											FileUtils
													.saveBitmap(
															UtilDealImg
																	.UtilDealImg(choosedList
																			.get(0)),
															StringWithRandom
																	.getNextString(16));
											files.clear();
											files.add("file://"
													+ FileUtils.path);
											uploadNextPhoto(params, files, choosedList,
													type);
										} else {
											// taxContinue keeps the user on the same screen. It
											// empties the text fields, resets the logo to the
											// camera placeholder and clears the shared photo
											// selection so the next entry starts fresh.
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

									if (type.equals("taxChange")) {
										params.put("flag", "T");
										params.put("isLogo", "img");
										// An update tags its photos with the id passed to AddData,
										// not with element 1 of the reply.
										params.put("id", id);
										if (choosedList.size() > 0) {
											FileUtils
													.saveBitmap(
															UtilDealImg
																	.UtilDealImg(choosedList
																			.get(0)),
															StringWithRandom
																	.getNextString(16));
											files.clear();
											files.add("file://"
													+ FileUtils.path);
											uploadNextPhoto(params, files, choosedList,
													type);
										} else {
											Intent intentChange = new Intent(
													context,
													ManagerTaxEnvironment.class);
											context.startActivity(intentChange);
											// The detail screen is finished after
											// ManagerTaxEnvironment has been started, so the user
											// comes back to the list instead of the edited record.
											mDialog.dismiss();
											((ManagerTaxEnvironmentDetail) context)
													.finish();
										}
									}
								} else {
									mDialog.dismiss();
								}
							}
						});
			} else if (logopath == null) {
				// Without a logo, the first request carries only the record fields and an empty
				// file list.
				final org.zalmevia.android.util.List<String> files = new org.zalmevia.android.util.List<String>();
				API.doUploadUserDetailPhoto(context, params, files,
						new HttpCallback() {
							@Override
							public void onProgress(int progress) {
							}

							@Override
							public void onResult(String result) {
								org.zalmevia.android.util.List<Object> data = new org.zalmevia.android.util.List<Object>(result);
								if (!data.isEmpty() && "OK".equals(data.get(0).toString())) {
									// Clearing params here means that later photo requests carry
									// only flag, isLogo and id, not the record fields, unlike the
									// logo branch.
									params.clear();
									files.clear();
									String newId = data.get(1).toString();
									if (type.equals("taxNew")) {
										params.put("flag", "T");
										params.put("isLogo", "img");
										params.put("id", newId);
										// 多张上传，判断list中是否为空
										if (choosedList.size() > 0) {
											FileUtils
													.saveBitmap(
															UtilDealImg
																	.UtilDealImg(choosedList
																			.get(0)),
															StringWithRandom
																	.getNextString(16));
											files.clear();
											files.add("file://"
													+ FileUtils.path);
											uploadNextPhoto(params, files, choosedList,
													type);
										} else {
											mDialog.dismiss();
											Intent intentNew = new Intent(
													context,
													ManagerTaxEnvironment.class);
											context.startActivity(intentNew);
										}
									}
									if (type.equals("taxChange")) {
										params.put("flag", "T");
										params.put("isLogo", "img");
										params.put("id", id);
										if (choosedList.size() > 0) {
											FileUtils
													.saveBitmap(
															UtilDealImg
																	.UtilDealImg(choosedList
																			.get(0)),
															StringWithRandom
																	.getNextString(16));
											files.clear();
											files.add("file://"
													+ FileUtils.path);
											uploadNextPhoto(params, files, choosedList,
													type);
										} else {
											Intent intentChange = new Intent(
													context,
													ManagerTaxEnvironment.class);
											context.startActivity(intentChange);
											mDialog.dismiss();
											((ManagerTaxEnvironmentDetail) context)
													.finish();
										}
									}
									if (type.equals("taxContinue")) {
										params.put("flag", "T");
										params.put("isLogo", "img");
										params.put("id", newId);
										if (choosedList.size() > 0) {
											FileUtils
													.saveBitmap(
															UtilDealImg
																	.UtilDealImg(choosedList
																			.get(0)),
															StringWithRandom
																	.getNextString(16));
											files.clear();
											files.add("file://"
													+ FileUtils.path);
											uploadNextPhoto(params, files, choosedList,
													type);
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
									}
								} else {
									mDialog.dismiss();
								}
							}
						});
			}

		}

	}

	/**
	 * Sends choosedList.get(0), removes it, and only starts the next request from the callback, so
	 * just one upload is ever in flight. The photo it sends is built from choosedList, not from
	 * the files argument. For example, with photos A, B and C, it sends A and leaves two, then
	 * sends B, then C; once C's reply is "OK" the list is empty and the type's ending runs. On an
	 * empty list it does nothing.
	 */
	protected static void uploadNextPhoto(final Line<String, Object> params,
			final org.zalmevia.android.util.List<String> files, final List<String> choosedList,
			final String type) {
		if (choosedList.size() > 0) {
			final org.zalmevia.android.util.List<String> filesPhoto = new org.zalmevia.android.util.List<String>();
			FileUtils.saveBitmap(
					UtilDealImg.UtilDealImg(choosedList.get(0)),
					StringWithRandom.getNextString(16));
			filesPhoto.add("file://" + FileUtils.path);
			// The element is removed before the request is sent. The caller's list is used up as
			// photos go out, and its size is what decides, inside the callback, whether another
			// photo follows.
			choosedList.remove(0);
			API.doUploadUserDetailPhoto(context, params, filesPhoto,
					new HttpCallback() {
						@Override
						public void onProgress(int progress) {
						}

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
							// Here every photo has been accepted so far. The type decides whether
							// to recurse or to run the ending that matches the no-photo endings in
							// AddData.
							if (type.equals("taxNew")) {
								if (choosedList.size() > 0) {
									FileUtils
											.saveBitmap(
													UtilDealImg
															.UtilDealImg(choosedList
																	.get(0)),
													StringWithRandom
															.getNextString(16));
									filesPhoto.clear();
									filesPhoto.add("file://"
											+ FileUtils.path);
									uploadNextPhoto(params, filesPhoto, choosedList,
											type);
								} else {
									// Unlike the no-photo path, this ending also finishes the
									// context as a TaxNewlyIncreasedActivity, so that activity
									// must be the caller.
									mDialog.dismiss();
									Intent intentNew = new Intent(context,
											ManagerTaxEnvironment.class);
									context.startActivity(intentNew);
									((TaxNewlyIncreasedActivity) context)
											.finish();
								}
							}else if (type.equals("taxContinue")) {
								if (choosedList.size() > 0) {
									FileUtils
											.saveBitmap(
													UtilDealImg
															.UtilDealImg(choosedList
																	.get(0)),
													StringWithRandom
															.getNextString(16));
									filesPhoto.clear();
									filesPhoto.add("file://"
											+ FileUtils.path);
									uploadNextPhoto(params, filesPhoto, choosedList,
											type);
								} else {
									// After the last photo, taxContinue resets the form the same
									// way as a save without photos, leaving the screen open for
									// the next entry.
									et_new_bank_name.setText("");
									et_new_detail_address.setText("");
									et_new_telephone.setText("");
									et_new_money.setText("");
									et_new_qitaxinxi.setText("");
									iv_logo.setImageResource(R.drawable.cyz_camera);
									PhotoWallActivity.paths.clear();
									mDialog.dismiss();
								}
							}else if (type.equals("taxChange")) {
								if (choosedList.size() > 0) {
									FileUtils
											.saveBitmap(
													UtilDealImg
															.UtilDealImg(choosedList
																	.get(0)),
													StringWithRandom
															.getNextString(16));
									filesPhoto.clear();
									filesPhoto.add("file://"
											+ FileUtils.path);
									uploadNextPhoto(params, filesPhoto, choosedList,
											type);
								} else {
									// The chain for an update ends by opening
									// ManagerTaxEnvironment and finishing
									// ManagerTaxEnvironmentDetail, which the context must be.
									Intent intentChange = new Intent(
											context,
											ManagerTaxEnvironment.class);
									context.startActivity(intentChange);
									mDialog.dismiss();
									((ManagerTaxEnvironmentDetail) context)
											.finish();
								}
							}
						}
					});
		}
	}

	/**
	 * Only name, address, telephone, bankNumber (sent as taxLevel) and bankSheng (sent as
	 * taxCityArea) are required. bankMoney, bankOtherInformation and choosedList are never
	 * checked, so these may be empty.
	 */
	private static boolean checkDatas(String bankName, String bankNumber,
			String bankDetailAddress, String bankTelephone, String bankMoney,
			String bankOtherInformation, String bankSheng,
			List<String> choosedList) {
		boolean valid = false;
		// TextUtils.isEmpty treats both null and "" as missing. The checks run in this order and
		// stop at the first gap, so exactly one toast names that field; for example, an empty name
		// hides the fact that the telephone is missing too.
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
