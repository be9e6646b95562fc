/*
 * Menu screen for the manager side, where each image opens one management activity and GoBack
 * finishes the screen. Taps reach onClick by view id. It maps the reply, company registration,
 * bank account, office address and tax views to private methods, each starting one activity.
 */
package com.ixrelin.cyz.page.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.manager.detail.RepplyMessageActivity;

public class ManagePage extends Activity {
	private ImageView mImageView1;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private ImageView mImageView4;
	private ImageView repply_message;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_page);
		initView();
		// repply_message has this listener and is also handled in onClick, both leading to
		// replyMessage.
		repply_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 信息回复
				replyMessage();
			}

		});
		
	}

	/**
	 * Must run after setContentView, since findViewById only finds views in the inflated layout.
	 * Otherwise repply_message would be null, and the listener setup in onCreate would throw.
	 */
	private void initView() {
		mImageView1 = (ImageView) findViewById(R.id.iv_gongsizhuce);
		mImageView2 = (ImageView) findViewById(R.id.iv_yinhangkaihu);
		repply_message = (ImageView) findViewById(R.id.repply_message);
	}
	/**
	 * It is public and takes a View, so a layout can bind it by name. Ids not listed fall to
	 * default and do nothing.
	 */
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.repply_message:
			// 信息回复
				replyMessage();
			break;
		 case R.id.iv_gongsizhuce:
			// 公司注册
				companyRegister();
			break;
		 case R.id.iv_yinhangkaihu:
				// 银行开户
				bankAccount();
				break;
		 case R.id.iv_bangongdizhi:
				// 办公地址
				officeAddress();
				break;
		 case R.id.iv_shuishouhuanjing:
				// 税收环境
				revenueEnvironment();
				break;
		 default:
			 break;
		 }
	}
	private void replyMessage() {
		Intent intent = new Intent(ManagePage.this, RepplyMessageActivity.class);
		// The extra carries the string managepage under the same key, for the reply screen to
		// read.
		intent.putExtra("managepage","managepage" );
		startActivity(intent);
	}
	public void GoBack(View v) {
		finish();
	}
	// 公司注册
	private void companyRegister() {
		Intent intent1 = new Intent(ManagePage.this, ManagerCompanyRegister.class);
		startActivity(intent1);
	}

	// 银行开户
	private void bankAccount() {
		Intent intent2 = new Intent(ManagePage.this, ManagerBankAccount.class);
		
		startActivity(intent2);
	}

	// 办公地址
	private void officeAddress() {
		Intent intentOffice = new Intent(ManagePage.this, ManagerOfficeAdress.class);
		startActivity(intentOffice);
	}

	// 税收环境
	private void revenueEnvironment() {
		Intent intentTax = new Intent(ManagePage.this, ManagerTaxEnvironment.class);
		startActivity(intentTax);
	}
}
