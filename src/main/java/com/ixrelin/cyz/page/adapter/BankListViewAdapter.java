/*
 * Shows banks as rows with a round logo fetched by URL, plus the bank name, street and level. The
 * flag given to the constructor is sent with every logo request.
 */
package com.ixrelin.cyz.page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.bankinfo.BankInfo;
import com.ixrelin.cyz.view.CircleImageView;

import java.util.ArrayList;

public class BankListViewAdapter extends ListViewAdapter<BankInfo> {
	
	class ViewHolder {
		CircleImageView iconImageview;
		TextView bankMessage;
		TextView bankPosition;
		TextView bankNumber;
	}
/**
 * Passed unchanged into each logo URL as the flag parameter.
 */
String flag;
	Context con;
	public BankListViewAdapter(Context context, ArrayList<BankInfo> list,String flag) {
		super(context, list);
		this.flag = flag;
		con=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bankregister_item,null);
			// 通过 layout 取得控件的对象，新建一个 ViewHolder 来对控件进行缓存。
			holder = new ViewHolder();
			holder.iconImageview = (CircleImageView) convertView.findViewById(R.id.bank_icon);
			holder.bankMessage = (TextView) convertView.findViewById(R.id.tv_bank_message);
			holder.bankPosition = (TextView) convertView.findViewById(R.id.tv_bank_position);
			holder.bankNumber = (TextView) convertView.findViewById(R.id.tv_bank_message1);
			// 把所有的控件放在Layout 中传递
			convertView.setTag(holder);
		}
		// The holder is read from the tag on both paths, so a newly inflated view and a reused one
		// are handled the same way.
		holder = (ViewHolder) convertView.getTag();

		// For example, logoId 5 and flag "x" give api_url followed by
		// "tbo/getImage.do?imgId=5&flag=x&isLogo=logo".
		StringBuilder bd = new StringBuilder();
		   bd.append(con.getString(R.string.api_url));
		   bd.append("tbo/getImage.do?");
		   bd.append("imgId="+list.get(position).getLogoId()).append("&flag="+flag).append("&isLogo=logo");
       ImageLoader.getInstance().displayImage(bd.toString(), holder.iconImageview);
		holder.bankMessage.setText(list.get(position).getName().toString());
		holder.bankPosition.setText(list.get(position).getStreet().toString());
        // The level goes into the view with id tv_bank_message1, which is held as bankNumber.
        holder.bankNumber.setText(list.get(position).getLevel().toString());
 
		return convertView;
	}

}
