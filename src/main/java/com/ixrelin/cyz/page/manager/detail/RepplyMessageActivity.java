/*
 * Three-tab screen whose tabs are RadioButtons over a single FrameLayout. A FragmentPagerAdapter
 * is driven by hand to place one fragment per tab into that layout. onCheckedChanged highlights
 * the chosen tab, records it in flag and loads its fragment. initView picks the starting tab from
 * intent extras by simulating a click. onRestart uses flag to reload the fragment of the last tab
 * when the user comes back.
 */
package com.ixrelin.cyz.page.manager.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.fragment.AlreadyProcessedFragment;
import com.ixrelin.cyz.page.fragment.HaveToGradFragment;
import com.ixrelin.cyz.page.fragment.NewMessageFragment;

public class RepplyMessageActivity extends FragmentActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private FrameLayout mFramelayout;
	private RadioButton radioButton1, radioButton2, radioButton3;
	private TextView new_message_line, have_to_grag_line, already_processed_line;
	private String managePage, jump_icon,haveremarkdetail,alreadyprocessed;
	/**
	 * Tab in view: 1 new, 2 awaiting grading, 3 processed; 0 until a tab has been selected.
	 */
	private int flag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repply_massage_activity);
		initView();

	}

	@SuppressWarnings({ "deprecation", })
	private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int buttonId) {
			// The argument is a RadioButton id, not a page index, because onCheckedChanged passes
			// the button id as the position; any id other than radio_button2 or radio_button3
			// yields the new-message fragment.
			Fragment fragment = null;
			switch (buttonId) {
			// 待审核
			case R.id.radio_button2:
				flag=2;
				fragment = HaveToGradFragment.instantiation(2);
				break;
			// 已处理
			case R.id.radio_button3:
				flag=3;
				fragment = AlreadyProcessedFragment.instantiation(3);
				break;
			// 未处理 默认
			default:
				flag=1;
				fragment = NewMessageFragment.instantiation(1);
				break;
			}
			return fragment;
		}
	};

	private void initView() {
		mFramelayout = (FrameLayout) findViewById(R.id.content_layout);

		radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
		radioButton2 = (RadioButton) findViewById(R.id.radio_button2);
		radioButton3 = (RadioButton) findViewById(R.id.radio_button3);

		new_message_line = (TextView) findViewById(R.id.new_message_line);
		have_to_grag_line = (TextView) findViewById(R.id.have_to_grag_line);
		already_processed_line = (TextView) findViewById(R.id.already_processed_line);
		// Each extra is read in its own try, because getExtras() may be null and one missing extra
		// must not stop the others.
		try {
			managePage = getIntent().getExtras().getString("managepage");
		} catch (Exception e) {
		}
		try {
			jump_icon = getIntent().getExtras().getString("applydetail");
		} catch (Exception e) {
		}
		try {
			haveremarkdetail = getIntent().getExtras().getString("haveremarkdetail");
		} catch (Exception e) {
		}
		try {
			alreadyprocessed = getIntent().getExtras().getString("alreadyprocessed");
		} catch (Exception e) {
		}
		radioButton1.setOnCheckedChangeListener(this);
		radioButton2.setOnCheckedChangeListener(this);
		radioButton3.setOnCheckedChangeListener(this);
		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		radioButton3.setOnClickListener(this);
		// performClick on an unchecked RadioButton checks it, which fires onCheckedChanged and
		// loads that tab. The checks run in order, so a later matching extra wins over an earlier
		// one. If none matches, nothing here selects a tab.
		try {
			if (managePage.equals("managepage")) {
				radioButton1.performClick();
			}
		} catch (Exception e) {
		}
		try {
			if (jump_icon.equals("applydetail")) {
				radioButton3.performClick();
			}
		} catch (Exception e) {
		}
		 //点击备注更换显示框
		try {
			if (haveremarkdetail.equals("haveremarkdetail")) {
				radioButton2.performClick();
			}
		} catch (Exception e) {
		}
		  //判断点击已处理
		try {
			if (alreadyprocessed.equals("alreadyprocessed")) {
				radioButton3.performClick();
			}
		} catch (Exception e) {
		}

	}
	
	@Override
	protected void onRestart() {
		// Only tabs 2 and 3 reload, through their fragment classes' static instances; tab 1 and
		// flag 0 do nothing.
		switch(flag){
		case 2:
			HaveToGradFragment.fragment.reload();
			break;
		case 3:
			AlreadyProcessedFragment.fragment.reload();
			break;
		}
		super.onRestart();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Unchecking also fires this listener, so only the newly checked button does any work.
		if (isChecked) {
			if (radioButton1.getId() == buttonView.getId()) {
				flag = 1;
				new_message_line.setVisibility(View.VISIBLE);
				already_processed_line.setVisibility(View.INVISIBLE);
				have_to_grag_line.setVisibility(View.INVISIBLE);
				radioButton1.setTextColor(getResources().getColor(
						R.color.color_title));
				radioButton2.setTextColor(getResources().getColor(
						R.color.color_black));
				radioButton3.setTextColor(getResources().getColor(
						R.color.color_black));
			}
			if (radioButton2.getId() == buttonView.getId()) {
				flag = 2;
				have_to_grag_line.setVisibility(View.VISIBLE);
				already_processed_line.setVisibility(View.INVISIBLE);
				new_message_line.setVisibility(View.INVISIBLE);
				radioButton2.setTextColor(getResources().getColor(
						R.color.color_title));
				radioButton1.setTextColor(getResources().getColor(
						R.color.color_black));
				radioButton3.setTextColor(getResources().getColor(
						R.color.color_black));
			}
			if (radioButton3.getId() == buttonView.getId()) {
				flag = 3;
				already_processed_line.setVisibility(View.VISIBLE);
				have_to_grag_line.setVisibility(View.INVISIBLE);
				new_message_line.setVisibility(View.INVISIBLE);
				radioButton3.setTextColor(getResources().getColor(
						R.color.color_title));
				radioButton1.setTextColor(getResources().getColor(
						R.color.color_black));
				radioButton2.setTextColor(getResources().getColor(
						R.color.color_black));
			}
			// Using the button id as the position makes instantiateItem reuse a fragment already
			// tagged with that id in the fragment manager, or otherwise call getItem with it. Each
			// tab's fragment is therefore created once.
			Fragment fragment2 = (Fragment) mFragmentPagerAdapter
					.instantiateItem(mFramelayout,
							buttonView.getId());
			// setPrimaryItem marks this fragment as the visible one. finishUpdate commits the
			// transaction that instantiateItem opened; without it the fragment would never be
			// added.
			mFragmentPagerAdapter.setPrimaryItem(mFramelayout, 0, fragment2);
			mFragmentPagerAdapter.finishUpdate(mFramelayout);
		}
	}

	@Override
	public void onClick(View arg0) {

	}
	public void GoBack(View v) {
		finish();
	}
}
