/*
 * Fills rows of the already-processed list from RepplyInfo items. It uses list and inflater from
 * ListViewAdapter and keeps a holder in each view's tag.
 */
package com.ixrelin.cyz.page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.info.RepplyInfo;

import java.util.ArrayList;

public class AlreadyProcessedAdapter extends ListViewAdapter<RepplyInfo> {

	public AlreadyProcessedAdapter(Context context, ArrayList<RepplyInfo> list) {
		super(context, list);

	}

	class ViewHolder {
		TextView tv_teamName;
		TextView tv_telephoneNumber;
		TextView tv_specific_time;
		TextView tv_specific_role;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
			if(convertView==null){
				// The row is inflated with no parent, so the layout params on the row layout's
				// root are not applied by the list.
				convertView = inflater.inflate(R.layout.already_processed_item,null);
				holder = new ViewHolder();
				holder.tv_teamName=(TextView)convertView.findViewById(R.id.tv_teamName);
				holder.tv_telephoneNumber = (TextView)convertView.findViewById(R.id.already_telephoneNumber);
				holder.tv_specific_role = (TextView)convertView.findViewById(R.id.tv_specific_role);
				holder.tv_specific_time = (TextView)convertView.findViewById(R.id.tv_specific_time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
		// An empty team name, mobile or time leaves that text view unchanged, so a reused view
		// keeps the value from the row it showed before.
		if(!(list.get(position).getApplyTeamName().toString().equals(""))){
			holder.tv_teamName.setText(list.get(position).getApplyTeamName().toString());
		}
		if(!(list.get(position).getRegisterMobile().toString().equals(""))){
			holder.tv_telephoneNumber.setText(list.get(position).getRegisterMobile().toString());
		}
		if(!(list.get(position).getApplyTime().toString().equals(""))){
			holder.tv_specific_time.setText(list.get(position).getApplyTime().toString());
		}
		// Apply types A, B and C each get their own label. Every other type, including an unknown
		// one, gets the tax-environment label.
		if(list.get(position).getApplyType().toString().equals("A")){
			holder.tv_specific_role.setText("公司注册");
		}else if(list.get(position).getApplyType().toString().equals("B")){
			holder.tv_specific_role.setText("银行开户");
		}else if(list.get(position).getApplyType().toString().equals("C")){
			holder.tv_specific_role.setText("办公地址");
		}else{
			holder.tv_specific_role.setText("税收环境");
		}
		return convertView;
	}
}
