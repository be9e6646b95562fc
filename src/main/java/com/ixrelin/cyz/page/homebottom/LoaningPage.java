/*
 * Shows loan records either for one team member or as per-member totals for the whole team,
 * switched by the btuser and btteam tabs. getLoanData runs getData on a worker thread with its own
 * Looper. The reply gives one row per member, holding that member's total and a bkList of records;
 * getData indexes these rows by userId into mapData, sums them into amountSum and keeps them in
 * teamData. The isteam flag picks what data holds: a member's bkList in user mode, or teamData in
 * team mode. Every change to data is followed by a message to handler, which sets a new
 * LoanListAdapter. Tapping a team row drills into that member, and tapping a record opens
 * AccountingPage, whose result triggers a full reload.
 */
package com.ixrelin.cyz.page.homebottom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.home.AccountingPage;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Validator;

public class LoaningPage extends DmoPage {
	String userId = "0";
	/**
	 * The member whose records are showing; it is passed as "userId" to AccountingPage so an edit
	 * targets that member.
	 */
	String modifyuserId = "0";
	/**
	 * The team total formatted to two decimals, written back to tvheji whenever the team view is
	 * shown.
	 */
	String amountSum = "0.0";
	/**
	 * Starts false, so the page opens on the signed-in user's own records.
	 */
	boolean isteam = false;
	Button btteam, btuser;
	TextView tvUsername, tvheji, tvxingming;
	View vteamline, vuserline;
	ListView lvloanlist;
	/**
	 * The member row most recently picked in onuserClick.
	 */
	Line<String, Object> map;
	/**
	 * data is always what the list shows. teamData keeps the per-user team rows so the team view
	 * can be restored without reloading.
	 */
	List<Line<String, Object>> data, teamData;
	/**
	 * Member rows keyed by userId; if the reply repeats a userId, the later row wins.
	 */
	Line<String, Line<String, Object>> mapData;

	public LoaningPage() {
		super(R.layout.loaning_page);
		setPortrait();
	}

