/*
 * Lists tax environment entries, loaded with category "5" and flag "T", and opens a detail page or
 * an add page from them. initView binds the views and sets flag, and then initContent sets the
 * title and starts GetBankData with this activity and the list view. initAdapter stores a list it
 * is given and builds a BankListViewAdapter from it. Tapping an item sends that BankInfo and the
 * flag to ManagerTaxEnvironmentDetail, and the add icon opens TaxNewlyIncreasedActivity. onRestart
 * repeats the whole setup, so returning from those pages reloads the list.
 */
package com.ixrelin.cyz.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.adapter.BankListViewAdapter;
import com.ixrelin.cyz.page.bankinfo.BankInfo;
import com.ixrelin.cyz.page.manager.detail.ManagerTaxEnvironmentDetail;

import java.util.ArrayList;

//公司 : 注册 公司设置 认证信息 制度管理 税收环境
public class ManagerTaxEnvironment extends MyActivity {

	private ListView mListView;

	/**
	 * Starts empty and is replaced by initAdapter; item clicks index into it, so it must be the
	 * same list the adapter shows.
	 */
	private ArrayList<BankInfo> list = new ArrayList<BankInfo>();

	private TextView manager_title;
	/**
	 * Set to "T" in initView and passed to the loader, the adapter and the detail page.
	 */
	String flag;
	ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.manager_bank_account);
		initView();
		initContent();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position indexes the stored list, which matches the adapter's rows.
				BankInfo data = list.get(arg2);
				Intent intent = new Intent(ManagerTaxEnvironment.this,
						ManagerTaxEnvironmentDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		});
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerTaxEnvironment.this,
						TaxNewlyIncreasedActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initContent() {
		manager_title.setText("税收环境");
		// flag is already set here because initView always runs before initContent.
		new GetBankData(this, mListView, "5", flag);
	}

	public void GoBack(View v) {
		finish();
	}

	/**
	 * A new adapter is built on each call rather than updating the old one, so each reload
	 * replaces the rows completely.
	 */
	public void initAdapter(ArrayList<BankInfo> mlist) {
		list = mlist;
		BankListViewAdapter mBankListViewAdapter = new BankListViewAdapter(this,
				list, flag);
		mListView.setAdapter(mBankListViewAdapter);
		mBankListViewAdapter.notifyDataSetChanged();
	}

	private void initView() {
		manager_title = (TextView) findViewById(R.id.manager_title);
		mListView = (ListView) findViewById(R.id.lv_manager_bank_account);
		mImageView = (ImageView) findViewById(R.id.iv_xinzeng);
		flag = "T";

	}
	@Override
	protected void onRestart() {
		// Rebinds the views, reloads the list and sets the listeners again when the page comes
		// back into view; super.onRestart is called last.
		initView();
		initContent();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				BankInfo data = list.get(arg2);
				Intent intent = new Intent(ManagerTaxEnvironment.this,
						ManagerTaxEnvironmentDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		});
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerTaxEnvironment.this,
						TaxNewlyIncreasedActivity.class);
				startActivity(intent);
			}
		});
		super.onRestart();
	}
}
