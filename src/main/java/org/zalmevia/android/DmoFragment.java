/*
 * Base fragment for the Dmo pages. It inflates a layout chosen by resource id, can apply
 * WRAP_CONTENT RelativeLayout params with margins, and registers the inflated view with the host
 * DmoPage through setListener. The layout id goes into the saved state, so a fragment rebuilt
 * through the no-arg constructor inflates the same layout. Subclasses build on getLayoutView and
 * log through a helper that joins its arguments with spaces.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * DMO的Fragment控件
 * 
 * <pre>
 * 按layoutResId加载布局，可设置外边距。
 * 
 * DmoFragment fragment = new DmoFragment(layoutResId);
 * DmoUtil.setupFragment(this, fragment, R.id.fragment_content);
 * </pre>
 * 
 */
public class DmoFragment extends Fragment {
	
	private int _layoutResId;
	private ViewGroup _layoutView;
	/**
	 * Stays null unless setMargins ran. When set, onViewCreated applies these params to the root
	 * view.
	 */
	RelativeLayout.LayoutParams _lp;

	public DmoFragment() {
			
	}
	
	public DmoFragment(int layoutResId) {
		setLayoutResId(layoutResId);
	}
	
	public DmoFragment(int layoutResId, int left, int top, int right, int bottom) {
		setLayoutResId(layoutResId);
		setMargins(left, top, right, bottom);
	}
	
	public void setLayoutResId(int layoutResId) {
		_layoutResId = layoutResId;
	}
	
	public void setMargins(int left, int top, int right, int bottom) {
		// WRAP_CONTENT in both directions, so setting margins also sizes the view to its content.
		_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		_lp.setMargins(left, top, right, bottom);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		// The container supplies layout params only; the fragment manager attaches the view. The
		// layout root must be a ViewGroup. A fragment restored after a recreate takes its layout
		// back from its saved state.
		if (savedInstanceState != null && _layoutResId == 0) _layoutResId = savedInstanceState.getInt("layoutResId");
		_layoutView = (ViewGroup)inflater.inflate(_layoutResId, container, false);
        return _layoutView;
    }      
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {		
		if(_lp != null) {
			view.setLayoutParams(_lp);
		}
		// The host activity must be a DmoPage, since getParentPage casts it.
		getParentPage().setListener(_layoutView, getLayoutResId());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the layout id is saved; the margin params are not.
		outState.putInt("layoutResId", _layoutResId);
	}
    	
	public ViewGroup getLayoutView() {
		return _layoutView;
	}
	
	public int getLayoutResId() {
		return _layoutResId;
	}

	public DmoPage getParentPage() {
		// Null before attach and after detach, as with getActivity.
		return (DmoPage)getActivity();
	}
	
	protected void log(Object... objects) {
		// Example: log("a", 1, null) writes "a 1 null" under the tag DmoFragment.
		StringBuilder info = new StringBuilder();
		for(Object object : objects) {
    		if(info.length() > 0) {
    			info.append(" ");
    		}
    		info.append(object);
    	}	
    	Log.i("DmoFragment", info.toString());
	}

}
