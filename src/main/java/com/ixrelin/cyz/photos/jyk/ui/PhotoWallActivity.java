/*
 * Shows every device image in a grid with check boxes and lets the user toggle picks into a
 * per-screen selected list. The done button appends the picks to the shared static paths list and
 * reopens the calling page. The five-picture cap counts both paths and selected, so pictures kept
 * from earlier visits reduce how many can be picked now. Leaving through GoBack drops the current
 * picks, because only the done button writes to paths.
 */
package com.ixrelin.cyz.photos.jyk.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.BankNewlyIncreased;
import com.ixrelin.cyz.page.home.ManagerBankDetail;
import com.ixrelin.cyz.page.home.ManagerOfficeDetail;
import com.ixrelin.cyz.page.home.OfficeNewlyIncreasedActivity;
import com.ixrelin.cyz.page.home.TaxNewlyIncreasedActivity;
import com.ixrelin.cyz.page.manager.detail.ManagerTaxEnvironmentDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册多选：列出设备上的图片，选中的路径加入paths（连同已选的最多5张），然后回到调用的页面。
 * 调用方放一个键和值相同的标记（如"bankNewlyIncreased"），完成时按标记重新打开该页面；没有标记时直接关闭
 */
public class PhotoWallActivity extends Activity {
	/**
	 * 已选图片的文件路径（不带file://），各页面共用
	 */
	public static ArrayList<String> paths = new ArrayList<String>();

	/**
	 * MARKERS[i] pairs with CALLERS[i], so the two arrays must keep the same length and order.
	 */
	private static final String[] MARKERS = { "bankNewlyIncreased", "officeNewlyIncreased", "taxNewlyIncreased",
			"managerBankDetail", "managerOfficeDetail", "managerTaxDetail" };
	private static final Class<?>[] CALLERS = { BankNewlyIncreased.class, OfficeNewlyIncreasedActivity.class,
			TaxNewlyIncreasedActivity.class, ManagerBankDetail.class, ManagerOfficeDetail.class,
			ManagerTaxEnvironmentDetail.class };

	/**
	 * Image file paths from the media store, newest first; grid positions index into this list.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * Picks made on this screen only, in tap order; they are merged into paths on done.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall);
		loadImages();
		GridView gridView = (GridView) findViewById(R.id.gv_photo_wall);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// Tapping a picked image removes it and is always allowed; only adding is capped.
				// With 3 in paths and 2 picked, 3 + 2 = 5, so a new pick is refused.
				if (!selected.remove(path)) {
					if (paths.size() + selected.size() >= 5) {
						Toast.makeText(PhotoWallActivity.this, "图片数量已5张,请修改", Toast.LENGTH_SHORT).show();
						return;
					}
					// Entries already in paths are not checked here, so a picture kept earlier can
					// be added a second time.
					selected.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_photo_wall_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paths.addAll(selected);
				Class<?> caller = caller();
				if (caller != null) {
					// The new Intent carries no extras, so the reopened page reads the picks from
					// paths.
					startActivity(new Intent(PhotoWallActivity.this, caller));
				}
				finish();
			}
		});
	}

	public void GoBack(View v) {
		finish();
	}

	/**
	 * 按标记找到调用的页面，没有时返回null
	 */
	private Class<?> caller() {
		for (int i = 0; i < MARKERS.length; i++) {
			// The extra must use the marker as both key and value, and the first match in MARKERS
			// order wins.
			if (MARKERS[i].equals(getIntent().getStringExtra(MARKERS[i]))) {
				return CALLERS[i];
			}
		}
		return null;
	}

	/**
	 * 设备上的图片，最新的在前
	 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves images empty and the grid blank.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			images.add(cursor.getString(0));
		}
		cursor.close();
	}

	class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Reused rows only have their image and check box rebound.
				convertView = getLayoutInflater().inflate(R.layout.photo_wall_item, parent, false);
			}
			String path = images.get(position);
			ImageLoader.getInstance().displayImage("file://" + path,
					(ImageView) convertView.findViewById(R.id.iv_photo_wall_item));
			((CheckBox) convertView.findViewById(R.id.cb_photo_wall_item)).setChecked(selected.contains(path));
			return convertView;
		}
	}
}
