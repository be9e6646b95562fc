/*
 * Lists office addresses and lets the user open one or add a new one. onCreate finds the views,
 * sets flag to "O" and asks GetBankData for the data with that flag and the code "6". initAdapter
 * later takes the result, replaces the stored list and binds it through BankListViewAdapter. A
 * tapped row sends its BankInfo, serialized, to the detail screen together with flag. The add icon
 * opens the screen for a new entry. onRestart repeats the same setup, so the list is fetched again
 * after returning from another screen.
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

import java.util.ArrayList;

public class ManagerOfficeAdress extends MyActivity {

    private TextView manager_title;
    private ListView mListView;
    private ArrayList<BankInfo> list= new ArrayList<BankInfo>();
    ImageView mImageView;
    /**
     * Set in initView before initContent uses it, so every request and every detail Intent carries
     * "O".
     */
    String flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_bank_account);
        initView();
        initContent();
        //办公地址列表的点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes list, which initAdapter replaced with the same data the
                // adapter shows, so each row matches its record.
                BankInfo data=list.get(position);
                Intent intent =new Intent(ManagerOfficeAdress.this,ManagerOfficeDetail.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                intent.putExtra("flag",flag);
                startActivity(intent);
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ManagerOfficeAdress.this,OfficeNewlyIncreasedActivity.class);
                startActivity(intent);
            }
        });
    }
    private void initContent() {
        manager_title.setText("办公地址");
        new GetBankData(ManagerOfficeAdress.this,mListView,"6",flag);
    }

    public void GoBack(View v){
        finish();
    }

    /**
     * It is public so the loaded addresses can be handed in from outside; it replaces the stored
     * list before it builds the adapter.
     */
    public void initAdapter(ArrayList<BankInfo> mlist) {
        this.list=mlist;
        BankListViewAdapter mBankListViewAdapter;
        mBankListViewAdapter= new BankListViewAdapter(this, list,flag);
        mListView.setAdapter(mBankListViewAdapter);
        mBankListViewAdapter.notifyDataSetChanged();
    }

    private void initView() {
        manager_title=(TextView)findViewById(R.id.manager_title);
        mListView=(ListView)findViewById(R.id.lv_manager_bank_account);
        mImageView = (ImageView) findViewById(R.id.iv_xinzeng);
        flag="O";
    }

    @Override
    protected void onRestart() {
        initView();
        initContent();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BankInfo data=list.get(position);
                Intent intent =new Intent(ManagerOfficeAdress.this,ManagerOfficeDetail.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                intent.putExtra("flag",flag);
                startActivity(intent);
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ManagerOfficeAdress.this,OfficeNewlyIncreasedActivity.class);
                startActivity(intent);
            }
        });
        super.onRestart();
    }

}
