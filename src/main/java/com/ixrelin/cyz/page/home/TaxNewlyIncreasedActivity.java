/*
 * A form screen for entering a new record: bank name, address, phone, amount, other info, a
 * province/city/region picked from a wheel popup, a number from a spinner, a logo image and a set
 * of photos. Tapping iv_newly_increased copies the field text into the bank* fields and passes
 * them to AddTaxUtil.AddData, together with the shared PhotoWallActivity.paths list, the static
 * logopath and mapView. Photos come either from the camera through photo(), whose file path is
 * appended to PhotoWallActivity.paths, or from PhotoWallActivity; onRestart then rebuilds the
 * ViewPager from that list. The logo goes from PhotoSelectDialog to the camera or the album, then
 * through the system crop intent, and ends in getImageToView. CApplication's static paths carry
 * the camera and crop file names across activity instances.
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class TaxNewlyIncreasedActivity extends MyActivity {
	private ImageView iv_take_photo,iv_newly_increased,iv_logo;
	private EditText et_new_bank_name,et_new_detail_address,et_new_telephone,et_new_money,et_new_qitaxinxi;
	private TextView tv_new_sheng_shi_qu;
	private LinearLayout ll_camera;
	/**
	 * Created anew on each tap of iv_take_photo; PopClick dismisses it after handling any of its
	 * three buttons.
	 */
	private PopPhoto popPhoto;
	private Button bt_increase,bt_keep;
	/**
	 * Holds one ImageView per path in listPhoto, rebuilt in onRestart and read by MyPagerAdapter
	 * for both the page count and the page views.
	 */
	private ImageView mImageViews[];
	private ViewPager vp_photo;
	//记录商户选择的 省市区
	private String shengShiQu;
	private CustomerSpinner spinner;
	/**
	 * Request code for PhotoSelectDialog; onActivityResult never switches on it and reacts only to
	 * the dialog's result codes.
	 */
	private int REQUEST_CODE=99 ;
   
	/**
	 * Set by photo() before the camera starts and read when the TAKE_PICTURE result arrives, since
	 * the camera writes to this file.
	 */
	private Uri mOutPutFileUri;
	LayoutInflater inflater;
	/**
	 * Passed as the value of the extra "taxNewlyIncreased" to both PhotoWallActivity and
	 * ShowBigPhoto.
	 */
	private String taxNewlyIncreased= "taxNewlyIncreased";
    //拍照的图片
	private final String avatorpath = Environment.getExternalStorageDirectory()+"/honaf/avator/";
