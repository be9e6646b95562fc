/*
 * Drives a DmoGridView found in the host page. initGridView picks the grid by id and installs an
 * item-click listener, and setListAdapter attaches a DmoListAdapter. A click flips the item's
 * "checked" flag if it has one, passes the item to the host page's DmoListListener.onItemClick,
 * and then sets the row's checkbox to match the flag. The bundle's "type" sets isSingle once the
 * view is created. The DmoListListener methods here are empty.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import org.zalmevia.android.util.Line;

/**
 * DMO的GridView控件
 * 
 * <pre>
 * 先调用initGridView()，再调用setListAdapter(adapter)。
 * 点击item时，事件转给父page的DmoListListener.onItemClick处理。
 * </pre>
 * 
 */
public class DmoGridFragment extends DmoFragment implements DmoListListener {
	
	private DmoListAdapter adapter;
	private DmoGridView gridView;
	/**
	 * Stays 0 until initGridView sets it, and getGridView looks up this id.
	 */
	private int gridViewResId = 0;
	/**
	 * True unless the bundle's type is "multiple". Subclasses can read it.
	 */
	protected boolean isSingle = true;
	private Bundle _bundle = new Bundle();
	
	public DmoGridFragment() {		
		super(R.layout.dmo_grid_fragment);
	}
	
	public DmoGridFragment(int layoutResId) {
		super(layoutResId);
	}
	
	public DmoGridFragment(int layoutResId, Bundle bundle) {
		super(layoutResId);
		_bundle = bundle;
	}
	
	public DmoGridFragment(Bundle bundle) {
		super(R.layout.dmo_grid_fragment);
		_bundle = bundle;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {		
		super.onViewCreated(view, savedInstanceState);
		// A bundle with no type, or with any other value, gives single mode.
		if("multiple".equals(_bundle.getString("type"))) {
			isSingle = false;
		} else {			
			isSingle = true;
		}
	}
	
	/**
	 * 使用父page布局中id为R.id.gridview的DmoGridView对象
	 */
	public void initGridView() {
		gridViewResId = R.id.gridview;
		// Clearing the cache makes getGridView look up the new id.
		gridView = null;
		setListListener();
	}
	
	/**
	 * 使用父page布局中id为gridViewResId的DmoGridView对象
	 * 
	 * @param gridViewResId DmoGridView的id
	 */
	public void initGridView(int gridViewResId) {
		this.gridViewResId = gridViewResId;
		gridView = null;
		setListListener();
	}
	

	/**
	 * @return 布局中id为gridViewResId的控件
	 */
	public DmoGridView getGridView() {
		if(gridView == null) {
			// Looked up once through the activity and cached until the next initGridView.
			gridView = (DmoGridView)getParentPage().findViewById(gridViewResId);
		}
		return gridView;
	}
	
	/**
	 * 使用DmoListAdapter的adapter后，用adapter.setData加载数据
	 */
	public void setListAdapter(DmoListAdapter adapter) {
		this.adapter = adapter;
		// Needs initGridView first, since the grid is found by gridViewResId.
		getGridView().setAdapter(this.adapter);
	}
	
	public DmoListAdapter getListAdapter() {
		return adapter;
	}
	
	private void setListListener() {
		getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// The adapter is read when the click happens, so setListAdapter may come after
		    	// initGridView.
		    	if(adapter == null) {
		    		log("BUG: 忘记调用setListAdapter(adapter)了");
		    	} else {
			    	Line<String, Object> item = (Line<String, Object>)adapter.getItem(position);
			    	if(item.has("checked")) {
			    		// Flipped before the host sees the item, so onItemClick gets the new
			    		// value. Example: checked false becomes true.
			    		item.put("checked", !((Boolean)item.get("checked")));
			    	}
			    	log("CLICK ITEM: ", item.toJSON());
			    	((DmoListListener)getParentPage()).onItemClick(parent, view, position, item);
			    	
			    	log("CLICK ITEM view:", view);
			    	// Looks for the platform checkbox id inside the clicked row.
			    	CheckBox checkbox = (CheckBox)view.findViewById(android.R.id.checkbox);
			    	log("checkbox =", checkbox);
			    	// An item without "checked" leaves the checkbox as it is.
			    	if(checkbox != null && item.has("checked")) {
			    		checkbox.setChecked((Boolean)item.get("checked"));
			    	}
		    	}
		    }
		});
	}

	@Override
	public void onClickInItem(int resId, View view, final int position) {		
	}

	@Override
	public boolean onLongClickInItem(int resId, View view, final int position) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item) {
	}
	
}
