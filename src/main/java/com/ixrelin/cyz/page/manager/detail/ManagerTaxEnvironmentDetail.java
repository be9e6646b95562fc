/*
 * Screen for editing an existing tax record, which arrives as a serialized BankInfo under the
 * "data" extra together with a "flag" string. onCreate fills the form from that record, loads the
 * logo from the API URL and passes GetBankDetailData the maps entry that holds the photo pager.
 * The logo is changed by tapping it: PhotoSelectDialog returns a choice of camera or album as its
 * result code, the picked image goes through the system crop, and the cropped bitmap becomes the
 * static logopath and drawable. Extra photos come from the pop-up, either by camera capture into
 * PhotoWallActivity.paths or through PhotoWallActivity. onRestart rebuilds the pager from the old
 * pictures plus those paths. The upload button gathers the field text and hands everything to
 * AddTaxUtil.AddData as a "taxChange".
 */
package com.ixrelin.cyz.page.manager.detail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.add.util.StringWithRandom;
import com.ixrelin.cyz.page.bankinfo.BankInfo;
import com.ixrelin.cyz.page.customview.CustomerSpinner;
import com.ixrelin.cyz.page.home.AddTaxUtil;
import com.ixrelin.cyz.page.home.GetBankDetailData;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.home.PopPhoto;
import com.ixrelin.cyz.photo.FileUtils;
import com.ixrelin.cyz.photo.ShowBigPhoto;
import com.ixrelin.cyz.photo.UtilDealImg;
import com.ixrelin.cyz.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cyz.selectarealib.activity.SelectAreaWheelPopW;
import com.ixrelin.cyz.selectarealib.activity.SelectAreaWheelPopWOnClick;
import com.ixrelin.cyz.takephoto.CApplication;
import com.ixrelin.cyz.takephoto.ImageUtil;
import com.ixrelin.cyz.takephoto.PhotoSelectDialog;
import com.ixrelin.cyz.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ManagerTaxEnvironmentDetail extends MyActivity {
	private Button bt_keep;
	private ViewPager vp_photo;
	private CircleImageView iv_photo;
	private EditText et_bank_name;
	private EditText et_detail_address;
	private EditText et_telephone;
	private EditText et_qitaxinxi;
	private EditText et_money;
	private TextView tv_sheng_shi_qu;
	private CustomerSpinner spinner;
	/**
	 * Sent as an extra, under a key of the same text, to PhotoWallActivity and ShowBigPhoto.
	 */
	private String managerTaxDetail = "managerTaxDetail";
	private ImageView iv_take_photo;
	private PopPhoto popPhoto;

	/**
	 * Request code for PhotoSelectDialog. onActivityResult never switches on it; it branches on
	 * that dialog's result codes instead.
	 */
	private int REQUEST_CODE = 99;
	/**
	 * Snapshot of the form, taken by readyDatas and onRestart. mbankNumber is only written by the
	 * spinner listeners, and the upload click falls back to the record's level when it is still
	 * null.
	 */
	String mbankName, mbankNumber, mbankDetailAddress, mbankTelephone,
			mbankMoney, mbankOtherInformation, mbankSheng;

	/**
	 * Request code for the pop-up's camera capture, which adds a photo to the pager list. The logo
	 * path uses CAMERA_REQUEST_CODE instead.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * File the camera is told to write to in photo(). It is read back when the TAKE_PICTURE result
	 * arrives.
	 */
	private Uri mOutPutFileUri;

	/**
	 * These are static, so the saved logo path and image outlive this instance and are reused by
	 * later ones, until AddTaxUtil sends the logo and clears the path.
	 */
	public static String logopath = null;
	public static Drawable drawable = null;
	/**
	 * Request codes for the logo path, in order: album pick, camera capture, crop.
	 */
	private static final int IMAGE_REQUEST_CODE = 6;
	private static final int CAMERA_REQUEST_CODE = 7;
	private static final int RESULT_REQUEST_CODE = 8;
	/**
	 * Directory for logo captures and compressed copies. It is created on demand before each use.
	 */
	private final String avatorpath = Environment.getExternalStorageDirectory()
			+ "/honaf/avator/";
	/**
	 * Target file for the compressed copy of the logo. It is mirrored in
	 * CApplication.shearimagepath, and getImageToView restores it from there when it is empty.
	 */
	private String shearimagepath = "";
	private String photographpath = "";

	private BankInfo data;

	SelectAreaWheelPopW popW = new SelectAreaWheelPopW();

	private String shengShiQu;
	/** 图片 */
	private ImageView[] mImageViews;
	/** 提交 */
	private ImageView iv_upload;
	String id;
	String imgId;
	private String flag;
	/**
	 * listPhoto is the merge of pictures and PhotoWallActivity.paths and backs
	 * MySelectPagerAdapter. pictures holds the list handed to readyOlddata and backs
	 * MyPagerAdapter.
	 */
	ArrayList<String> listPhoto = new ArrayList<String>();
	ArrayList<String> pictures = new ArrayList<String>();
	/**
	 * Handed to GetBankDetailData and holds the pager under the key "viewpager_home".
	 */
	Map<String, View> maps = new HashMap<String, View>();
	ArrayList<String> spinnerList = new ArrayList<String>();
	/**
	 * Passed to AddTaxUtil.AddData. This class never puts entries into it.
	 */
	private final Map<String, View> mapView = new LinkedHashMap<String, View>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_bank_detail);
		// getExtras() must be non-null and must carry both "data" and "flag", or onCreate fails
		// here.
		data = (BankInfo) getIntent().getExtras().getSerializable("data");
		flag = getIntent().getExtras().getString("flag");
		// 初始化控件
		initView();
		// The loop runs from 75 to 100 inclusive, which gives 26 strings, so index i holds the
		// value 75 + i.
		for (int i = 75; i <= 100; i++) {
			String num = Integer.toString(i);
			spinnerList.add(num);
		}
		spinner.setList(spinnerList);
		// Selects the entry whose text equals the record's level. For example, level "80" selects
		// index 5. If no entry matches, the spinner keeps its default selection.
		for (int i = 0; i < spinnerList.size(); i++) {
			if (data.getLevel().equals(spinnerList.get(i))) {
				spinner.setSelection(i, true);
			}
		}
		// 初始化count
		initCount();
		// popW already exists from field initialisation. This call binds it to this activity
		// before the first showPopw.
		popW.getInstance(ManagerTaxEnvironmentDetail.this);
		// getId() and getLogoId() must be non-null, since toString is called on them.
		id = data.getId().toString();
		// 银行图标
		imgId = data.getLogoId().toString();
		// The logo URL is api_url followed by "tbo/getImage.do" with imgId, flag and isLogo=logo
		// as query parameters.
		ImageLoader.getInstance().displayImage(
				getString(R.string.api_url) + "tbo/getImage.do?imgId=" + imgId
						+ "&flag=" + flag + "&isLogo=logo", iv_photo);
		GetBankDetailData.GetDetail(ManagerTaxEnvironmentDetail.this, id, flag,
				maps);
		tv_sheng_shi_qu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// popW已经创建，所以不需要再new出来
				popW.showPopw(v, new SelectAreaWheelPopWOnClick() {
					@Override
					public void sureOnClick(int provinceId, int cityId,
							int regionId, String provinceStr, String cityStr,
							String regionStr) {
						// The shown text joins the three parts with single spaces, while the toast
						// joins them with nothing. For example, "A", "B", "C" shows "A B C" on
						// screen and "ABC" in the toast.
						shengShiQu = provinceStr + " " + cityStr + " "
								+ regionStr;
						tv_sheng_shi_qu.setText(shengShiQu);
						Toast.makeText(
								ManagerTaxEnvironmentDetail.this
										.getApplicationContext(),
								provinceStr + cityStr + regionStr,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void cancelOnClick() {
					}
				});
			}
		});

		iv_upload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the current text of each field. mbankNumber is not copied here because it
				// only changes when the spinner fires a selection.
				readyDatas();
				if (mbankNumber == null) {
					mbankNumber = data.getLevel().toString();
				}
				// This listener only affects selections made after this click. The values sent
				// just below are already fixed.
				spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						mbankNumber = spinnerList.get(spinner
								.getSelectedItemPosition());
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
				// PhotoWallActivity.paths carries the newly added photos. logopath is null unless
				// a crop has been saved in some instance, since it is static.
				AddTaxUtil.AddData(ManagerTaxEnvironmentDetail.this,
						mbankName, mbankNumber, mbankDetailAddress,
						mbankTelephone, mbankMoney, mbankOtherInformation,
						mbankSheng, PhotoWallActivity.paths, logopath,
						"taxChange", id, mapView);

			}
		});

		iv_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new pop-up is built on each tap. PopClick dismisses it through this field, so
				// the field must be set before any of its buttons can be pressed.
				popPhoto = new PopPhoto(ManagerTaxEnvironmentDetail.this,
						new PopClick());
				popPhoto.showAtLocation(
						(View) ManagerTaxEnvironmentDetail.this
								.findViewById(R.id.iv_take_photo),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		iv_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入PhotoSelectDialog
				Intent photointent = new Intent(
						ManagerTaxEnvironmentDetail.this,
						PhotoSelectDialog.class);
				// The dialog's answer comes back as a result code and is handled by the branches
				// at the end of onActivityResult.
				startActivityForResult(photointent, REQUEST_CODE);
			}

		});
	}

	/**
	 * Puts the same key and view that initView already put, so the map still holds one entry.
	 */
	private void initCount() {
		maps.put("viewpager_home", vp_photo);
	}

	private void initView() {
		bt_keep = (Button) findViewById(R.id.bt_keep);
		vp_photo = (ViewPager) findViewById(R.id.vp_photo);
		iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
		et_bank_name = (EditText) findViewById(R.id.et_bank_name);
		spinner = (CustomerSpinner) findViewById(R.id.spinner_number);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		et_telephone = (EditText) findViewById(R.id.et_telephone);
		et_money = (EditText) findViewById(R.id.et_money);
		et_qitaxinxi = (EditText) findViewById(R.id.et_qitaxinxi);
		tv_sheng_shi_qu = (TextView) findViewById(R.id.tv_sheng_shi_qu);
		iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
		iv_upload = (ImageView) findViewById(R.id.iv_upload);

		maps.put("viewpager_home", vp_photo);

		et_bank_name.setText(data.getName());
		et_detail_address.setText(data.getAddress());
		et_telephone.setText(data.getTelephone());
		et_qitaxinxi.setText(data.getDetailMessage());
		et_money.setText(data.getCost());
		tv_sheng_shi_qu.setText(data.getStreet());
		// Keeps mbankNumber in step with the spinner. The value is read by index from spinnerList,
		// which onCreate fills after this call.
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				mbankNumber = spinnerList.get(spinner
						.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * 后退
	 * 
	 * @param v
	 */

	public void GoBack(View v) {
		this.finish();
	}

	/**
	 * Handles only bt_keep, which opens HomePage. Any other view id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_keep:
			// 跳转到首页
			Intent intent = new Intent(this, HomePage.class);
			this.startActivity(intent);
			break;
		}
	}

	private void readyDatas() {
		mbankName = et_bank_name.getText().toString();
		mbankDetailAddress = et_detail_address.getText().toString();
		mbankTelephone = et_telephone.getText().toString();
		mbankOtherInformation = et_qitaxinxi.getText().toString();
		mbankMoney = et_money.getText().toString();
		mbankSheng = tv_sheng_shi_qu.getText().toString();
		// Replaces the spinner listener with one of the same behaviour.
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				mbankNumber = spinnerList.get(spinner
						.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

	/**
	 * Keeps a reference to the given list rather than a copy, and decodes one ImageView per path
	 * through UtilDealImg on the calling thread. Only the adapter assignment is posted to the UI
	 * thread.
	 */
	public void readyOlddata(ArrayList<String> picture) {
		pictures = picture;
		mImageViews = new ImageView[picture.size()];

		// 循环遍历
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(ManagerTaxEnvironmentDetail.this);
			mImageViews[i] = imageView;
			imageView.setImageBitmap(UtilDealImg.UtilDealImg(picture.get(i)));
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vp_photo.setAdapter(new MyPagerAdapter());
			}
		});

		vp_photo.setOnPageChangeListener(new OnPageChangeListener() {
			// 当页面改变的时候调用的方法
			@Override
			public void onPageSelected(int position) {

			}

			// 当页面滚动的时候调用的方法
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// 当滚动状态改变的时候调用的方法
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Runs when the screen comes back into view, for example after PhotoWallActivity or
	 * ShowBigPhoto. It re-reads the form and rebuilds the pager from the old pictures followed by
	 * the new paths. For example, 2 old pictures and 1 new path give 3 pages, with the old ones
	 * first.
	 */
	@Override
	protected void onRestart() {
		mbankName = et_bank_name.getText().toString();
		mbankDetailAddress = et_detail_address.getText().toString();
		mbankTelephone = et_telephone.getText().toString();
		mbankOtherInformation = et_qitaxinxi.getText().toString();
		mbankMoney = et_money.getText().toString();
		mbankSheng = tv_sheng_shi_qu.getText().toString();
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				mbankNumber = spinnerList.get(spinner
						.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// The list is cleared first so that repeated restarts do not append the same paths twice.
		listPhoto.clear();
		if (pictures.size() > 0) {
			for (int i = 0; i < pictures.size(); i++) {
				listPhoto.add(pictures.get(i));
			}
		}

		if (PhotoWallActivity.paths.size() > 0) {
			for (int i = 0; i < PhotoWallActivity.paths.size(); i++) {
				listPhoto.add(PhotoWallActivity.paths.get(i));
			}
		}

		mImageViews = new ImageView[listPhoto.size()];

		// 循环遍历
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(ManagerTaxEnvironmentDetail.this);
			mImageViews[i] = imageView;
			imageView.setImageBitmap(UtilDealImg.UtilDealImg(listPhoto.get(i)));
		}

		// Switches the pager to the adapter that counts listPhoto, which has the same size as
		// mImageViews built just above.
		vp_photo.setAdapter(new MySelectPagerAdapter());

		vp_photo.setOnPageChangeListener(new OnPageChangeListener() {
			// 当页面改变的时候调用的方法
			@Override
			public void onPageSelected(int position) {

			}

			// 当页面滚动的时候调用的方法
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// 当滚动状态改变的时候调用的方法
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The superclass call comes after the rebuild rather than before it.
		super.onRestart();
	}

	class PopClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				// 调用拍照
				photo();
				popPhoto.dismiss();

				break;
			// 从图库里面
			case R.id.btn_pick_photo:
				// 调用图库
				// 从图库里面选择照片
				Intent i = new Intent(ManagerTaxEnvironmentDetail.this,
						PhotoWallActivity.class);
				// Tells PhotoWallActivity which screen opened it. It is started without a result
				// code, so its effect shows up in onRestart.
				i.putExtra("managerTaxDetail", managerTaxDetail);
				startActivity(i);
				popPhoto.dismiss();
				break;
			case R.id.btn_cancel:// 取消
				popPhoto.dismiss();
				break;
			default:
				break;
			}
		}
	}

	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String path = Environment.getExternalStorageDirectory().toString()
				+ "/tdc/temp/img";
		File path2 = new File(path);

		// 检测目录是否存在，如果不存在则建立目录(包括建立其父目录)
		if (!path2.exists()) {
			// 创建文件夹
			path2.mkdirs();
		}

		// The file name is the current time in milliseconds. mkdirs above also creates any missing
		// parent folders.
		File file = new File(path2, System.currentTimeMillis() + ".jpg");
		mOutPutFileUri = Uri.fromFile(file);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * 从相册获取
	 */
	private void getPhotoFromAlbum() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intentFromGallery.setType("image/*");
		startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);

	}

	/**
	 * 拍照
	 */
	private void getPhotoByCamera() {
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// EXTRA_OUTPUT is only set when storage is mounted. Otherwise the camera still opens, but
		// photographpath keeps its earlier value.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File dir = new File(avatorpath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name uses the capture time in milliseconds, and the path is also stored in
			// CApplication.
			photographpath = avatorpath + "qmimage" + (new Date().getTime())
					+ ".jpg";
			CApplication.photographpath = photographpath;
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photographpath)));

		}
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);

	}

	/**
	 * 调用系统裁剪功能。
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 square crop scaled to 320 by 320. Because return-data is true, the bitmap
		// comes back in the result extras under "data", where getImageToView reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例 可改变成你想要的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/*
	 * 
	 * 跳转到系统裁剪的回调
	 * 
	 * 
	 * 
	 * @param picdata
	 */

	private void getImageToView(Intent picdata) {
		// Saves the cropped bitmap through FileUtils under a random 16-character name and then
		// reads the resulting path from FileUtils.path. It also shows the image and writes a PNG
		// copy to shearimagepath. PNG is lossless, so the quality value 90 has no effect.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			System.out.println("touxiang");
			Bitmap photo = extras.getParcelable("data");
			FileUtils.saveBitmap(photo, StringWithRandom.getNextString(16));
			logopath = FileUtils.path;
			drawable = new BitmapDrawable(photo);
			iv_photo.setImageDrawable(drawable);
			// shearimagepath may be empty if this instance did not set it, so the copy held in
			// CApplication is used instead.
			if ("".equals(shearimagepath)) {
				shearimagepath = CApplication.shearimagepath;
			}
			try {
				FileOutputStream out = new FileOutputStream(shearimagepath);
				photo.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without extras, the logo saved earlier is shown again if one exists.
			if (logopath != null) {
				iv_photo.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * 
	 * 此处为处理活动返回的回调
	 */

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request-code switch runs for any result that is not a cancel. The checks at the end
		// run for every result, because PhotoSelectDialog reports its choice through the result
		// code.
		if (resultCode != Activity.RESULT_CANCELED) {
			ContentResolver resolver = getContentResolver();

			String status = Environment.getExternalStorageState();

			switch (requestCode) {
			// Starts the crop first, then resolves the picked image's file path from the DATA
			// column, and has ImageUtil write a compressed copy to a new path. Any exception is
			// printed and swallowed, so a failure here leaves the crop running.
			case IMAGE_REQUEST_CODE:
				System.out.println(0);
				try {
					Uri originalUri = data.getData(); // 获得图片的uri
					startPhotoZoom(originalUri);
					MediaStore.Images.Media.getBitmap(resolver, originalUri);

					final String[] proj = { MediaStore.Images.Media.DATA };

					// 好像是android多媒体数据库的封装接口，具体的看Android文档

					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);

					// 按我个人理解 这个是获得用户选择的图片的索引值

					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					// 将光标移至开头 ，这个很重要，不小心很容易引起越界

					cursor.moveToFirst();

					// 最后根据索引值获取图片路径

					String path = cursor.getString(column_index);
					shearimagepath = avatorpath + "qmimage"
							+ (new Date().getTime()) + ".jpg";
					CApplication.shearimagepath = shearimagepath;

					ImageUtil.getimage(path, shearimagepath, avatorpath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The camera wrote to photographpath, which getPhotoByCamera set. That file is cropped
			// and also compressed into a new shearimagepath.
			case CAMERA_REQUEST_CODE:
				System.out.println(1);
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					File dir = new File(avatorpath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Falls back to the path saved in CApplication when the field is empty.
					// getPhotoByCamera wrote it there before the camera opened.
					if ("".equals(photographpath)) {
						photographpath = CApplication.photographpath;
					}
					File temp = new File(photographpath);
					startPhotoZoom(Uri.fromFile(temp));
					shearimagepath = avatorpath + "qmimage"
							+ (new Date().getTime()) + ".jpg";
					CApplication.shearimagepath = shearimagepath;
					ImageUtil.getimage(photographpath, shearimagepath,
							avatorpath);
				}
				break;
			// The crop result is only applied when data is present and storage is mounted.
			case RESULT_REQUEST_CODE:
				if (data != null) {
					if (status.equals(Environment.MEDIA_MOUNTED))
						getImageToView(data);
				}
				break;
			// Adds the captured file to the shared static path list, which AddData and onRestart
			// both read, then opens ShowBigPhoto.
			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {

					PhotoWallActivity.paths.add(mOutPutFileUri.getPath());

					Intent i = new Intent(ManagerTaxEnvironmentDetail.this,
							ShowBigPhoto.class);
					i.putExtra("managerTaxDetail", managerTaxDetail);
					startActivity(i);
				}

				break;
			default:
				break;

			}
		}

		// These three codes come from PhotoSelectDialog. Camera and album each start the matching
		// logo flow, and cancel does nothing.
		if (resultCode == PhotoSelectDialog.CAMERA_CODE) {
			// 调用相机拍照
			getPhotoByCamera();

		} else if (resultCode == PhotoSelectDialog.ALBUM_CODE) {
			// 从相册选择照片
			getPhotoFromAlbum();
		} else if (resultCode == PhotoSelectDialog.CANCEL_CODE) {

		}

	}

	/**
	 * Pager over the pictures passed to readyOlddata. mImageViews is built from the same list, so
	 * getCount equals its length and position % length equals position. For example, with 3
	 * pictures, position 2 maps to view 2.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * 这个方法可以做出轮播的假象
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each view is added at index 0 of the container, and the same view object is returned
			// as the key, which isViewFromObject compares by identity.
			if (mImageViews.length > 0) {
				((ViewPager) container).addView(mImageViews[position
						% mImageViews.length], 0);
			}
			return mImageViews[position % mImageViews.length];
		}

		/**
		 * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			if (mImageViews.length > 0) {
				((ViewPager) container).removeView(mImageViews[position
						% mImageViews.length]);
			}
		}
	}

	/**
	 * Pager over listPhoto, built in onRestart. Its views come from mImageViews, which onRestart
	 * sized to listPhoto, so positions map one to one.
	 */
	class MySelectPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return listPhoto.size();
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * 这个方法可以做出轮播的假象
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (mImageViews.length > 0) {
				((ViewPager) container).addView(mImageViews[position
						% mImageViews.length], 0);
			}
			return mImageViews[position % mImageViews.length];
		}

		/**
		 * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Removes the same view that instantiateItem added for this position.
			if (mImageViews.length > 0) {
				((ViewPager) container).removeView(mImageViews[position
						% mImageViews.length]);
			}
		}
	}
}