//	自定义表示是否裁剪图片升级的缓存图片
	private String  shearimagepath = "";
	/**
	 * Static, so the cropped logo path outlives this instance; getImageToView sets it from
	 * FileUtils.path and the submit handler sends it.
	 */
	public static String logopath;
	/**
	 * Static copy of the last cropped logo; getImageToView reuses it when a crop result carries no
	 * extras.
	 */
	public static Drawable drawable;
	
	/**
	 * Empty until getPhotoByCamera runs; when it is empty on the camera result,
	 * CApplication.photographpath is used instead.
	 */
	private  String photographpath="";
	
	SelectAreaWheelPopW popW= new SelectAreaWheelPopW();
	
	//记录的组件
	private final Map<String,View> mapView = new LinkedHashMap<String,View>();
	/** 照片集合 */
	ArrayList<String> listPhoto = new ArrayList<String>();
	/**
	 * Snapshot of the form text, filled by readyDatas and onRestart; bankNumber is set only by the
	 * spinner listeners.
	 */
	String bankName;
	String bankSheng;
	String bankNumber;
	String bankDetailAddress;
	String bankTelephone;
	String bankMoney;
	String bankOtherInformation;// 企业其他信息
	/** 照相机拍照得到的图片 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Request codes for the logo flow: album pick, camera capture, then crop; all are handled in
	 * onActivityResult.
	 */
	private static final int IMAGE_REQUEST_CODE = 6;
	private static final int CAMERA_REQUEST_CODE = 7;
	private static final int RESULT_REQUEST_CODE = 8;
	// 下拉菜单的选项
	ArrayList<String> spinnerList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newly_increased);
		// Restores the camera output path when the activity is rebuilt while the camera app is
		// still open.
		if (savedInstanceState != null) {
			mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
		}
		// The popup must get this activity before showPopw is called on the region label.
		popW.getInstance(TaxNewlyIncreasedActivity.this);
		// initView must run first, because initContent uses the spinner that it looks up.
		initView();
		//加载数据
	    initContent();
	    tv_new_sheng_shi_qu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popW.showPopw(v, new SelectAreaWheelPopWOnClick() {
					
					@Override
					public void sureOnClick(int provinceId, int cityId,
							int regionId, String provinceName, String cityName,
							String regionName) {
						// The three names are joined with single spaces, e.g. "P", "C", "R" gives
						// "P C R"; the same text is later read back from the label into bankSheng.
						shengShiQu = provinceName + " " + cityName + " " + regionName;
						tv_new_sheng_shi_qu.setText(shengShiQu);
					}
					
					@Override
					public void cancelOnClick() {
					}
				});
				
				
			}
		});
	    // 提交数据 调用AddTaxUtil
		iv_newly_increased.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 初始化数据
				readyDatas();
				// Replacing the listener here affects only later selections; the bankNumber sent
				// below is whatever an earlier selection event stored, or null if none has fired
				// yet.
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						bankNumber = spinnerList.get(spinner.getSelectedItemPosition());
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				// The photo list is the static list shared with PhotoWallActivity, so it includes
				// both album picks and camera shots added in onActivityResult.
				AddTaxUtil.AddData(TaxNewlyIncreasedActivity.this,bankName,bankNumber,bankDetailAddress, bankTelephone, bankMoney,
						bankOtherInformation, bankSheng, PhotoWallActivity.paths,logopath,"taxNew",null,mapView);
			}
		});
		iv_logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog replies through its result code, which onActivityResult compares
				// against CAMERA_CODE, ALBUM_CODE and CANCEL_CODE.
				Intent photointent = new Intent(TaxNewlyIncreasedActivity.this, PhotoSelectDialog.class);
				startActivityForResult(photointent, REQUEST_CODE);
			}
		});
		
	}
	/**
	 * Handles clicks routed by view id; only iv_take_photo acts, opening PopPhoto at the bottom
	 * center with PopClick handling its buttons.
	 */
	public void onClick(View v) {
		// 拍摄照片的点击事件
		switch (v.getId()) {
		case R.id.iv_take_photo:// 拍摄照片
			popPhoto = new PopPhoto(TaxNewlyIncreasedActivity.this, new PopClick());
			popPhoto.showAtLocation((View) findViewById(R.id.iv_take_photo),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}
	//下拉菜单加载数字 75~100
	private void initContent() {
		// Fills 26 entries, "75" to "100", so spinner position 0 maps to "75" and position 25 maps
		// to "100".
		for (int i = 75; i <= 100; i++) {
			String index = Integer.toString(i);
			spinnerList.add(index);
		}

		spinner.setList(spinnerList);

	}
	// 后退事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
			// Empties the spinner's list on the back key; the event is still passed to super, so
			// normal back handling goes on.
			spinnerList.clear();
			
		}
		return super.onKeyDown(keyCode, event);
	}
	//绑定控件 
	private void initView() {
		// Binds all views and registers the form fields in mapView; onCreate calls it before any
		// listener uses these views.
		inflater = getLayoutInflater();
		spinner = (CustomerSpinner)findViewById(R.id.et_shuzi);
		ll_camera = (LinearLayout)findViewById(R.id.ll_camera_background);
		iv_logo = (ImageView)findViewById(R.id.iv_logo);
		iv_take_photo = (ImageView)findViewById(R.id.iv_take_photo);
		et_new_bank_name = (EditText)findViewById(R.id.et_bank_name);
		et_new_detail_address = (EditText)findViewById(R.id.et_detail_address);
		et_new_telephone = (EditText)findViewById(R.id.et_telephone);
		et_new_money = (EditText)findViewById(R.id.et_money);
		et_new_qitaxinxi = (EditText)findViewById(R.id.et_qitaxinxi);
		tv_new_sheng_shi_qu = (TextView)findViewById(R.id.tv_sheng_shi_qu);
		iv_newly_increased = (ImageView)findViewById(R.id.iv_newly_increased);
		bt_keep = (Button)findViewById(R.id.bt_keep);
		vp_photo = (ViewPager)findViewById(R.id.vp_photo);
	// LinkedHashMap keeps these keys in insertion order for AddData, which receives the whole map.
	mapView.put("et_new_bank_name", et_new_bank_name);
	mapView.put("et_new_detail_address", et_new_detail_address);
	mapView.put("et_new_telephone",et_new_telephone);
	mapView.put("et_new_money", et_new_money);
	mapView.put("et_new_qitaxinxi", et_new_qitaxinxi);
	mapView.put("iv_logo", iv_logo);
	// Stores the selected string rather than the position, e.g. position 3 gives "78".
	spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent,
				View view, int position, long id) {
			bankNumber = spinnerList.get(spinner
					.getSelectedItemPosition());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	});
	};

	//初始化数据
	private void readyDatas() {
		bankSheng=tv_new_sheng_shi_qu.getText().toString();
		bankName = et_new_bank_name.getText().toString();
		bankDetailAddress = et_new_detail_address.getText().toString();
		bankTelephone = et_new_telephone.getText().toString();
		bankMoney = et_new_money.getText().toString();
		bankOtherInformation = et_new_qitaxinxi.getText().toString();
	}
	@Override
	protected void onRestart() {
		// Runs when returning from PhotoWallActivity or ShowBigPhoto; listPhoto now refers to the
		// same shared list rather than a copy of it.
		listPhoto = PhotoWallActivity.paths;

		// The camera placeholders are swapped for the pager only when at least one photo exists;
		// with none they stay visible.
		if(listPhoto.size()>0){
			iv_take_photo.setVisibility(View.GONE);
			ll_camera.setVisibility(View.GONE);
			vp_photo.setVisibility(View.VISIBLE);
		}
		
		// Each path is decoded through UtilDealImg into its own ImageView, and the array is
		// replaced on every restart.
		mImageViews = new ImageView[listPhoto.size()];
		
		for(int i = 0; i < mImageViews.length; i++){
			final ImageView imageView = new ImageView(TaxNewlyIncreasedActivity.this);
			
			mImageViews[i] = imageView;
			imageView.setImageBitmap(UtilDealImg.UtilDealImg(listPhoto.get(i)));
			
		}
		// A fresh adapter is set each time, so the pager picks up the newly built array.
		vp_photo.setAdapter(new MyPagerAdapter());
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
		
		// The spinner listener is set again with the same behavior as the one in initView.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				bankNumber = spinnerList.get(spinner.getSelectedItemPosition());
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 初始化数据
		bankSheng=tv_new_sheng_shi_qu.getText().toString();
		// Repeats readyDatas, so the snapshot reflects the form as it was when this screen came
		// back.
		bankName = et_new_bank_name.getText().toString();
		bankDetailAddress = et_new_detail_address.getText().toString();
		bankTelephone = et_new_telephone.getText().toString();
		bankMoney = et_new_money.getText().toString();
		bankOtherInformation = et_new_qitaxinxi.getText().toString();

		super.onRestart();
	}

	/**
	 * Each page is a prebuilt ImageView from mImageViews. getCount reads the array, so a photo
	 * added to or taken from listPhoto meanwhile waits for the adapter onRestart builds next; with
	 * 3 photos, positions 0 to 2 map straight through the modulo.
	 */
	class MyPagerAdapter extends PagerAdapter{

		//取得当前页面的页数
		@Override
		public int getCount() {

			// The count comes from the array built in onRestart, so it is zero until the first
			// restart.
			return mImageViews.length;
		}
		
		//判别是否由对象生成
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			//是否和page动画一个相同的page数据
			return arg0 == (arg1);
		}
		
		//初始化出现的item
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
		
			// The view is added at index 0 and then returned itself as the page key, which
			// isViewFromObject matches by identity.
			if( mImageViews.length>0){
				
				((ViewPager)container).addView(mImageViews[position%mImageViews.length], 0);
			}
			
	        return mImageViews[position%mImageViews.length];
		}
		
		//删除不出现的item
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same prebuilt view that instantiateItem added for this position.
			if( mImageViews.length>0){
				
				((ViewPager)container).removeView(mImageViews[position%mImageViews.length]);
				}
			}
		}
	/**
	 * 返回上一层
	 * @param view
	 */
