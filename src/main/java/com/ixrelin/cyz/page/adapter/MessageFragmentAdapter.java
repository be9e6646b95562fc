/*
 * Fills rows of the new-reply message list with the team name, the apply time and a label for the
 * apply type. Views are reused through a holder in the tag.
 */
package com.ixrelin.cyz.page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.info.RepplyInfo;

import java.util.ArrayList;

public class MessageFragmentAdapter extends ListViewAdapter<RepplyInfo> {

	public MessageFragmentAdapter(Context context,
			ArrayList<RepplyInfo> list) {
		super(context, list);

	}

	class ViewHolder {
		TextView teamName;
		TextView specificTime;
		TextView specificRole;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the layout params on the row layout's root are not
			// applied by the list.
			convertView = inflater.inflate(R.layout.repply_new_message_item,
					null);
			// 通过 layout 取得控件的对象，新建一个 ViewHolder 来对控件进行缓存。
			holder = new ViewHolder();
			holder.specificRole = (TextView) convertView
					.findViewById(R.id.specific_role);
			holder.specificTime = (TextView) convertView
					.findViewById(R.id.specific_time);
			holder.teamName = (TextView)convertView.findViewById(R.id.repplyTeamName);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.teamName.setText(list.get(position).getApplyTeamName().toString());
		holder.specificTime.setText(list.get(position).getApplyTime());
		// The four checks are independent; A, B, C and D each set a label. Any other type leaves
		// the label that the reused view showed for its earlier row, or the layout's own text on a
		// new view.
		if(list.get(position).getApplyType().toString().equals("A")){
			holder.specificRole.setText("公司注册");
		}
		if(list.get(position).getApplyType().toString().equals("B")){
			holder.specificRole.setText("银行开户");
		}
		if(list.get(position).getApplyType().toString().equals("C")){
			holder.specificRole.setText("办公地址");
		}
		if(list.get(position).getApplyType().toString().equals("D")){
			holder.specificRole.setText("税收环境");
		}


		return convertView;
	}
}
