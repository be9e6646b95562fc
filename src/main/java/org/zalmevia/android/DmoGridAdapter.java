package org.zalmevia.android;

import android.content.Context;

public class DmoGridAdapter extends DmoListAdapter {  
   
    public DmoGridAdapter(Context context) {
        this(context, "single");
    }

    public DmoGridAdapter(Context context, String type) {
    	// "multiple" picks the multiple-item layout. Any other type, including null, gives the
    	// single one.
    	super(context, "multiple".equals(type) ? R.layout.dmo_grid_item_multiple : R.layout.dmo_grid_item_single);
    }

}
