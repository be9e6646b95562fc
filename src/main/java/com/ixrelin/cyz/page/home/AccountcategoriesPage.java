/*
 * Lists a user's account categories of one amount type, fetched from the server, and hands the
 * picked category back to the caller. onCreate reads userId and amountType, then getCategoriesData
 * runs getData on a worker thread. Its callback stores the rows in data and signals handler, which
 * rebuilds the adapter. A row click or the title-bar back button returns the id and name under
 * result code 1001, and coming back from the add page reloads the list.
 */
package com.ixrelin.cyz.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class AccountcategoriesPage extends DmoPage {
	
	ListView lvaccountcategories;
	
	Button btaddcategories;
	
	ImageView iv_add;
	
	/**
	 * onCreate replaces userId from the app store and amountType with the launching intent's
	 * extra, which is null when that extra is absent.
	 */
	String userId = "0";
	String amountType = "Z";
	
	String accountCategoriesId = "0";
	String accountCategoriesName = "";
	
	List<Line<String, Object>> data;
	
	/**
	 * Built while the page is constructed, so it posts to that thread's looper and not the
	 * worker's. The message content is ignored: each message sets a fresh adapter over whatever
	 * data holds at that moment.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			lvaccountcategories.setAdapter(new AccountCategoriesListAdapter());
		}
	};
	
	public AccountcategoriesPage() {
		super(R.layout.accountcategories_page);
	}
	
	/**
	 * Reloads for every request and result code, so coming back from the add page refreshes the
	 * list even when nothing was added.
	 */
	@Override
	public void onPageResult(int requestCode, int resultCode, Intent intent) {
		super.onPageResult(requestCode, resultCode, intent);
		getCategoriesData();
	}
	
	/**
	 * Passes the current amountType on; whatever the add page returns arrives in onPageResult.
	 */
	public void onaddcategoriesClick(){
		Intent intent = new Intent();
		intent.putExtra("amountType", amountType);
		gotoPage(AddcategoriesPage.class, intent, 10101);					
	}
	
	/**
	 * Returns the last picked id and name, or "0" and "" when nothing was picked, under code 1001.
	 */
	public void onbackClick() {	
		
		Intent intent = new Intent();
		intent.putExtra("accountCategoriesId", accountCategoriesId);
		intent.putExtra("accountCategoriesName", accountCategoriesName);
		setResult(1001, intent);		
		goBack();		
	}	
	
	/**
	 * llBack_titlebar leaves without setting a result, while bBack_titlebar goes through
	 * onbackClick and returns the current pick.
	 */
	public void onClick(int resId, View view) {
		
		switch (resId) {
		case R.id.btaddcategories:
			onaddcategoriesClick();
			break;		
		case R.id.llBack_titlebar:
			goBack();
			break;
		case R.id.bBack_titlebar:
			onbackClick();
			break;		
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		userId = app.getString("userId");
		amountType = getIntent().getStringExtra("amountType");
		initView();		
	}
	
	private void initView(){
		
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.tvcategoriestitle);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		
		btaddcategories = getButton(R.id.btaddcategories);
		lvaccountcategories = (ListView) getView(R.id.lvaccountcategories);
		
		getCategoriesData();
		
		lvaccountcategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// position indexes data directly, which matches because the adapter draws its rows
				// from the same list in the same order.
				Line<String, Object> item = data.get(position);
				
				accountCategoriesId = item.get("accountcategoriesId").toString();
				accountCategoriesName = item.get("accountCategoriesName").toString();
				
				Intent intent = new Intent();
				intent.putExtra("accountCategoriesId", accountCategoriesId);
				intent.putExtra("accountCategoriesName", accountCategoriesName);
				setResult(1001, intent);		
				goBack();
			}
			
		});				
	}
	
	private void getCategoriesData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread gets its own Looper so code that needs one, such as msgbox, can
				// run there. The looper is quit once that notice has had its time, so loop()
				// returns and the thread ends.
				Looper.prepare();
				getData();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Looper.myLooper().quit();
					}
				}, 4000);
				Looper.loop();
			}
		}).start();
	}
	
	private void getData(){
		
		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", userId);
		params.put("accountType", amountType);
		
		// amountType is sent to the server under the key accountType.
		API.doListCategoriesByuserId(AccountcategoriesPage.this, params, new HttpCallback() {
			@Override
			public void onResult(String result) {
				
				// The reply is read as a list: index 0 holds the status, index 1 the message on
				// refusal and index 2 the rows. Each row is a Line keyed accountcategoriesId and
				// accountCategoriesName.
				List<Object> json = new List<Object>(result);
				if(json.size() > 0){

					String ret = json.get(0).toString();
					if("OK".equals(ret)){
						data = (List) json.get(2);
					}
					else{
						msgbox(json.get(1).toString());
					}
				}else{
					msgbox(getString(R.string.network_error));
				}
				
				// Sent in every branch. After a failed first load data is still null and the list
				// shows empty; after a failed reload the earlier rows stay.
				handler.sendEmptyMessage(0);
				
			}
			@Override
			public void onProgress(int progress) {}
		});
	
	}
	
	class AccountCategoriesListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// data stays null when the request failed
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return data.get(position).size();
		}

		/**
		 * Reuses convertView and its tagged holder when the list hands one back, so a row layout
		 * is inflated only when no recycled view exists.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Line<String, Object> item = data.get(position);
			AccountcategoriesHolder holder = null;
			View view;
			if(convertView != null){
				view = convertView;
				holder = (AccountcategoriesHolder) view.getTag();
			}else{
				view = View.inflate(AccountcategoriesPage.this, R.layout.accountcategories_item, null);
				holder = new AccountcategoriesHolder();
				holder.categoriesid = (TextView) view.findViewById(R.id.categoriesid);
				holder.categoriesname = (TextView) view.findViewById(R.id.categoriesname);
				view.setTag(holder);
			}

			holder.categoriesid.setText(item.get("accountcategoriesId").toString());
			holder.categoriesname.setText(item.get("accountCategoriesName").toString());
			
			return view;
		}
		
	}
	
	static class AccountcategoriesHolder{
		TextView categoriesid;
		TextView categoriesname;
	}	
}
