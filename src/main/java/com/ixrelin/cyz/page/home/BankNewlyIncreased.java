/*
 * Runs a form screen for adding an entry: a name, an address, a phone number, a price, other
 * details, a province/city/region label, a number from 75 to 100, a round logo image and a pager
 * of photos. onCreate binds the views, fills the spinner and wires the click handlers. Submitting
 * copies the field texts into fields and passes them, the shared PhotoWallActivity.paths list, the
 * static logopath and mapView to AddUtil.AddData. The logo flow goes from PhotoSelectDialog to the
 * camera or the album, then to the system crop and then to getImageToView. Photos added by the
 * camera or PhotoWallActivity appear in the pager when onRestart rebuilds it.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.add.util.StringWithRandom;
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
import com.ixrelin.cyz.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class BankNewlyIncreased extends MyActivity {
	private PopPhoto popPhoto;
	/**
	 * Request code for photo(). It differs from 6, 7, 8 and 99, so the switch in onActivityResult
	 * can tell each launch apart.
	 */
	private static final int TAKE_PICTURE =1;
	/**
	 * File the camera writes to in photo(), read back in the TAKE_PICTURE branch. It is put in the
	 * saved-state bundle and restored in onCreate.
	 */
	private Uri mOutPutFileUri;
	private ViewPager vp_photo;
	private LinearLayout ll_camera;
	private CircleImageView iv_logo;
	private ImageView iv_newly_increased;
	private Button bt_keep;
	private TextView tv_new_sheng_shi_qu;//省市区
	
	private EditText et_new_bank_name;//店名
	private EditText et_new_detail_address;//详细地址
	private EditText et_new_telephone;//电话 
	private EditText et_new_money;//人均价格
	private EditText et_new_qitaxinxi;//其他信息

	LayoutInflater inflater;
	/**
	 * Rebuilt in onRestart with one view per photo path; these are the pager's pages.
	 */
	private ImageView[] mImageViews;
	private ImageView iv_take_photo;
	private CustomerSpinner spinner;

	private static final int IMAGE_REQUEST_CODE = 6;
	private static final int CAMERA_REQUEST_CODE = 7;
	private static final int RESULT_REQUEST_CODE = 8;

	/**
	 * onActivityResult never checks this code; the result code returned by PhotoSelectDialog
	 * decides camera or album instead.
	 */
	private int REQUEST_CODE = 99;//打开头像选择对话框时的请求码
	/**
	 * Holds both the raw camera shots and the compressed copies; the directory is created on
	 * demand before each use.
	 */
	private final String avatorpath = Environment
	        .getExternalStorageDirectory() + "/honaf/avator/";//调用相机后图片存储目录
	/**
	 * Empty until a camera or album result sets it; getImageToView falls back to
	 * CApplication.shearimagepath while it is empty.
	 */
	private String shearimagepath = "";
	private String photographpath = "";
	private String shengShiQu;
	SelectAreaWheelPopW popW = new SelectAreaWheelPopW();

	/**
	 * Used as both the extra key and its value when ShowBigPhoto or PhotoWallActivity is started
	 * from here.
	 */
	private String bankNewlyIncreased = "bankNewlyIncreased";
	private String notify = "notify";
	/**
	 * A LinkedHashMap keeps insertion order, so AddData sees the five text fields first and then
	 * the logo view.
	 */
	private final Map<String,View> mapView = new LinkedHashMap<String,View>();
	/**
	 * onRestart replaces this with a reference to the shared PhotoWallActivity.paths list.
	 */
	ArrayList<String> listPhoto = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newly_increased);
		if (savedInstanceState != null) {
			mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
		}
		// Prepares the area picker before the click handler below can show it.
		popW.getInstance(this);
		// initView must come first, because initContent fills the spinner that it looks up.
		initView();
		initContent();// 初始化spinner选择框
		tv_new_sheng_shi_qu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popW.showPopw(v, new SelectAreaWheelPopWOnClick() {
					
					@Override
					public void sureOnClick(int provinceId, int cityId, int regionId, String provinceName,
							String cityName, String regionName) {
						// Joins the three names with single spaces: province "P", city "C" and
						// region "R" give "P C R".
						shengShiQu = provinceName +" "+cityName+" "+regionName;
						tv_new_sheng_shi_qu.setText(shengShiQu);
					}
					
					@Override
					public void cancelOnClick() {
						
					}
				});
			}
		});
		iv_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new popup is made on each tap and kept in popPhoto, so PopClick can dismiss
				// that same instance.
				popPhoto = new PopPhoto(BankNewlyIncreased.this, new PopClick());
				popPhoto.showAtLocation((View) findViewById(R.id.iv_take_photo),
				        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		iv_newly_increased.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the current text of every field into the bank* fields before they are
				// passed on.
				readyDatas();
				 // Replaces the spinner listener again; bankNumber only changes when a selection
				 // event fires, so it keeps whatever value was last set.
				 spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
						        int position, long id) {
							bankNumber = spinnerList.get(spinner.getSelectedItemPosition());
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
						
					});
				// logopath stays null until a cropped logo has been saved in getImageToView.
				AddUtil.AddData(BankNewlyIncreased.this,bankName,bankNumber,bankDetailAddress,bankTelephone,bankMoney,bankOtherInformation,bankSheng,PhotoWallActivity.paths,logopath,"bankNew",null,mapView);
			}
		});

		iv_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent photointent = new Intent(BankNewlyIncreased.this,
				        PhotoSelectDialog.class);
				// The dialog's result code, not this request code, is handled at the end of
				// onActivityResult.
				startActivityForResult(photointent, REQUEST_CODE);
			}
		});

	}


	// 初始化spinner选项(75到100)
	ArrayList<String> spinnerList = new ArrayList<String>();
	/**
	 * Adds 26 strings: i runs from 0 to 25 while level starts at 75, so i = 0 gives "75" and i =
	 * 25 gives "100".
	 */
	private void initContent() {
		int level = 75;
		for (int i = 0; i <= 25; i++) {
			String number = Integer.toString(level);
			spinnerList.add(number);
			level++;
		}
		spinner.setList(spinnerList);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Empties the options when the back key is pressed; the key is still passed on to the
			// superclass below.
			spinnerList.clear();

		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Needs setContentView to have run, since every lookup uses the inflated layout.
	 */
	private void initView() {
		inflater = this.getLayoutInflater();
		spinner = (CustomerSpinner) findViewById(R.id.et_shuzi);
		ll_camera = (LinearLayout) findViewById(R.id.ll_camera_background);
		iv_logo = (CircleImageView) findViewById(R.id.iv_logo);
		iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
		et_new_bank_name = (EditText) findViewById(R.id.et_bank_name);
		et_new_detail_address = (EditText) findViewById(R.id.et_detail_address);
		et_new_telephone = (EditText) findViewById(R.id.et_telephone);
		et_new_money = (EditText) findViewById(R.id.et_money);
		et_new_qitaxinxi = (EditText) findViewById(R.id.et_qitaxinxi);
		tv_new_sheng_shi_qu = (TextView) findViewById(R.id.tv_sheng_shi_qu);
		iv_newly_increased = (ImageView) findViewById(R.id.iv_newly_increased);
		bt_keep = (Button) findViewById(R.id.bt_keep);
		vp_photo = (ViewPager) findViewById(R.id.vp_photo);
		
		mapView.put("et_new_bank_name", et_new_bank_name);
		mapView.put("et_new_detail_address", et_new_detail_address);
		mapView.put("et_new_telephone", et_new_telephone);
		mapView.put("et_new_money", et_new_money);
		mapView.put("et_new_qitaxinxi", et_new_qitaxinxi);
		mapView.put("iv_logo", iv_logo);
		// The selected position indexes spinnerList, so position 0 gives bankNumber "75" and
		// position 25 gives "100".
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
			        int position, long id) {
				bankNumber = spinnerList.get(spinner.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
	}
	String bankName;
	String bankSheng;
	String bankNumber;
	String bankDetailAddress;
	String bankTelephone;
	String bankMoney;
	String bankOtherInformation;
	private void readyDatas() {
		bankSheng = tv_new_sheng_shi_qu.getText().toString();
		bankName = et_new_bank_name.getText().toString();
		bankDetailAddress = et_new_detail_address.getText().toString();
		bankTelephone = et_new_telephone.getText().toString();
		bankMoney = et_new_money.getText().toString();
		bankOtherInformation = et_new_qitaxinxi.getText().toString();
	}
	@Override
	protected void onRestart() {
		// Runs when the user returns from PhotoWallActivity or ShowBigPhoto, which add their paths
		// to this shared list.
		listPhoto = PhotoWallActivity.paths;
		// With no paths the camera placeholder stays visible and the pager stays hidden.
		if (listPhoto.size() > 0) {
			iv_take_photo.setVisibility(View.GONE);
			ll_camera.setVisibility(View.GONE);
			vp_photo.setVisibility(View.VISIBLE);
		}

		// One decoded image per path, in list order; an empty list gives an empty array.
		mImageViews = new ImageView[listPhoto.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			
			imageView.setImageBitmap(UtilDealImg.UtilDealImg(listPhoto.get(i)));
		}

		// A fresh adapter is set each time, so the page count matches the newly built array.
		vp_photo.setAdapter(new MyPagerAdapter());
		vp_photo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
			        int position, long id) {
				bankNumber = spinnerList.get(spinner.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		// Refreshes the text copies, as readyDatas does.
		bankSheng = tv_new_sheng_shi_qu.getText().toString();
		bankName = et_new_bank_name.getText().toString();
		bankDetailAddress = et_new_detail_address.getText().toString();
		bankTelephone = et_new_telephone.getText().toString();
		bankMoney = et_new_money.getText().toString();
		bankOtherInformation = et_new_qitaxinxi.getText().toString();
		
		super.onRestart();
	}
	/**
	 * Takes a View so it can serve as a click handler; it only closes the screen.
	 */
	public void GoBack(View v){
		finish();
	}
	/**
	 * The camera may outlive this instance, so the path it writes to is kept for the one made anew.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
	}
	/**
	 * Writes the shot to <external storage>/tdc/temp/img/<current millis>.jpg, creating the
	 * directory first if needed.
	 */
	public void photo(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String path = Environment.getExternalStorageDirectory().toString()+ "/tdc/temp/img";
		File path1 = new File(path);
		if (!path1.exists())
			path1.mkdirs();
		File file = new File(path1, System.currentTimeMillis() + ".jpg");
		mOutPutFileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * 从相册获取图片。
	 */
	private void getPhotoFromAlbum() {
		// The picked image comes back under IMAGE_REQUEST_CODE.
		Intent intentFromGallery = new Intent(
		        Intent.ACTION_PICK,
		        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		intentFromGallery.setType("image/*"); // 设置文件类型
		startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);

	}

	/**
	 * 从相机获取图片。
	 */
	private void getPhotoByCamera() {
		Intent intentFromCapture = new Intent(
		        MediaStore.ACTION_IMAGE_CAPTURE);
		// When storage is not mounted no output file is set, but the camera is started anyway.
		if (Environment.getExternalStorageState().equals(
		        Environment.MEDIA_MOUNTED)) {
			File fileDir = new File(avatorpath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			photographpath = avatorpath + "qmimage"
			        + new Date().getTime() + ".jpg";
			// A copy is kept in CApplication so the camera result can still find the path if this
			// field is empty.
			CApplication.photographpath = photographpath;
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
			        photographpath)));
		}
		// 启动intent,开启系统摄像头拍照处理
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
	}

	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop of 320 by 320 pixels. return-data puts the bitmap in the result
		// extras under "data", which getImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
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
	 * Both are static, so a logo picked earlier remains available to later instances of this
	 * screen.
	 */
	public static Drawable drawable;
	public static String logopath;

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			System.out.println("touxiang");
			Bitmap photo = extras.getParcelable("data");
			// Saves under a random 16-character name; logopath is then taken from FileUtils.path.
			FileUtils.saveBitmap(photo, StringWithRandom
			        .getNextString(16));
			 logopath = FileUtils.path;
			drawable = new BitmapDrawable(photo);
			iv_logo.setImageDrawable(drawable);
			// Fills the path from CApplication when this instance has not set it yet.
			if ("".equals(shearimagepath)) {
				shearimagepath = CApplication.shearimagepath;
			}
			// 写入sd本地
			try (FileOutputStream out = new FileOutputStream(shearimagepath)) {
				 photo.compress(Bitmap.CompressFormat.PNG, 90, out);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// With no extras, the earlier static logo is shown again, but only if one was saved
			// before.
			if (logopath!=null) {		
				iv_logo.setImageDrawable(drawable);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result skips this whole switch, but the PhotoSelectDialog checks below still
		// run.
		if (resultCode != RESULT_CANCELED) {
			ContentResolver resolver = getContentResolver();
			String status = Environment.getExternalStorageState();
			switch (requestCode) {
			// 拍照修改头像
			case CAMERA_REQUEST_CODE:
				System.out.println(1);
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					File fileDir = new File(avatorpath);
					// 如果目录不存在，则创建一个目录
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					// An empty field falls back to the path kept in CApplication by
					// getPhotoByCamera.
					if ("".equals(photographpath)) {
						photographpath = CApplication.photographpath;
					}
					// The crop is started first; the compressed copy is written to a new
					// shearimagepath while the crop screen is open, and the cropped bitmap arrives
					// later under RESULT_REQUEST_CODE.
					startPhotoZoom(Uri.fromFile(new File(photographpath)));
					// The compressed copy is written to a new timestamped path while the crop
					// screen is open; the cropped bitmap arrives later under RESULT_REQUEST_CODE.
					shearimagepath = avatorpath + "qmimage"
					        + new Date().getTime() + ".jpg";
					CApplication.shearimagepath = shearimagepath;
					ImageUtil.getimage(photographpath, shearimagepath,
					        avatorpath);

				}
				break;

			// 将图片显示在ImageView里
			case RESULT_REQUEST_CODE:
				System.out.println(2);
				if (data != null) {
					if (status.equals(Environment.MEDIA_MOUNTED)) {
						getImageToView(data);
					}
				}
				break;
			// Starts the crop on the picked image, then looks up its file path through the DATA
			// column so a compressed copy can be written. Any exception is printed and the branch
			// ends.
			case IMAGE_REQUEST_CODE:
				System.out.println(0);
				// 获得图片的uri
				try {
					Uri originalUri = data.getData();
					startPhotoZoom(originalUri);
					MediaStore.Images.Media.getBitmap(resolver, originalUri);
					String[] proj = { MediaStore.Images.Media.DATA };

					Cursor cursor = managedQuery(originalUri, proj, null, null,
					        null);
					// 获得图片路径所在列的索引
					int column_index = cursor
					        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);
					shearimagepath = avatorpath + "qmimage"
					        + new Date().getTime() + ".jpg";
					CApplication.shearimagepath = shearimagepath;
					ImageUtil.getimage(path, shearimagepath, avatorpath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Only RESULT_OK adds the shot; the path joins the shared list, so onRestart later
			// shows it in the pager.
			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {
					System.out.println(3);
					PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
					Intent i = new Intent(BankNewlyIncreased.this, ShowBigPhoto.class);
					i.putExtra(bankNewlyIncreased, bankNewlyIncreased);
					startActivity(i);
				}
				break;
			}
		}
		// These result codes are compared for every request code, so any activity returning one of
		// them starts the matching flow.
		if (PhotoSelectDialog.CAMERA_CODE == resultCode) {
			getPhotoByCamera();
		} else if (PhotoSelectDialog.ALBUM_CODE == resultCode) {
			getPhotoFromAlbum();
		} else if (PhotoSelectDialog.CANCEL_CODE == resultCode) {

		}
	}

	/**
	 * Pages are the views built in onRestart; positions wrap with modulo.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// the views built in onRestart; the shared list may change before the next one
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view, so the check is an identity comparison.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With 3 views, position 4 maps to index 4 % 3 = 1.
			if (mImageViews.length > 0) {
				((ViewPager) container).addView(
				        mImageViews[position % mImageViews.length], 0);
			}
			return mImageViews[position % mImageViews.length];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mImageViews.length > 0) {
				((ViewPager) container)
				        .removeView(mImageViews[position % mImageViews.length]);
			}
		}

	}

	/**
	 * 实现PopupWindow点击事件
	 */
	class PopClick implements View.OnClickListener {
		/**
		 * Dismisses the popup after each of its three buttons.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 启动系统相机
			case R.id.btn_take_photo:
				photo();
				popPhoto.dismiss();
				break;
			// 启动系统相册
			case R.id.btn_pick_photo:
				// Paths chosen there reach the pager through onRestart when this screen returns.
				Intent i = new Intent(BankNewlyIncreased.this, PhotoWallActivity.class);
				i.putExtra(bankNewlyIncreased, bankNewlyIncreased);
				startActivity(i);
				popPhoto.dismiss();
				break;
			// 关闭拍照头像选择框
			case R.id.btn_cancel:
				popPhoto.dismiss();
				break;
			}
		}

	}

}
