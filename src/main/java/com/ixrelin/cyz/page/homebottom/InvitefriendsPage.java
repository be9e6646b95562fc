/*
 * Shows the team the signed-in user belongs to: a header for the first member the server returns
 * and a list of every other member, each with a photo loaded through the shared image cache.
 * onCreate sets up the disk image cache and then calls getTeamUserData, whose request fills data
 * and the header views. The callback then messages handler, which sets a fresh FriendListAdapter
 * over data. The adapter and onClickItem both skip entry 0 of data, so list position p maps to
 * data index p + 1. The quit buttons are made visible when the viewer's userId equals
 * teamCreateUserId, and confirming a quit calls doQuitUser, which reloads the team on success.
 */
package com.ixrelin.cyz.page.homebottom;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.other.ImageCacheManager;
import com.ixrelin.cyz.other.RequestManager;
import com.ixrelin.cyz.view.CircleImageView;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.DmoUtil;
import org.zalmevia.android.MsgboxCallback;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class InvitefriendsPage extends DmoPage {

	/**
	 * 1024 * 1024 = 1,048,576 bytes, passed as the disk cache size in createImageCache; the format
	 * and quality below are read only there too.
	 */
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
	private static int DISK_IMAGECACHE_QUALITY = 100;
	boolean flag = false;
	/**
	 * The member list from element 2 of the team reply: entry 0 is the header user and entries
	 * 1..n are the list rows. It is null until the first successful load, which getCount turns
	 * into zero rows.
	 */
	List<Line<String, Object>> data;
	String userId = "0";
	/**
	 * Set from entry 0's userId in getData and compared with userId in getView to decide whether
	 * quit buttons are shown.
	 */
	String teamCreateUserId = "0";
	CircleImageView ivuserphoto;
	TextView tvusername, tvuserphone;
	ListView lvfriends;

	public InvitefriendsPage() {
		super(R.layout.invitefriends_page);
		setPortrait();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The signed-in user's id, sent as the request parameter for the team lookup and compared
		// with teamCreateUserId.
		userId = app.getString("userId");
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar,
				R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.invitefriendstitle);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		ivuserphoto = (CircleImageView) findViewById(R.id.ivuserphoto);
		tvusername = getTextView(R.id.tvusername);
		tvuserphone = getTextView(R.id.tvuserphone);
		lvfriends = (ListView) getView(R.id.lvfriends);
		initHeadCache();
		getTeamUserData();
	}

	/**
	 * 退出用户
	 */
	public void onClickItem(View v) {
		// The clicked view is the button inside a row, and its parent must be the row layout,
		// because getPositionForView needs the view the ListView itself holds.
		final RelativeLayout row = (RelativeLayout) v.getParent();
		Button bt = (Button) row.findViewById(R.id.btquit);
		int position = lvfriends.getPositionForView(row);
		// The position is shifted by one because data entry 0 is the header user; for example,
		// tapping the first row (position 0) reads data[1].
		Line<String, Object> item = data.get(position + 1);
		msgbox("item" + item.get("userName").toString());
		final String quituserId = item.get("userId").toString();
		DmoUtil.confirm(
				this,
				getString(R.string.isquituser) + item.get("userName").toString()
						+ "?", new MsgboxCallback() {
					@Override
					public void onOK() {
						// The request is sent only after the user confirms; cancelling does
						// nothing.
						doQuitUser(quituserId);
					}

					@Override
					public void onCancel() {

					}
				});

	}

	/**
	 * Posts the chosen member's id to the quit endpoint. The reply is a list whose element 0 is
	 * the status and whose element 1 is the message shown on failure. On "OK" the team is reloaded
	 * through getTeamUserData.
	 */
	private void doQuitUser(final String quituserId) {
		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", quituserId);
		API.doQuitUserfromTeam(this, params, new HttpCallback() {
            public void onResult(String result) {
                List<Object> json = new List<Object>(result);
                if(json.size() > 0) {
                    String ret = json.get(0).toString();
                    if ("OK".equals(ret)) {
						msgbox("已经请出！");
						getTeamUserData();
                    } else {
                        msgbox(json.get(1).toString());
                    }
                } else {
                    msgbox(getString(R.string.network_error));
                }
				// Sent after every branch, so the list adapter is rebuilt whatever the reply was.
				handler.sendEmptyMessage(0);
            }

            public void onProgress(int progress){
            }
        });
	}

	/**
	 * getData runs on a new thread that has its own Looper, which shows its loading notice. That
	 * Looper is quit once the notice has had its time, so Looper.loop() returns and the thread ends.
	 */
	private void getTeamUserData() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				getData();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Looper.myLooper().quit();
					}
				}, 4000);
				Looper.loop();
			}
		}).start();
	}

	/**
	 * The reply holds the status at index 0, an error message at index 1 and the member list at
	 * index 2. On success, entry 0 fills the header name, phone and photo, and its userId becomes
	 * teamCreateUserId.
	 */
	private void getData() {
		Line<String, Object> params = new Line<String, Object>();
		params.put("userId", userId);
		API.doGetTeamUser(this, params, new HttpCallback() {
			public void onResult(String result) {
				List<Object> json = new List<Object>(result);
				if (json.size() > 0) {
					String ret = json.get(0).toString();
					if ("OK".equals(ret)) {
						// This cast relies on element 2 being a list of maps; a reply with any
						// other shape throws ClassCastException here.
						data = (List<Line<String, Object>>) json.get(2);
						Line<String, Object> map = data.get(0);
						// The listener shows cyz_user_photo as the placeholder while loading and
						// again if the download fails.
						ImageLoader.ImageListener listener = ImageLoader.getImageListener(
								ivuserphoto, R.drawable.cyz_user_photo,
								R.drawable.cyz_user_photo);
						// The URL is built from the api_url string plus the userId and "userPhote"
						// values, with "userPhote" defaulting to "0"; for example, userId 7 with
						// no photo key gives ...common/doDownload.do?userId=7&userPhote=0.
						String url = getString(R.string.api_url)
								+ "common/doDownload.do?userId="
								+ map.get("userId").toString() + "&userPhote="
								+ map.get("userPhote", "0").toString();
						ImageCacheManager.getInstance().getImage(url, listener);
						tvusername.setText(map.get("userName").toString());
						tvuserphone.setText(map.get("registerMobile")
								.toString());
						// Stored so getView can tell whether the viewer is this header user.
						teamCreateUserId = map.get("userId").toString();
					} else {
						msgbox(json.get(1).toString());
					}
				} else {
					msgbox(getString(R.string.network_error));
				}
				handler.sendEmptyMessage(0);
			}

            public void onProgress(int progress) {
            }
        });
    }

	/**
	 * The default Handler constructor binds it to the Looper of the thread that constructs the
	 * page, which is the main thread for an activity. Each message sets a brand-new adapter rather
	 * than notifying the old one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FriendListAdapter adapter = new FriendListAdapter();
			lvfriends.setAdapter(adapter);
		}
	};

	class FriendListAdapter extends BaseAdapter {
		/**
		 * Returns one row fewer than data holds; for example, a reply with 4 members gives 3 rows,
		 * and a reply with only the header user gives none.
		 */
		@Override
		public int getCount() {
			// the first entry is the team creator, shown in the header
			return data == null ? 0 : data.size() - 1;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position + 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v;
			FriendHolder viewHolder;
			// Recycled rows reuse the holder stored in their tag. New rows inflate
			// invitefriends_item and cache the four child views in a new holder.
			if (convertView != null) {
				v = convertView;
				viewHolder = (FriendHolder) v.getTag();
			} else {
				v = View.inflate(InvitefriendsPage.this,
						R.layout.invitefriends_item, null);
				viewHolder = new FriendHolder();
				viewHolder.ivfriendphoto = (ImageView) v
						.findViewById(R.id.ivfriendphoto);
				viewHolder.tvfriendname = (TextView) v
						.findViewById(R.id.tvfriendname);
				viewHolder.tvuserphone = (TextView) v
						.findViewById(R.id.tvuserphone);
				viewHolder.btquit = (Button) v.findViewById(R.id.btquit);
				v.setTag(viewHolder);
			}
			Line<String, Object> item = data.get(position + 1);
			if (item.get("userName") != null)
				viewHolder.tvfriendname.setText(item.get("userName").toString());
			if (item.get("registerMobile") != null)
				viewHolder.tvuserphone
						.setText(item.get("registerMobile").toString());
			if (item.get("userId") != null) {
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(
						viewHolder.ivfriendphoto, R.drawable.cyz_user_photo,
						R.drawable.cyz_user_photo);
				String url = getString(R.string.api_url)
						+ "common/doDownload.do?userId="
						+ item.get("userId").toString() + "&userPhote="
						+ item.get("userPhote", "0").toString();
				ImageCacheManager.getInstance().getImage(url, listener);
			}
			// This branch only ever makes the button visible, so for a viewer who is not the
			// header user the button's visibility comes from the row layout.
			if (teamCreateUserId.equals(userId)) {
				viewHolder.btquit.setVisibility(View.VISIBLE);
			}
			return v;
		}
	}

	static class FriendHolder {
		ImageView ivfriendphoto;
		TextView tvfriendname;
		TextView tvuserphone;
		Button btquit;
	}

	/**
	 * The back button or its container leaves the page; the invite image opens SendInvitationPage.
	 */
	@Override
	public void onClick(int viewId, View view) {
		switch (viewId) {
		case R.id.bBack_titlebar:
		case R.id.llBack_titlebar:
			goBack();
			break;
		case R.id.ivinvite:
			gotoPage(SendInvitationPage.class);
			break;
		}
	}

	/**
	 * 初始化缓存
	 */
	private void initHeadCache() {
		// The cache is set up in onCreate before getTeamUserData starts, so it exists before any photo
		// is requested.
		RequestManager.init(this);
		createImageCache();
	}

	/**
	 * Create the disk based image cache.
	 */
	private void createImageCache() {
		// The disk-only cache is rooted at the path from getPackageCodePath, and it is sized and
		// encoded by the three constants above.
		ImageCacheManager.getInstance().init(this, this.getPackageCodePath(),
				DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT,
				DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.DISK);
	}

}
