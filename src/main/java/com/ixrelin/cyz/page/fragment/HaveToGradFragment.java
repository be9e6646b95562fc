/*
 * Lists records fetched through RepplyMessageData with the manager id and the flag "2", and opens
 * a detail screen on tap. Each row also has a swipe action that uploads that row's apply id
 * through UploadHaveToGrad and then requests the list again. onCreateView and reload both wire the
 * same fetch listener, click listener, swipe menu creator and swipe menu listener, and reload
 * relies on onCreateView having already set listView and managerId. The fields listData and
 * adapter are shared by all these callbacks and hold the latest fetched list and the adapter built
 * from it.
 */
package com.ixrelin.cyz.page.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.adapter.MessageFragmentAdapter;
import com.ixrelin.cyz.page.customview.SwipeMenu;
import com.ixrelin.cyz.page.customview.SwipeMenuCreator;
import com.ixrelin.cyz.page.customview.SwipeMenuItem;
import com.ixrelin.cyz.page.customview.SwipeMenuListView;
import com.ixrelin.cyz.page.data.RepplyMessageData;
import com.ixrelin.cyz.page.data.RepplyMessageData.OnGetDataListener;
import com.ixrelin.cyz.page.data.UploadHaveToGrad;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.info.RepplyInfo;
import com.ixrelin.cyz.page.manager.detail.ApplyDetail;
import com.ixrelin.cyz.page.manager.detail.RemarkDetail;

import java.util.ArrayList;

public class HaveToGradFragment extends Fragment {
    /**
     * Static handle to the newest instance, overwritten on each instantiation call.
     */
    public static HaveToGradFragment fragment;
    private SwipeMenuListView listView;
    /**
     * The adapter most recently installed by a fetch callback; the swipe handler calls
     * notifyDataSetChanged on it.
     */
    private MessageFragmentAdapter adapter;
    private Context context;
    private RepplyInfo infoData;
    private String applyType;
    /**
     * Records currently displayed, replaced by each fetch result; the click and swipe handlers
     * both index into it by row position.
     */
    private ArrayList<RepplyInfo> listData = new ArrayList<RepplyInfo>();
    private String applyId;
    /**
     * Copied from HomePage.userid in onCreateView and reused by every later fetch, including those
     * started from reload.
     */
    String managerId;
    /**
     * Passed with every fetch in this fragment, so refreshes request the same kind of records as
     * the first load.
     */
    String flag = "2";

