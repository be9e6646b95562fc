/*
 * Shows one bank's details on a screen built from a serialized BankInfo and a "flag" string, both
 * passed as intent extras. onCreate reads the extras first, then calls initView, which fills the
 * text views from data and collects them by name in maps. It then loads the logo through
 * ImageLoader and hands maps, flag and sign to GetPictureData.GetDetail. When readyOlddata
 * receives a list of picture strings, it decodes each into an ImageView, and MyPagerAdapter pages
 * through those views in viewpager_home. The apply button sends a request built from flag, bankId,
 * the HomePage team fields and a phone number.
 */
package com.ixrelin.cyz.page.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.adapter.ViewPageAdapter;
import com.ixrelin.cyz.page.MainPage;
import com.ixrelin.cyz.page.bankinfo.BankInfo;
import com.ixrelin.cyz.page.data.ReferApplyMessage;
import com.ixrelin.cyz.page.usebefore.LoginPage;
import com.ixrelin.cyz.photo.UtilDealImg;
import com.ixrelin.cyz.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BankRegisterDetail extends MyActivity {

	public static Bitmap bm = null;
	private ImageView[] mImageViews;
	private TextView tv_bank;
	private TextView tv_title;
	private TextView tv_bank_massage;
	private TextView company_register_repply;
	private TextView tv_bank_position;
	private TextView tv_bank_address;
	private TextView tv_bank_telephone;
	private TextView tv_bank_money;
	private TextView tv_bank_time_car;
	private ViewPager viewpager_home;
	private CircleImageView bank_icon;
	/**
	 * Taken from the "flag" extra and reused in the logo URL, the GetDetail call and the apply
	 * request.
	 */
	String flag;
	Context context;
	/**
	 * Replaced by readyOlddata; MyPagerAdapter.getCount reads its size, so it must stay the same
	 * length as mImageViews.
	 */
	ArrayList<String> pictures = new ArrayList<>();
	private BankInfo data;
	/**
	 * Views keyed by name, filled in initView and passed whole to GetPictureData.GetDetail.
	 */
	Map<String, View> maps = new HashMap<String, View>();
	String bankId;
	String teamName;
	String telephone;
	String logoId;
	/**
	 * Passed unchanged as the last argument of GetPictureData.GetDetail.
	 */
	String sign = "b";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_details_page);
		context=this;
		// initView reads data, so both extras must be read before it runs; getExtras() is null
		// when the intent carries no extras, and this line then throws.
		data = (BankInfo) getIntent().getExtras().getSerializable("data");
		flag = getIntent().getExtras().getString("flag");
		initView();
		
		// Each toString() throws if the BankInfo field is null.
		bankId = data.getId().toString();
		teamName = data.getName().toString();
		telephone = data.getTelephone().toString();
		logoId = data.getLogoId().toString();
		// Example: with logoId "7" and flag "B" the URL is api_url followed by
		// "tbo/getImage.do?imgId=7&flag=B&isLogo=logo".
		String logoUrl =getString(R.string.api_url) + "tbo/getImage.do?imgId="+logoId+"&flag="+flag+"&isLogo=logo";
		ImageLoader.getInstance().displayImage(logoUrl, bank_icon);
		// Runs after initView so that maps already holds every named view.
		GetPictureData.GetDetail(this, bankId, flag, maps, sign);
		
		company_register_repply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The phone sent is LoginPage.mobile when it is set, otherwise
				// MainPage.currentPhone.
				ReferApplyMessage.referApplyMessage(context, flag, bankId, HomePage.teamId, HomePage.teamName,
						LoginPage.mobile == null ? MainPage.currentPhone : LoginPage.mobile);
			}
		});
	}
	
	/**
	 * Looks up every view, fills the text ones from data, and registers them in maps under fixed
	 * keys; tv_bank_position is registered but gets no text here.
	 */
	private void initView() {
		company_register_repply=(TextView) findViewById(R.id.company_register_repply);
		tv_bank=(TextView) findViewById(R.id.tv_bank_message);
		tv_bank_massage=(TextView) findViewById(R.id.tv_bank_message1);
		tv_bank_position=(TextView) findViewById(R.id.tv_bank_position1);
		tv_bank_address=(TextView) findViewById(R.id.tv_office_address);
		tv_bank_telephone=(TextView) findViewById(R.id.tv_telephone_number);
		tv_bank_money=(TextView) findViewById(R.id.tv_money);
		tv_bank_time_car=(TextView) findViewById(R.id.tv_time_car);
		viewpager_home = (ViewPager) findViewById(R.id.viewpager_home);
		bank_icon=(CircleImageView) findViewById(R.id.bank_icon);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_bank_money.setText(data.getCost());
		tv_title.setText(data.getName());
		tv_bank.setText(data.getName());
		tv_bank_massage.setText(data.getLevel());
		// Street and address are joined with no separator, so "Main St" and "12" show as "Main
		// St12".
		tv_bank_address.setText(data.getStreet() + data.getAddress());
		tv_bank_telephone.setText(data.getTelephone());
		tv_bank_time_car.setText(data.getDetailMessage());
		maps.put("tv_bank", tv_bank);
		maps.put("tv_bank_massage", tv_bank_massage);
		maps.put("tv_bank_position", tv_bank_position);
		maps.put("tv_bank_address", tv_bank_address);
		maps.put("tv_bank_telephone", tv_bank_telephone);
		maps.put("tv_bank_money", tv_bank_money);
		maps.put("tv_bank_time_car", tv_bank_time_car);
		maps.put("iv_icon", bank_icon);
		maps.put("viewpager_home",viewpager_home);
	}

	public void GoBack(View v) {
		finish();
	}

	/**
	 * Sets a ViewPageAdapter over the given image views on the given pager; the no-op listener
	 * reacts to nothing, and the last line resets the viewpager_home field, not the parameter, to
	 * page 0.
	 */
	public void showPic(ImageView[] iv, ViewPager viewpager) {
		viewpager.setAdapter(new ViewPageAdapter(this, iv));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
		viewpager_home.setCurrentItem(0);
	}
	/**
	 * Builds one ImageView per picture string, decoded by UtilDealImg.UtilDealImg; an empty list
	 * gives zero views and a pager with no pages.
	 */
	public void readyOlddata(ArrayList<String> oldPic) {
		pictures=oldPic;
		mImageViews = new ImageView[oldPic.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			imageView.setImageBitmap(UtilDealImg.UtilDealImg(oldPic.get(i)));
		}
		// Setting the adapter is posted to the UI thread, so the pager is only touched there.
		runOnUiThread(new Runnable() {
			public void run() {
				viewpager_home.setAdapter(new MyPagerAdapter());
			}
		});
		viewpager_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
	 * Pages over the prebuilt mImageViews rather than creating views, so each position always gets
	 * the same view instance.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key returned by instantiateItem is the view itself, so identity comparison finds
			// the page.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The index is taken modulo the view count: with 3 views, position 4 maps to view 1.
			if (mImageViews.length > 0) {
				((ViewPager) container).addView(
						mImageViews[position % mImageViews.length], 0);
			}
			return mImageViews[position % mImageViews.length];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added for this position.
			if (mImageViews.length > 0)
				((ViewPager) container).removeView(mImageViews[position
						% mImageViews.length]);
		}

	}
}
