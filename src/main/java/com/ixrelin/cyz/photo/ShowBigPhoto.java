/*
 * Lets the user edit the photo list held in the shared static PhotoWallActivity.paths, which shows
 * as a thumbnail strip above one large preview, before returning to the form that opened it. Six
 * string extras record that form; each activity started from here gets them, and GoBackAdd and
 * ToAdd use them to choose where to go. oldImage snapshots paths on entry, so GoBackAdd can undo
 * the edits while ToAdd keeps them. Every instance registers in showbigphotoActivities, so leaving
 * finishes the whole stack at once. The static bm passes the current preview bitmap to ShowBigImg.
 */
package com.ixrelin.cyz.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.BankNewlyIncreased;
import com.ixrelin.cyz.page.home.ManagerBankDetail;
import com.ixrelin.cyz.page.home.ManagerOfficeDetail;
import com.ixrelin.cyz.page.home.OfficeNewlyIncreasedActivity;
import com.ixrelin.cyz.page.home.PopPhoto;
import com.ixrelin.cyz.page.home.TaxNewlyIncreasedActivity;
import com.ixrelin.cyz.page.manager.detail.ManagerTaxEnvironmentDetail;
import com.ixrelin.cyz.photos.jyk.ui.PhotoWallActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情界面展示图片的activity
 */
public class ShowBigPhoto extends MyActivity {
    private ImageView iv_show_big_pic;

    private MyHorizontalScrollView mHorizontalScrollView;
    private LinearLayout ll_gallerys;

    private Button btn_add;
    private Button btn_delete;
    /**
     * Position of the last clicked thumbnail, used by delete; it starts at 0, so deleting before
     * any click removes the first path.
     */
    private int index = 0;

    /**
     * Each instance adds itself here, including the fresh ones stacked after each capture;
     * GoBackAdd and ToAdd finish every entry.
     */
    public static List<Activity> showbigphotoActivities = new ArrayList<Activity>();

    /**
     * Snapshot of paths on entry; GoBackAdd copies it back to discard this screen's additions and
     * deletions.
     */
    public static ArrayList<String> oldImage = new ArrayList<String>();

    private AdapterHorizontalScrollView mAdapter;

    /**
     * Bitmap last decoded for the large preview, from either strip listener.
     */
    private Bitmap b = null;

    /**
     * Each marker holds its own key as its value when that form opened this screen, and is null
     * otherwise.
     */
    private String managerBankDetail;
    private String bankNewlyIncreased;
    private String officeNewlyIncreased;
    private String taxNewlyIncreased;
    private String managerOfficeDetail;
    private String managerTaxDetail;

