/*
 * Screen for entering or editing one income or expense record: amount, category, date and time,
 * payment source, remarks and attached pictures, all sent through API calls. onCreate clears the
 * local upload folder and the stored image lists, binds the views, fills the form from the
 * launching Intent (an edit passes existing values and server image names) and then asks the
 * server for default categories. The picture list lives both in the imageList field and as JSON
 * under "imageList" in the app store, which the picture list page also reads and writes.
 * onPageResult reloads that list or appends resized copies saved under /cyz/upload/. Saving
 * validates the form, then sends either one plain save request or a chain of requests with one
 * image each, where each response's record id is passed to the next call.
 */
package com.ixrelin.cyz.page.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.DmoUtil;
import org.zalmevia.android.MsgboxCallback;
import org.zalmevia.android.util.DateTime;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Util;
import org.zalmevia.android.util.Validator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记账界面
 *
 */
@SuppressLint("NewApi")
public class AccountingPage extends DmoPage{
    /**
     * Request codes passed to gotoPage and the picture helpers and matched in onPageResult; the
     * category page is opened with 101, which has no constant here and lands in the default
     * branch.
     */
    private static final int REQUEST_CODE_UPLOADPICLIST = 2;
    private static final int REQUEST_CODE_PHOTO_FILES = 3;
    private static final int REQUEST_CODE_PHOTO_CAMERA = 4;
    private static final int REQUEST_CODE_PHOTO_MULTIPLE = 5;
    /**
     * Time in milliseconds of the last save tap, starting at 0; read and overwritten by
     * isNotFastDoubleClick.
     */
    private long lastClickTime;
    Button btget;
    Button btout;
    ImageButton ibaccountphoto;
    private ImageView iv_save;
    EditText etamount;        //金额
    View vgetline;
    View voutline;
    ImageView ibdotred;
    RadioGroup rgamountresouce;
    RadioButton amountresouceG;
    RadioButton amountresouceD;
    TextView tvcategories;
    EditText etamarks;
    Button btsave;
    Button btsaveandnext;
    LinearLayout lyamountresouce;
    ImageView ivDate;
    TextView tvDate;

    /**
     * Bottom sheet for choosing the picture source, replaced on each showDialog; the photo
     * branches of onPageResult dismiss it, so they rely on showDialog having run first.
     */
    private Dialog dialog;

    /**
     * Read from the app store in onCreate; sent with the default-categories request, and with a
     * save whenever modifyUserId is "0".
     */
    String userId = "0";                        //用户编号
    /**
     * "Z" for expense and "S" for income, as set by onoutclick and ongetclick; sent to the server
     * as accountType.
     */
    String amountType = "Z";                      //收支类型
    /**
     * "0" or empty marks a new record, and then the id is left out of the save request; otherwise
     * it is sent so that record is saved again.
     */
    String cyzbookkeepingId;                 //记账编号父编号
    /**
     * Category currently chosen; a value of "0" or empty makes dosave stop with the category
     * message.
     */
    String accountCategoriesId = "0";              //类别Id
    String accountCategoriesName;                 //类别名称
    /**
     * Income default category filled in by setDefaultCategories and copied into the current
     * category by ongetclick.
     */
    String accountCategoriesSId = "0";              //类别Id
    String accountCategoriesSName;                 //类别名称
    /**
     * Expense default category filled in by setDefaultCategories and copied into the current
     * category by onoutclick.
     */
    String accountCategoriesZId = "0";              //类别Id
    String accountCategoriesZName;                 //类别名称
    /**
     * "G" or "D", driven by the radio group; ongetclick forces "G", and it is only sent once a
     * category is set.
     */
    String amountSource = "G";                //金额来源
    /**
     * userId passed in the Intent, or "0" when absent; any other value replaces userId in the save
     * request.
     */
    String modifyUserId = "0";

    /**
     * Server images that the picture list page marked for removal; dosave sends the stored
     * "removeServerIMGs" JSON string, not this field.
     */
    private List<String> removeServerIMGs;
    private List<String> imageList;

