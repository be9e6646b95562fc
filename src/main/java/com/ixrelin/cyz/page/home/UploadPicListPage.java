/*
 * Shows the image paths stored as JSON under "imageList" in the shared app store as a list,
 * opening a tapped image in a photo page and deleting a row on its delete button. Both lists are
 * read from the store when the page is created and written back to it after every change. Deleted
 * paths that are not under the local upload folder are also added to "removeServerIMGs" in the
 * same store.
 */
package com.ixrelin.cyz.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrelin.cyz.R;

import java.util.Iterator;

import org.zalmevia.android.DmoListAdapter;
import org.zalmevia.android.DmoListPage;
import org.zalmevia.android.DmoShowPhotoPage;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class UploadPicListPage extends DmoListPage {

	private List<String> imageList;
	private DmoListAdapter adapter;
	private List<String> removeServerIMGs;

	public UploadPicListPage() {
		super(R.layout.upload_image_list_page);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();

		initTitleBar();

		String title = b.getString("title");
		if (title == null)
			title = "图片列表";

		titleBar.getTitle().setText(title);
		titleBar.hideActionButton();

		// Both child views are registered for display and for clicks, so taps on either reach
		// onClickInItem with their id.
		Line<String, Integer> viewNameIds = new Line<String, Integer>();
		viewNameIds.put("image", R.id.ivUploadImage);
		viewNameIds.put("bDeleteImage", R.id.bDeleteImage);

		Line<String, Integer> viewNameClickIds = new Line<String, Integer>();
		viewNameClickIds.put("image", R.id.ivUploadImage);
		viewNameClickIds.put("bDeleteImage", R.id.bDeleteImage);

		// A missing list is created empty and saved at once, so the key exists for later reads.
		String removeServerIMGList = app.getString("removeServerIMGs");
		if (removeServerIMGList == null) {
			removeServerIMGs = new List<String>();
			app.put("removeServerIMGs", removeServerIMGs.toJSON());
		} else
			removeServerIMGs = new List<String>(removeServerIMGList);

		// Rows are built only while no adapter exists yet.
		if (adapter == null) {
			adapter = new DmoListAdapter(this, R.layout.upload_image_list_item,
					viewNameIds, viewNameClickIds);

			if (imageList == null) {
				initApp();
				String strImageList = app.getString("imageList");
				if (strImageList == null) {
					imageList = new List<String>();
					app.put("imageList", imageList.toJSON());
				} else
					imageList = new List<String>(strImageList);
			}

			// Each path becomes one row under the key "image", the same name bound to the image
			// view, so row order matches imageList order.
			for (Iterator<String> iterator = imageList.iterator(); iterator.hasNext();) {
				String image = iterator.next();
				Line<String, Object> item = new Line<String, Object>();
				item.put("image", image);
				adapter.getDataSet().add(item);
			}
		}

		setListAdapter(adapter);
	}

	@Override
	public void onClick(int resId, View v) {
		// The back button and its surrounding layout both leave the page.
		if (resId == R.id.bBack_titlebar) {
			goBack();
		} else if (resId == R.id.llBack_titlebar) {
			goBack();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.zalmevia.android.DmoListPage#onClickInItem(int, android.view.View,
	 * int)
	 */
	@Override
	public void onClickInItem(int resId, View convertView, int position) {
		super.onClickInItem(resId, convertView, position);

		log("click in item", resId, convertView, position);

		if (resId == R.id.ivUploadImage) {
			Line<String, Object> item = (Line<String, Object>) adapter
					.getItem(position);

			Intent intent = new Intent();
			intent.putExtra("imageUrl", item.get("image").toString());
			gotoPage(DmoShowPhotoPage.class, intent);

		} else if (resId == R.id.bDeleteImage) {
			// Images outside the local upload folder are on the server; remember them for removal there
			if (imageList.get(position).indexOf("/cyz/upload/image") < 0) {
				// This reads the path before it is removed below, so the check must run first.
				removeServerIMGs.add(imageList.get(position));
				app.put("removeServerIMGs", removeServerIMGs.toJSON());
			}

			// The path is removed from both the stored list and the adapter at the same position,
			// which keeps their indexes aligned.
			imageList.remove(position);
			app.put("imageList", imageList.toJSON());

			adapter.getDataSet().remove(position);
			adapter.notifyDataSetChanged();
		}
	}

}