    /**
     * Set just before ShowBigImg starts; ShowBigImg reads it because the extra sent is "local",
     * not "network".
     */
    public static Bitmap bm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        managerBankDetail = getIntent().getExtras().getString("managerBankDetail");
        bankNewlyIncreased = getIntent().getExtras().getString("bankNewlyIncreased");
        officeNewlyIncreased = getIntent().getExtras().getString("officeNewlyIncreased");
        taxNewlyIncreased = getIntent().getExtras().getString("taxNewlyIncreased");
        managerOfficeDetail = getIntent().getExtras().getString("managerOfficeDetail");
        managerTaxDetail = getIntent().getExtras().getString("managerTaxDetail");
        // A system-recreated instance gets back the camera output location that
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
        }

        // Registering happens before any early exit, so every created instance can be finished
        // from GoBackAdd or ToAdd.
        showbigphotoActivities.add(this);
        // Only on entry: an instance started after a capture, or made anew by the system, keeps it.
        if (savedInstanceState == null && !getIntent().getBooleanExtra("afterCapture", false)) {
            oldImage.clear();
            oldImage.addAll(PhotoWallActivity.paths);
        }

        iv_show_big_pic = ((ImageView) findViewById(R.id.iv_big_image));
        mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.mh_horizontalScrollView);
        ll_gallerys = (LinearLayout) findViewById(R.id.ll_gallerys);

        btn_delete = ((Button) findViewById(R.id.btn_delete));
        btn_add = ((Button) findViewById(R.id.btn_add));

        iv_show_big_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Takes the bitmap that the preview currently shows. setImageBitmap puts a
                // BitmapDrawable there, so the cast holds once a thumbnail has been shown.
                bm = ((BitmapDrawable) iv_show_big_pic.getDrawable())
                        .getBitmap();
                Intent i = new Intent(ShowBigPhoto.this, ShowBigImg.class);
                i.putExtra("bm", "local");
                startActivity(i);
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup reports its three buttons to PopClick, which uses this same popPhoto
                // field to dismiss it.
                popPhoto = new PopPhoto(ShowBigPhoto.this, new PopClick());
                // 显示窗口
                popPhoto.showAtLocation(
                        (View) ShowBigPhoto.this.findViewById(R.id.btn_add),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果图片数量大于1就从列表中删除当前图片
                int i = ll_gallerys.getChildCount();
                // With more than one thumbnail, the current path is removed and the strip is
                // rebuilt. A thumbnail is then clicked: the left neighbour if the removed one was
                // last, else the one that moved into its place. Example with 3 thumbnails: index 2
                // clicks child 1, and index 0 clicks child 0, which was the second photo.
                if (i > 1) {
                    PhotoWallActivity.paths.remove(index);

                    mHorizontalScrollView.initDatas(mAdapter);
                    if (i - 1 == index) {
                        // 改变删除图片位置的图片
                        ll_gallerys.getChildAt(index - 1).callOnClick();
                    } else {
                        // 改变删除图片位置右边的图片
                        ll_gallerys.getChildAt(index).callOnClick();
                    }
                } else {
                    // The last photo is being deleted, so paths is emptied and the user goes to
                    // the album picker with the same source markers; this instance finishes.
                    Intent m = new Intent(ShowBigPhoto.this,
                            PhotoWallActivity.class);
                    m.putExtra("managerBankDetail",managerBankDetail);
                    m.putExtra("bankNewlyIncreased",bankNewlyIncreased);
                    m.putExtra("officeNewlyIncreased",officeNewlyIncreased);
                    m.putExtra("taxNewlyIncreased",taxNewlyIncreased);
                    m.putExtra("managerOfficeDetail", managerOfficeDetail);
                    m.putExtra("managerTaxDetail",managerTaxDetail);

                    PhotoWallActivity.paths.clear();
                    ShowBigPhoto.this.startActivity(m);
                    ShowBigPhoto.this.finish();
                }
            }
        });

        mAdapter = new AdapterHorizontalScrollView(this,
                PhotoWallActivity.paths);

        // Fires when the strip changes its current image. It decodes that path and highlights the
        // indicator, but unlike an item click it leaves index unchanged.
        mHorizontalScrollView
                .setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
                    @Override
                    public void onCurrentImgChanged(int position,
                                                    View viewIndicator) {
                        b = UtilDealImg
                                .UtilDealImg(PhotoWallActivity.paths
                                        .get(position));
                        iv_show_big_pic.setImageBitmap(b);
                        viewIndicator
                                .setBackgroundColor(Color.parseColor("#AA024DA4"));
                    }
                });
        // 添加点击回调
        mHorizontalScrollView
                .setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Only item clicks move index, so delete acts on the thumbnail the user
                        // last tapped.
                        index = position;
                        b = UtilDealImg
                                .UtilDealImg(PhotoWallActivity.paths
                                        .get(position));
                        iv_show_big_pic.setImageBitmap(b);
                        view.setBackgroundColor(Color.parseColor("#AA024DA4"));
                    }
                });
        mHorizontalScrollView.initDatas(mAdapter);
    }

    public void GoBackAdd(View view) {
        // Each marker is checked in turn and a later match replaces an earlier one; if several are
        // set, ManagerTaxEnvironmentDetail wins.
        Intent intent = null;
        if (managerBankDetail != null && managerBankDetail.equals("managerBankDetail")) {
            intent = new Intent(this,ManagerBankDetail.class);
        }
        if (bankNewlyIncreased != null && bankNewlyIncreased.equals("bankNewlyIncreased")) {
            intent = new Intent(this,BankNewlyIncreased.class);
        }
        if (officeNewlyIncreased != null && officeNewlyIncreased.equals("officeNewlyIncreased")) {
            intent = new Intent(this,OfficeNewlyIncreasedActivity.class);
        }
        if (taxNewlyIncreased != null && taxNewlyIncreased.equals("taxNewlyIncreased")) {
            intent = new Intent(this,TaxNewlyIncreasedActivity.class);
        }
        if (managerOfficeDetail != null && managerOfficeDetail.equals("managerOfficeDetail")) {
            intent = new Intent(this,ManagerOfficeDetail.class);
        }
        if (managerTaxDetail != null && managerTaxDetail.equals("managerTaxDetail")) {
            intent = new Intent(this,ManagerTaxEnvironmentDetail.class);
        }

        // Restores the entry snapshot, so photos added or deleted here are dropped before the form
        // opens.
        PhotoWallActivity.paths.clear();
        PhotoWallActivity.paths.addAll(oldImage);
        startActivity(intent);
        // Finishes every stacked instance, not just this one, then empties the list so it can't
        // finish them twice.
        for (int q = 0; q < showbigphotoActivities.size(); q++) {
            if (showbigphotoActivities.get(q) != null) {
                showbigphotoActivities.get(q).finish();
            }
        }
        showbigphotoActivities.clear();
    }

    /**
     * Six or more paths block the return with a toast; exactly five passes.
     */
    public void ToAdd(View view) {
        if (PhotoWallActivity.paths.size() > 5) {
            Toast.makeText(this, "图片数量不能超过5张,请修改", Toast.LENGTH_SHORT).show();
        } else {
            // Same destination choice as GoBackAdd, but paths keeps the edited list and is not
            // reset to oldImage.
            Intent intent = null;
            if (managerBankDetail != null && managerBankDetail.equals("managerBankDetail")) {
                intent = new Intent(this,ManagerBankDetail.class);
            }
            if (bankNewlyIncreased != null && bankNewlyIncreased.equals("bankNewlyIncreased")) {
                intent = new Intent(this,BankNewlyIncreased.class);
            }
            if (officeNewlyIncreased != null && officeNewlyIncreased.equals("officeNewlyIncreased")) {
                intent = new Intent(this,OfficeNewlyIncreasedActivity.class);
            }
            if (taxNewlyIncreased != null && taxNewlyIncreased.equals("taxNewlyIncreased")) {
                System.out.println(taxNewlyIncreased);
                intent = new Intent(this,TaxNewlyIncreasedActivity.class);
            }
            if (managerOfficeDetail != null && managerOfficeDetail.equals("managerOfficeDetail")) {
                intent = new Intent(this,ManagerOfficeDetail.class);
            }
            if (managerTaxDetail != null && managerTaxDetail.equals("managerTaxDetail")) {
                intent = new Intent(this,ManagerTaxEnvironmentDetail.class);
            }
            System.out.println("555555" + oldImage);
            startActivity(intent);
            // Finishes every registered instance; unlike GoBackAdd, the list is not cleared here.
            for (int q = 0; q < showbigphotoActivities.size(); q++) {
                if (showbigphotoActivities.get(q) != null) {
                    showbigphotoActivities.get(q).finish();
                }
            }
        }
    }

    /**
     * PopupWindow
     */
    PopPhoto popPhoto;

    /**
     * Handles the popup's three buttons: camera, album multi-select and cancel.
     */
    class PopClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // 拍照
                case R.id.btn_take_photo:
                    // The camera opens only while there are fewer than five paths, so a new photo
                    // keeps the count within ToAdd's limit of five.
                    if (PhotoWallActivity.paths.size() >= 5) {
                        popPhoto.dismiss();
                        Toast.makeText(ShowBigPhoto.this, "图片数量已5张,请修改", Toast.LENGTH_SHORT).show();
                    } else {
                        photo();
                        popPhoto.dismiss();
                    }
                    break;
                // 相册选择--进入相册多选界面
                case R.id.btn_pick_photo:
                    // Opens the album picker with the source markers forwarded; this instance
                    // stays open underneath.
                    Intent i = new Intent(ShowBigPhoto.this,
                            PhotoWallActivity.class);
                    i.putExtra("managerBankDetail",managerBankDetail);
                    i.putExtra("bankNewlyIncreased",bankNewlyIncreased);
                    i.putExtra("officeNewlyIncreased",officeNewlyIncreased);
                    i.putExtra("taxNewlyIncreased",taxNewlyIncreased);
                    i.putExtra("managerOfficeDetail", managerOfficeDetail);
                    i.putExtra("managerTaxDetail",managerTaxDetail);
                    ShowBigPhoto.this.startActivity(i);
                    popPhoto.dismiss();
                    break;
                case R.id.btn_cancel:
                    popPhoto.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 拍照获取原图---私有字段
     */
    private Uri mOutPutFileUri;

    /**
     * 调用系统的照相机,设置了图片的保存路径
     */
    public void photo() {
        // The photo goes to a new file named by the current time in milliseconds, under
        // tdc/temp/img on external storage; the folder is created when missing.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = new File(Environment.getExternalStorageDirectory().toString() + "/tdc/temp/img");
        if (!path.exists()) {
            path.mkdirs();
        }
        File img = new File(path, System.currentTimeMillis() + ".jpg");
        // Kept in a field because the camera returns no path; onActivityResult adds this uri's
        // path to paths.
        mOutPutFileUri = Uri.fromFile(img);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
        // TAKE_PICTURE is the code onActivityResult matches to recognize this capture.
        startActivityForResult(intent, TAKE_PICTURE);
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
     * Holds 1, the same value as TAKE_PICTURE, which is the code photo passes.
     */
    public static int REQUEST_IMAGE_CAPTURE = 1;// 设置拍摄照片所的标识

    /**
     * 该方法在系统的照相机返回后调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only TAKE_PICTURE is handled; any other request code does nothing.
        switch (requestCode) {
            case TAKE_PICTURE:
                // A cancelled capture leaves paths unchanged. On success the new path is appended,
                // and a fresh instance is started with the same extras, plus afterCapture so that it
                // keeps the entry snapshot, while this one finishes.
                if (resultCode == RESULT_OK) {
                    PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
                    Intent i = new Intent(this, ShowBigPhoto.class);
                    // 保留来源界面的参数, onCreate 需要读取
                    i.putExtras(getIntent());
                    i.putExtra("afterCapture", true);
                    startActivity(i);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code shared by photo and onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
}
