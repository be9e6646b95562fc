/*
 * Lists records fetched through RepplyMessageData with the current user id and the flag "1", and
 * opens a RepplyDialog for the tapped record. onCreateView registers a listener that installs a
 * new MessageFragmentAdapter and then stores the list in listData, which the click handler indexes
 * by position. reload repeats this on the existing view, and setMenuVisibility hides the view when
 * the fragment is not the shown page.
 */
package com.ixrelin.cyz.page.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.adapter.MessageFragmentAdapter;
import com.ixrelin.cyz.page.customview.RepplyDialog;
import com.ixrelin.cyz.page.data.RepplyMessageData;
import com.ixrelin.cyz.page.data.RepplyMessageData.OnGetDataListener;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.info.RepplyInfo;

import java.util.ArrayList;

/**
 * 未处理界面
 */
public class NewMessageFragment extends Fragment {
	/**
	 * Static handle to the newest instance, overwritten on each instantiation call.
	 */
	public static NewMessageFragment fragment;
	private ListView mListView;
	ArrayList<RepplyInfo> listData = new ArrayList<RepplyInfo>();
	private MessageFragmentAdapter adapter;
	private RepplyInfo data;

	public static Fragment instantiation(int position) {
		fragment = new NewMessageFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View containerView = inflater.inflate(R.layout.new_message_fragment,
				null);
		mListView = (ListView) containerView
				.findViewById(R.id.new_message_listview);
		RepplyMessageData.repplyData(getActivity(), HomePage.userid, "1");
		RepplyMessageData rmd = new RepplyMessageData();
		rmd.setListener(new OnGetDataListener() {

			@Override
			public void onGetData(ArrayList<RepplyInfo> list) {
				// Installs the adapter, then replaces listData with the same list so click
				// positions index the shown rows.
				mListView.setAdapter(new MessageFragmentAdapter(
						getActivity(), list));
				listData = list;
			}
		});
		adapter = new MessageFragmentAdapter(getActivity(), listData);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// arg2 is the tapped row's position in listData; the record is handed to a new
				// RepplyDialog, which is shown immediately.
				data = listData.get(arg2);
				RepplyDialog myDialog = new RepplyDialog(getActivity(), data);
				myDialog.show();
			}
		});

		return containerView;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
	/**
	 * Re-runs the "1" fetch and re-registers the listener and click handler; mListView must
	 * already be set by onCreateView.
	 */
	public void reload() {
		RepplyMessageData.repplyData(getActivity(), HomePage.userid, "1");
		RepplyMessageData rmd = new RepplyMessageData();
		rmd.setListener(new OnGetDataListener() {

			@Override
			public void onGetData(ArrayList<RepplyInfo> list) {
				mListView.setAdapter(new MessageFragmentAdapter(
						getActivity(), list));
				listData = list;
			}
		});
		adapter = new MessageFragmentAdapter(getActivity(), listData);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				data = listData.get(arg2);
				RepplyDialog myDialog = new RepplyDialog(getActivity(), data);
				myDialog.show();
			}
		});
	}

}
