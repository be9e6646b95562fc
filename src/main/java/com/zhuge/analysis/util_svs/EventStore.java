/*
 * Stores analytics events in SharedPreferences and uploads them in batches. Events are kept as one
 * string of JSON objects joined by "===", and that string is rewritten whole on each add or
 * remove. A fixed-delay timer checks whether this app is in the foreground and ends the session
 * after 20 seconds away. Each timer run calls send, which on one background thread takes up to 100
 * stored events, posts them deflated and Base64-encoded, and deletes them once the server answers
 * with return_code 0. A per-day counter, persisted as "day|count", gates uploads.
 */
package com.zhuge.analysis.util_svs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zhuge.analysis.stat.ZhugeConfig;
import com.zhuge.analysis.stat.ZhugeSDK;
import com.zhuge.analysis.sys_svs.ActivityServicesUtils;
import com.zhuge.analysis.sys_svs.ConnectivityUtils;
import com.zhuge.analysis.sys_svs.TimeUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStore {

	private ZhugeConfig config;
	private ScheduledFuture timerFuture;
	public ScheduledExecutorService timerService_;
	/**
	 * Events uploaded today. It is restored from settings in the constructor, raised after each
	 * successful upload, and reset when the day number changes.
	 */
	private int todayTotal = 0;
	/** The day that todayTotal counts, in the same whole days since the epoch. */
	private long totalDay = System.currentTimeMillis() / 1000 / (3600 * 24);
	/**
	 * Static, so every instance shares one upload thread and their send tasks run one at a time in
	 * submission order.
	 */
	static private ExecutorService executor_;
	/**
	 * Cached pool for sendDataImmediately, whose requests may run alongside each other and
	 * alongside the regular uploads.
	 */
	static private ExecutorService debugExecutor;
	private SharedPreferences zhugeSettings;

	private static final String EVENT_KEY = "events";
	/**
	 * String.split takes a regex, but "===" has no special characters, so it splits literally.
	 */
	private static final String DELIMITER = "===";
	/**
	 * Holds the last request's duration in milliseconds, which is sent as "lt" in the next upload.
	 */
	private static final String REQUEST_TIME = "rTime";
	private static final String TOTALDAY_KEY = "total";

	/**
	 * Modes for events(): ALLEVENTS returns every stored event, SPLITEVENTS at most the first 100.
	 */
	private static final int ALLEVENTS = 0;
	private static final int SPLITEVENTS = 1;
	
	private SharedPreferences getZhugeSettings() {
		return zhugeSettings;
	}
	private static ConnectivityUtils connectivityUtils ;
	/**
	 * Restores the daily count from "day|count". With "19000|42" stored, day 19000 gives
	 * todayTotal 42, while day 19001 gives 1 > 0 and resets the count to 0.
	 */
	public EventStore(Context  context ,String pf , String spName) {
		if (connectivityUtils == null) {
			connectivityUtils = new ConnectivityUtils(context);
		}
		config = ZhugeSDK.getInstance().getConfig();
		zhugeSettings = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// config must be assigned before this call, because scheduling reads its period. The first
		// run comes one period later.
		startUploadService(context);
		
		String todayInfo = getZhugeSettings().getString(TOTALDAY_KEY, "");
		if ("".equals(todayInfo)) {
			todayTotal = 0 ;
		}else {
			// The pipe is escaped because a bare | in a regex would split between every character.
			String[] tiInfo = todayInfo.split("\\|");
			// 判断是不是同一天
			if (System.currentTimeMillis() / 1000 / (3600 * 24) - Integer.parseInt(tiInfo[0]) > 0) {
				todayTotal = 0;
			}else {
				todayTotal = Integer.parseInt(tiInfo[1]) ;
			}
		}
	}

	private synchronized void ensureExecutor() {
		if (executor_ == null) executor_ = Executors.newSingleThreadExecutor();
	}
	
	private synchronized void ensureDebugExecutor() {
		if (debugExecutor == null) debugExecutor = Executors.newCachedThreadPool();
	}

	public int getTodayTotal() {
		return todayTotal;
	}

	/**
	 * cancel(false) lets a running pass finish rather than interrupting it. A failure is only
	 * logged, and the result is false either way.
	 */
	public boolean stopTimeService (){
		try {
			timerFuture.cancel(false);
			timerService_.shutdown();
		}catch (Exception e){
			config.debug("线程池关闭失败");
		}
		return false ;
	}

	/**
	 * commit writes synchronously, storing today's day number with todayTotal, for example
	 * "19000|142".
	 */
	private  synchronized void updateEventCount() {
		// 更新当日新增事件数
		getZhugeSettings().edit()
				.putString(TOTALDAY_KEY, System.currentTimeMillis() / 1000 / (3600 * 24) + "|" + todayTotal)
				.commit();
	}

	private synchronized void saveRequestTime(long requestTime) {
		getZhugeSettings().edit().putLong(REQUEST_TIME, requestTime).apply();
	}

	/**
	 * Reads, appends and rewrites the whole store, so the cost grows with the queue. Strings that
	 * fail to parse are dropped by the rewrite.
	 */
	public synchronized void addEvent(ZGJSONObject event) {
		List<ZGJSONObject> events = eventsList(ALLEVENTS);
		events.add(event);
		getZhugeSettings().edit().putString(EVENT_KEY, joinEvents(events, DELIMITER))
				.commit();
	}

	private String[] events(int state) {
		String joinedEventsStr = getZhugeSettings().getString(EVENT_KEY, "");
		String[] allEvents ;
		if (joinedEventsStr.length() == 0) {
			allEvents = new String[0];
		} else {
			allEvents = joinedEventsStr.split(DELIMITER);
		}
		// 对事件进行拆分，每次最多取100条
		switch (state) {
			case SPLITEVENTS:
				// Keeps the stored order, so with 250 stored the first 100 are taken and the rest
				// wait for later passes.
				if (allEvents.length > 100) {
					String[] events = new String[100] ;
					System.arraycopy(allEvents, 0, events, 0, 100);
					allEvents  = events;
				}
				break;
			default:
				break;

		}

		return allEvents;
	}

	/**
	 * removeAll matches through ZGJSONObject's equals. The store is reread here, so events added
	 * after the batch was read are kept.
	 */
	public synchronized void removeEvents(Collection<ZGJSONObject> eventsToRemove) {
		if (eventsToRemove != null && eventsToRemove.size() > 0) {
			List<ZGJSONObject> events = eventsList(ALLEVENTS);
			if ( events != null &&events.removeAll(eventsToRemove)) {
				getZhugeSettings().edit().putString(EVENT_KEY,
						joinEvents(events, DELIMITER))
						.commit();
				config.debug("本地数据删除成功");
			}

		}
	}

	/**
	 * Parses each stored string, skipping malformed ones, then sorts by the difference of the ts
	 * values, with a missing ts counting as -1.
	 */
	public List<ZGJSONObject> eventsList(int states) {
		String[] array = events(states);
		@SuppressWarnings("UnnecessaryLocalVariable")
		List<ZGJSONObject> events = new ArrayList<ZGJSONObject>(array.length);
		for (String s : array) {
			try {
				ZGJSONObject event = new ZGJSONObject(s);
				events.add(event);
			} catch (JSONException e) {
				continue;
			}
		}
		//升序排序
		Collections.sort(events,new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject e1, JSONObject e2) {
				long delta = e1.optLong("ts", -1) - e2.optLong("ts", -1);

				return (int) delta;
			}
		});
		return events;
	}

	static String joinEvents(Collection<JSONObject> collection, String delimiter) {
		List<String> strings = new ArrayList<String>();
		for (JSONObject e : collection) strings.add(e.toString());
		return join(strings, delimiter);
	}
	
	/**
	 * Callers pass List<ZGJSONObject>, which generics do not accept as Collection<JSONObject>, so
	 * this overload is the one they use.
	 */
	static String joinEvents(List<ZGJSONObject> collection, String delimiter){
		List<String> strings = new ArrayList<String>();
		for (JSONObject e : collection) strings.add(e.toString());
		return join(strings, delimiter);
	}

	/**
	 * Puts the delimiter only between items: ["a","b","c"] gives "a===b===c" and an empty
	 * collection gives "". An OutOfMemoryError while building the string gives null.
	 */
	static String join(Collection<String> collection, String delimiter) {
		StringBuilder builder = new StringBuilder();

		int i = 0;
		for (String s : collection) {
			builder.append(s);
			i++;
			if (i < collection.size()) {
				builder.append(delimiter);
			}
		}
		String joined = null;
		try {
			joined = builder.toString();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return joined;
	}
	
	synchronized void clear() {
		final SharedPreferences.Editor prefsEditor = getZhugeSettings().edit();
		prefsEditor.remove(EVENT_KEY);
		prefsEditor.commit();
	}

	public String getEventsString() {
		return getZhugeSettings().getString(EVENT_KEY, "");
	}

	/**
	 * 开启事件上传
	 * @param context 上下文环境  超时强制上传
	 */
	public synchronized void startUploadService( final Context context){
		// 周期性计时服务
		if (timerService_ == null) {
			timerService_ = Executors.newSingleThreadScheduledExecutor();
		}
		// With a fixed delay, each run starts getPeriodTime seconds after the previous run ends,
		// so the 20-second sleep below also pushes the next run back.
		timerFuture = timerService_.scheduleWithFixedDelay(new Runnable() {
			
			@Override
			public void run() {
				if (activityServicesUtils == null) {
					activityServicesUtils = new ActivityServicesUtils(context);
				}
				String presentPackage = activityServicesUtils.getForegroundPackage();
				// 判断当前前台是否为本应用
				if (!presentPackage.contains(context.getPackageName())) {
					try {
						config.debug("会话暂停");
						Thread.sleep(20 * 1000);
						presentPackage = activityServicesUtils.getForegroundPackage();
						if (!presentPackage.contains(context.getPackageName())) {
							config.completeLastSession(context,0);
							// flush sends whatever the localMax is. send only queues the work on
							// executor_, so stopping the timer afterwards does not cancel this
							// upload.
							send(true);
							config.debug("会话结束");
							// 延迟关闭计时服务
                            timerService_.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs one second later on the timer thread, then cancels the
                                    // periodic task and shuts the timer down.
                                    stopTimeService();
                                }
                            }, 1, TimeUnit.SECONDS);
						} else {
							config.debug("会话继续");
							config.updateSessionEnd();
							send(false);
						}
					} catch (Exception e) {		
						e.printStackTrace();
					}

				} else {
					config.updateSessionEnd();
					send(false);
				}
				
			}
		}, config.getPeriodTime(), config.getPeriodTime(), TimeUnit.SECONDS);
		
	}
	private static ActivityServicesUtils activityServicesUtils ;

	
	public void send(final boolean flush) {
		try {
			ensureExecutor();
			executor_.submit(new Runnable() {
				@Override
				public void run() {
					try {
						// A type of -100 is treated as no usable network, and the events stay
						// stored for a later pass.
						if (connectivityUtils.getNetworkType() == -100) {
							config.debug("网络状态不佳"+"|"+connectivityUtils.getNetworkType());
							return;
						}
						// 判断发送条数
						List<ZGJSONObject> eventList = eventsList(SPLITEVENTS);

						if (eventList.size() > 0) {
							// 判断上传个数限制. A new day starts the count again.
							long day = System.currentTimeMillis() / 1000 / (3600 * 24);
							// totalDay starts at the day the store was built. A new day number
							// resets the count before the limit check.
							if (day != totalDay) {
								totalDay = day;
								todayTotal = 0;
							}
							// The check is strict, so one batch can pass the limit. With a limit
							// of 1000 and todayTotal at 1000, up to 100 more are sent, making
							// 1100, and only then is uploading blocked.
							if (todayTotal > config.getUpload_per_day()) {
								config.debug("数据超过每日上传的限制：" + todayTotal);
							} else {
								// The batch holds at most 100 events, so a localMax above 100 is
								// reached only through flush.
								if (flush  || eventList.size() >= config.getLocalMax()) {
									JSONObject jsonObject = sendData(eventList);
									// sendData may return null. requestAPI then fails on it and
									// returns false, and the events stay stored.
									boolean send_status = requestAPI(jsonObject);
									if (send_status) {
										config.debug("上传数据成功");
										todayTotal += eventList.size();
										// In debug mode the new count stays in memory and is not
										// persisted.
										if (!config.isDebug()) {
											updateEventCount();
										}
										// Events are removed only after a confirmed upload, so a
										// failed request leaves the batch to be retried.
										removeEvents(eventList);
									}
								}
							}

						}
					} catch (Exception e) {
						config.debug("发送数据线程出错");
					}
				}
			});
		} catch (Exception e) {
			config.debug("上传过程出错");
		}
	}
	/**
	 * Builds the upload envelope from the config, the stored request time and cuid, a formatted
	 * timestamp, and the events under "data". Any exception gives null.
	 */
	private synchronized JSONObject sendData(List<ZGJSONObject> events) {
		JSONObject postData = null;
		try {
			postData = new JSONObject();
			ZhugeConfig tmpConfig = ZhugeSDK.getInstance().getConfig();
			postData.put("ak", tmpConfig.getAppkey());
			postData.put("sdkv", "v2.0");
			postData.put("sdk", "and");

			if (tmpConfig.getDid() != null) {
				postData.put("did", tmpConfig.getDid());
			}

			if (tmpConfig.getChannel() != null) {
				// 发送渠道号
				postData.put("cn", tmpConfig.getChannel());
			}

			long lTime = getZhugeSettings().getLong(REQUEST_TIME,0);
			if (lTime != 0) {
				// 请求时间
				postData.put("lt", lTime);
			}

			if (config.isDebug()) {
				postData.put("debug", 1);
			}
			String cuid = getZhugeSettings().getString("cuid", null);
			if (cuid != null)
				postData.put("cuid", cuid);

			// 上传时间
			postData.put("ts", TimeUtils.formatTime(System.currentTimeMillis()));
			// 数据类型
			postData.put("type", "statis");

			// 添加列表数据
			JSONArray jsonArray = new JSONArray();
			//events
			for (ZGJSONObject zgjsonObject  : events) {
				jsonArray.put(zgjsonObject);
			}
			//添加数据
			postData.put("data",jsonArray);

		} catch (Exception e) {
			config.debug("数据组装出错" + e.getMessage());
			postData = null;
		}
		return postData;
	}

	/*** 
	 * 通过接口发送数据
	 */
	private boolean  requestAPI (JSONObject postData) {
		// A null postData throws at toString, and the catch below returns false.
		try {
			String path = "https://apipool.zhugeio.com/APIPOOL/";
			// A new client is built on each call, and HttpClient reads these two timeouts as
			// milliseconds.
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, config.getConnectTimeout());
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, config.getReadTimeout());
			HttpPost httpPost = new HttpPost(path);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "event_statis_srv.upload"));
			params.add(new BasicNameValuePair("compress", "1"));

			// The JSON text is deflated and then Base64-encoded. Base64.DEFAULT wraps lines, so
			// the line breaks are stripped before form encoding.
			params.add(new BasicNameValuePair("event", Base64.encodeToString(
					compress(postData.toString().getBytes()), Base64.DEFAULT)
					.replace("\r", "").replace("\n", "")));

			httpPost.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
			long before = System.currentTimeMillis();
			HttpResponse response = client.execute(httpPost);
			saveRequestTime( System.currentTimeMillis() - before );

			if (200 == response.getStatusLine().getStatusCode()) {

				BufferedInputStream responseStream = new BufferedInputStream(
						response.getEntity().getContent());
				ByteArrayOutputStream responseData = new ByteArrayOutputStream(1024);
				int c;
				while ((c = responseStream.read()) != -1) {
					responseData.write(c);
				}
				JSONObject responseDict = new JSONObject(responseData.toString("UTF-8"));
				// optInt gives 0 for a missing key, so a 200 reply without return_code also counts
				// as success.
				if (responseDict.optInt("return_code") == 0) {
					return true ;
				} else {
					config.debug("请求服务器失败，服务器响应码" + responseDict.optInt("return_code"));
					return false ;
				}

			}

		} catch (Exception e) {
			config.debug("连接服务器出错" + e);
			return false ;
		}
		return false;
	}
	

	/**
	 * 数据压缩
	 * 
	 * @param data
	 * @return byte[]
	 */
	public byte[] compress(byte[] data) {
		// Deflates into a buffer one byte larger than the input, looping until the compressor
		// reports finished. On an exception the original bytes are returned instead.
		Deflater compressor = new Deflater();
		compressor.reset();
		compressor.setInput(data);
		compressor.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		byte[] output = null  ;
		try {
			byte[] buf = new byte[data.length + 1];

			while (!compressor.finished()) {
				int i = compressor.deflate(buf);
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			output = data;
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        compressor.end();
		return output;
	}
	
	/**
	 * Sends one event straight away on the cached pool. The event is not stored, the network is
	 * not checked, and it does not count toward the daily total, so it is not kept if the request
	 * fails.
	 */
	public void sendDataImmediately(final ZGJSONObject data) {
		final List<ZGJSONObject> eventList = new ArrayList<ZGJSONObject>(1);
		eventList.add(data);
		ensureDebugExecutor();
		debugExecutor.submit(new Runnable() {
			@Override
			public void run() {
				 JSONObject jsonObject = sendData(eventList);
				   boolean send_status = requestAPI(jsonObject);
				   if (send_status) {
						 config.debug( "上传数据成功");
					}
				
			}
		});

	}
}