	/**
	 * Any return from a started page, including AccountingPage with request code 10103, reloads
	 * all data, so edits made there appear. The current isteam mode is kept.
	 */
	@Override
	public void onPageResult(int requestCode, int resultCode, Intent returnPage) {
		super.onPageResult(requestCode, resultCode, returnPage);
		getLoanData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = app.getString("userId");
		init();
		getLoanData();
		lvloanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes data directly, so what it means depends on isteam: in team
				// mode rows are members carrying a userId, and in user mode rows are single
				// records.
				Line<String, Object> item = data.get(position);
				if (isteam) {
					// A tap on a team row switches to the user view for that member.
					onuserClick(view, item.get("userId").toString());
				} else {
					// Reuses this page's own intent to carry the record's fields. The values "Z"
					// for amountType and "D" for amountSource are the same for every record.
					Intent intent = getIntent();
					intent.putExtra("getamount", item.get("amount").toString());
					intent.putExtra("getcyzbookkeepingId", item
							.get("cyzbookkeepingId").toString());
					intent.putExtra("getamountType", "Z");
					intent.putExtra("accountCategoriesId", item
							.get("accountCategoriesId").toString());
					intent.putExtra("getcreateAt", item.get("createAt")
							.toString());
					intent.putExtra("getaccountCategoriesName",
							item.get("userName", "").toString());
					intent.putExtra("getamountSource", "D");
					intent.putExtra("userId", modifyuserId);
					intent.putExtra("remarks", item.get("remarks").toString());
					intent.putExtra("images", item.get("images").toString());
					gotoPage(AccountingPage.class, intent, 10103);
				}
			}
		});
	}

	/**
	 * The worker thread prepares a Looper so getData and the Handler below can use it; the loop
	 * runs until the delayed quit after 4000 ms, and then the thread ends. Any exception on this
	 * thread is caught and dropped.
	 */
	private void getLoanData() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Looper.prepare();
					getData();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Looper.myLooper().quit();
						}
					}, 4000);
					Looper.loop();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * The reply holds the status at index 0, a message at index 1 and, at index 2, a list of
	 * member rows, each with userId, userName, amount and bkList.
	 */
	private void getData() {
		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", userId);
		API.doLoanListByuserId(this, params, new HttpCallback() {
            public void onResult(String result) {
                List<Object> json = new List<Object>(result);
                // The status is checked first, since an error reply has no payload. An empty
                // reply takes the network-error branch, which clears the header texts.
                if(json.size() > 0) {
                    String ret = json.get(0).toString();
                    System.out.println(json.toString());
                    if ("OK".equals(ret)) {
                        // data and teamData start as the same list object; in user mode data is
                        // then replaced by one member's bkList, which leaves teamData unchanged.
                        data = (List<Line<String, Object>>) json.get(2);
                        teamData = (List<Line<String, Object>>) json.get(2);
                        double amountSumD = 0;
                        String keyUserId, amounts;
                        double amount;
                        mapData = new Line<String, Line<String, Object>>();
                        // Sums every member's amount and indexes each row by userId; for example,
                        // amounts "12.5" and "7.25" give amountSum "19.75". An amount that cannot
                        // be parsed throws NumberFormatException.
                        for (Line<String, Object> line : data) {
                            keyUserId = line.get("userId").toString();
                            amounts = line.get("amount").toString();
                            amount = Double.parseDouble(amounts);
                            amountSumD += amount;
                            mapData.put(keyUserId, line);
                        }
                        amountSum = String.format("%.2f", amountSumD);
                        // In user mode the header shows the signed-in user's row, and if that user
                        // has no row the list is emptied.
                        if (!isteam) {
                            Line<String, Object> map = mapData.get(userId);
                            if (!Validator.isEmpty(map) && map.size() > 0) {
                                data = (List<Line<String, Object>>) map.get("bkList");
                                tvUsername.setText(map.get("userName").toString());
                                tvheji.setText(String.format("%.2f",
                                        Double.parseDouble(map.get("amount").toString())));
                                modifyuserId = userId;
                            } else {
                                data = new List<Line<String, Object>>();
                            }
                        } else {
                            // In team mode only the summed total is shown, because the name views
                            // are hidden there.
                            tvheji.setText(amountSum);
                        }
                        // The adapter is rebuilt even when there is nothing to show, so rows that
                        // are gone do not stay on screen.
                        handler.sendEmptyMessage(0);
                    } else if ("noTeam".equals(ret)) {
                        // A "noTeam" reply shows the server's message and then calls app.quit.
                        msgbox(json.get(1).toString());
                        app.quit();
                    } else {
                        msgbox(json.get(1).toString());
                    }
                } else {
                    // On an empty reply, handler is still messaged, so the list is rebuilt over
                    // whatever data currently holds.
                    tvUsername.setText("");
                    tvheji.setText("");
                    handler.sendEmptyMessage(0);
                    msgbox(getString(R.string.network_error));
                }
            }

            public void onProgress(int progress){
            }
        });
    }

	/**
	 * Each message builds a new adapter over the current data; any exception while setting it is
	 * dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				LoanListAdapter adapter = new LoanListAdapter();
				lvloanlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}catch (Exception e){
			}
		}
	};

	private void init() {
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar,
				R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.amountresouceD);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		btuser = getButton(R.id.btuser);
		btteam = getButton(R.id.btteam);
		tvUsername = getTextView(R.id.tvUsername);
		tvheji = getTextView(R.id.tvheji);
		vteamline = getView(R.id.vteamline);
		vuserline = getView(R.id.vuserline);
		tvxingming = getTextView(R.id.tvxingming);
		lvloanlist = (ListView) getView(R.id.lvloanlist);
	}

	class LoanListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Validator.isEmpty also covers a null data, so the list is empty before the first
			// reply.
			return Validator.isEmpty(data) ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			LoanHolder viewHolder;
			if (convertView != null) {
				v = convertView;
				viewHolder = (LoanHolder) v.getTag();
			} else {
				v = View.inflate(LoaningPage.this, R.layout.loaning_item, null);
				viewHolder = new LoanHolder();
				viewHolder.tvname = (TextView) v.findViewById(R.id.tvname);
				viewHolder.tvdate = (TextView) v.findViewById(R.id.tvdate);
				viewHolder.tvamount = (TextView) v.findViewById(R.id.tvamount);
				v.setTag(viewHolder);
				// Odd positions get the tinted background, which is applied only when the row view
				// is first inflated.
				if (position % 2 != 0) {
					v.setBackgroundColor(0xFFE0EBED);
				}
			}
			Line<String, Object> item = data.get(position);
			viewHolder.tvname.setText(item.get("userName").toString());
			// Team rows are member totals with no date, so tvdate is hidden. User rows show the
			// first 10 characters of createAt, which requires createAt to be at least 10
			// characters long, such as a yyyy-MM-dd HH:mm:ss timestamp.
			if (isteam) {
				viewHolder.tvdate.setVisibility(View.GONE);
			} else {
				viewHolder.tvdate.setText(item.get("createAt").toString()
						.substring(0, 10));
			}
			// Amounts are shown with two decimals; for example, "7.5" becomes "7.50".
			viewHolder.tvamount.setText(String.format("%.2f",
					Double.parseDouble(item.get("amount").toString())));
			return v;
		}
	}

	static class LoanHolder {
		TextView tvname;
		TextView tvdate;
		TextView tvamount;
	}

	/**
	 * A getuserId of "0" means the signed-in user, as sent by the btuser tab; any other value is
	 * the tapped member. When the member is found, data becomes their bkList and the header shows
	 * their name and total.
	 */
	public void onuserClick(View v, String getuserId) {
		vteamline.setVisibility(View.INVISIBLE);
		vuserline.setVisibility(View.VISIBLE);
		tvxingming.setVisibility(View.VISIBLE);
		tvUsername.setVisibility(View.VISIBLE);
		isteam = false;
		String setuserId;
		if (getuserId.equals("0")) {
			try {
				map = mapData.get(userId);
			} catch (Exception e) {
			}
			setuserId = userId;
		} else {
			try {
				map = mapData.get(getuserId);
			} catch (Exception e) {
			}
			setuserId = getuserId;
		}
		// When the user has no row, data is emptied and the list is refreshed to show it empty.
		if (!Validator.isEmpty(map) && map.size() > 0) {
			modifyuserId = setuserId;
			data = (List<Line<String, Object>>) map.get("bkList");
			tvUsername.setText(map.get("userName").toString());
			tvheji.setText(String.format("%.2f",
					Double.parseDouble(map.get("amount").toString())));
			// The refresh is sent from a short-lived thread, but handler runs it on the thread it
			// is bound to. The quit before loop makes loop return at once, so the thread ends.
			new Thread(new Runnable() {
				public void run() {
					try {
						Looper.prepare();
						handler.sendEmptyMessage(0);
						Looper.myLooper().quit();
						Looper.loop();
					} catch (Exception e) {
					}
				}
			}).start();
		} else {
			data = new List<Line<String, Object>>();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Restores teamData and amountSum without a new request and hides the name views, since team
	 * rows carry no single user.
	 */
	public void onteamClick(View v) {
		vuserline.setVisibility(View.INVISIBLE);
		vteamline.setVisibility(View.VISIBLE);
		tvxingming.setVisibility(View.INVISIBLE);
		tvUsername.setVisibility(View.INVISIBLE);
		isteam = true;
		data = teamData;
		tvheji.setText(amountSum);
		new Thread(new Runnable() {
			public void run() {
				try {
					Looper.prepare();
					handler.sendEmptyMessage(0);
					Looper.myLooper().quit();
					Looper.loop();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * btuser shows the signed-in user's records by passing "0"; btteam switches to the team
	 * totals.
	 */
	@Override
	public void onClick(int viewId, View view) {
		switch (viewId) {
		case R.id.bBack_titlebar:
		case R.id.llBack_titlebar:
			goBack();
			break;
		case R.id.btuser:
			onuserClick(view, "0");
			break;
		case R.id.btteam:
			onteamClick(view);
			break;
		}
	}
}
