/*
 * Tax environment list that reuses the bank register layout with its own title. GetBankData is
 * started with "3" and flag "T" and hands the loaded items to initAdapter. A click sends the
 * chosen BankInfo and the flag to BankRegisterDetail; nothing reloads when the user returns to
 * this page.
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

//税收环境列表，点击进入详情
public class TaxEnvironment extends MyActivity {

	private ListView bankListView;

	private ArrayList<BankInfo> list = new ArrayList<BankInfo>();

	private TextView tv_title;
	String flag = "T";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankregister_page);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bankListView = (ListView) findViewById(R.id.bank_listview);
		tv_title.setText("税收环境");
		// Loading starts before the click listener is set; clicks read the list that initAdapter
		// stores, and no rows exist until it runs.
		new GetBankData(this, bankListView, "3", flag);
		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TaxEnvironment.this, BankRegisterDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", list.get(position));
				intent.putExtras(bundle);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		});
	}

	public void GoBack(View v) {
		finish();
	}

	/**
	 * GetBankData交回列表；点击位置按这个列表取
	 */
	public void initAdapter(ArrayList<BankInfo> mlist) {
		list = mlist;
		bankListView.setAdapter(new BankListViewAdapter(this, list, flag));
	}
}
