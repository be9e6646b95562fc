/*
 * Wraps HttpURLConnection for plain GET and form POST requests, multipart uploads, file downloads
 * and image fetches, plus two connectivity checks through ConnectivityManager. Every request goes
 * through getConnect, which configures and opens the connection and, for POST and FILE, writes the
 * whole body before returning. Callers then read the response from the returned connection, with
 * getResult collecting text responses. Public request methods catch their exceptions and fall back
 * to an empty string, false or null, logging only while the shared static debug flag is true.
 */
package org.zalmevia.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * android的html,get,post,download,upload方法封装类
 */
public class Net{
	/**
	 * Used by the overloads that take no encoding; downloadFile and getImage pass "utf-8" directly
	 * instead.
	 */
	private final static String defaultEncoding = "utf-8";
	/**
	 * Public and mutable, so any caller can switch logging off for all methods at once; while
	 * true, URLs, parameter names and full response bodies go to the log.
	 */
	public static boolean debug = true;
	/**
	 * 检测网络是否打开
	 * 
	 * 权限:ACCESS_NETWORK_STATE
	 */
	public final static boolean isNetworkOn(Context context) {
		/*判断网络服务是否开启 */
		ConnectivityManager cm= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which is read as offline rather than dereferenced.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if(netinfo==null){
			return false;
		}
		return netinfo.isConnected();
	}

	/**
	 * 检测wifi是否打开
	 * 
	 * 权限:ACCESS_NETWORK_STATE
	 * 注意:有获取不准确的时候,需确保线程执行到这里连接是已经建立的,connect()方法后使用
	 */
	public final static boolean isWifiOn(Context context) {
		ConnectivityManager cm= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		return wifiState.equals(NetworkInfo.State.CONNECTED);
	}
	