public void GoBack(View view){
		
		// Closes the screen; the static logopath and drawable keep their values afterwards.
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
 * 拍照
 */
public void photo(){
	// Asks a camera app to write the full-size image to a file named by the current millisecond in
	// /tdc/temp/img, creating the folder if needed.
	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	
	// 默认启动照相机，保存图片到指定的路径
	String filePathString= Environment.getExternalStorageDirectory().toString() + "/tdc/temp/img"; 
	File pathString = new File(filePathString);   
    if (!pathString.exists()) {   
        pathString.mkdirs();   
    }   
    
	File file = new File(pathString,System.currentTimeMillis() + ".jpg");
	// Kept in a field because the TAKE_PICTURE result is matched to this file through
	// mOutPutFileUri rather than through the returned intent.
	mOutPutFileUri = Uri.fromFile(file);
	intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
	startActivityForResult(intent, TAKE_PICTURE);
}

//拍照点击事件


class PopClick implements android.view.View.OnClickListener {

	/**
	 * The camera button goes through photo() and its TAKE_PICTURE result, while the album button
	 * opens PhotoWallActivity without a result; its picks reach this screen through the shared
	 * paths list in onRestart.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:// 启动照相机
			photo();
			popPhoto.dismiss();
			break;

		case R.id.btn_pick_photo:// 打开相册
			
			Intent i = new Intent(TaxNewlyIncreasedActivity.this,
					PhotoWallActivity.class);
			i.putExtra("taxNewlyIncreased", taxNewlyIncreased);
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
	
	
	/**
	 * The chosen image returns under IMAGE_REQUEST_CODE and is then sent to the crop step.
	 */
	private void getPhotoFromAlbum() {
		
		// 从系统相册里取图片
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intentFromGallery.setType("image/*"); // 设置文件类型
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
	}

	/**
	 *  启动手机摄像头拍摄照片作为头像 Action=MediaStore.ACTION_IMAGE_CAPTURE
	 */
	private void getPhotoByCamera() {
		// If external storage is not mounted, no output file is given and photographpath keeps its
		// old value.
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED)) {
			File dirfile = new File(avatorpath);
			if (!dirfile.exists()) {
				dirfile.mkdirs();
			}
			
			photographpath = avatorpath + "qmimage" + new Date().getTime()
					+ ".jpg";
			// Also stored in CApplication so the camera result can recover the path if this field
			// was reset.
			CApplication.photographpath = photographpath;
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(photographpath)));
		}
		startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);
	}
	/**
	 * Requests a square crop scaled to 320 by 320; with return-data set, the bitmap comes back in
	 * the "data" extra, which getImageToView reads under RESULT_REQUEST_CODE.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX",320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	 //截取图片结果显示

	private void getImageToView(Intent data) {
		// Saves the cropped bitmap under a random 16-character name through FileUtils, then takes
		// FileUtils.path as the logo path.
		Bundle extras = data.getExtras();
		if (extras != null) {
			System.out.println("touxiang");
			Bitmap photo = extras.getParcelable("data");
			//此处按照别的方法存储在本地
			FileUtils.saveBitmap(photo, StringWithRandom.getNextString(16));
			logopath = FileUtils.path;
			drawable = new BitmapDrawable(photo);
			iv_logo.setImageDrawable(drawable);

			// An empty path means this instance did not choose it, so the name stored in
			// CApplication is used.
			if ("".equals(shearimagepath)) {
				shearimagepath = CApplication.shearimagepath;
			}
			// The stream is closed by try-with-resources; PNG is lossless, so the quality of 90
			// has no effect.
			try (FileOutputStream out = new FileOutputStream(shearimagepath)) {

				photo.compress(Bitmap.CompressFormat.PNG, 90, out);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if(logopath!=null){
			iv_logo.setImageDrawable(drawable);
		}
	}
	// 获取图片路径 响应startActivityForResult
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Results from the camera, album and crop steps are handled only when not
				// cancelled; the PhotoSelectDialog codes are checked afterwards for every request.
				super.onActivityResult(requestCode, resultCode, data);
				// 判断是否点击取消
				if (resultCode != RESULT_CANCELED) {
				// ContentResolver
				ContentResolver resolver = getContentResolver();

				String status = Environment.getExternalStorageState();

				switch (requestCode) {
				// 如果是照相 意图
				case TAKE_PICTURE:
					
					if (resultCode == RESULT_OK) {
						System.out.println(3);
						// The shot joins the shared list, and ShowBigPhoto opens; onRestart later
						// shows the shot in the pager.
						PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
						
						Intent i = new Intent(TaxNewlyIncreasedActivity.this,
								ShowBigPhoto.class);
						i.putExtra("taxNewlyIncreased", taxNewlyIncreased);
						startActivity(i);

					}
					break;
				// 如果是直接从相册获取
				case IMAGE_REQUEST_CODE:
					// Crop starts first, then the album file's path is looked up and copied by
					// ImageUtil to a new timestamped file; any failure, including a null intent,
					// is only printed.
					System.out.println(0);
					try {

						// 获取原始图片的路径
						Uri originalUri = data.getData();
						
						startPhotoZoom(originalUri);
						MediaStore.Images.Media.getBitmap(resolver,originalUri);

						// 返回的路径
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(originalUri, proj, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头
						cursor.moveToFirst();
						// 跟照相机裁剪相同要经过程序中转一次
						String photopath = cursor.getString(column_index);

						shearimagepath = avatorpath + "qmimage" + new Date().getTime()+ ".jpg";
						CApplication.shearimagepath = shearimagepath;
						ImageUtil.getimage(photopath, shearimagepath, avatorpath);

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				// Crops the photo at photographpath and copies it to a new timestamped
				// shearimagepath; nothing happens when storage is not mounted.
				case CAMERA_REQUEST_CODE:
					System.out.println(1);
					// 判断存储卡是否可以用，可用进行存储
					if (status.equals(Environment.MEDIA_MOUNTED)) {

						File dirfile = new File(avatorpath);
						if (!dirfile.exists()) {
							dirfile.mkdirs();
						}
						
						if ("".equals(photographpath)) {
							photographpath = CApplication.photographpath;
						}
						startPhotoZoom(Uri.fromFile(new File(photographpath)));

						shearimagepath = avatorpath + "qmimage"
								+ new Date().getTime() + ".jpg";
						CApplication.shearimagepath = shearimagepath;

						ImageUtil.getimage(photographpath, shearimagepath, avatorpath);

					}
					break;

				// The crop result is shown only when an intent came back and storage is mounted.
				case RESULT_REQUEST_CODE:
					System.out.println(2);
					if (data != null && status.equals(Environment.MEDIA_MOUNTED)) {

						getImageToView(data);
					}
					break;

				default:
					break;
				}
				}

				// PhotoSelectDialog 返回的选择
				if (resultCode == PhotoSelectDialog.CAMERA_CODE) {

					getPhotoByCamera();
				} else if (resultCode == PhotoSelectDialog.ALBUM_CODE) {

					getPhotoFromAlbum();
				} else if (resultCode == PhotoSelectDialog.CANCEL_CODE) {

				}
			}
	}
