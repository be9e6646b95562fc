/*
 * Runs one HTTP request off the UI thread through Net and returns progress and the response text
 * to an HttpCallback on the UI thread. The arguments are positional: the URL, params text parsed
 * by Line, then the method (post by default, get, download, or file/upload), then method-specific
 * extras. Downloads, failed uploads and unknown methods return "".
 */
package org.zalmevia.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.zalmevia.android.DmoUtil;

public class HttpAsyncTask extends AsyncTask<String, Integer, String> {
	private HttpCallback callback;
	private Context context;
	
	public HttpAsyncTask(Context context, HttpCallback callback) {
		this.context = context;
		this.callback = callback;
	}	
	

	@Override
	protected String doInBackground(String... args) {
		String url = args[0];
		Line<String, Object> params = new Line<>();
		if (args.length >= 2) {
			params = new Line<>(args[1]);
		}
		
		String method = "post";
		if (args.length >= 3) method = args[2];
		
		String json = "";
		
		if ("post".equals(method)) {
			json = Net.postUrl(url, params);
		} else if ("get".equals(method)) {
			json = Net.getUrl(url);
		} else if ("download".equals(method)) {
			// Download reads args[3] as a path and args[4] as a file name, and throws if the array
			// is shorter.
			File path = new File(args[3]);
			String filename = args[4];
			
			Net.downloadFile(url, path, filename, new Net.ProgressListener() {
				@Override
				public void onProgress(long percent) {
					publishProgress((int)percent);
				}
				
			});
		} else if ("file".equals(method) || "upload".equals(method)) {
			if (args.length >= 4) {
				try {
					// Each name parsed from args[3] is loaded synchronously through ImageLoader,
					// turned into bytes and sent as field file0, file1, and so on.
					List<String> files = new List<>(args[3]);
					FormFile[] fileforms = new FormFile[files.size()];
					for (int i = 0; i < files.size(); i++) {
						String filename = files.get(i);
						
						Bitmap bitmap = ImageLoader.getInstance().loadImageSync(filename);
						byte[] data = DmoUtil.Bitmap2Bytes(bitmap);
						
						totalBytes += data.length;
						
						log("DEBUG:", Util.getFilename(filename));
						
						fileforms[i] = new FormFile(Util.getFilename(filename), data, "file" + i);
					}
					
					
					json = Net.uploadFile(url, params, fileforms, new Net.ProgressListener() {
						@Override
						public void onProgress(long count) {
							// Turns the byte count into a percent: 512 of 2048 total bytes gives
							// 25.
							publishProgress((int)(count * 100.0 / totalBytes));
						}
					}, "UTF-8");
				} catch (Exception e) {
					log(e.getMessage());
				}
			} else {
				log("BUG: 没指定要上传的文件名");
			}
		} else {
			log("BUG: bad method", method);
		}	
	
		return json;
	}
	
	/**
	 * A field rather than a local, so the upload listener can read the total that the loop adds
	 * up.
	 */
	long totalBytes = 0;
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String json) {
		callback.onResult(json);
	}

	
	// --- 下面是日志函数
	
	protected void log(Object ... objects) {
		StringBuilder info = new StringBuilder();
		for (Object object : objects) {
			if (info.length() > 0) info.append(" ");
			info.append(object);
		}
		
		Log.i("HttpAsyncTask", info.toString());
	}	
	
	
}
