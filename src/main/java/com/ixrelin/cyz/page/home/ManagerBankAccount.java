/*
 * GetBankData is started with "2" and flag "B" and hands the loaded items to initAdapter, which
 * stores them as the list that clicks read from. A click sends the chosen BankInfo as the "data"
 * extra, with the flag, to ManagerBankDetail. The add icon opens BankNewlyIncreased, and onRestart
 * repeats the same load.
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

//管理员的银行开户列表：点击进入编辑，右上角新增；每次回到本页重新加载
public class ManagerBankAccount extends MyActivity {

	private ListView mListView;
	/**
	 * Starts empty and is replaced by initAdapter; the list view has no adapter before then, so no
	 * row can be clicked early.
	 */
	private ArrayList<BankInfo> list = new ArrayList<BankInfo>();
	/**
	 * The same flag goes to the adapter and to the detail page, so both treat the items as bank
	 * accounts.
	 */
	String flag = "B";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_bank_account);
		((TextView) findViewById(R.id.manager_title)).setText("银行开户");
		mListView = (ListView) findViewById(R.id.lv_manager_bank_account);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ManagerBankAccount.this, ManagerBankDetail.class);
				Bundle bundle = new Bundle();
				// position indexes the list last given to the adapter, which works only because
				// initAdapter keeps that same list in this field.
				bundle.putSerializable("data", list.get(position));
				intent.putExtras(bundle);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		});
		findViewById(R.id.iv_xinzeng).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ManagerBankAccount.this, BankNewlyIncreased.class));
			}
		});
		new GetBankData(this, mListView, "2", flag);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		new GetBankData(this, mListView, "2", flag);
	}

	public void GoBack(View v) {
		finish();
	}

	/**
	 * GetBankData交回列表；点击位置按这个列表取
	 */
	public void initAdapter(ArrayList<BankInfo> mlist) {
		list = mlist;
		mListView.setAdapter(new BankListViewAdapter(this, list, flag));
	}
}
