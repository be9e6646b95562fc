/*
 * Lists office address entries, loaded with category "4" and flag "O", and opens
 * BankRegisterDetail for a tapped entry. onCreate runs initBank, which binds views and sets flag,
 * and then initContent, which sets the titles and starts GetBankData with this activity and the
 * list view. initAdapter stores a list it is given and shows it through a BankListViewAdapter.
 * There is no onRestart, so the list is loaded only once per creation.
 */
package com.ixrelin.cyz.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.MyActivity;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.adapter.BankListViewAdapter;
import com.ixrelin.cyz.page.bankinfo.BankInfo;

import java.util.ArrayList;

//公司 : 注册 公司设置 认证信息 制度管理 办公地址
public class OfficeAddress extends MyActivity {

	private ListView bankListView;

	private ArrayList<BankInfo> list = new ArrayList<BankInfo>();

	/**
	 * Holds the entry that was tapped last.
	 */
	private BankInfo data;

	private TextView tv_title, tv_title_name;
	String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bankregister_page);
		// Must come before initContent, which needs the title views and flag set here.
		initBank();
		initContent();
		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position indexes the list given to initAdapter, so it only works once that
				// list has arrived.
				data = list.get(arg2);
				Intent intent = new Intent(OfficeAddress.this,
						BankRegisterDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		});
	}

	private void initContent() {
		tv_title.setText("办公地址");
		tv_title_name.setText("示例平台为您推荐适合您的办公信息");
		new GetBankData(this, bankListView, "4", flag);
	}

	public void GoBack(View v) {
		finish();
	}

	public void initAdapter(ArrayList<BankInfo> mlist) {
		list = mlist;
		BankListViewAdapter mBankListViewAdapter = new BankListViewAdapter(this,
				list, flag);
		bankListView.setAdapter(mBankListViewAdapter);
		mBankListViewAdapter.notifyDataSetChanged();
	}

	private void initBank() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bankListView = (ListView) findViewById(R.id.bank_listview);

		// Passed to the loader, the adapter and the detail page so they treat entries as office
		// addresses.
		flag = "O";
	}
}