	/**
	 * 检测指定url能否访问
	 * 
	 * 若返回的statusCode状态为200到399之间,就表示可以访问
	 * 
	 * 注意：某些服务器可能把重建指向专门404页面,导致statusCode为200
	 * 
	 * @param url
	 * @return
	 */
	public static boolean checkURL(String url){
		boolean ret = false;
		try {
			URL u = new URL(url);
			// Creating the connection sends nothing; getResponseCode performs the request. Any
			// exception, including a malformed URL, leaves ret false.
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			int code = conn.getResponseCode();
			// For example, 204 or 302 count as reachable, while 404 or 500 do not.
			if(code>=200 && code<400){
				ret = true;
			}else{
				ret = false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * 获取HttpURLConnection链接
	 * 
	 * method: POST,GET,FILE
	 */
	private final static HttpURLConnection getConnect(
				String url,String method,Map<String,String> params
				,FormFile[] files,ProgressListener listener,String encoding)
			throws Exception{
		// Fixed marker separating multipart parts: each part starts with two dashes plus this
		// marker, and the body ends with the marker followed by two more dashes.
		String boundary = "------com_tjd_app_net_upload_bound";
		URL u = new URL(url);
		HttpURLConnection httpconn = (HttpURLConnection) u.openConnection();
		/*设置网络连接参数 */
		httpconn.setDoInput(true);
		httpconn.setDoOutput("POST".equals(method) || "FILE".equals(method));//只有POST和FILE进行输出,否则GET会变成POST
		httpconn.setConnectTimeout(5000);//超时时间,单位是毫秒
		httpconn.setUseCaches(false);//不使用缓存
		httpconn.setRequestProperty("Connection","keep-alive");
		httpconn.setInstanceFollowRedirects(true);//允许重定向
		if("POST".equals(method)){
			httpconn.setRequestMethod("POST");
			httpconn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
		}else if("FILE".equals(method)){
			httpconn.setRequestMethod("POST");
			httpconn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary="+boundary);
		}else{
			httpconn.setRequestMethod("GET");
		}
		// The body is written after connect, and getOutputStream is requested only for POST and
		// FILE, since doOutput is false for anything else.
		httpconn.connect();
		/*输出请求参数*/
		if("POST".equals(method) || "FILE".equals(method)){
			// The wrapper lets the listener see the running count of bytes written, not a
			// percentage.
			DataOutputStream out = new ProgressDataOutputStream(
					httpconn.getOutputStream(),listener);
			/* 写文本数据 */
			StringBuilder content = new StringBuilder();
			if(params!=null){
				for(Map.Entry<String,String> entry : params.entrySet()){
					String key = entry.getKey();
					// Values are URL-encoded in a POST body only; a FILE part carries the value as
					// typed. Keys are not encoded.
					String value = entry.getValue();
					if("POST".equals(method)){
						if(content.length()>0){
							content.append("&");
						}
						// For example, {a=x y} in utf-8 becomes a=x+y.
						content.append(key).append("=").append(URLEncoder.encode(value,encoding));
					}else if("FILE".equals(method)){
						content.append("--").append(boundary).append("\r\n")
							.append("Content-Disposition: form-data; name=\"")
							.append(key).append("\"").append("\r\n").append("\r\n")
							.append(value)
							.append("\r\n");
					}
				}
				// Text fields are always written before any file part, so in a FILE body the
				// fields come first. Text goes out in the given encoding, as do the file headers.
				out.write(content.toString().getBytes(encoding));
			}
			/* 写文件数据*/
			if("FILE".equals(method)){
				// A null files array throws here, and uploadFile catches that and returns an empty
				// result. An empty array still writes the closing marker.
				for(FormFile file : files){
					StringBuilder fileHeader = new StringBuilder();
					fileHeader.append("--").append(boundary).append("\r\n")
						.append("Content-Disposition: form-data; name=\"")
						.append(file.getField()).append("\"; filename=\"")
						.append(file.getFilename()).append("\"")
						.append("\r\n")
						.append("Content-Type: application/octet-stream")
						.append("\r\n").append("\r\n");
					out.write(fileHeader.toString().getBytes(encoding));
					// Raw file bytes go through write(byte[],int,int), so they are counted by the
					// progress stream.
					out.write(file.getData(),0,file.getData().length);
					out.writeBytes("\r\n");
				}
				StringBuilder endPart = new StringBuilder();
				endPart.append("--").append(boundary).append("--\r\n");
				// writeBytes keeps only the low byte of each char, which is enough for this ASCII
				// marker.
				out.writeBytes(endPart.toString());
			}
			out.flush();
			// The request body is closed here, and the response is read only afterwards by the
			// caller.
			out.close();
		}
		return httpconn;
	}
	/**
	 * 获取请求结果
	 */
	private final static String getResult(HttpURLConnection httpconn) throws Exception{
		StringBuilder result = new StringBuilder();
		// Decodes with the platform default charset, not the encoding used for the request body.
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpconn.getInputStream()));
		String line = null;
		while((line = reader.readLine())!=null){
			// readLine drops line breaks, so a multi-line body comes back as one joined line.
			result.append(line);
		}
		return result.toString();
	}
	/**
	 * Get请求
	 */
	public final static String getUrl(String url){
		return getUrl(url,defaultEncoding);
	}
	public final static String getUrl(String url,String encoding){
		String result = "";
		try{
			if(debug){Log.d("Net.getUrl","url = "+url);}
			// For GET no body is written, so the encoding has no effect on the request.
			HttpURLConnection httpconn = getConnect(url,"GET",null,null,null,encoding);
			result = getResult(httpconn);
			if(debug){Log.d("Net.getUrl","result = "+result);}
		}catch(Exception e){
			if(debug){Log.e("Net.getUrl",e!=null?e.getMessage():"异常对象是空的!",e);}
		}
		return result;
	}
	/**
	 * Post请求
	 */
	public final static String postUrl(String url,Line<String,Object> params){	
		// Each value is flattened with toString before reaching the Map overload, and the POST
		// fields follow HashMap iteration order.
		Map<String,String> map = new HashMap<String,String>();
		for(String key : params.keySet()){
			map.put(key, params.get(key).toString());
		}
		return postUrl(url,map,defaultEncoding);
	}
	public final static String postUrl(String url,Map<String,String> params){
		return postUrl(url,params,defaultEncoding);
	}
	public final static String postUrl(String url,Map<String,String> params,String encoding){
		String result = "";
		try{
			if(debug){Log.d("Net.postUrl","url = "+url);}
			if(debug && (params!=null)){Log.d("Net.postUrl","params = "+params.keySet());}
			HttpURLConnection httpconn = getConnect(url,"POST",params,null,null,encoding);
			result = getResult(httpconn);
			if(debug){Log.d("Net.postUrl","result = "+result);}
		}catch(Exception e){
			if(debug){Log.e("Net.postUrl",e!=null?e.getMessage():"异常对象是空的!",e);}
		}
		return result;
	}	

	/**
	 * 下载文件
	 */
	public final static boolean downloadFile(String url,File path,String filename){
		return downloadFile(url,path,filename,null);
	}
	public final static boolean downloadFile(String url,File path,String filename,ProgressListener listener){
		try{
			HttpURLConnection httpconn = getConnect(url,"GET",null,null,listener,"utf-8");
			// This is -1 when the server sends no length, which switches progress to the fallback
			// below.
			int size = httpconn.getContentLength();
			InputStream in = httpconn.getInputStream();
			FileOutputStream out = new FileOutputStream(
					new File(path,filename));
			byte[] buffer = new byte[1024];
			int n = -1;
			long p = 0;
			long total = 0;
			while((n = in.read(buffer))!=-1){
				out.write(buffer,0,n);
				total += n;
				if(size>0){
					// Percent of the announced length: size 2048 and a first read of 1024 bytes
					// gives 50.
					p = (total*100/size);
				}else{
					// With an unknown length each read adds 10, so the cap below holds progress at
					// 100 from the tenth read on.
					p += 10;
				}
				if(p>100){p = 100;}
				if(listener!=null){
					listener.onProgress(p);
				}
			}
			in.close();
			out.flush();
			out.close();
			// Reached only after the read loop ends; any exception returns false instead.
			return true;
		}catch(Exception e){
			if(debug){Log.e("Net.downloadFile",e.getMessage(),e);}
			return false;
		}
	}
	/**
	 * 上传文件
	 */
	public final static String uploadFile(String url
			, Line<String,Object> params, FormFile[] files
			, ProgressListener listener, String encoding){
		Map<String,String> map = new HashMap<String,String>();
		for(String key : params.keySet()){
			map.put(key, params.get(key).toString());
		}
		return uploadFile(url,map,files,listener,encoding);
	}
	public final static String uploadFile(String url
			, Map<String,String> params, FormFile[] files
			, ProgressListener listener, String encoding){
		String result = "";
		try{
			// Here the listener reports bytes written while the body is sent, not a percentage as
			// in downloadFile.
			HttpURLConnection httpconn = getConnect(url,"FILE",params,files,listener,encoding);
			result = getResult(httpconn);
		}catch(Exception e){
			if(debug){Log.e("Net.upoadFile",e.getMessage(),e);}
		}
		return result;
	}
	/**
	 * 获取指定url的图片
	 */
	public final static Bitmap getImage(String url){
		Bitmap bitmap = null;
		try{
			HttpURLConnection httpconn = getConnect(url,"GET",null,null,null,"utf-8");
			InputStream in = httpconn.getInputStream();
			// decodeStream returns null for data it cannot decode, so a null result means either a
			// failed request or an unreadable image.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		}catch(Exception e){
			if(debug){Log.e("Net.getImage",e.getMessage(),e);}
		}
		return bitmap;
	}

	public final static String encode(String info,String encoding){
		try{
			// If the encoding is unsupported, the text comes back unchanged.
			info = URLEncoder.encode(info,encoding);
		}catch(UnsupportedEncodingException e){/*donothing*/}
		return info;
	}


	/**
	 * Counts the bytes that pass through write(byte[],int,int) and write(int), and reports the
	 * running total after each call.
	 */
	public static class ProgressDataOutputStream extends DataOutputStream{
		private ProgressListener listener;
		private long count;
		public ProgressDataOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.count = 0;
		}
		public void write(byte[] buffer,int offset,int count) throws IOException{
			super.write(buffer, offset, count);
			// The parameter shadows the field, so this.count is the running total and count is
			// only this call's length.
			this.count += count;
			if(listener!=null){
				listener.onProgress(this.count);
			}
		}
		public void write(int oneByte) throws IOException{
			super.write(oneByte);
			count += 1;
			if(listener!=null){
				listener.onProgress(count);
			}
		}
	}

	/**
	 * Receives a running byte count during uploads and a 0 to 100 percentage during downloads.
	 */
	public static interface ProgressListener{
		public void onProgress(long progress);
	}
}
