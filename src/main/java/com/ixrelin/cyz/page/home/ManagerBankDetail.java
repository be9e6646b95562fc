/*
 * Shows one bank record from the launching Intent as editable fields, lets the user change its
 * level, area, logo and photos, and sends the edited values to AddUtil.AddData under the
 * "bankChange" tag. onCreate fills the fields from the BankInfo and loads the current logo from
 * the api_url image endpoint. It also asks GetBankDetailData for the record's stored photos,
 * handing over the photo ViewPager through the maps map. The logo is replaced through a chain of
 * activity results: PhotoSelectDialog picks camera or gallery, the picture goes to the system crop
 * screen, and the cropped bitmap ends in the static logopath and drawable. Extra photos gather in
 * the static PhotoWallActivity.paths list, and onRestart rebuilds the pager from the stored
 * pictures followed by those paths.
 */
package com.ixrelin.cyz.page.home;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.adapter.ViewPageAdapter;
import com.ixrelin.cyz.add.util.StringWithRandom;
import com.ixrelin.cyz.page.bankinfo.BankInfo;
import com.ixrelin.cyz.page.customview.CustomerSpinner;
import com.ixrelin.cyz.photo.FileUtils;
import com.ixrelin.cyz.photo.ShowBigPhoto;
import com.ixrelin.cyz.photo.UtilDealImg;
import com.ixrelin.cyz.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cyz.selectarealib.activity.SelectAreaWheelPopW;
import com.ixrelin.cyz.selectarealib.activity.SelectAreaWheelPopWOnClick;
import com.ixrelin.cyz.takephoto.CApplication;
import com.ixrelin.cyz.takephoto.ImageUtil;
import com.ixrelin.cyz.takephoto.PhotoSelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 银行管理详情页面
 * 
 * */
public class ManagerBankDetail extends MyActivity {
	private ViewPager vp_photo;
	private String managerBankDetail="managerBankDetail";
	private CustomerSpinner spinner;
	/**
	 * Level choices "75" to "100" as strings; mbankNumber takes its value from this list by
	 * spinner position, or from the record's own level as a fallback.
	 */
	ArrayList<String> spinnerList;
	private Button bt_keep;
	private ImageView iv_photo;
	private String flag;
	private TextView detail_title;
	/**
	 * ImageViews behind whichever pager adapter is current; rebuilt by readyOlddata and onRestart
	 * and indexed by page position.
	 */
	private ImageView[] mImageViews;
	String mbankName;
	String mbankNumber;
	String mbankDetailAddress;
	String mbankTelephone;
	String mbankMoney;
	String mbankOtherInformation;
	String mbankSheng;

	private EditText et_bank_name;

	private EditText et_detail_address;

	private EditText et_telephone;

	private EditText et_money;

	private EditText et_qitaxinxi;

	private TextView tv_sheng_shi_qu;

	private PopPhoto popPhoto;

	private ImageView iv_take_photo;

	private Uri mOutPutFileUri;

	/**
	 * Request code for PhotoSelectDialog; no switch case in onActivityResult matches it, so only
	 * the resultCode checks after the switch act on its result.
	 */
	private int REQUEST_CODE = 99;

	private ImageView iv_upload;

