/*
 * Screen for adding an office location: it collects text fields, a province/city/region string, a
 * number from a spinner, office photos and a logo, and passes them to AddOfficeUtil.AddData when
 * iv_newly_increased is tapped. Office photos are added either by the camera (photo()) or through
 * PhotoWallActivity. Both share the static list PhotoWallActivity.paths, which onRestart turns
 * into ViewPager pages. The logo goes PhotoSelectDialog → camera or album → system crop →
 * getImageToView, which stores the result in the static logopath and drawable. Capture and crop
 * paths are mirrored in CApplication so an empty field here can fall back to them.
 */
package com.ixrelin.cyz.page.home;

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

/** 
*  ProjectName： Cyz 办公地点添加
*/
public class OfficeNewlyIncreasedActivity extends MyActivity {
    /**
     * 控件
     */
    private ImageView iv_newly_increased;
    private LinearLayout ll_camera;
    private ImageView iv_take_photo;

    private EditText et_new_bank_name;
    private EditText et_new_detail_address;
    private EditText et_new_telephone;
    private EditText et_new_money;
    private Button bt_keep;
    private Button bt_increase;
    private EditText et_new_qitaxinxi;
    private TextView tv_new_sheng_shi_qu;     //所属省市区
    private CustomerSpinner spinner;
    private ImageView iv_logo;
    private ViewPager vp_photo;//offici地点图片

    /**
     *  相机
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * File the camera writes to for an office photo. photo() sets it, onSaveInstanceState and
     * onCreate carry it across recreation, and the TAKE_PICTURE result reads it.
     */
    private Uri mOutPutFileUri;
    private static final int IMAGE_REQUEST_CODE = 6;
    private static final int CAMERA_REQUEST_CODE = 7;
    private static final int RESULT_REQUEST_CODE = 8;

    /**
     * Request code for PhotoSelectDialog; no switch case matches 99, so that dialog is answered
     * only through its result code at the end of onActivityResult.
     */
    private int REQUEST_CODE = 99;
    /**
     * Directory for logo captures and the copies made before cropping; it is created on demand
     * before each use.
     */
    private final String avatorpath= Environment.getExternalStorageDirectory()
            +"/honaf/avator/";
    /**
     * An empty string means this instance has not set the path yet; getImageToView then falls back
     * to CApplication.shearimagepath.
     */
    private String shearimagepath = "";
    /**
     * Same empty-means-unset rule as shearimagepath, with CApplication.photographpath as the
     * fallback in the CAMERA_REQUEST_CODE branch.
     */
    private String photographpath = "";

    /**
     * logo图片的值
     */
    public static String logopath;
    public static Drawable drawable;

    SelectAreaWheelPopW popW = new SelectAreaWheelPopW();

    /**
     * 拍照页面参数
     */
    private PopPhoto popPhoto;
    private String officeNewlyIncreased = "officeNewlyIncreased";
    private String notify = "notify";

    /**
     * Form views keyed by field name and handed to AddData; LinkedHashMap keeps the put order from
     * initView.
     */
    private final Map<String, View> mapView = new LinkedHashMap<String, View>();
    /**
     * Replaced in onRestart by a reference to PhotoWallActivity.paths, so both names then point to
     * one list.
     */
    ArrayList<String> listPhoto = new ArrayList<>();
    ArrayList<String> spinnerList = new ArrayList<>();
    /**
     * Snapshots of the form text, refreshed by readyDatas and again at the end of onRestart.
     */
    String bankSheng,bankName,bankDetailAddress,bankTelephone,bankMoney,bankOtherInformation;
    /**
     * Stays null until a spinner selection fires one of the item-selected listeners.
     */
    String bankNumber = null;

    LayoutInflater inflater;
    /**
     * viewpager页面
     */
    private ImageView[] mImageViews ;

