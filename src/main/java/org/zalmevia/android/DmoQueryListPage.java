/*
 * Abstract list page that fills a DmoListAdapter from the list in the "list" extra. It binds each
 * entry's icon, text1, text2 and date fields to the matching views of the list item layout, under
 * a title bar whose action button is hidden.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.view.View;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/******
 * 数据表单展示列表
 *
 *******************************************************************/

public abstract class DmoQueryListPage extends DmoListPage {
	DmoListAdapter adapter;
	public DmoQueryListPage() {
		super(R.layout.dmo_query_list_page);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
 		// Uses the default title bar ids, unlike the explicit ones DmoQueryDetailPage passes.
 		initTitleBar();
        String title = extras.getString("title");
        if (title!=null){
        	titleBar.getTitle().setText(title);
        }
        titleBar.hideActionButton();
        // map data keys to the view ids of the list item
        Line<String,Integer> columns = new Line<String,Integer>();
        columns.put("icon", android.R.id.icon);
        columns.put("text1", android.R.id.text1);
        columns.put("text2", android.R.id.text2);
        columns.put("date", R.id.date);
        adapter = new DmoListAdapter(this,R.layout.dmo_query_list_item, columns);
        List<Line<String,Object>> list = new List<Line<String,Object>>(extras.getString("list"));
        // The data is loaded before setListAdapter, so the list shows it as soon as the adapter is
        // attached.
        adapter.refreshDataSet(list);
        setListAdapter(adapter);
    }

	@Override
	public void onClick(int resId, View view) {
		// Only the title bar's back button is handled.
		if (resId == R.id.bBack_titlebar){
			goBack();
		}
	}
}
