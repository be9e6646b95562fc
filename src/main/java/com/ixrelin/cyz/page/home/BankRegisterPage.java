/*
 * Lists banks for account opening and opens the details screen for the one tapped. initBank finds
 * the views and sets flag to "B". initContent sets the title and starts GetBankData with the list
 * view, "1" and flag. initAdapter replaces list and installs a BankListViewAdapter over it. A tap
 * passes the chosen BankInfo and flag to BankRegisterDetail.
 */
package com.ixrelin.cyz.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.adapter.BankListViewAdapter;
import com.ixrelin.cyz.page.bankinfo.BankInfo;

import java.util.ArrayList;

import org.zalmevia.android.DmoPage;

public class BankRegisterPage extends DmoPage {
	private ListView bankListView;
	private BankInfo data;
	private TextView tv_title;
	String flag;
	/**
	 * Tap positions index into this list, so it must hold the rows the adapter shows; it stays
	 * empty until initAdapter replaces it.
	 */
	private ArrayList<BankInfo> list = new ArrayList<BankInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankregister_page);
		// initBank must come first, because initContent uses tv_title, bankListView and flag.
		initBank();
		initContent();
		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				data = list.get(position);
				Intent intent = new Intent(BankRegisterPage.this,BankRegisterDetail.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				// Sent as a string extra, which BankRegisterDetail reads back with
				// getString("flag").
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		});
	}
	private void initContent() {
		tv_title.setText("银行开户");
		new GetBankData(this, bankListView,"1",flag);
	}
	public void GoBack(View v) {
		finish();
	}
	/**
	 * Replaces list before building the adapter, so later taps index the new rows.
	 */
	public void initAdapter(ArrayList<BankInfo> datalist) {
		list=datalist;
		BankListViewAdapter mBankListViewAdapter = new BankListViewAdapter(this, list,flag);
		bankListView.setAdapter(mBankListViewAdapter);
		mBankListViewAdapter.notifyDataSetChanged();
	}
	private void initBank() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		bankListView = (ListView) findViewById(R.id.bank_listview);
		// "B" is passed on to GetBankData, BankListViewAdapter and the details screen.
		flag="B";
	}
	

}