    /**
     * Local entries of imageList, rebuilt on each save; the idx passed to doUploadImage indexes
     * this list.
     */
    private List<String> saveIMGList;
    /**
     * Created in dosave before the upload chain begins, and driven by the upload progress
     * callbacks.
     */
    ProgressDialog progressDialog;

    public AccountingPage() {
        super(R.layout.accounting_page);
    }

    @Override
    public void onPageResult(int resultCode, int resultType, Intent intent) {
        // resultCode carries the request code given when the page was opened, and resultType
        // carries the activity result.
        switch (resultCode) {
            case REQUEST_CODE_UPLOADPICLIST:
                // The picture list page edits both lists in the app store, so both are read back
                // without checking the result; a missing key becomes an empty list that is written
                // back so later reads find it.
                String strImageList= app.getString("imageList");
                String removeServerIMGList = app.getString("removeServerIMGs");
                if (removeServerIMGList == null) {
                    removeServerIMGs = new List<String>();
                    app.put("removeServerIMGs", removeServerIMGs.toJSON());
                } else {
                    removeServerIMGs =new List<String>(removeServerIMGList);
                }
                if (strImageList==null) {
                    imageList=new List<String>();
                    app.put("imageList", imageList.toJSON());
                } else {
                    imageList = new List<String>(strImageList);
                }
                changeButton();
                dialog.dismiss();
                break;
          case REQUEST_CODE_PHOTO_FILES:
              // Gallery pick: each row of the returned URI is copied from its "_data" path,
              // resized, saved as image{p}.jpg with p the row index and put at the front of the
              // list; the column loop stops at the first "_data" column.
              if (resultType == Activity.RESULT_OK && intent!=null) {
                  Uri selectedImage = intent.getData();
                  Cursor cursor = this.getContentResolver().query(selectedImage, null, null, null, null);
                  log(cursor.getCount());
                  String destPath = DmoUtil.getSDCardPath() + "/cyz/upload/";
                  Util.makeDir(destPath);
                  for(int p=0; p<cursor.getCount(); p++) {
                      cursor.moveToPosition(p);
                      for (int i = 0; i < cursor.getColumnCount(); i++) {
                          log("URI", i + "-" + cursor.getColumnName(i) + "-" + cursor.getString(i));
                          if ("_data".equals(cursor.getColumnName(i))) {
                              String imagePath = cursor.getString(i);
                              Bitmap bm = DmoUtil.resizeImage(imagePath);
                              String filename = destPath + "image" + (p) + ".jpg";
                              DmoUtil.saveImage(bm, filename);
                              imageList.add(0, "file://" + filename);
                              app.put("imageList", imageList.toJSON());
                              changeButton();
                              dialog.dismiss();
                              break;
                          }
                      }
                  }
              }
                break;
            case REQUEST_CODE_PHOTO_CAMERA:
                if (resultType== Activity.RESULT_OK) {
                    String destPath = DmoUtil.getSDCardPath() + "/cyz/upload/";
                    Util.makeDir(destPath);
                    // Path of the photo just taken; only a resized copy goes into the upload
                    // folder and the list.
                    String imagePath=this.getCameraPictureURI();
                    int p=0;
                    // The new file takes the first number from the list size on whose file does
                    // not exist yet, so a listed image is never overwritten. It is appended at the
                    // end; with an empty list it is image0.jpg at index 0.
                    if(imageList.size()>0){
                        p=imageList.size();
                    }
                    while(new File(destPath + "image" + p + ".jpg").exists()) p++;
                    if(imageList.size()>0){
                        Bitmap bm = DmoUtil.resizeImage(imagePath);
                        String filename = destPath + "image" + (p) + ".jpg";
                        DmoUtil.saveImage(bm, filename);
                        imageList.add(imageList.size(), "file://" + filename);
                    }else{
                        Bitmap bm = DmoUtil.resizeImage(imagePath);
                        String filename = destPath + "image" + (p) + ".jpg";
                        DmoUtil.saveImage(bm, filename);
                        imageList.add(0, "file://" + filename);
                    }
                    app.put("imageList", imageList.toJSON());
                    changeButton();
                    dialog.dismiss();
                }
                break;
            case REQUEST_CODE_PHOTO_MULTIPLE:
                if (resultType == Activity.RESULT_OK && intent!=null) {
                    String destPath = DmoUtil.getSDCardPath() + "/cyz/upload/";
                    Util.makeDir(destPath);
                    Bundle b = intent.getExtras();
                    // p starts at the current list size and skips numbers whose file exists, so
                    // new files do not overwrite earlier ones, even after a delete in the picture
                    // list. Each is inserted at index 0, so the last pick ends up first.
                    List<Line<String,Object>> list  = new List<Line<String,Object>>(b.get("list").toString());
                    int p=0;
                    if(imageList.size()>0){
                        p=imageList.size();
                    }
                    // Example: a list of size 2 whose image2.jpg already exists, with two picks,
                    // saves image3.jpg and then image4.jpg, because p also grows by one after each
                    // save.
                    for(Line<String,Object> img:list){
                        String imagePath=(String)img.get("imageUri");
                        while(new File(destPath + "image" + p + ".jpg").exists()) p++;
                        Bitmap bm = DmoUtil.resizeImage(imagePath);
                        String filename = destPath + "image" + (p) + ".jpg";
                        DmoUtil.saveImage(bm, filename);
                        imageList.add(0, "file://" + filename);
                        app.put("imageList", imageList.toJSON());
                        p++;
                    }
                    // The red dot and the dialog are only updated when at least one picture came
                    // back.
                    if(list.size()>0){
                        changeButton();
                        dialog.dismiss();
                    }
                }
                break;

            default:
                // Reached by the category page (code 101); a null intent, as when the user backs
                // out, keeps the current category.
                if (intent == null) break;
                accountCategoriesId = intent.getStringExtra("accountCategoriesId");
                accountCategoriesName = intent.getStringExtra("accountCategoriesName");
                tvcategories.setText(accountCategoriesName);
                break;
        }
    }