    /**
     * Province, city and region names joined by single spaces, set only when the wheel popup is
     * confirmed.
     */
    private String shengShiQu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newly_increased);
        // Restores the camera target so a TAKE_PICTURE result can still be matched to its file
        // after the activity was recreated.
        if (savedInstanceState != null) {
            mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
        }

        // The area wheel is initialised with this activity before showPopw can be used from the
        // click listener below.
        popW.getInstance(this);//获取省市区的实例
        // initView must run first: initContent and every listener below use the views it looks up.
        initView();
        initContent();

        tv_new_sheng_shi_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popW.showPopw(v, new SelectAreaWheelPopWOnClick() {
                    public void cancelOnClick() {

                    }
                    public void sureOnClick(int provinceId, int cityId, int regionId, String provinceName, String cityName, String regionName) {
                        // For example, picking "A", "B", "C" shows "A B C"; cancelling leaves the
                        // text unchanged.
                        shengShiQu = provinceName + " " + cityName + " " + regionName;
                        tv_new_sheng_shi_qu.setText(shengShiQu);
                    }
                });
            }
        });
        //拍照或选择图片
        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // A new popup is built on each tap; PopClick decides by button id what happens
                 // next.
                 popPhoto = new PopPhoto(OfficeNewlyIncreasedActivity.this, new PopClick());
                popPhoto.showAtLocation((View) findViewById(R.id.iv_take_photo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        iv_newly_increased.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text fields at tap time. The photo list comes from the shared
                // PhotoWallActivity.paths, and logopath stays null if no logo was cropped.
                readyDatas();
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        bankNumber = spinnerList.get(spinner.getSelectedItemPosition());
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                AddOfficeUtil.AddData(OfficeNewlyIncreasedActivity.this,bankName,bankNumber,bankDetailAddress,bankTelephone,bankMoney
                ,bankOtherInformation,bankSheng, PhotoWallActivity.paths,logopath,"officeNew",null,mapView);
            }
        });
        //更换logo按钮
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhotoSelectDialog answers with its own result codes, CAMERA_CODE or ALBUM_CODE,
                // which onActivityResult checks for every request.
                Intent photointent = new Intent(OfficeNewlyIncreasedActivity.this, PhotoSelectDialog.class);
                startActivityForResult(photointent, REQUEST_CODE);
            }
        });
    }

    /**
     * Fills the spinner with 26 strings: i runs 0 to 25 inclusive while num runs 75 to 100. Index
     * 0 holds "75" and index 25 holds "100".
     */
    private void initContent(){
        int num = 75;
        for(int i=0;i<=25;i++){
            String shuZi = Integer.toString(num);
            spinnerList.add(shuZi);
            num++;
        }
        spinner.setList(spinnerList);
    }
    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The spinner list is emptied before the default back handling finishes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            spinnerList.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up every form view once, and registers the entry views in mapView under their field
     * names.
     */
    private void initView(){
        inflater = getLayoutInflater();
        spinner = (CustomerSpinner)findViewById(R.id.et_shuzi);
        ll_camera = (LinearLayout)findViewById(R.id.ll_camera_background);
        iv_logo = (ImageView)findViewById(R.id.iv_logo);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        et_new_bank_name = (EditText) findViewById(R.id.et_bank_name);
        et_new_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_new_telephone = (EditText) findViewById(R.id.et_telephone);
        et_new_money = (EditText) findViewById(R.id.et_money);
        et_new_qitaxinxi = (EditText) findViewById(R.id.et_qitaxinxi);
        tv_new_sheng_shi_qu = (TextView) findViewById(R.id.tv_sheng_shi_qu);
        iv_newly_increased = (ImageView) findViewById(R.id.iv_newly_increased);
        bt_keep = (Button) findViewById(R.id.bt_keep);
        vp_photo = (ViewPager)findViewById(R.id.vp_photo);

        mapView.put("et_new_bank_name",et_new_bank_name);
        mapView.put("et_new_detail_address",et_new_detail_address);
        mapView.put("et_new_telephone",et_new_telephone);
        mapView.put("et_new_money",et_new_money);
        mapView.put("et_new_qitaxinxi",et_new_qitaxinxi);
        mapView.put("iv_logo",iv_logo);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into spinnerList. For example, position 3 gives "78".
                bankNumber = spinnerList.get(spinner.getSelectedItemPosition());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Copies the current text of every form field into the bank* strings used by the AddData call.
     */
    private void readyDatas(){
        bankSheng = tv_new_sheng_shi_qu.getText().toString();
        bankName = et_new_bank_name.getText().toString();
        bankDetailAddress = et_new_detail_address.getText().toString();
        bankTelephone = et_new_telephone.getText().toString();
        bankMoney = et_new_money.getText().toString();
        bankOtherInformation = et_new_qitaxinxi.getText().toString();
    }

    @Override
    protected void onRestart() {
        // Runs on return from ShowBigPhoto, PhotoWallActivity or the pickers. Any photo added to
        // the shared list in the meantime is picked up here.
        listPhoto = PhotoWallActivity.paths;
        // With an empty list the camera placeholder stays visible and the adapter below gets zero
        // pages.
        if(listPhoto.size()>0){
            iv_take_photo.setVisibility(View.GONE);
            ll_camera.setVisibility(View.GONE);
            vp_photo.setVisibility(View.VISIBLE);
        }
        // The pages are rebuilt from scratch on every restart, one ImageView per path, each
        // decoded by UtilDealImg.
        mImageViews = new ImageView[listPhoto.size()];
        for (int i = 0; i < mImageViews.length; i++){
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            imageView.setImageBitmap(UtilDealImg.UtilDealImg(listPhoto.get(i)));
        }
        vp_photo.setAdapter(new MyPagerAdapter());
        vp_photo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bankNumber = spinnerList.get(spinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same snapshot as readyDatas, so the bank* fields match the form even before the next
        // submit tap.
        bankSheng = tv_new_sheng_shi_qu.getText().toString();
        bankName = et_new_bank_name.getText().toString();
        bankDetailAddress = et_new_detail_address.getText().toString();
        bankTelephone = et_new_telephone.getText().toString();
        bankMoney = et_new_money.getText().toString();
        bankOtherInformation = et_new_qitaxinxi.getText().toString();
        super.onRestart();
    }
    /**
     * 返回键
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
    /*
     * 获取相机画面
     */
    public void photo(){
        // The file is named after the current time in milliseconds as "<millis>.jpg" under
        // /tdc/temp/img, and the directory is created if missing. The URI is kept in
        // mOutPutFileUri for the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String path = Environment.getExternalStorageDirectory().toString()+ "/tdc/temp/img";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        //用当前时间给取得的图片命令
        File pathName = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
        mOutPutFileUri = Uri.fromFile(pathName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    private void getPhotoFromAlbum() {
        // The picked image comes back under IMAGE_REQUEST_CODE, where it is cropped and copied
        // into avatorpath.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentFromGallery.setType("image/*"); // 设置文件类型
        startActivityForResult(intentFromGallery,
                IMAGE_REQUEST_CODE);
    }
    private void getPhotoByCamera() {
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            File fileDir = new File(avatorpath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            photographpath =avatorpath+ "qmimage"
                    + new Date().getTime() + ".jpg";
            CApplication.photographpath = photographpath;
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(photographpath)));
        }
        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }
    public void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop scaled to 320×320 with return-data on, so the bitmap arrives in the
        // "data" extra under RESULT_REQUEST_CODE.
        Intent ins = new Intent("com.android.camera.action.CROP");
        ins.setDataAndType(uri, "image/*");
        ins.putExtra("crop", "true");
        ins.putExtra("aspectX", 1);
        ins.putExtra("aspectY", 1);
        ins.putExtra("outputX", 320);
        ins.putExtra("outputY", 320);
        ins.putExtra("return-data", true); startActivityForResult(ins, RESULT_REQUEST_CODE);
    }

    /**
     * Saves the cropped bitmap under a 16-character random name through FileUtils and takes
     * logopath from FileUtils.path. It then shows the bitmap as the logo and also writes it as PNG
     * to shearimagepath. PNG is lossless, so the quality of 90 has no effect.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            System.out.println("touxiang");
            Bitmap photo = extras.getParcelable("data");
            FileUtils.saveBitmap(photo, StringWithRandom.getNextString(16));
            logopath = FileUtils.path;
            drawable = new BitmapDrawable(photo);
            iv_logo.setImageDrawable(drawable);
            if ("".equals(shearimagepath)) {
                shearimagepath = CApplication.shearimagepath;
            }
            // try-with-resources closes the stream; a write failure is only printed, and the logo
            // is still shown.
            try (FileOutputStream out = new FileOutputStream(
                        shearimagepath)) {
                photo.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Without extras, the logo kept from an earlier crop is shown again, if there is one.
            if (logopath != null) {
                iv_logo.setImageDrawable(drawable);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except a cancel reaches the switch, including the dialog's custom codes;
        // request code 99 falls to default.
        if (resultCode != Activity.RESULT_CANCELED) {

            //获取内容解析者
            ContentResolver resolver = getContentResolver();
            //查看手机内部状态 是否有sd卡
            String sdState = Environment.getExternalStorageState();

            switch (requestCode) {
                // got image from camera
                case TAKE_PICTURE:
                    if (resultCode == RESULT_OK) {// 相机拍照
                        System.out.println(3);
                        // Only RESULT_OK adds the photo; its path is appended to the shared list
                        // before ShowBigPhoto opens with the marker extra.
                        PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
                        Intent i = new Intent(this,ShowBigPhoto.class);
                        i.putExtra("officeNewlyIncreased",officeNewlyIncreased);
                        startActivity(i);
                    }
                    break;
                case IMAGE_REQUEST_CODE:
                    System.out.println(0);
                    try {
                        // The crop is started first. The file path is then read from the
                        // MediaStore DATA column and copied by ImageUtil.getimage to a new
                        // timestamped name in avatorpath. Any exception, such as null data or a
                        // null cursor, is caught and printed.
                        Uri originalUri = data.getData(); // 获得图片的uri
                        startPhotoZoom(originalUri);
                        MediaStore.Images.Media.getBitmap(
                                resolver, originalUri); // 显得到bitmap图片
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = managedQuery(originalUri, proj, null,
                                null, null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String img_path = cursor.getString(column_index);
                        shearimagepath =avatorpath+ "qmimage"
                                + new Date().getTime() + ".jpg";
                        CApplication.shearimagepath = shearimagepath;
                        ImageUtil.getimage(img_path, shearimagepath, avatorpath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_REQUEST_CODE:// 拍照返回后裁剪
                    System.out.println(1);
                    // Runs only with mounted storage. The crop is started on the captured file,
                    // and a timestamped copy is made in avatorpath as in the album branch.
                    if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                        File fileDir = new File(avatorpath);
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        if ("".equals(photographpath)) {
                            photographpath = CApplication.photographpath;
                        }
                        // 绑定起来； 传给系统裁剪
                        startPhotoZoom(Uri
                                .fromFile(new File(photographpath)));
                        shearimagepath =avatorpath+ "qmimage"
                                + new Date().getTime() + ".jpg";
                        CApplication.shearimagepath = shearimagepath;
                        ImageUtil.getimage(photographpath, shearimagepath,
                                avatorpath);
                    }

                    break;
                case RESULT_REQUEST_CODE:// 取得裁剪后的图片
                    System.out.println(2);
                    // 放弃裁剪时data为空，需要判空
                    if (data != null&&sdState.equals(Environment.MEDIA_MOUNTED)) {
                        getImageToView(data);
                    }
                    break;
                default:
                    break;
            }
        }
        // Checked for every request code and independent of the switch above, so the dialog's
        // choice starts the camera or the album next.
        if (resultCode == PhotoSelectDialog.CAMERA_CODE) {
            getPhotoByCamera();
        } else if (resultCode == PhotoSelectDialog.ALBUM_CODE) {
            getPhotoFromAlbum();
        }
    }
    /**
     * Pages are the prebuilt ImageViews, and so is the page count: a photo added to or taken from
     * listPhoto meanwhile waits for the adapter onRestart builds next.
     */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * Page count comes from the array built in onRestart, not from the current size of
         * listPhoto.
         */
        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its ImageView itself, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if(mImageViews.length>0){
                ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
            }
            return mImageViews[position % mImageViews.length];

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            if(mImageViews.length>0){
                ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
            }
        }

    }
    /**
     * Dispatches the office-photo popup by button id and dismisses it in each case. The camera
     * goes through photo() and TAKE_PICTURE. The album goes to PhotoWallActivity, whose picks
     * reach the pager through PhotoWallActivity.paths in onRestart.
     */
    class PopClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 拍照上传
                case R.id.btn_take_photo:
                    photo();
                    popPhoto.dismiss();
                    break;
                // 相册选择图片
                case R.id.btn_pick_photo:
                    Intent i = new Intent(OfficeNewlyIncreasedActivity.this,PhotoWallActivity.class);
                    i.putExtra("officeNewlyIncreased",officeNewlyIncreased);
                    startActivity(i);
                    popPhoto.dismiss();
                    break;
                // 取消
                case R.id.btn_cancel:
                    // 销毁掉
                    popPhoto.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
