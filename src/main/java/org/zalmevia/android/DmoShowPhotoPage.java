/*
 * Image viewer screen that shows the "title" extra, or a default title when it is absent, and
 * loads the "imageUrl" extra into the photo view. The image comes either from a drawable resource
 * or through Universal Image Loader.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.zalmevia.android.util.Format;
import org.zalmevia.android.util.Validator;

public class DmoShowPhotoPage extends DmoPhotoPage {

	public DmoShowPhotoPage() {
		super(R.layout.dmo_show_photo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		skipDefaultListener(R.id.ivPhoto);
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// title
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar,
				R.id.bAction_titlebar);
		titleBar.showBackButton();
		String title = bundle.getString("title");
		if (title == null) {
			title = "查看图片";
			titleBar.getTitle().setText(title);
		} else {
			titleBar.getTitle().setText(title);
		}
		titleBar.hideActionButton();

		initPhoto(R.id.ivPhoto);

		String imageUrl = bundle.getString("imageUrl");
		// A numeric string is taken as a resource id, so "12" becomes setImageResource(12); any
		// other string goes to ImageLoader as an image address.
		if (Validator.isInt(imageUrl)) {
			getPhoto().setImageResource(Format.str2int(imageUrl));
		} else {
			ImageLoader.getInstance().displayImage(imageUrl, getPhoto());
		}
	}

	@Override
	public void onClick(int id, View v) {
		if (id == R.id.bBack_titlebar) {
			goBack();
		}
	}

}