    private void oncategoriesClick() {
        // The current amountType goes along to the category page; its choice returns through the
        // default branch of onPageResult.
        Intent intent=new Intent();
        intent.putExtra("amountType",amountType);
        gotoPage(AccountcategoriesPage.class,intent,101);
    }

    @Override
    public void onClick(int resourceId, View v) {
        // Both back controls just go back; a save from the title bar always uses goBackAfter true
        // and passes the double-tap guard first.
        switch (resourceId) {
            case R.id.bBack_titlebar:
                goBack();
                break;
            case R.id.tvcategories://类别
                oncategoriesClick();
                break;
            case R.id.iv_save://确定保存
                if(isNotFastDoubleClick())dosave(true);
                break;
            case R.id.btout://支出
                onoutclick(v);
                break;
            case R.id.btget://收入
                ongetclick(v);
                break;
            case R.id.ibaccountphoto:
                showDialog();
                break;
            case R.id.llBack_titlebar:
                goBack();
                break;
        }
    }

    private void showDialog() {
        // The "choose from list" button and its divider are made visible each time, and one
        // listener type handles all four buttons.
        View view= getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog=new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        view.findViewById(R.id.btchoocephoto).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tvcpline).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btchoocephoto).setOnClickListener(new onDialogClickListener());
        view.findViewById(R.id.btPhote).setOnClickListener(new onDialogClickListener());
        view.findViewById(R.id.btCamera).setOnClickListener(new onDialogClickListener());
        view.findViewById(R.id.btcancel).setOnClickListener(new onDialogClickListener());
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the window to the bottom of the screen, and the
        // width fills the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Switches to income: the payment-source row is hidden, the source is forced to "G" and the
     * income default category is shown.
     */
    public void ongetclick(View v){
        vgetline.setVisibility(View.VISIBLE);
        voutline.setVisibility(View.INVISIBLE);
        btget.setTextColor(Color.BLACK);
        btout.setTextColor(Color.GRAY);
        lyamountresouce.setVisibility(View.GONE);
        amountSource= "G";
        amountType="S";
        accountCategoriesId=accountCategoriesSId;
        accountCategoriesName=accountCategoriesSName;
        tvcategories.setText(accountCategoriesSName);
    }
    /**
     * Switches to expense: the payment-source row returns and the expense default category is
     * swapped in, while amountSource keeps its last value.
     */
    public void onoutclick(View v){//支出
        btget.setTextColor(Color.GRAY);
        btout.setTextColor(Color.BLACK);
        vgetline.setVisibility(View.INVISIBLE);
        voutline.setVisibility(View.VISIBLE);
        amountType= "Z";
        lyamountresouce.setVisibility(View.VISIBLE);
        accountCategoriesId=accountCategoriesZId;
        accountCategoriesName=accountCategoriesZName;
        tvcategories.setText(accountCategoriesZName);
    }

    /**
     * Checks run in order amount, date, category, and each missing value shows its own message and
     * sends nothing.
     */
    private void dosave(final boolean goBackAfter){//保存
        String amount=etamount.getText().toString();
        if(Validator.isEmpty(amount)){
            msgbox(getString(R.string.msg_amount));
        }else{
            String createAt=tvDate.getText().toString();
            if(Validator.isEmpty(createAt)){
                msgbox(getString(R.string.msg_date));
            }else {
                String remarks=etamarks.getText().toString();
                Line<String, Object> params = new Line<String, Object>();
                if(!"0".equals(cyzbookkeepingId)&&!Validator.isEmpty(cyzbookkeepingId)){
                    params.put("cyzbookkeepingId", cyzbookkeepingId);
                }
                // A userId passed by an edit takes precedence over the signed-in userId.
                if("0".equals(modifyUserId)){
                    params.put("userId", userId);
                }else{
                    params.put("userId", modifyUserId);
                }
                params.put("amount", amount);
                params.put("createAt", createAt);
                // The date text must be at least 10 characters with the year at 0–3, the month at
                // 5–6 and the day at 8–9, which is the layout DateTouchListener writes.
                params.put("createAtYear", createAt.substring(0,4));
                params.put("createAtMonth", createAt.substring(5,7));
                params.put("createAtDay", createAt.substring(8,10));
                params.put("accountType", amountType);

                if(!"0".equals(accountCategoriesId)&&!Validator.isEmpty(accountCategoriesId)){
                    params.put("accountCategoriesId", accountCategoriesId);
                    params.put("amountSource", amountSource);
                    params.put("remarks",remarks );
                    progressDialog= new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMax(100);
                    // The save button stays disabled until the request finishes. It is re-enabled
                    // on success, after the upload chain ends, or when the server refuses.
                    iv_save.setEnabled(false);
                    // Sends the raw JSON string kept in the app store, which may be null if the
                    // key was never written.
                    params.put("removeIMG", app.getString("removeServerIMGs"));
                    saveIMGList=new List<String>();
                    for(String getimage:imageList){
                        if(getimage.indexOf("/doDownload2")<0){
                            saveIMGList.add(getimage);
                        }
                    }
                    if(saveIMGList.size()>0){
                        doUploadImage(0,params,goBackAfter);
                    }else{
                        // With no local pictures a single save request is made; the response
                        // parses as a JSON array whose first item is "OK" on success.
                        API.doSaveBookKByuserId(this, params, new HttpCallback() {
                            @Override
                            public void onResult(String result) {
                                List<Object> ret = new List<Object>(result);
                                if(ret.size()>0&&"OK".equals(ret.get(0))){
                                    msgbox("保存成功");
                                    // With goBackAfter the page returns to the previous one after saving; without, it
                                    // clears the form for the next entry.
                                    if(goBackAfter){
                                        goBack();
                                    }else{
                                        initContent();
                                        iv_save.setEnabled(true);
                                    }
                                }else{
                                    msgbox(result);
                                    iv_save.setEnabled(true);
                                    // On a session timeout, a retry hint is shown.
                                    if(getString(R.string.session_timeout).equals(result)){
                                        msgbox(getString(R.string.session_timeout)+",请网络稳定后重试！");
                                    }
                                }

                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                }else{
                    msgbox(getString(R.string.msg_categories));
                }
            }
        }
    }

    /**
     * Each call uploads only saveIMGList[idx] together with the shared params and, on success,
     * calls itself with idx+1 until the last index is reached.
     */
    private void doUploadImage(final int idx,final Line<String, Object>params,final boolean goBackAfter) {
        // The title shows the size of imageList and the 1-based index of the current upload, and
        // the bar restarts at 0 for each file.
        progressDialog.setTitle(getString(R.string.uploading)+"图片 "+imageList.size()+"-"+(idx+1));
        progressDialog.show();
        progressDialog.setProgress(0);
        String image=this.saveIMGList.get(idx);
        List<String> files= new List<String>();
        files.add(image);
        API.doSaveBookKandImageByuserId(this, params, files, new HttpCallback() {
            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onResult(String result) {
                log(result);
                List<Object> ret = new List<Object>(result);
                if (ret.size() > 0 && "OK".equals(ret.get(0))) {
                    // For example, three local files continue after idx 0 and 1, and the chain
                    // ends after idx 2.
                    if(idx<saveIMGList.size()-1){
                        // The first entry of the stored list is dropped after each upload but the
                        // imageList field is not changed; the field is cleared only at the end.
                        String strImageList= app.getString("imageList");
                        List<String> tmpImageList = new List<String>(strImageList);
                        tmpImageList.remove(0);

                        app.put("imageList", tmpImageList.toJSON());
                        // The server returns the record id as the second item, and later uploads
                        // send it with nosave "1" so the extra images join that same record.
                        params.put("cyzbookkeepingId", ret.get(1).toString());
                        params.put("nosave", "1");
                        System.out.println("ret.get(1).toString()"+ret.get(1).toString());
                        doUploadImage(idx+1,params,goBackAfter);
                    }else{
                        // Last image done: the image lists are cleared, and both buttons of the
                        // message box lead to the same next step as goBackAfter.
                        iv_save.setEnabled(true);
                        // Clears the in-memory list and the stored key so the next entry starts
                        // without pictures.
                        imageList.clear();
                        app.remove("imageList");
                        progressDialog.dismiss();
                        DmoUtil.msgbox(AccountingPage.this, "上传完毕", new MsgboxCallback() {
                            @Override
                            public void onOK() {
                                if(goBackAfter){
                                    goBack();
                                }else{
                                    initContent();
                                }
                            }

                            @Override
                            public void onCancel() {
                                if(goBackAfter){
                                    goBack();
                                }else{
                                    initContent();
                                }
                            }
                        });
                    }
                } else {
                    // A refused or failed upload ends the chain: the dialog closes and save can be
                    // tapped again.
                    progressDialog.dismiss();
                    iv_save.setEnabled(true);
                    msgbox(result);
                    if(getString(R.string.session_timeout).equals(result)){
                        msgbox(getString(R.string.session_timeout)+",请网络稳定后重试！");
                    }
                }
            }
        });

    }

    /**
     * Resets the form to the expense view, empties amount, category and remarks, sets the source
     * back to cash and wipes all pictures through initImg; the date text is kept.
     */
    private void initContent(){ //重置
        btget.setTextColor(Color.GRAY);
        btout.setTextColor(Color.BLACK);
        voutline.setVisibility(View.VISIBLE);
        vgetline.setVisibility(View.INVISIBLE);
        etamount.setText("");
        tvcategories.setText("");
        accountCategoriesId="0";
        etamarks.setText("");

        lyamountresouce.setVisibility(View.VISIBLE);
        amountSource= "G";
        amountresouceG.setChecked(true);
        initImg();
    }

    private void  setDefaultCategories(){
        Line<String,Object> params= new Line<String, Object>();
        // Asks for the default categories of the signed-in user; the OK response carries the
        // category list as its third item.
        params.put("userId",userId);
        API.doGetDefaultCategories(this, params, new HttpCallback() {
            @Override
            public void onResult(String result) {
                List<Object> json = new List<Object>(result);
                if (json.size() > 0) {
                    String ret = json.get(0).toString();
                    if ("OK".equals(ret)) {
                        List<Line<String,Object>> categoriesData = (List<Line<String,Object>>)json.get(2);
                        for(Line<String,Object> item : categoriesData){
                            // Items with accountType "Z" fill the expense default, and any other
                            // type fills the income default; items without accountType are
                            // skipped.
                            if(item.get("accountType")!=null){
                                if("Z".equals(item.get("accountType").toString())){
                                    accountCategoriesZId=item.get("accountcategoriesId").toString();
                                    accountCategoriesZName=item.get("accountCategoriesName").toString();
                                }else{
                                    accountCategoriesSId=item.get("accountcategoriesId").toString();
                                    accountCategoriesSName=item.get("accountCategoriesName").toString();
                                }
                            }
                            // The check runs after each item, so the expense default fills the
                            // current category only while none is set; an income item met before
                            // any expense item leaves it at "0".
                            if("0".equals(accountCategoriesId)||Validator.isEmpty(accountCategoriesId)){//如果是新加的就设置默认的值
                                accountCategoriesId=accountCategoriesZId;
                                accountCategoriesName=accountCategoriesZName;
                                tvcategories.setText(accountCategoriesZName);
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initImg clears stale pictures, initView binds the views that
        // initIntentData writes to, and updateImageList then syncs the list and the red dot.
        super.onCreate(savedInstanceState);
        //获取数据
        Intent intent = getIntent();
        userId =app.getString("userId");
        initImg();
        initView();
        initIntentData(intent);
        updateImageList();
    }

    /**
     * Deletes everything inside the upload folder, keeping the folder itself, and drops both
     * stored lists, so pictures from an earlier entry never come back.
     */
    private void initImg() {
        deleteAllFiles(new File(DmoUtil.getSDCardPath() + "/cyz/upload/"));
        imageList=new List<String>();
        app.remove("imageList");
        removeServerIMGs= new List<String>();
        app.remove("removeServerIMGs");
        saveIMGList=new  List<String>();
    }

    /**
     * Loads the stored list, writing an empty one when the key is missing, and updates the red
     * dot.
     */
    private void updateImageList() {
        String strImageList= app.getString("imageList");
        if (strImageList==null) {
            imageList=new List<String>();
            app.put("imageList", imageList.toJSON());
        } else {
            imageList = new List<String>(strImageList);
        }
        changeButton();
    }

    private void initView() {
        // Only the back control of the title bar is shown; the action button is hidden.
        initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
        titleBar.getBack().setVisibility(View.VISIBLE);
        titleBar.getTitle().setText(R.string.tvaccount);
        titleBar.getAction().setVisibility(View.INVISIBLE);
        btget=getButton(R.id.btget);                  //收入
        btout=getButton(R.id.btout);                  //支出
        etamount=getEditText(R.id.etamount);          //金额
        ibaccountphoto=(ImageButton)getView(R.id.ibaccountphoto);       //相机
        ibdotred=getImageView(R.id.ibdotred);            //小红点
        amountresouceG=getRadioButton(R.id.amountresouceG);      //现金
        amountresouceD=getRadioButton(R.id.amountresouceD);      //刷卡
        tvcategories=getTextView(R.id.tvcategories);          //类别
        etamarks=getEditText(R.id.etamarks);          //备注
        tvDate=getTextView(R.id.tvDate);                 //新增日期
        ivDate=getImageView(R.id.ivDate);                 //选择日期
        iv_save=getImageView(R.id.iv_save);

        // The amount watcher and both date listeners are attached here, so the views must be bound
        // before any field is filled.
        etamount.addTextChangedListener(tw);
        tvDate.setOnTouchListener(new DateTouchListener());
        ivDate.setOnTouchListener(new DateTouchListener());

        vgetline=getView(R.id.vgetline);
        voutline=getView(R.id.voutline);
        lyamountresouce=(LinearLayout) getView(R.id.lyamountresouce);
        rgamountresouce=(RadioGroup) this.findViewById(R.id.rgamountresouce);
        rgamountresouce.setOnCheckedChangeListener(new AmountResouceCheckedChangeListener());
    }

    private void initIntentData(Intent intent) {
        // Each extra may be missing; the defaults are applied further down in this method.
        String   getamount = intent.getStringExtra("getamount");
        String   	getcyzbookkeepingId = intent.getStringExtra("getcyzbookkeepingId");
        String   	getaccountCategoriesId = intent.getStringExtra("accountCategoriesId");
        String   	getamountType = intent.getStringExtra("getamountType");
        String   	getcreateAt = intent.getStringExtra("getcreateAt");
        String   	getaccountCategoriesName = intent.getStringExtra("getaccountCategoriesName");
        String   	getamountSource= intent.getStringExtra("getamountSource");
        String getuserId = intent.getStringExtra("userId");
        String   	getAmarks = intent.getStringExtra("remarks");
        String   	images= intent.getStringExtra("images");
        // The length check skips an empty JSON array "[]"; each element must be an object with an
        // "uploadImage" name.
        if(!Validator.isEmpty(images)&&images.length()>2){
            System.out.println(images);
            JSONArray arr;
            try {
                arr = new JSONArray(images);
                System.out.println(arr.length());
                for(int i=0;i<arr.length();i++){
                    System.out.println(arr.get(i).toString());
                    JSONObject temp=(JSONObject)arr.get(i);
                    System.out.println(temp.getString("uploadImage"));
                    String image=temp.getString("uploadImage");
                    // These URLs contain "/doDownload2", which dosave uses to leave server images
                    // out of the upload.
                    String imgurl=this.getString(R.string.api_url)+"common/doDownload2.do?userId="+getuserId+"&image="+image;
                    imageList.add(imgurl);
                }
                app.put("imageList", imageList.toJSON());
                changeButton();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(images.split(",")[0]);
        }
        // Card payment implies expense: onoutclick sets the expense view first, and its category
        // values are replaced further down.
        if("D".equals(getamountSource)){
            onoutclick(null);
            amountSource= "D";
            amountresouceD.setChecked(true);
            amountresouceD.setTextColor(Color.RED);
            amountresouceG.setTextColor(Color.BLACK);
        }


        // Only the tab look is set here; amountType itself is assigned further down.
        if("S".equals(getamountType)){
            vgetline.setVisibility(View.VISIBLE);
            voutline.setVisibility(View.INVISIBLE);
            btget.setTextColor(Color.BLACK);
            btout.setTextColor(Color.GRAY);
            lyamountresouce.setVisibility(View.GONE);
        }
        // A missing userId becomes "0", so the save falls back to the signed-in userId.
        if(Validator.isEmpty(getuserId)){
            getuserId="0";
        }
        modifyUserId=getuserId;
        // Without a category in the Intent the current one, "0" at startup, is kept.
        if(Validator.isEmpty(getaccountCategoriesId)){
            getaccountCategoriesId=accountCategoriesId;
        }
        accountCategoriesId=getaccountCategoriesId;
        // The displayed name comes from the Intent if given, otherwise from the current name
        // field.
        tvcategories.setText(Validator.isEmpty(getaccountCategoriesName)?accountCategoriesName:getaccountCategoriesName);
        if(Validator.isEmpty(getamountType)){
            getamountType="Z";
        }
        amountType=getamountType;
        if(Validator.isEmpty(getcyzbookkeepingId)){
            getcyzbookkeepingId="0";
        }
        cyzbookkeepingId= getcyzbookkeepingId;
        etamount.setText(getamount);
        // A new record shows the current time from DateTime.now.
        tvDate.setText(Validator.isEmpty(getcreateAt)?DateTime.now():getcreateAt);
        etamarks.setText(getAmarks);
        // Runs last so a category from the Intent is already set and is not replaced by the
        // expense default.
        setDefaultCategories();
    }

    private void changeButton() {
        // The red dot on the camera button shows whether any picture is attached.
        if (imageList.size()>0) {
            ibdotred.setVisibility(View.VISIBLE);
        } else {
            ibdotred.setVisibility(View.GONE);
        }
    }
    class AmountResouceCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's checked id rather than checkedId; any id other than the cash
            // button counts as "D", and the chosen label turns red.
            int resId=group.getCheckedRadioButtonId();
            if(R.id.amountresouceG==resId){
                amountSource= "G";
                amountresouceG.setTextColor(Color.RED);
                amountresouceD.setTextColor(Color.BLACK);
            }else{
                amountSource= "D";
                amountresouceD.setTextColor(Color.RED);
                amountresouceG.setTextColor(Color.BLACK);
            }
        }
    }
    class DateTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN opens the dialog, but every touch event is consumed.
            if (event.getAction()== MotionEvent.ACTION_DOWN){
                //获取日期
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountingPage.this);
                View view=View.inflate(AccountingPage.this,R.layout.datedialog,null);
                final DatePicker datePicker=(DatePicker)view.findViewById(R.id.date_picker);
                final TimePicker timePicker=(TimePicker)view.findViewById(R.id.time_picker);
                builder.setView(view);
                Calendar cal= Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Calendar months start at 0, as DatePicker expects, and the hour starts at the
                // current one while the minute always starts at 12.
                datePicker.init(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),null);
                timePicker.setIs24HourView(true);
                timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(12);
                if(v.getId()== R.id.tvDate||v.getId()== R.id.ivDate){
                    // The touch is forwarded to tvDate and its input type is restored afterwards.
                    int inType = tvDate.getInputType();//屏蔽EditText输入状态
                    tvDate.onTouchEvent(event);//传递触摸事件
                    tvDate.setInputType(inType);
                    builder.setTitle("选取记账时间");
                    builder.setPositiveButton("确  定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StringBuffer sb=new StringBuffer();
                            // getMonth is 0-based, so 1 is added; month and day are zero-padded,
                            // followed by two spaces and an unpadded hour:minute, so hour 9 and
                            // minute 5 give "9:5".
                            sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                                    datePicker.getMonth() + 1,
                                    datePicker.getDayOfMonth()));
                            sb.append("  ");
                            sb.append(timePicker.getCurrentHour()).append(":").append(timePicker.getCurrentMinute());
                            tvDate.setText(sb);
                            tvDate.requestFocus();
                            dialog.cancel();
                        }

                    });
                }
                // A new dialog is built on each press, and tapping outside or back closes it
                // without changing the date.
                Dialog dialog = builder.create();
                dialog.show();
            }
            // Returning true stops the views from handling the touch any further.
            return  true;
        }
    }
    /*金额输入的监听*/
    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Keeps at most two decimal places: "12.345" becomes "12.34", with the cursor
                // moved to the end.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
                    etamount.setText(s);
                    etamount.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                etamount.setText(s);
                etamount.setSelection(2);
            }
            // A leading zero may only be followed by a dot: "05" becomes "0", while "0.5" is kept.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etamount.setText(s.subSequence(0, 1));
                    etamount.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    class onDialogClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Picture sources: the list page (results come back as REQUEST_CODE_UPLOADPICLIST),
            // the camera, or a multiple pick from storage; cancel only hides the dialog.
            switch(v.getId()){
                case R.id.btchoocephoto:
                    Intent intent= new Intent();
                    intent.putExtra("title", "图片列表");
                    gotoPage(UploadPicListPage.class,intent, REQUEST_CODE_UPLOADPICLIST);
                    break;
                case R.id.btcancel:
                    dialog.hide();
                    break;
                case R.id.btCamera:
                    getPictureFromCamera(REQUEST_CODE_PHOTO_CAMERA);
                    break;
                case R.id.btPhote:
                    getPictureMultipleFromPath(REQUEST_CODE_PHOTO_MULTIPLE);
                    break;

            }
        }
    }
    /**
     * 遍历删除文件夹下所有文件
     */
    private void deleteAllFiles(File root) {
        // Recurses into subdirectories before deleting them; for a plain file the recursive call
        // gets no listing and returns, then the file is deleted. Failures are ignored, and root
        // itself is never removed.
        File files[] = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) {
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    private boolean isNotFastDoubleClick(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean notFast=false;
        // Returns true only when more than 500 ms have passed since the last tap; on the first
        // call the gap from 0 is large, so it passes. Each page keeps its own lastClickTime, so a
        // new record's page is not held back by the save of the one before.
        if ( 0 <timeD && timeD> 500){
            notFast=true;
        }
        // The time is stored even for a refused tap, so taps kept under 500 ms apart are all
        // refused.
        lastClickTime = time;
        return notFast;
    }
}
