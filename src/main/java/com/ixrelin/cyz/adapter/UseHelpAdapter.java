/*
 * Lists help entries held as keyed rows, drawing each with a title, a content text and an on/off
 * icon. Rows with no content and no group id are styled as section headings. Views are reused
 * through a holder stored in each view's tag.
 */
package com.ixrelin.cyz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelin.cyz.R;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class UseHelpAdapter extends BaseAdapter {
	private List<Line<String, Object>> data;
	private Context context;
	private int resourceId;

	public UseHelpAdapter(Context context, int resource,
			List<Line<String, Object>> data) {
		this.context = context;
		this.resourceId = resource;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's own size() rather than its position, so different rows can report
		// the same id.
		return data.get(position).size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		UseHelpHolder holder = null;
		// A reused view already carries its holder in the tag. A new view is inflated from the
		// layout id given to the constructor and gets a fresh holder.
		if (convertView != null) {
			view = convertView;
			holder = (UseHelpHolder) view.getTag();
		} else {
			view = View.inflate(context, resourceId, null);
			holder = new UseHelpHolder();
			holder.usehelptitle = (TextView) view
					.findViewById(R.id.tvusehelptitle);// 使用帮助项目标题
			holder.usehelpcontent = (TextView) view
					.findViewById(R.id.tvusehelpcontent);// 使用帮助项目内容
			holder.ivonoff = (ImageView) view
					.findViewById(R.id.ivonoff);
			view.setTag(holder);
		}
		Line<String, Object> data1 = data.get(position);
		// helpTitle is read without a default, while helpContent falls back to an empty string
		// when it is absent.
		holder.usehelptitle.setText(data1.get("helpTitle").toString());
		holder.usehelpcontent.setText(data1.get("helpContent", "")
				.toString());
		// A row with neither content nor group id is drawn as a heading: 22-unit black title and a
		// hidden on/off icon. Any other row gets the item layout's title and icon back, since a
		// recycled view may have been a heading.
		if (data1.get("helpContent", "").toString().equals("")
				&& data1.get("helpGroupId", "").toString().equals("")) {
			holder.usehelptitle.setTextSize(22.0f);
			holder.usehelptitle.setTextColor(Color.BLACK);
			holder.ivonoff.setVisibility(View.INVISIBLE);
		} else {
			holder.usehelptitle.setTextSize(16.0f);
			holder.usehelptitle.setTextColor(context.getResources().getColor(R.color.text_color1));
			holder.ivonoff.setVisibility(View.VISIBLE);
		}
		return view;
	}

	static class UseHelpHolder {
		TextView usehelptitle;// 使用帮助项目标题
		TextView usehelpcontent;// 使用帮助详情内容
		ImageView ivonoff;
	}
}
