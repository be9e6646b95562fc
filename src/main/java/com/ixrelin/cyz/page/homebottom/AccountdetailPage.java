/*
 * Shows one month of a user's bookkeeping entries in two swipeable lists, expenses and income,
 * with totals above them. onCreate binds the views, sets the month label from the current date,
 * sets up the pager and the image cache, then starts a fetch. The month label is the shared state:
 * getData parses year and month from it, and the prev/next buttons rewrite it before fetching
 * again. Each fetch splits the returned rows into dataExpenses (type "Z") and dataIncome (type
 * "S"), which both list adapters read directly. Tapping a row opens AccountingPage with that
 * entry's fields, and the page result triggers a fresh fetch.
 */
package com.ixrelin.cyz.page.homebottom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixrelin.cyz.API;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.other.ImageCacheManager;
import com.ixrelin.cyz.other.RequestManager;
import com.ixrelin.cyz.page.home.AccountingPage;
import com.ixrelin.cyz.view.CircleImageView;

import java.util.ArrayList;

import org.zalmevia.android.DmoPage;
import org.zalmevia.android.util.DateTime;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Validator;

public class AccountdetailPage extends DmoPage
{
	/**
	 * Replaced in onCreate by the value stored under "userId" in app, and sent as the userId
	 * request parameter.
	 */
	String userId = "0";
	Button btDateNext, btDatePrev;
	TextView tvYearMonth, tvbalance, tvget, tvout;
	private ListView expenses, income;
	ListView lvDetail;
	private LayoutInflater inflater;
	/**
	 * Rows from the most recent successful fetch, before they are split into the two lists; also
	 * cleared when a row is tapped.
	 */
	List<Line<String, Object>> data; 
	/**
	 * Running totals that getData adds to rather than sets, so every caller that refetches zeroes
	 * them first; otherwise a second fetch would add onto the previous month's totals. getSum
	 * collects "S" rows and outSum every other type.
	 */
	double getSum = 0, outSum = 0, balance = 0;
	/**
	 * AccountDetailListAdapter reads this list by reference, so clearing and refilling it changes
	 * what the list shows on its next redraw.
	 */
	List<Line<String, Object>> dataExpenses = new List<Line<String, Object>>();
	List<Line<String, Object>> dataIncome = new List<Line<String, Object>>();
	private ViewPager mViewPager;
	/**
	 * 1024*1024 = 1,048,576 bytes, passed as the disk cache size in createImageCache.
	 */
	private static int DISK_IMAGECACHE_SIZE = 1024*1024;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
	private static int DISK_IMAGECACHE_QUALITY = 100;
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
		};
	};
	
	/**
	 * Index 0 holds the expenses view and index 1 the income view, added in that order by init;
	 * DetailPageAdapter serves pages by these indexes.
	 */
	private ArrayList<View> pages = new ArrayList<View>(); 
	public AccountdetailPage()
	{
		super(R.layout.accountdetail_page);
		setPortrait();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		userId = app.getString("userId");
		// init must run first: initViewPager uses mViewPager, and getData reads the month label,
		// and both are set there. The image cache is set up before the fetch because the adapters'
		// getView loads photos through ImageCacheManager.
		init();
		initViewPager();
		initHeadCache();
		getAccountDetailData();
		
		expenses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes dataExpenses directly, matching the adapter that draws this
				// list.
				Line<String, Object> data = dataExpenses.get(position);
				// The extras go onto the intent this page was started with rather than a new one;
				// accountCategoriesName is read with an empty default, the other fields without
				// one.
				Intent intent = getIntent();
				intent.putExtra("accountCategoriesId", data.get("accountCategoriesId").toString());
				intent.putExtra("getamount", data.get("amount").toString());
				intent.putExtra("getcyzbookkeepingId", data.get("cyzbookkeepingId").toString());
				intent.putExtra("getamountType", data.get("accountType").toString());
				intent.putExtra("getcreateAt", data.get("createAt").toString());
				intent.putExtra("getaccountCategoriesName", data.get("accountCategoriesName", "").toString());
				intent.putExtra("getamountSource", data.get("amountSource").toString());
				intent.putExtra("userId", data.get("userId").toString());
				intent.putExtra("remarks", data.get("remarks").toString());
				intent.putExtra("images", data.get("images").toString());
				// Request code 10104; whatever result comes back, onPageResult zeroes the totals
				// and refetches.
				gotoPage(AccountingPage.class, intent, 10104);
				// The lists are emptied once the other page is opened; the refetch in onPageResult
				// fills them again.
				AccountdetailPage.this.data.clear();
				dataExpenses.clear();
				dataIncome.clear();
			}
			
		});

		income.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Mirrors the expenses handler, reading the row from dataIncome instead.
				Line<String, Object> data = dataIncome.get(position);
				Intent intent = getIntent();
				intent.putExtra("accountCategoriesId", data.get("accountCategoriesId").toString());
				intent.putExtra("getamount", data.get("amount").toString());
				intent.putExtra("getcyzbookkeepingId", data.get("cyzbookkeepingId").toString());
				intent.putExtra("getamountType", data.get("accountType").toString());
				intent.putExtra("getcreateAt", data.get("createAt").toString());
				intent.putExtra("getaccountCategoriesName", data.get("accountCategoriesName", "").toString());	
				intent.putExtra("getamountSource", data.get("amountSource").toString());
				intent.putExtra("userId", data.get("userId").toString());
				intent.putExtra("remarks", data.get("remarks").toString());	
				intent.putExtra("images", data.get("images").toString());	
				gotoPage(AccountingPage.class, intent, 10104);
				AccountdetailPage.this.data.clear();
				dataExpenses.clear();
				dataIncome.clear();
			}
			
		});
	}
	
	
	private void initViewPager() {
    	mViewPager.setAdapter(new DetailPageAdapter());  

        /*绑定事件*/  
    	mViewPager.setOnPageChangeListener(new MyPagerListener());  		
	}
	
	private void getAccountDetailData() {
		// The fetch starts on a new thread that prepares its own Looper, so the Handler created
		// below can post to it. The delayed task quits that Looper after 4000 ms, which makes
		// Looper.loop return and lets the thread end, so each fetch keeps a thread alive for about
		// four seconds.
		new Thread(new Runnable()
		{
			public void run()
			{
		        // 让消息队列工作
				Looper.prepare();
				getData();
		        // 加载提示显示过后，消息队列退出，loop 随即返回，线程结束
		        new Handler().postDelayed(new Runnable() {
		        	public void run() {
		        		Looper.myLooper().quit();
		        	}
		        }, 4000);
		        Looper.loop();
			}
		}).start();
	}
	
	@SuppressWarnings("unchecked")
	private void getData()
	{
		Line<String, Object> params = new Line<String, Object>();
		// The label has the form four-digit year, 年, two-digit month, 月, so characters 0–3 are the
		// year and 5–6 the month; the 年 at index 4 is skipped.
		String yearmonth = tvYearMonth.getText().toString();
		params.put("userId", userId);
		params.put("year", yearmonth.substring(0,4));
		params.put("month", yearmonth.substring(5,7));
		API.doGetBookKDetailByuserIdandDate(this, params, new HttpCallback() {
			
			@Override
			public void onResult(String result) {
				// The response is a JSON array: element 0 is a status word, element 1 a message,
				// and element 2 the rows when the status is OK.
				List<Object> json=new List<Object>(result);
				if(json.size()>0){
					String ret = json.get(0).toString();
					if("OK".equals(ret)){
						// Both lists are emptied before refilling, so rows from the previously
						// shown month do not remain.
						if (dataExpenses.size() > 0) {
							dataExpenses.clear();
						}
						if (dataIncome.size() > 0) {
							dataIncome.clear();
						}
						data = (List<Line<String, Object>>) json.get(2);
						// Any accountType other than "S" counts toward outSum, while only "Z" rows
						// go into dataExpenses below.
						for (Line<String, Object> line : data) {
							if ("S".equals(line.get("accountType").toString())) {
								getSum += Double.parseDouble(line.get("amount").toString());
							}else {
								outSum += Double.parseDouble(line.get("amount").toString());
							}
						}

						for (int i = 0; i < data.size(); i++) {
							Line<String, Object> dataLine = data.get(i);
							if ("Z".equals(dataLine.get("accountType").toString())) {
								dataExpenses.add(dataLine);
							}
						}
						for (int i = 0; i < data.size(); i++) {
							Line<String, Object> dataLine2 = data.get(i);
							if ("S".equals(dataLine2.get("accountType").toString())) {
								dataIncome.add(dataLine2);
							}
						}

						tvget.setText(String.format("%.2f", getSum));
						tvout.setText(String.format("%.2f", outSum));
						tvbalance.setText("\uffe5" + String.format("%.2f", (getSum - outSum)));
						
						// New adapters are set after each successful fetch; they read the shared
						// lists rather than copies.
						expenses.setAdapter(new AccountDetailListAdapter());
						income.setAdapter(new IncomeAdapter());
					}else if("noTeam".equals(ret)){
						msgbox(json.get(1).toString());
						app.quit();
					}else{
						msgbox(json.get(1).toString());
					}
				}else{
					// An empty response array is reported as a network error.
					msgbox(getString(R.string.network_error));
				}
			}
			
			@Override
			public void onProgress(int progress) {
			}
		});
	}
	
	private void init()
	{
		initTitleBar(R.id.bBack_titlebar,R.id.tvTitle_titlebar,R.id.bAction_titlebar);
		titleBar.getBack().setVisibility(View.VISIBLE);
		titleBar.getTitle().setText(R.string.btliushui);
		titleBar.getAction().setVisibility(View.INVISIBLE);
		
		inflater = getLayoutInflater();
		// Both list pages are inflated without a parent; the ViewPager attaches them later through
		// DetailPageAdapter.
		View expense = inflater.inflate(R.layout.expenses_fragment, null);
		View incomes = inflater.inflate(R.layout.income_fragment, null);
		pages.add(expense);
		pages.add(incomes);
		
		expenses = (ListView)expense.findViewById(R.id.listview_expenses);
		income = (ListView)incomes.findViewById(R.id.listview_income);
		mViewPager = (ViewPager)findViewById(R.id.liushui_viewpager);
		
		btDatePrev = getButton(R.id.btDatePrev);
		btDateNext = getButton(R.id.btDateNext);	
		tvYearMonth = getTextView(R.id.tvYearMonth);

		tvbalance = getTextView(R.id.tvbalance);
		tvget = getTextView(R.id.tvget);
		tvout = getTextView(R.id.tvout);
		

		// The label copies characters 0–3 and 5–6 of DateTime.now(), the same positions that
		// getData and the month-step methods later read back.
		String date = DateTime.now();
		tvYearMonth.setText(new StringBuilder(date.substring(0, 4)).append("年")
    			.append(date.substring(5, 7)).append("月").toString());
	}
	
	
	
	
	public void onDatePrevClick(View v)
	{
		// The totals are zeroed because getData adds onto them.
		getSum = 0;
		outSum = 0;
		balance = 0;
	    String getdate = tvYearMonth.getText().toString();
    	tvYearMonth.setText(getPrevDate(getdate));
		getAccountDetailData();
	}
	
	public void onDateNextClick(View v)
	{
		getSum = 0;
		outSum = 0;
		balance = 0;
	    String getdate = tvYearMonth.getText().toString();
    	tvYearMonth.setText(getNextDate(getdate));
		getAccountDetailData();
	}
	
	@Override
	public void onClick(int viewId, View v){
	    switch(viewId)
	    {
	    case R.id.btDatePrev:
	    	onDatePrevClick(v);
	    	break;
	    case R.id.btDateNext:
	    	onDateNextClick(v);
	    	break;
	    case R.id.llBack_titlebar:
	    	goBack();
	    	break;
	    case R.id.bBack_titlebar:
			goBack();
			break;
	    }
	}
	
	/**
	 * Steps the label back one month. For month 01 the year drops by one and the month becomes 12.
	 * Otherwise the month is decremented and padded to two digits when below 10, e.g. 09 becomes
	 * 08 while 11 becomes 10.
	 */
	public String getPrevDate(String date){
		String resultDate = null;
		String year = "";
		String month = "";
		year = date.substring(0, 4);
		month = date.substring(5, 7);		

		if (month.equals("01")) {
			resultDate =new StringBuilder(String.valueOf(Integer.parseInt(year)-1)).append("年").append("12月").toString();
		}else {
			if (Integer.parseInt(month) -1 < 10) {
				month = "0"+ String.valueOf(Integer.parseInt(month)-1);
			}else {
				month = String.valueOf(Integer.parseInt(month)-1);
			}

			resultDate = new StringBuilder(year).append("年").append(month).append("月").toString();
		}

		return resultDate;
	}
	
	/**
	 * Steps the label forward one month. For 12 the year goes up by one and the month resets to
	 * 01. Otherwise, e.g. 08 becomes 09 and 09 becomes 10 with no padding.
	 */
	public String getNextDate(String date){
		String resultDate = null;
		String year = "";
		String month = "";
		year = date.substring(0, 4);
		month = date.substring(5, 7);		

		if (month.equals("12")) {
			resultDate =new StringBuilder(String.valueOf(Integer.parseInt(year)+1)).append("年").append("01月").toString();
		}else {
			if (Integer.parseInt(month) +1 < 10) {
				month = "0"+ String.valueOf(Integer.parseInt(month)+1);
			}else {
				month = String.valueOf(Integer.parseInt(month)+1);
			}
			
			resultDate = new StringBuilder(year).append("年").append(month).append("月").toString();
		}

		return resultDate;
	}
	
	@Override
	public void onPageResult(int requestCode, int resultCode, Intent data)
	{
		// Every page result, whatever its request or result code, resets the totals and refetches
		// the month currently in the label.
		super.onPageResult(requestCode, resultCode, data);
		getSum = 0;
		outSum = 0;
		balance = 0;
		getAccountDetailData();
	}
	
	/**
	 * Draws the dataExpenses rows with the accountdetail_item layout.
	 */
	class AccountDetailListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return  Validator.isEmpty(dataExpenses) ? 0 : dataExpenses.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataExpenses.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			DetailHolder holder = null;
			Line<String, Object> data = dataExpenses.get(position);
			// Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
			// when a row is first inflated.
			if(view != null)
			{
				holder = (DetailHolder) view.getTag();
			}
			else
			{
				view = View.inflate(AccountdetailPage.this,
						R.layout.accountdetail_item, null);
				holder = new DetailHolder();
				// Holder fields are bound only for "Z" rows; getData puts only such rows in
				// dataExpenses, and the setters below apply the same type check.
				if ("Z".equals(data.get("accountType").toString())) {
					holder.tvuserName = (TextView) view.findViewById(R.id.tvuserName);
					holder.tvcategories = (TextView) view.findViewById(R.id.tvcategories);
					holder.tvamount = (TextView) view.findViewById(R.id.tvamount);
					holder.tvday = (TextView) view.findViewById(R.id.tvday);
					holder.ivuserphoto = (CircleImageView) view.findViewById(R.id.ivuserphoto);
				}
				view.setTag(holder);
			}
			if (data.get("userName") != null && "Z".equals(data.get("accountType").toString())) {
				holder.tvuserName.setText(data.get("userName").toString());	
			}
			if (data.get("amount") != null && "Z".equals(data.get("accountType").toString())) {
				holder.tvamount.setText("\uffe5" + data.get("amount").toString());
			}
			if (data.get("accountCategoriesName", "") != null && "Z".equals(data.get("accountType").toString())) {
				holder.tvcategories.setText(data.get("accountCategoriesName", "").toString());
			}
			if (data.get("createAtDay") != null && "Z".equals(data.get("accountType").toString())) {
				holder.tvday.setText(new StringBuilder(data.get("createAtDay").toString()).append("日").toString());
			}
			if (data.get("userId") != null && "Z".equals(data.get("accountType").toString())) {

				ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.ivuserphoto, 
						R.drawable.cyz_user_photo, R.drawable.cyz_user_photo);
				// The photo URL is the api_url string plus common/doDownload.do with userId and
				// userPhote query values, userPhote defaulting to "0". The cache manager fills the
				// image view, showing cyz_user_photo while loading and on error.
				String imageUrl = new StringBuilder(getString(R.string.api_url)).append("common/doDownload.do?userId=")
						.append(data.get("userId").toString()).append("&userPhote=")
						.append(data.get("userPhote", "0").toString()).toString();
				ImageCacheManager.getInstance().getImage(imageUrl, listener);
			}
			return view;
		}

	}
	
	/**
	 * Same as AccountDetailListAdapter but for dataIncome: type "S" rows, the accountdetail_income
	 * layout and its S-suffixed view ids.
	 */
	class IncomeAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return  Validator.isEmpty(dataIncome) ? 0 : dataIncome.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataIncome.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			DetailHolder holder = null;
			Line<String, Object> data = dataIncome.get(position);
			if(view != null)
			{
				holder = (DetailHolder) view.getTag();
			}
			else
			{
				view = View.inflate(AccountdetailPage.this,
						R.layout.accountdetail_income, null);
				holder = new DetailHolder();
				if ("S".equals(data.get("accountType").toString())) {
					holder.tvuserName = (TextView) view.findViewById(R.id.tvuserNameS);
					holder.tvcategories = (TextView) view.findViewById(R.id.tvcategoriesS);
					holder.tvamount = (TextView) view.findViewById(R.id.tvamountS);
					holder.tvday = (TextView) view.findViewById(R.id.tvdayS);
					holder.ivuserphoto = (CircleImageView) view.findViewById(R.id.ivuserphotoS);
				}
				
				view.setTag(holder);
			}
			if (data.get("userName") != null && "S".equals(data.get("accountType").toString())) {
				holder.tvuserName.setText(data.get("userName").toString());	
			}
			if (data.get("amount") != null && "S".equals(data.get("accountType").toString())) {
				holder.tvamount.setText("\uffe5" + data.get("amount").toString());
			}
			if (data.get("accountCategoriesName", "") != null && "S".equals(data.get("accountType").toString())) {
				holder.tvcategories.setText(data.get("accountCategoriesName", "").toString());
			}
			if (data.get("createAtDay") != null && "S".equals(data.get("accountType").toString())) {
				holder.tvday.setText(new StringBuilder(data.get("createAtDay").toString()).append("日").toString());
			}
			if (data.get("userId") != null && "S".equals(data.get("accountType").toString())) {

				ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.ivuserphoto, 
						R.drawable.cyz_user_photo, R.drawable.cyz_user_photo);
				String imageUrl = new StringBuilder(getString(R.string.api_url)).append("common/doDownload.do?userId=")
						.append(data.get("userId").toString()).append("&userPhote=")
						.append(data.get("userPhote", "0").toString()).toString();
				ImageCacheManager.getInstance().getImage(imageUrl, listener);
			}
			return view;
		}

	}
	
	/**
	 * RequestManager is initialized before the image cache is created; both are ready before the
	 * first fetch, so the adapters can load user photos.
	 */
	private void initHeadCache(){
		RequestManager.init(this);
		createImageCache();
	}
	
	private void createImageCache()
	{
		        // Disk cache at the package code path, 1 MB, storing JPEG at quality 100.
		        ImageCacheManager.getInstance().init(this,
		                this.getPackageCodePath(),
		                DISK_IMAGECACHE_SIZE,
		                DISK_IMAGECACHE_COMPRESS_FORMAT,
		                DISK_IMAGECACHE_QUALITY,
				ImageCacheManager.CacheType.DISK
		        );
	}
		
	private Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float l,t,r,b;
		float roundPx;
		float dl,dt,dr,db;
		if (width <= height) {
			roundPx = width / 2;
			t = 0;
			b = width;
			l = 0;
			r = width;
			height = width;
			dl = 0;
			dt = 0;
			dr = width;
			db = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			l = clip;
			r = width - clip;
			t = 0;
			b = height;
			width = height;
			dl = 0;
			dt = 0;
			dr = height;
			db = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect src = new Rect((int) l, (int)t, (int) r, (int) b);
		Rect dst = new Rect((int) dl, (int) dt, (int) dr, (int) db);
		RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint); 
		bitmap.recycle();
		return output;
	}
	
	
	
	/**
	 * Holds one list row's views and is stored as that row's tag.
	 */
	static class DetailHolder{
		TextView tvuserName;
		CircleImageView ivuserphoto;
		TextView tvcategories;
		TextView tvamount;
		TextView tvday;
	}
	
	/**
	 * Serves the two fixed views in pages. The views themselves are the page keys, so
	 * isViewFromObject compares by identity.
	 */
	class DetailPageAdapter extends PagerAdapter {  
	    // Number of pages: the expenses and income lists
	    @Override  
	    public int getCount() {  
	        return pages.size(); 
	    }  

	    @Override  
	    public boolean isViewFromObject(View arg0, Object arg1) {  
	        // Return true if a page is associated with a given key object  
	        return arg0 == arg1;  
	    }  

	    // Create the view for the page in the ViewPager.根据给定的位置来创建页面
	    @Override  
	    public Object instantiateItem(ViewGroup container, int position) {  
	        // Add the newly created page to the ViewPager
	    	container.addView(pages.get(position));  
	        
	        /*返回的page即为该页面的key*/    
	        return pages.get(position);  
	    }  

	    /**
	     * Removes the view from the container but keeps it in pages, so the same view is added
	     * again when its page is needed.
	     */
	    @Override  
	    public void destroyItem(ViewGroup container, int position, Object object) {  
	        // Remove a page for the given position  
	    	container.removeView(pages.get(position));  
	    } 
	}  
	
	/**
	 * All three callbacks are empty, so switching between expenses and income triggers nothing.
	 */
	class MyPagerListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int page) {
		}
	}
}
