/*
 * Shows one bank-office record handed in through the launching Intent as a "data" BankInfo plus a
 * "flag" string, and lets the user edit it before passing it to AddOfficeUtil.AddData as an
 * "officeChange". onCreate fills the form, loads the logo from the server and asks
 * GetBankDetailData for the record's existing pictures, which come back through readyOlddata into
 * the pager. New photos go into the static PhotoWallActivity.paths, and onRestart rebuilds the
 * pager from the server pictures followed by those paths. The logo follows a separate chain:
 * PhotoSelectDialog's result code picks camera or album, the image is cropped, and getImageToView
 * stores the result in the static logopath and drawable. Crop and photo paths are also mirrored
 * into CApplication so they can be read back when the local field is empty.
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
import com.ixrelin.cyz.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ManagerOfficeDetail extends MyActivity{
	private Button bt_keep;
	private ViewPager vp_photo;
	private EditText et_bank_name,et_detail_address,et_telephone,et_qitaxinxi,et_money;
	private TextView tv_sheng_shi_qu;
	private ImageView iv_take_photo,iv_upload;
	private CircleImageView iv_photo;
	private BankInfo data;
	/**
	 * flag is forwarded unchanged to the logo image URL and to GetBankDetailData.GetDetail;
	 * shengShiQu holds the last region picked in the wheel popup.
	 */
	private String flag,shengShiQu;//省市区
	private ImageView[] mImageViews;
	/**
	 * Sent as both the extra key and the extra value to PhotoWallActivity and ShowBigPhoto.
	 */
	private String managerOfficeDetail="managerOfficeDetail";
	private PopPhoto popPhoto;
	private CustomerSpinner spinner;// 发布者类别
	private static final int TAKE_PICTURE = 1;
	private Uri mOutPutFileUri;
	/**
	 * PhotoSelectDialog is launched with this code, but its answer is read from the result code at
	 * the end of onActivityResult, not from the request code.
	 */
	private int  REQUEST_CODE= 99;
	String id,imgId;
	/**
	 * Snapshot of the form taken by readyDatas and onRestart; mbankNumber holds the chosen level
	 * string from spinnerList.
	 */
	String mbankName,mbankNumber,mbankDetailAddress,mbankTelephone,mbankOtherInformation,mbankSheng,mbankMoney;
	SelectAreaWheelPopW popW = new SelectAreaWheelPopW();
	
	/**
	 * Rebuilt on every onRestart as server pictures followed by newly added local paths, and backs
	 * MySelectPagerAdapter.
	 */
	ArrayList<String> listPhoto=new ArrayList<String>();  //用在viewpager刷新
	/**
	 * Same list object that readyOlddata received, not a copy; backs MyPagerAdapter.
	 */
	ArrayList<String> pictures=new ArrayList<String>();
	/**
	 * Gets the pager under "viewpager_home" and is handed to GetBankDetailData.GetDetail.
	 */
	Map<String, View> maps = new HashMap<String, View>();
	ArrayList<String> spinnerList = new ArrayList<String>();
	
	/**
	 * 选择设置头像
	 */
	
	private static final int IMAGE_REQUEST_CODE = 6;
	private static final int CAMERA_REQUEST_CODE = 7;
	private static final int RESULT_REQUEST_CODE = 8;

	/**
	 * Static, so a logo path set on one instance is seen by the next, until AddOfficeUtil sends it.
	 */
	public static String logopath = null;
	/**
	 * Target file for the cropped logo; when it is empty, getImageToView reads
	 * CApplication.shearimagepath instead.
	 */
	private String shearimagepath = "";
	private String photographpath = "";
	/**
	 * Folder for the camera shot and the cropped logo; it is created on demand before each write.
	 */
	private final String avatorpath = Environment
			.getExternalStorageDirectory() + "/honaf/avator/";
	
	
	
	// 保存控件内容的集合
	private final Map<String, View> mapView = new LinkedHashMap<String, View>();
	/**
	 * Static, so the last cropped logo can be shown again when a later crop result arrives without
	 * extras.
	 */
	public static Drawable drawable;
	/** 初始化activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_bank_detail);
		// getExtras() must be non-null and hold a BankInfo under "data", or onCreate fails here
		// before the view is filled.
		data=(BankInfo) getIntent().getExtras().getSerializable("data");
		flag=getIntent().getExtras().getString("flag");
		initView();
		//给spinner的内容赋值
		int number=75;
		for(int i=0;i<=25;i++){
			String level=Integer.toString(number);
			spinnerList.add(level);
			number++;
		}
		spinner.setList(spinnerList);
		// Selects the entry equal to the record's level; a level outside 75–100 matches nothing
		// and the spinner keeps its default position.
		for(int i=0;i<spinnerList.size();i++){
			if(data.getLevel().equals(spinnerList.get(i))){
				spinner.setSelection(i, true);
			}
		}
		initCount();
		popW.getInstance(ManagerOfficeDetail.this);
		//从服务器读取图片，并现实
		id=data.getId().toString();
		imgId=data.getLogoId().toString();
		// The logo URL combines api_url with imgId, flag and isLogo=logo, e.g.
		// "…tbo/getImage.do?imgId=7&flag=x&isLogo=logo".
		ImageLoader.getInstance().displayImage(
				getString(R.string.api_url)+"tbo/getImage.do?imgId="+imgId+"&flag="+flag+"&isLogo="+"logo",
				iv_photo);
		// Must run after initView and initCount, because the pager has to be in maps before
		// GetDetail receives it.
		GetBankDetailData.GetDetail(ManagerOfficeDetail.this, id,flag,maps);
		tv_sheng_shi_qu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 popW.showPopw(v , new SelectAreaWheelPopWOnClick() {
			            @Override
			            public void sureOnClick(int provinceId, int cityId, int regionId,String provinceName,String cityName,String regionName) {
			            	// Names are joined with single spaces, e.g. "Hebei Shijiazhuang
			            	// Changan", and shown in place of the street text.
			            	shengShiQu=provinceName+" "+cityName+" "+regionName;
			            	tv_sheng_shi_qu.setText(shengShiQu);
			            }
			            
			            @Override
			            public void cancelOnClick() {
			        
			            }

			        });
			}
		});
		//点击上传进行展示
		iv_upload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the current form text first, so AddData below gets what is on screen at
				// the time of the tap.
				readyDatas();
				// mbankNumber stays null until the spinner listener fires; in that case the
				// record's original level is sent.
				if(mbankNumber==null){
					mbankNumber=data.getLevel().toString();
				}
				// This listener only affects selections made later; the AddData call below uses
				// whatever mbankNumber already holds.
				spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mbankNumber = spinnerList.get(spinner
								.getSelectedItemPosition());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				// Sends the static PhotoWallActivity.paths as new pictures and the static
				// logopath, which stays null unless a crop has been saved.
				AddOfficeUtil.AddData(ManagerOfficeDetail.this,mbankName,mbankNumber,
						mbankDetailAddress, mbankTelephone,mbankMoney,mbankOtherInformation,
						mbankSheng,PhotoWallActivity.paths,logopath,"officeChange",id, mapView);
			
			}
		});
		iv_take_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	 			// 实例化SelectPicPopupWindow
				popPhoto = new PopPhoto(ManagerOfficeDetail.this, new PopClick());
				// 显示窗口
				popPhoto.showAtLocation((View) ManagerOfficeDetail.this.findViewById(R.id.iv_take_photo),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		iv_photo.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// PhotoSelectDialog replies through its result code, which onActivityResult turns into
			// a camera or album request.
			Intent photointent = new Intent(ManagerOfficeDetail.this,
					PhotoSelectDialog.class);
			startActivityForResult(photointent, REQUEST_CODE);
		}
	});
		
	}
	private void initCount() {
		// Puts the same key and pager that initView already stored, so the map keeps a single
		// entry.
		maps.put("viewpager_home", vp_photo);
		
	}

	// 初始化
	private void initView() {
		bt_keep = (Button) findViewById(R.id.bt_keep);
		vp_photo = (ViewPager) findViewById(R.id.vp_photo);
		iv_photo=(CircleImageView) findViewById(R.id.iv_photo);
		et_bank_name = (EditText) findViewById(R.id.et_bank_name);
		spinner=(CustomerSpinner) findViewById(R.id.spinner_number);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		et_telephone = (EditText) findViewById(R.id.et_telephone);
		et_money = (EditText) findViewById(R.id.et_money);
		et_qitaxinxi = (EditText) findViewById(R.id.et_qitaxinxi);
		tv_sheng_shi_qu = (TextView) findViewById(R.id.tv_sheng_shi_qu);
		iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
		iv_upload=(ImageView) findViewById(R.id.iv_upload);
		maps.put("viewpager_home", vp_photo);

		// Fields are filled from the record before any listener runs, so the first snapshot
		// reflects the stored values.
		et_bank_name.setText(data.getName());
		et_detail_address.setText(data.getAddress());
		et_telephone.setText(data.getTelephone());
		et_qitaxinxi.setText(data.getDetailMessage());
		et_money.setText(data.getCost());
		tv_sheng_shi_qu.setText(data.getStreet());
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mbankNumber = spinnerList.get(spinner
						.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	 // 为弹出窗口实现监听类
    class PopClick implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo: {
				// Camera shots are saved to a file and reported under TAKE_PICTURE; album picks go
				// through PhotoWallActivity, which fills PhotoWallActivity.paths.
				photo();
				popPhoto.dismiss();
				break;}
			case R.id.btn_pick_photo: {
				Intent i = new Intent(ManagerOfficeDetail.this,
						PhotoWallActivity.class);
				i.putExtra("managerOfficeDetail", managerOfficeDetail);
				startActivity(i);
				popPhoto.dismiss();
				break;}
			case R.id.btn_cancel: {
				popPhoto.dismiss();
				break;}
			default:
				break;
			}
		}

    
    }
	/** 事件 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_keep:
			// Opens HomePage without collecting or sending the form.
			Intent intent=new Intent(this,HomePage.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 返回
	public void GoBack(View v) {
		finish();
	}
	
	// 初始化控件信息
	@SuppressWarnings("deprecation")
	public void showPic(ImageView[] mImageViews) {
		 System.out.println(mImageViews.length);
			// Wraps the given views in a ViewPageAdapter and returns to the first page.
			vp_photo.setAdapter(new ViewPageAdapter(ManagerOfficeDetail.this,
					mImageViews));
			vp_photo.setOnPageChangeListener(new OnPageChangeListener() {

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

	// 截取输入后的准备工作
	private void readyDatas() {
		mbankName=et_bank_name.getText().toString();
		mbankDetailAddress=et_detail_address.getText().toString();
		mbankTelephone=et_telephone.getText().toString();
		mbankOtherInformation=et_qitaxinxi.getText().toString();
		mbankMoney=et_money.getText().toString();
		mbankSheng=tv_sheng_shi_qu.getText().toString();
		// Re-registers the same level listener, replacing the one set earlier, so later selections
		// keep updating mbankNumber.
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mbankNumber = spinnerList.get(spinner
						.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	public void readyOlddata(ArrayList<String> picture) {
		// Stores the caller's list by reference and decodes one bitmap per path with UtilDealImg,
		// so mImageViews matches it index for index.
		pictures=picture;
		mImageViews = new ImageView[picture.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(ManagerOfficeDetail.this);
			mImageViews[i] = imageView;
			mImageViews[i].setImageBitmap(UtilDealImg.UtilDealImg(picture.get(i)));		
		}
		// The adapter is attached on the UI thread, which lets this method be called from another
		// thread while the decoding runs on the caller's thread.
		runOnUiThread(new Runnable() {
			public void run() {
			vp_photo.setAdapter(new MyPagerAdapter());
			}
		});
		vp_photo.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		})	;	
	}
	protected void onRestart() {
		mbankName=et_bank_name.getText().toString();
		mbankDetailAddress=et_detail_address.getText().toString();
		mbankTelephone=et_telephone.getText().toString();
		mbankOtherInformation=et_qitaxinxi.getText().toString();
		mbankMoney=et_money.getText().toString();
		mbankSheng=tv_sheng_shi_qu.getText().toString();
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mbankNumber = spinnerList.get(spinner
						.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// Cleared first so repeated restarts do not pile up duplicates; e.g. 2 server pictures and
		// 1 new path give 3 pages, the new photo last.
		listPhoto.clear();
		if(pictures.size()>0){
			for(int i=0;i<pictures.size();i++){
				listPhoto.add(pictures.get(i));
			}
		}
		if(PhotoWallActivity.paths.size()>0){
			for(int i=0;i<PhotoWallActivity.paths.size();i++){
				listPhoto.add(PhotoWallActivity.paths.get(i));
			}
		}
		
	
		
		// The view array is rebuilt to match listPhoto, because MySelectPagerAdapter indexes the
		// array by pager position.
		mImageViews = new ImageView[listPhoto.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(ManagerOfficeDetail.this);
			mImageViews[i] = imageView;
			mImageViews[i].setImageBitmap(UtilDealImg.UtilDealImg(listPhoto.get(i)));		
		}
		
		// A new adapter is attached so the pager picks up the rebuilt array and count.
		vp_photo.setAdapter(new MySelectPagerAdapter());
		vp_photo.setOnPageChangeListener(new OnPageChangeListener() {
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
	public void photo() {
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String path=Environment.getExternalStorageDirectory().toString()+"/tdc/temp/img";
		
		File path1=new File(path);
		if(!path1.exists()){
			path1.mkdirs();
		}
		// Naming the file after the current time in milliseconds keeps successive shots apart; the
		// Uri is kept for the TAKE_PICTURE result.
		File file = new File(path1, System.currentTimeMillis()
				+ ".jpg");// 用时间作为照片名可以避免重名
		mOutPutFileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);

		startActivityForResult(intent, TAKE_PICTURE);

	}
	/**
	 * 实现更换头像部分
	 */
	// 用于处理拍照上传从相册中获取
	private void getPhotoFromAlbum() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intentFromGallery.setType("image/*"); // 设置文件类型
		startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
	}

	private void getPhotoByCamera() {
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fileDir = new File(avatorpath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// Also stored in CApplication so the CAMERA_REQUEST_CODE branch can read the path back
			// when this field is empty.
			photographpath = avatorpath + "qmimage" + (new Date().getTime())
					+ ".jpg";
			CApplication.photographpath = photographpath;
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photographpath)));
		}
		// When external storage is not mounted, no output file is given and photographpath keeps
		// its earlier value.
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
	}

	public void startPhotoZoom(Uri uri) {
		// Asks for a square 320×320 crop with return-data set, so the cropped bitmap comes back in
		// the extras under "data" for getImageToView.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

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
			// saveBitmap gets a random 16-character name, and logopath is then read from
			// FileUtils.path after the call.
			FileUtils.saveBitmap(photo, StringWithRandom.getNextString(16));
			logopath = FileUtils.path;

			drawable = new BitmapDrawable(photo);
			iv_photo.setImageDrawable(drawable);

			// The PNG is written to shearimagepath; PNG is lossless, so the quality value 90 has
			// no effect.
			if ("".equals(shearimagepath)) {
				shearimagepath = CApplication.shearimagepath;
			}
			// A failed write is only printed, while logopath and the shown logo have already been
			// updated.
			try {
				FileOutputStream out = new FileOutputStream(shearimagepath);
				photo.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Without extras, the static drawable from an earlier crop is shown again, provided a
			// logo was saved before.
			if (logopath != null) {
				iv_photo.setImageDrawable(drawable);
			}

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result skips the switch, but the result-code checks at the end still run.
		if (resultCode != RESULT_CANCELED)
		{
			ContentResolver resolver = getContentResolver();
			/**
			 * 因为两种方式都用到了startActivityForResult方法，
			 * 这个方法执行完后都会执行onActivityResult方法， 所以为了区别到底选择了那个方式获取图片需要进行判断，
			 * 这里的requestCode跟startActivityForResult里面第二个参数对应
			 */
			String state = Environment.getExternalStorageState();

			switch (requestCode) {
			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {
					System.out.println(3);
					// The shot is added to the static paths list that onRestart and AddData read,
					// and then opened full size in ShowBigPhoto.
					PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
					Intent i = new Intent(ManagerOfficeDetail.this,ShowBigPhoto.class);
					i.putExtra("managerOfficeDetail", managerOfficeDetail);
					startActivity(i);
				}
				break;
			case IMAGE_REQUEST_CODE:// 相册选取
				System.out.println(0);
				try {
					Uri originalUri = data.getData();
					// The crop screen starts asynchronously, so shearimagepath below is set before
					// the RESULT_REQUEST_CODE result reaches getImageToView.
					startPhotoZoom(originalUri);
					MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					// Turns the picked content Uri into a file path through the DATA column of the
					// first cursor row; any failure here is only printed.
					String[] proj = { MediaStore.Images.Media.DATA };
					// 好像是android多媒体数据库的封装接口，具体的看Android文档
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					// 按我个人理解 这个是获得用户选择的图片的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst(); // 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);

					shearimagepath = avatorpath + "qmimage"
							+ (new Date().getTime()) + ".jpg";
					CApplication.shearimagepath = shearimagepath;
					// ImageUtil.getimage receives the source path, the target crop path and the
					// folder; both paths use the same time-based naming as the camera shot.
					ImageUtil.getimage(path, shearimagepath, avatorpath);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case CAMERA_REQUEST_CODE:// 拍照
				System.out.println(1);

				if (state.equals(Environment.MEDIA_MOUNTED)) {
					File fileDir = new File(avatorpath);
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					// Falls back to the path that getPhotoByCamera stored in CApplication when
					// this field is empty.
					if ("".equals(photographpath)) {
						photographpath = CApplication.photographpath;
					}
					File avatorfile = new File(photographpath);
					Uri originalUri = Uri.fromFile(avatorfile);
					startPhotoZoom(originalUri);

					shearimagepath = avatorpath + "qmimage"
							+ (new Date().getTime()) + ".jpg";
					CApplication.shearimagepath = shearimagepath;
					ImageUtil.getimage(photographpath, shearimagepath,
							avatorpath);

				}
				break;
			case RESULT_REQUEST_CODE:
				System.out.println(2);
				// Only a non-null result with mounted storage reaches getImageToView.
				if (data != null) {
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						getImageToView(data);
					}
				}
				break;
			}
		}
		// These checks ignore requestCode, so PhotoSelectDialog's choice is carried by the result
		// code alone.
		if (resultCode == PhotoSelectDialog.CAMERA_CODE) {
			getPhotoByCamera();
		} else if (resultCode == PhotoSelectDialog.ALBUM_CODE) {

			getPhotoFromAlbum();

		} else if (resultCode == PhotoSelectDialog.CANCEL_CODE) {

		}
	}

	
	/**
	 * Pages over the server pictures: getCount uses pictures, and each page is the prebuilt
	 * ImageView at position modulo the array length.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is keyed by its own ImageView, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (mImageViews.length>0) {
				((ViewPager) container).addView(mImageViews[position %mImageViews.length], 0);	
			}
			
			return mImageViews[position % mImageViews.length];

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mImageViews.length>0) {
			((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
			}
		}

	}
	
	/**
	 * Same paging as MyPagerAdapter, but counted from listPhoto, whose order matches the array
	 * built in onRestart.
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
			if (mImageViews.length>0) {
				((ViewPager) container).addView(mImageViews[position %mImageViews.length], 0);	
			}
			
			return mImageViews[position % mImageViews.length];

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mImageViews.length>0) {
			((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
			}
		}

	}
}
