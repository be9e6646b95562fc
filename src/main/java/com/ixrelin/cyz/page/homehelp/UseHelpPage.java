/*
 * Loads help entries from the server and lists them; tapping an entry shows or hides its answer
 * text. onCreate calls getHelpData, which runs getData on a worker thread that has its own looper.
 * The HTTP callback stores the list in data and then messages handler, whose handleMessage builds
 * the UseHelpAdapter. The item listener reads data by position, so it relies on the adapter having
 * been built from that same list.
 */
package com.ixrelin.cyz.page.homehelp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.adapter.UseHelpAdapter;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class UseHelpPage extends DmoPage {

	ListView lvusehelp;
	UseHelpAdapter adapter;
	/**
	 * Holds item 1 of a successful reply; it stays null until such a reply arrives.
	 */
	List<Line<String, Object>> data;
	
	public UseHelpPage() {
		super(R.layout.usehelp_page);
	}

	@Override
	public void onClick(int id, View view) {
		switch (id) {
		case R.id.bBack_titlebar:
		case R.id.llBack_titlebar:
			goBack();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initTitleBar(R.id.bBack_titlebar,
				R.id.tvTitle_titlebar, R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.usehelptitle2);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		
		lvusehelp = (ListView) getView(R.id.lvusehelp);
		
		getHelpData();
		
		lvusehelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//有帮助内容时展开或收起
				if(!data.get(position).get("helpContent", "").toString().equals("")){
					if(view.findViewById(R.id.tvusehelpcontent).getVisibility()==View.VISIBLE){
						view.findViewById(R.id.tvusehelpcontent).setVisibility(View.GONE);
					}else{
						view.findViewById(R.id.tvusehelpcontent).setVisibility(View.VISIBLE);
					}
				}				
			}
		});
		
	}
	
	private void getHelpData() {

		// Looper.prepare lets code run from getData create Handlers on this thread, such as its
		// loading notice. Once the notice has had its time, the looper is quit, so Looper.loop
		// returns and the thread ends.
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				getData();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Looper.myLooper().quit();
					}
				}, 4000);
				Looper.loop();
			}
		});
		thread.start();
	}
	
	/**
	 * 获取列表数据
	 */
	private void getData() {
		Line<String, Object> params = new Line<String, Object>();	
		
		API.doGetHelpData(this, params, new HttpCallback() {
			@Override
			public void onResult(String result) {
				List<Object> json = new List<Object>(result);
				if (json.size() > 0) {
					String ret = json.get(0).toString();
					if ("OK".equals(ret)) {
						// The second reply item is cast unchecked to a list of lines, and the
						// adapter built later relies on that shape.
						data = (List<Line<String, Object>>) json.get(1);
					} else {
						msgbox(json.get(1).toString());
					}
				} else {
					msgbox(getString(R.string.network_error));
				}
				// Sent on every path, including errors, so the list is rebuilt from whatever data
				// holds at that moment.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onProgress(int percent) {

			}
		});
	}

	//异步加载页面
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handler() binds to the looper of the thread that constructs the page, so setAdapter
			// runs there rather than on the worker thread.
			lvusehelp.setAdapter(new UseHelpAdapter(UseHelpPage.this, R.layout.usehelp_item, data));
		}
	};	

}
