/*
 * Builds a grid of buttons, images and nested fragments from a bundle description. onCreateView
 * inflates the layout, whose root must be a DmoGridLayout, and applies orientation and row and
 * column counts. It then turns the "views" string into a list of item maps and places each item at
 * a cursor cell unless the item gives its own row or column. Items with a name are kept in
 * _viewList, which getView reads once the view is built.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Util;

/**
 * 按GridLayout显示的Fragment
 */
public class DmoGridLayoutFragment extends DmoFragment {
	
	/**
	 * Starts as an empty Bundle. A bundle passed to a constructor replaces it, and onCreateView
	 * reads it.
	 */
	private Bundle _bundle = new Bundle();
	/**
	 * Maps names to a Button, a DmoPhotoView or a DmoFragment. It is filled during onCreateView.
	 */
	private Line<String, Object> _viewList = new Line<>();
	
	public DmoGridLayoutFragment() {		
		super(R.layout.dmo_grid_layout_fragment);
	}
	
	public DmoGridLayoutFragment(int layoutResId) {
		super(layoutResId);
	}
	
	public DmoGridLayoutFragment(int layoutResId, Bundle bundle) {
		super(layoutResId);
		_bundle = bundle;
	}
	
	public DmoGridLayoutFragment(Bundle bundle) {
		super(R.layout.dmo_grid_layout_fragment);
		_bundle = bundle;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// The cast requires the layout root to be a DmoGridLayout.
		DmoGridLayout view = (DmoGridLayout)super.onCreateView(inflater, container, savedInstanceState);

		if(_bundle.containsKey("orientation")) { //布局总方向
			int orientation = _bundle.getInt("orientation");
			view.setOrientation(orientation);
		}
		
		if(_bundle.containsKey("columnCount")) { //列总数，当orientation=GridLayout.HORIZONTAL时需要
			int columnCount = _bundle.getInt("columnCount");
			view.setColumnCount(columnCount);
		}
		
		if(_bundle.containsKey("rowCount")) { //行总数，当orientation=GridLayout.VERTICAL时需要
			int rowCount = _bundle.getInt("rowCount");
			view.setRowCount(rowCount);
		}
		
		// Cursor for the next automatic cell, starting at row 0, column 0.
		int row = 0;
		int column = 0;
		if(_bundle.containsKey("views")) { //每项为button、image或fragment
			List<Line<String, Object>> views = new List<>(_bundle.getString("views")); 
			for(Line<String, Object> item : views) {
				
				Object id = item.get("id");
				Object name = item.get("name");
				Object type = item.get("type");
				Object value = item.get("value");
				
				GridLayout.Spec rowspec;
				GridLayout.Spec columnspec;
				GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
				// FILL stretches each child over its whole cell or span.
				lp.setGravity(Gravity.FILL);
				
				// row/column只作用于本项，不改变后续项的自动排位
				int myRow = row;
				if(item.has("row")) {
					myRow = (Integer)item.get("row");
				}
				
				int myColumn = column;
				if(item.has("column")) {
					myColumn = (Integer)item.get("column");
				}
				
				// spec(start, size) covers size cells from start. Without rowSpan the item takes
				// one row.
				if(item.has("rowSpan")) {
					rowspec = GridLayout.spec(myRow, (Integer)item.get("rowSpan"));
				} else {
					rowspec = GridLayout.spec(myRow);
				}
				lp.rowSpec = rowspec;
				if(item.has("columnSpan")) {
					columnspec = GridLayout.spec(myColumn, (Integer)item.get("columnSpan"));
				} else {
					columnspec = GridLayout.spec(myColumn);
				}
				lp.columnSpec = columnspec;
				
				// An Integer value is read as a string resource id and a String as literal text.
				// Any other value leaves the button without text.
				if("button".equals(type)) {
					Button button = new Button(getParentPage());
					if(id != null) {
						// Item ids are cast here, so they must be Integers.
						button.setId((Integer)item.get("id"));
					}
					if(name != null) {
						_viewList.put((String)name, button);
					}
					if(value instanceof String) {
						button.setText((String)value);
					} else if(value instanceof Integer) {
						button.setText(getParentPage().getString((Integer)value));
					}
					button.setLayoutParams(lp);
					view.addView(button);
				} else if("image".equals(type)) {
					DmoPhotoView image = new DmoPhotoView(getParentPage());
					image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					if(id != null) {
						image.setId((Integer)item.get("id"));
					}
					if(name != null) {
						_viewList.put((String)name, image);
					}
					// An Integer value is a drawable resource. A String goes to the Universal
					// Image Loader singleton, which must already be initialised.
					if(value instanceof Integer) {
						image.setImageResource((Integer)value);
					} else if(value instanceof String) {
						ImageLoader.getInstance().displayImage((String)value, image);
					}
					image.setLayoutParams(lp);
					view.addView(image);
				} else if("fragment".equals(type)) {		
					try {
						FrameLayout content = new FrameLayout(getParentPage());
						// The FrameLayout takes this id so DmoUtil.setupFragment can target it.
						// Without an item id, Util.randomId supplies one.
						final int replaceViewId;
						if(id != null) {
							replaceViewId = (Integer)item.get("id");
						} else {
							replaceViewId = Util.randomId();
						}
						content.setId(replaceViewId);
						// value names a DmoFragment subclass, and newInstance needs a public
						// no-arg constructor.
						DmoFragment fragment = (DmoFragment) (Class.forName(value.toString()).newInstance());
						DmoUtil.setupFragment(getParentPage(), fragment, replaceViewId); 
						if(name != null) {
							_viewList.put((String)name, fragment);
						}
						content.setLayoutParams(lp);
						view.addView(content);
					} catch (Exception e) {
						// A failure is printed and the item gets no cell, but the cursor below
						// still moves on.
						e.printStackTrace();
					}
				} else {
					log("BUG: bad item type. item =", item.toJSON());
					// Skips the cursor step, so the next item takes this cell.
					continue;
				}
				// Items with an explicit row or column still move the cursor. Example with 3
				// columns: after cells (0,0), (0,1) and (0,2) the cursor moves to (1,0). With a
				// rowCount of 2, items after the sixth are dropped.
				column++;
				if(column >= view.getColumnCount()) {
					row++;
					column = 0;
					// The row limit applies only when rowCount came from the bundle.
					if(_bundle.containsKey("rowCount") && row >= view.getRowCount()) {
						break;
					}
				}
			}
			
		} else {
			log("BUG: 缺少bundle.putString(views)参数");
		}
		return view;
	}
	
	/**
	 * @param name 根据name，取出相应的控件或fragment
	 */
	public Object getView(String name) {
		// Filled in onCreateView, so call this after the view exists. The caller casts the result
		// to Button, DmoPhotoView or DmoFragment.
		return _viewList.get(name);
	}
	
	@Override
	protected void log(Object... objects) {
		StringBuilder info = new StringBuilder();
		for(Object object : objects) {
    		if(info.length() > 0) {
    			info.append(" ");
    		}
    		info.append(object);
    	}
    	Log.i("DmoGridLayoutFragment", info.toString());
	}
	
}