    public static Fragment instantiation(int position) {
        fragment = new HaveToGradFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View mView = inflater
                .inflate(R.layout.have_to_grad_fragment, null);
        listView = (SwipeMenuListView) mView.findViewById(R.id.listView);
        context = getActivity();

        managerId = HomePage.userid;
        RepplyMessageData.repplyData(getActivity(), managerId, flag);
        RepplyMessageData repplyData = new RepplyMessageData();
        repplyData.setListener(new OnGetDataListener() {

            @Override
            public void onGetData(ArrayList<RepplyInfo> list) {

                // Replacing listData together with the adapter keeps tap and swipe positions
                // pointing at the rows the list shows.
                listData = list;
                adapter = new MessageFragmentAdapter(getActivity(), list);
                listView.setAdapter(adapter);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // An applyType of "A" routes to RemarkDetail and anything else to ApplyDetail. The
                // record travels as the serializable extra "infoData", alongside the string extra
                // "havetogradfragment".
                infoData = listData.get(arg2);
                applyType = listData.get(arg2).getApplyType().toString();
                if (applyType.equals("A")) {
                    Intent intent = new Intent(getActivity(), RemarkDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infoData", infoData);
                    intent.putExtras(bundle);
                    intent.putExtra("havetogradfragment", "havetogradfragment");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ApplyDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infoData", infoData);
                    intent.putExtras(bundle);
                    intent.putExtra("havetogradfragment", "havetogradfragment");
                    startActivity(intent);
                }
            }
        });

        // The creator is invoked with each SwipeMenu and adds a single item titled "已处理". The item
        // has a 210/70/83 RGB background, is 90 dp wide, and shows white text at size 18.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu1(menu);
            }

            private void createMenu1(final SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(210, 70, 83)));
                // The 90 dp width is converted to pixels for the current screen density by dp2px.
                openItem.setWidth(dp2px(90));
                openItem.setTitle("已处理");
                openItem.setTitleColor(getResources().getColor(R.color.color_white));
                openItem.setTitleSize(18);
                menu.addMenuItem(openItem);
            }
        };

        // set creator
        listView.setMenuCreator(creator);

        // position indexes the swiped row in listData; index is not read.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {

                // Uploads the swiped row's apply id, then requests the flag "2" list again. The
                // new listener replaces listData and the adapter when a result arrives.
                // notifyDataSetChanged acts on the adapter that was current at click time.
                applyId = listData.get(position).getApplyId().toString();
                UploadHaveToGrad.uploadHaveToGrad(getActivity(), applyId);
                RepplyMessageData.repplyData(getActivity(), managerId, flag);
                RepplyMessageData repplyData = new RepplyMessageData();
                repplyData.setListener(new OnGetDataListener() {

                    @Override
                    public void onGetData(ArrayList<RepplyInfo> list) {
                        listData = list;
                        adapter = new MessageFragmentAdapter(getActivity(), list);
                        listView.setAdapter(adapter);
                    }
                });
                adapter.notifyDataSetChanged();

                return false;
            }
        });

        return mView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Repeats the wiring from onCreateView on the existing view: a new fetch with managerId and
     * flag, then a fresh click listener, menu creator and swipe listener replacing the earlier
     * ones. It must run after onCreateView, which sets listView and managerId.
     */
    public void reload() {
        RepplyMessageData.repplyData(getActivity(), managerId, flag);
        RepplyMessageData repplyData = new RepplyMessageData();
        repplyData.setListener(new OnGetDataListener() {

            @Override
            public void onGetData(ArrayList<RepplyInfo> list) {

                listData = list;
                adapter = new MessageFragmentAdapter(getActivity(), list);
                listView.setAdapter(adapter);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                infoData = listData.get(arg2);
                applyType = listData.get(arg2).getApplyType().toString();
                if (applyType.equals("A")) {
                    Intent intent = new Intent(getActivity(), RemarkDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infoData", infoData);
                    intent.putExtras(bundle);
                    intent.putExtra("havetogradfragment", "havetogradfragment");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ApplyDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("infoData", infoData);
                    intent.putExtras(bundle);
                    intent.putExtra("havetogradfragment", "havetogradfragment");
                    startActivity(intent);
                }
            }

        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu1(menu);
            }

            private void createMenu1(final SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(210, 70, 83)));
                openItem.setWidth(dp2px(90));
                openItem.setTitle("已处理");
                openItem.setTitleColor(getResources().getColor(R.color.color_white));
                openItem.setTitleSize(18);
                menu.addMenuItem(openItem);

            }
        };

        // set creator
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {

                // Same sequence as the swipe handler in onCreateView: upload this row's apply id,
                // re-request the list, then refresh the current adapter.
                applyId = listData.get(position).getApplyId().toString();

                UploadHaveToGrad.uploadHaveToGrad(getActivity(), applyId);
                RepplyMessageData.repplyData(getActivity(), managerId, flag);
                RepplyMessageData repplyData = new RepplyMessageData();
                repplyData.setListener(new OnGetDataListener() {

                    @Override
                    public void onGetData(ArrayList<RepplyInfo> list) {
                        listData = list;
                        adapter = new MessageFragmentAdapter(getActivity(), list);
                        listView.setAdapter(adapter);
                    }
                });
                adapter.notifyDataSetChanged();

                return false;
            }
        });

    }

    /**
     * Converts density-independent pixels to pixels using the display metrics of the current
     * resources, and the int cast truncates any fraction. At density 2.0, dp2px(90) gives 180; at
     * 1.5 it gives 135.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

}
