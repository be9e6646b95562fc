/*
 * Shows a list of teams, each row with a logo loaded over HTTP, the team name, the registered
 * mobile and the creation time, and narrows that list with a name search. The constructor keeps
 * the caller's list as the shown rows, copies it into hd_all and collects every team name into
 * listStr. getFilter hands that name list to ListFilter, and the filter's results rebuild the
 * shown rows from hd_all. The shown list is the caller's own object, so a search also changes what
 * the caller finds at each index.
 */
package com.ixrelin.cyz.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.EntityHomeData;
import com.ixrelin.cyz.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyPageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Rows currently shown; this is the caller's list itself, which each search clears and
	 * refills.
	 */
	private ArrayList<EntityHomeData> hd_arr;
	/** Every team passed in, so a later search can bring back rows that an earlier one hid. */
	private ArrayList<EntityHomeData> hd_all;
	private ListFilter filter;
	/**
	 * Team names in list order, one per team, with duplicates kept; the filter is built on this
	 * exact list object.
	 */
	List<String> listStr = new ArrayList<String>();
	private  int index;
	public MyPageAdapter(Context context,ArrayList<EntityHomeData> hd_arr) {
	
		super();
		this.context = context;
		this.hd_arr = hd_arr;
		this.hd_all = new ArrayList<EntityHomeData>(hd_arr);
		for (int i = 0; i < hd_arr.size(); i++) {
			listStr.add(hd_arr.get(i).getTeamName());
		}
	}

	@Override
	public int getCount() {
		return hd_arr.size();
	}

	@Override
	public Object getItem(int position) {
		return hd_arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Kept in a field and read back just below, so the text setters use the same row as the
		// logo URL.
		index = position;
		StaffItem item;
		if (convertView == null) {
			item = new StaffItem(context);
			item.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		} else {
			item = (StaffItem) convertView;
		}
		//设置展示内容
		StringBuilder bd = new StringBuilder();
		// The logo URL is the api_url string followed by the path and the team id; for example,
		// teamId 7 gives api_url then "tbo/getTeamLogo.do?teamId=7".
		bd.append(context.getString(R.string.api_url));
		bd.append("tbo/getTeamLogo.do?");
		bd.append("teamId="+hd_arr.get(position).getTeamId());
		ImageLoader.getInstance().displayImage(bd.toString(), item.bank_icon);
		item.tv_teamname.setText(hd_arr.get(index).getTeamName());
		item.tv_telephonenumber.setText(hd_arr.get(index).getRegisterMobile());
		item.tv_overtime.setText(hd_arr.get(index).getCreatTeamTime());
		return item;
	}

    public Filter getFilter() {  
        // Created once and then reused. It captures listStr as it is at this moment, so later
        // searches still match against every name even after publishResults replaces listStr.
        if (filter == null){  
            filter = new ListFilter(listStr);  
        }  
        return filter;  
    }
	
	  private class ListFilter extends Filter{  
		  
	        private List<String> original;  
	  
	       public ListFilter(List<String> list){  
	            original = list;  
	       } 
        @Override  
        
        	 protected FilterResults performFiltering(CharSequence constraint) {  
	            FilterResults results = new FilterResults();  
	            // A null or empty search returns the full name list. Otherwise matching is a
	            // case-insensitive substring test, so "ab" keeps both "Cab Team" and "ABC".
	            if(constraint == null || constraint.length() == 0){  
	                results.values = original;  
	                results.count = original.size();  
	            }else{  
	                List<String> mList = new ArrayList<String>();  
	                for(String value:original){  
	                    if(value.toUpperCase().contains(  
	                            constraint.toString().toUpperCase())){  
	                        mList.add(value);  
	                    }  
	                }  
	                results.values = mList;  
	                results.count = mList.size();  
	            }  
	            return results;  
	  
	        }  
	  
	        @Override  
	        protected void publishResults(CharSequence constraint, FilterResults results) {  
	            // Replaces listStr with the matched names, and the rows in hd_arr (the caller's
	            // list, which its click handlers index) with the teams of those names. The original
	            // list object is left untouched.
	            listStr = (List<String>) results.values;  
	            // Rows are rebuilt from hd_all in their first order. A team is kept when its name
	            // is among the matches, so teams that share a name come back together.
	            hd_arr.clear();
	            for (EntityHomeData data : hd_all) {
	                if (listStr.contains(data.getTeamName())) hd_arr.add(data);
	            }
	            notifyDataSetChanged();  
	  
	        }  
	  
	    }  

	class StaffItem extends LinearLayout {
		 private  TextView tv_teamname;//团队名称
		 private TextView tv_telephonenumber;//注册手机
		 private TextView tv_overtime;//过期时间
		 private CircleImageView bank_icon;

		public StaffItem(Context context) {
			this(context, null);
		}

		public StaffItem(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public StaffItem(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			// Inflates staff_page_item into this layout, then caches its four child views for
			// getView to fill.
			LayoutInflater.from(MyPageAdapter.this.context).inflate(
					R.layout.staff_page_item, this);
			//获取控件对象
			tv_teamname = (TextView) findViewById(R.id.tv_teamname);
			tv_telephonenumber = (TextView) findViewById(R.id.tv_teleponenumber);
			tv_overtime = (TextView) findViewById(R.id.tv_overtime);
			bank_icon = (CircleImageView) findViewById(R.id.bank_icon);
		}
	}
	
}
