/*
 * Shows the records that RepplyMessageData returns for the current user id with the flag "3", and
 * opens a detail screen when a row is tapped. onCreateView inflates the list, starts the fetch and
 * registers a listener that swaps in the received list together with a fresh
 * AlreadyProcessedAdapter. reload repeats the same fetch and wiring on the existing view, so
 * onCreateView must have run first. The data field is shared between the fetch listener and the
 * click handler, so row positions map to records, and setMenuVisibility hides the whole view while
 * the fragment is not the shown page.
 */
package com.ixrelin.cyz.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.adapter.AlreadyProcessedAdapter;
import com.ixrelin.cyz.page.data.RepplyMessageData;
import com.ixrelin.cyz.page.data.RepplyMessageData.OnGetDataListener;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.info.RepplyInfo;
import com.ixrelin.cyz.page.manager.detail.ApplyDetail;
import com.ixrelin.cyz.page.manager.detail.RemarkDetail;

import java.util.ArrayList;

/**
 * 已处理界面
 */
public class AlreadyProcessedFragment extends Fragment {
    /**
     * Static reference to the most recently created instance; every instantiation call overwrites
     * it.
     */
    public static AlreadyProcessedFragment fragment;
    private ListView mListView;
    /**
     * Rows currently shown. Each fetch result replaces it wholesale, and the click handler indexes
     * it by row position, so it must stay the list the adapter was built from.
     */
    ArrayList<RepplyInfo> data = new ArrayList<RepplyInfo>();
    private RepplyInfo infoData;
    private String applyType;

    /**
     * Builds a new fragment carrying the given position under the "position" argument key and
     * records it in the static fragment field.
     */
    public static Fragment instantiation(int position) {
        fragment = new AlreadyProcessedFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root means the layout_ attributes on the layout's root are not
        // applied against the container.
        View containerView = inflater.inflate(R.layout.new_message_fragment,
                null);
        mListView = (ListView) containerView
                .findViewById(R.id.new_message_listview);
        RepplyMessageData.repplyData(getActivity(), HomePage.userid.toString(), "3");
        RepplyMessageData rmd = new RepplyMessageData();
        rmd.setListener(new OnGetDataListener() {

            @Override
            public void onGetData(ArrayList<RepplyInfo> list) {
                // The shared list and the adapter are replaced together, so the click handler
                // indexes the same records that the adapter shows.
                data = list;
                mListView.setAdapter(new AlreadyProcessedAdapter(
                        getActivity(), list));

            }
        });
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the tapped row's position in data. An applyType of "A" opens
                // RemarkDetail and any other value opens ApplyDetail, so a row of type "B" goes to
                // ApplyDetail. Both screens receive the record as the serializable extra
                // "infoData" plus the string extra "alreadyprocessed".
                infoData = data.get(arg2);
                applyType = data.get(arg2).getApplyType().toString();
                if (applyType.equals("A")) {
                    Intent intent = new Intent(getActivity(), RemarkDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infoData", infoData);
                    intent.putExtras(bundle);
                    intent.putExtra("alreadyprocessed", "alreadyprocessed");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ApplyDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infoData", infoData);
                    intent.putExtras(bundle);
                    intent.putExtra("alreadyprocessed", "alreadyprocessed");
                    startActivity(intent);
                }
            }
        });

        return containerView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null until onCreateView has returned, and the check skips the call in that
        // case. Once the view exists, false maps to GONE and true to VISIBLE.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-runs the "3" fetch for the current user and re-registers the same listener and click
     * handler; mListView must already exist from onCreateView.
     */
    public void reload() {
        RepplyMessageData.repplyData(getActivity(), HomePage.userid.toString(), "3");
        RepplyMessageData rmd = new RepplyMessageData();
        rmd.setListener(new OnGetDataListener() {

            @Override
            public void onGetData(ArrayList<RepplyInfo> list) {
                data = list;
                mListView.setAdapter(new AlreadyProcessedAdapter(
                        getActivity(), list));

            }
        });
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                infoData = data.get(arg2);
                applyType = data.get(arg2).getApplyType().toString();
                if (applyType.equals("A")) {
                    Intent intent = new Intent(getActivity(), RemarkDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infoData", infoData);
                    intent.putExtras(bundle);
                    intent.putExtra("alreadyprocessed", "alreadyprocessed");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ApplyDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infoData", infoData);
                    intent.putExtras(bundle);
                    intent.putExtra("alreadyprocessed", "alreadyprocessed");
                    startActivity(intent);
                }
            }
        });
    }

}