	// 从相册选取的编码
	private static final int IMAGE_REQUEST_CODE = 6;
	// 照相后返回编码
	private static final int CAMERA_REQUEST_CODE = 7;
	// 调用系统截图返回编码
	private static final int RESULT_REQUEST_CODE = 8;
	/**
	 * Request code of photo(), whose shot is added to the photo list instead of being cropped for
	 * the logo.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Folder for the logo flow's camera shots and crop outputs; each file is named qmimage plus
	 * the current milliseconds plus .jpg.
	 */
	private final String avatorpath = Environment.getExternalStorageDirectory() + "/honaf/avator/";// 用户头像
	/**
	 * Target file of the cropped logo; while it is still empty, getImageToView takes the path kept
	 * in CApplication.
	 */
	private String shearimagepath = "";
	private String photographpath = "";
	String id;
	String imgId;
	private BankInfo data;//从详情页面传过来的数据
	SelectAreaWheelPopW popW = new SelectAreaWheelPopW();
	private String shengShiQu;
	/**
	 * Set once a crop is saved and sent with the edits by AddData; being static, it and drawable
	 * outlive this instance, so getImageToView can redisplay the drawable when a crop result has
	 * no extras.
	 */
	public static String logopath=null;
	public static  Drawable drawable = null;
	ArrayList<String> listPhoto = new ArrayList<String>();
	/**
	 * Handed to GetBankDetailData.GetDetail with the photo pager under the key "viewpager_home".
	 */
	Map<String, View> maps = new HashMap<String, View>();
	/**
	 * Stored photo paths received by readyOlddata; onRestart places them before newly picked
	 * paths.
	 */
	ArrayList<String> pictures = new ArrayList<String>();
	private final Map<String, View> mapView = new LinkedHashMap<String, View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_bank_detail);
		// The launching Intent must carry a BankInfo under "data" and the flag string, because
		// data is used below without null checks.
		data = (BankInfo) getIntent().getExtras().getSerializable("data");
		flag = getIntent().getExtras().getString("flag");
		initView();
		spinnerList = new ArrayList<String>();
		int i;
		// i runs 0 to 25 while a runs 75 to 100, so the list holds the 26 strings "75" through
		// "100".
		int a=75;
		for (i=0;i<=25;i++) {
			String s=Integer.toString(a);
			spinnerList.add (s);
			a++;
		}
		spinner.setList(spinnerList);
		// Preselects the entry equal to the record's level string; level "80" selects index 5, and
		// with no match the spinner keeps its default position.
		for (int j = 0; j < spinnerList.size(); j++) {
			if (data.getLevel().equals(spinnerList.get(j))) {
				spinner.setSelection(j, true);
			}
		}
		// Puts the pager in maps again under the same key, replacing the entry initView made with
		// the same view.
		initCount();
		popW.getInstance(this);
			id = data.getId().toString();
			imgId = data.getLogoId().toString();
			// Requests the current logo by imgId and flag, with isLogo=logo, and shows it in
			// iv_photo.
			ImageLoader.getInstance().displayImage(getString(R.string.api_url) + "tbo/getImage.do?imgId=" + imgId+ "&flag=" +flag+"&isLogo=logo", iv_photo);
			GetBankDetailData.GetDetail(ManagerBankDetail.this, id,flag, maps);
		tv_sheng_shi_qu.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popW.showPopw(arg0,new SelectAreaWheelPopWOnClick(){
					@Override
					public void sureOnClick(int provinceId, int cityId,
							int regionId, String province, String city,
							String region) {
						// The label keeps spaces between the parts and is later read by readyDatas
						// as mbankSheng; the toast joins them without spaces.
						shengShiQu = province+" "+city+" "+region;
						tv_sheng_shi_qu.setText(shengShiQu);
						 Toast.makeText(getApplicationContext(), province+city+region, Toast.LENGTH_SHORT).show();
					}
					@Override
					public void cancelOnClick() {
					}
				});
			}
		});
		iv_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					readyDatas();
					// mbankNumber is still null when the spinner listener has not fired since the
					// screen opened, so the record's own level is sent unchanged.
					if (mbankNumber==null) {
						mbankNumber=data.getLevel().toString();
					}
					// This listener only affects selections made after this click; the value sent
					// below is already fixed.
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							mbankNumber=spinnerList.get(spinner.getSelectedItemPosition());
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				// Sends the form values, the shared photo paths and the logo path, tagged
				// "bankChange" with the record id.
				AddUtil.AddData(ManagerBankDetail.this,mbankName, mbankNumber, mbankDetailAddress, mbankTelephone, mbankMoney, mbankOtherInformation, mbankSheng,PhotoWallActivity.paths,logopath,"bankChange",id,
						mapView);
			}
		});
		iv_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup's buttons are handled by PopClick: camera shot, photo wall, or cancel.
				popPhoto = new PopPhoto(ManagerBankDetail.this, new PopClick());
				popPhoto.showAtLocation((View) ManagerBankDetail.this.findViewById(R.id.iv_take_photo),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog's chosen source comes back as its resultCode, which onActivityResult
				// turns into the camera or gallery flow for the logo.
				Intent photointent = new Intent(ManagerBankDetail.this, PhotoSelectDialog.class);
				ManagerBankDetail.this.startActivityForResult(photointent, REQUEST_CODE);
			}
		});
	}
	private void initCount() {
		

			maps.put("viewpager_home", vp_photo);

	}
	/**
	 * Looks up the form views and copies the record's fields into them; it must run after data is
	 * read, since every setText uses it.
	 */
	private void initView() {
		bt_keep = (Button) findViewById(R.id.bt_keep);
		vp_photo = (ViewPager) findViewById(R.id.vp_photo);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		et_bank_name = (EditText) findViewById(R.id.et_bank_name);// 银行名称
		spinner = (CustomerSpinner)findViewById(R.id.spinner_number);// 行 例如：75-100
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);// 详细地址
		et_telephone = (EditText) findViewById(R.id.et_telephone);// 联系电话
		et_money = (EditText) findViewById(R.id.et_money);// 注册资金
		et_qitaxinxi = (EditText) findViewById(R.id.et_qitaxinxi);// 其他信息
		tv_sheng_shi_qu = (TextView) findViewById(R.id.tv_sheng_shi_qu);// 省-市-区
		iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo); // 拍照
		iv_upload = (ImageView) findViewById(R.id.iv_upload);// 推送
		maps.put("viewpager_home", vp_photo);
		//---把全部的信息显示在详情页面上------
		et_bank_name.setText(data.getName());
		et_detail_address.setText(data.getAddress());
		et_telephone.setText(data.getTelephone());
		et_qitaxinxi.setText(data.getDetailMessage());
		et_money.setText(data.getCost());
		tv_sheng_shi_qu.setText(data.getStreet());
		// Keeps mbankNumber in step with the spinner: selecting position 3 sets it to "78".
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				mbankNumber=spinnerList.get(spinner.getSelectedItemPosition());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	// 返回
	public void GoBack(View v) {
		finish();
	}
	/**
	 * Opens HomePage for bt_keep without saving anything; other view ids do nothing.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_keep:
			// 跳到主页
			intent = new Intent(ManagerBankDetail.this, HomePage.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Copies the current field texts into the m* fields that AddData receives; mbankNumber is left
	 * to the spinner listener.
	 */
	private void readyDatas() {
		mbankName = et_bank_name.getText().toString();
		mbankDetailAddress = et_detail_address.getText().toString();
		mbankTelephone = et_telephone.getText().toString();
		mbankOtherInformation = et_qitaxinxi.getText().toString();
		mbankMoney = et_money.getText().toString();
		mbankSheng = tv_sheng_shi_qu.getText().toString();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				mbankNumber=spinnerList.get(spinner.getSelectedItemPosition());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	/**
	 * Keeps the stored photo list in pictures, decodes each path with UtilDealImg into its own
	 * ImageView and installs MyPagerAdapter. The adapter is set through runOnUiThread, so the
	 * pager is changed on the UI thread whichever thread calls this.
	 */
	public void readyOlddata(ArrayList<String> picture){
		pictures=picture;
		mImageViews = new ImageView[picture.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			imageView.setImageBitmap(UtilDealImg.UtilDealImg(picture.get(i)));
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vp_photo.setAdapter(new MyPagerAdapter());
			}
		});
		vp_photo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * Runs when the stopped activity comes back, for example from the photo wall or ShowBigPhoto:
	 * it saves the field texts as readyDatas does, then rebuilds the pager from pictures followed
	 * by PhotoWallActivity.paths.
	 */
	@Override
	protected void onRestart() {
		mbankName = et_bank_name.getText().toString();
				
				mbankDetailAddress = et_detail_address.getText().toString();
				mbankTelephone = et_telephone.getText().toString();
				mbankOtherInformation = et_qitaxinxi.getText().toString();
				mbankMoney = et_money.getText().toString();
				mbankSheng = tv_sheng_shi_qu.getText().toString();
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						mbankNumber=spinnerList.get(spinner.getSelectedItemPosition());
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// 每次重新组装显示列表，避免重复添加
		listPhoto.clear();
		if(pictures.size()>0){
			for(int a=0;a<pictures.size();a++){
				listPhoto.add(pictures.get(a));
			}
		}
		if(PhotoWallActivity.paths.size()>0){
			for(int j=0;j<PhotoWallActivity.paths.size();j++){
				listPhoto.add(PhotoWallActivity.paths.get(j));
			}
		}
		// One ImageView per combined path; with 2 stored and 1 new path the pager shows 3 pages in
		// that order.
		mImageViews = new ImageView[listPhoto.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			imageView.setImageBitmap(UtilDealImg.UtilDealImg(listPhoto.get(i)));
		}
		vp_photo.setAdapter(new MySelectPagerAdapter());
		vp_photo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		super.onRestart();
	}
	/**
	 * getCount and mImageViews both come from pictures here, so the modulo in the item methods
	 * leaves the position unchanged.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (mImageViews.length > 0) {
				((ViewPager) container).addView(
						mImageViews[position % mImageViews.length], 0);
			}
			// The view itself serves as the page key, which is why isViewFromObject compares by
			// identity.
			return mImageViews[position % mImageViews.length];
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mImageViews.length > 0) {
				((ViewPager) container).removeView(mImageViews[position
						% mImageViews.length]);
			}
		}
	}
	/**
	 * Same paging as MyPagerAdapter but counted over listPhoto, the list onRestart builds
	 * mImageViews from.
	 */
	class MySelectPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return listPhoto.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (mImageViews.length > 0) {
				((ViewPager) container).addView(
						mImageViews[position % mImageViews.length], 0);
			}
			return mImageViews[position % mImageViews.length];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mImageViews.length > 0) {
				((ViewPager) container).removeView(mImageViews[position
						% mImageViews.length]);
			}
		}
	}
	/**
	 * Handles the PopPhoto buttons and closes the popup after each choice.
	 */
	class PopClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				photo();
				popPhoto.dismiss();break;
			case R.id.btn_pick_photo:
				// The screen's marker string goes along as an extra; PhotoWallActivity.paths is
				// read again in onRestart when this screen returns.
				Intent i=new Intent(ManagerBankDetail.this,PhotoWallActivity.class);
				i.putExtra("managerBankDetail", managerBankDetail);
				startActivity(i);
				popPhoto.dismiss();
				break;
			case R.id.btn_cancel:
				popPhoto.dismiss();
				break;
			}
		}
	}
	/**
	 * Shows the given images through ViewPageAdapter on the given pager, then moves vp_photo to
	 * its first page.
	 */
	public void showPic(ImageView[] mImageViews, ViewPager viewpager) {
		viewpager.setAdapter(new ViewPageAdapter(ManagerBankDetail.this, mImageViews));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
			}
		});
		vp_photo.setCurrentItem(0);
	}
		// 拍照
		public void photo() {
			// The shot file is named by the current milliseconds under /tdc/temp/img, and its Uri
			// is kept in mOutPutFileUri because the TAKE_PICTURE case reads the path from there,
			// not from the result Intent.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			String filePath = Environment.getExternalStorageDirectory()
					.toString() + "/tdc/temp/img";
			File path = new File(filePath);
			if (!path.exists()) {
				path.mkdirs();
			}
			File dstFile = new File(path, System.currentTimeMillis() + ".jpg");
			mOutPutFileUri = Uri.fromFile(dstFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
			startActivityForResult(intent, TAKE_PICTURE);
		}
		private void getPhotoFromAlbum() {
			// Gallery pick for the logo; the chosen Uri comes back under IMAGE_REQUEST_CODE and is
			// sent to the crop screen.
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intentFromGallery.setType("image/*"); // 设置文件类型
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
		}
		/**
		 * 摄像头获取
		 */

		private void getPhotoByCamera() {
			// Camera shot for the logo; with storage not mounted no output file is set and
			// photographpath keeps its old value.
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String sdStatus = Environment.getExternalStorageState();
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
				File fileDir = new File(avatorpath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
				photographpath = avatorpath + "qmimage" + new Date().getTime()
						+ ".jpg";
				CApplication.photographpath = photographpath;
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(photographpath)));
			}
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
		}
		/***************************************
		 * 功能:调用系统截图工具进行截图 参数:URI mUri,需要处理的图片的URI路径
		 * 
		 **************************************/
		public void startPhotoZoom(Uri mUri) {
			// Asks for a square 320 by 320 crop returned as a bitmap in the result extras under
			// "data", which getImageToView reads.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(mUri, "image/*");// mUri是已经选择的图片Uri
			// 设置裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, RESULT_REQUEST_CODE);
		}

		/**
		 * 保存方法
		 */
		private void getImageToView(Intent data) {
			// Saves the crop under a random 16-character name through FileUtils, takes
			// FileUtils.path as logopath, shows the bitmap as the logo and writes it again as PNG
			// to shearimagepath; a failed write is only printed.
			Bundle extras = data.getExtras();
			if (extras != null) {
				System.out.println("touxiang");
				Bitmap photo = extras.getParcelable("data");
				
				FileUtils.saveBitmap(photo, StringWithRandom.getNextString(16));
				
				
				logopath = FileUtils.path;

			  drawable = new BitmapDrawable(photo);
				iv_photo.setImageDrawable(drawable);
				if("".equals(shearimagepath)){
					shearimagepath = CApplication.shearimagepath;
				}
				FileOutputStream out;
				try {
					out = new FileOutputStream(shearimagepath);
					photo.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				if(logopath!=null){
					iv_photo.setImageDrawable(drawable);
				}
			}
		}@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A cancelled camera, gallery or crop result skips the switch.
			if (resultCode != RESULT_CANCELED) {
				ContentResolver resolver = getContentResolver();
				/**
				 * 因为两种方式都用到了startActivityForResult方法， 这个方法执行完后都会执行onActivityResult方法，
				 * 所以为了区别到底选择了那个方式获取图片要进行判断， 这里的requestCode跟startActivityForResult里面第二个参数对应
				 */
				String sdStatus = Environment.getExternalStorageState();
				// TAKE_PICTURE ends the photo-list shot, IMAGE_REQUEST_CODE and
				// CAMERA_REQUEST_CODE both start a crop, and RESULT_REQUEST_CODE stores the crop.
				switch (requestCode) {
				case TAKE_PICTURE:
					if (resultCode == RESULT_OK) {
						System.out.println(3);			
						// The shot joins the shared path list, which onRestart reads when this
						// screen returns.
						PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
						Intent i=new Intent(ManagerBankDetail.this,ShowBigPhoto.class);
						i.putExtra("managerBankDetail", managerBankDetail);
						startActivity(i);
					}
					break;
				case IMAGE_REQUEST_CODE: // 相册选取
					try {
						// Any exception here, a null result Intent included, is only printed; the
						// crop starts before the path lookup, so a failed lookup still leaves the
						// crop screen open.
						Uri originalUri = data.getData(); // 获得图片的uri
						startPhotoZoom(originalUri);
						MediaStore.Images.Media.getBitmap(resolver,
								originalUri); // 先得到bitmap图片
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(originalUri, proj, null, null, null);
						// 获得用户选择的图片的索引值
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						String path = cursor.getString(column_index);					
						// startActivityForResult returns at once, so ImageUtil.getimage writes
						// this file before the crop result arrives; getImageToView later
						// overwrites it with the cropped bitmap.
						shearimagepath = avatorpath + "qmimage"
								+ new Date().getTime() + ".jpg";
						CApplication.shearimagepath = shearimagepath;
						ImageUtil.getimage(path,shearimagepath,avatorpath);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case CAMERA_REQUEST_CODE:// 拍照
					System.out.println(1);
					if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
						File fileDir = new File(avatorpath);
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
						// The field can be empty on this instance, so the path kept by
						// getPhotoByCamera is used.
						if("".equals(photographpath)){
							photographpath = CApplication.photographpath;
						}
						Uri mUri = Uri.fromFile(new File(photographpath));// 图片的路径
						// As in the gallery case, the crop is launched and the source copy into
						// shearimagepath runs right away, before the crop result comes back.
						startPhotoZoom(mUri);
						shearimagepath = avatorpath + "qmimage"
								+ new Date().getTime() + ".jpg";
						CApplication.shearimagepath = shearimagepath;
						ImageUtil.getimage(photographpath,shearimagepath,avatorpath);
						
					}break;
				case RESULT_REQUEST_CODE:
					System.out.println(2);
					if (data != null) {
						if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
							// Runs only with mounted storage, because getImageToView writes the
							// bitmap to shearimagepath.
							getImageToView(data);
						}
					} break;
				}
			}if(resultCode == PhotoSelectDialog.CAMERA_CODE){
				// These checks run after the switch for any requestCode; they act on
				// PhotoSelectDialog's result, whose resultCode names the chosen source.
				getPhotoByCamera();
			}else if(resultCode == PhotoSelectDialog.ALBUM_CODE){
				getPhotoFromAlbum();
			}
		}
}
