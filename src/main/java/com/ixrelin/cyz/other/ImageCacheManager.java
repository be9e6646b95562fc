/*
 * Lazily created singleton that wraps a Volley ImageLoader whose cache is a folder of compressed
 * bitmap files. init must run once before getImage: it turns the given name into a folder under
 * the cache directory, creates the folder, and builds the loader on the shared request queue. The
 * loader asks DiskImageCache for a URL's bitmap first and goes to the network on a miss. It hands
 * fetched bitmaps back through putBitmap, which writes the file and then trims the folder by age.
 */
package com.ixrelin.cyz.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片缓存：通过Volley加载图片，已加载的图片存在磁盘上
 */
public class ImageCacheManager {
	public enum CacheType {
		DISK
	}

	private static ImageCacheManager mInstance;
	private ImageLoader mImageLoader;

	/**
	 * The first call creates the instance, but mImageLoader stays null until init runs, so calling
	 * getImage before init throws NullPointerException.
	 */
	public static ImageCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCacheManager();
		}
		return mInstance;
	}

	/**
	 * RequestManager.init must have run. uniqueName names the cache folder under the app's cache
	 * directory; cacheSize is its size in bytes.
	 */
	public void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat compressFormat,
			int quality, CacheType type) {
		// Every character other than a letter, digit, dot, underscore or hyphen becomes an
		// underscore; for example "img cache/1" becomes "img_cache_1".
		File dir = new File(context.getCacheDir(), uniqueName.replaceAll("[^A-Za-z0-9._-]", "_"));
		dir.mkdirs();
		mImageLoader = new ImageLoader(RequestManager.getRequestQueue(),
				new DiskImageCache(dir, cacheSize, compressFormat, quality));
	}

	/**
	 * Runs on the main thread; the listener gets the image from the cache or the server.
	 */
	public void getImage(String url, ImageLoader.ImageListener listener) {
		mImageLoader.get(url, listener);
	}

	private static class DiskImageCache implements ImageLoader.ImageCache {
		private final File dir;
		private final long maxBytes;
		private final Bitmap.CompressFormat format;
		private final int quality;

		DiskImageCache(File dir, long maxBytes, Bitmap.CompressFormat format, int quality) {
			this.dir = dir;
			this.maxBytes = maxBytes;
			this.format = format;
			this.quality = quality;
		}

		/**
		 * The file name is the URL's hashCode in hex, an underscore, then the URL's length, so the
		 * same URL always maps to the same file.
		 */
		private File file(String url) {
			return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
		}

		@Override
		public Bitmap getBitmap(String url) {
			File f = file(url);
			// Null on a miss tells the loader to fetch from the network; decodeFile also gives
			// null when the file can't be decoded.
			return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
		}

		/**
		 * Oldest files go first when the folder grows past its size.
		 */
		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			// When writing fails the method returns early, so the folder is only trimmed after a
			// successful write.
			try {
				FileOutputStream out = new FileOutputStream(file(url));
				bitmap.compress(format, quality, out);
				out.close();
			} catch (Exception e) {
				return;
			}
			File[] files = dir.listFiles();
			long total = 0;
			for (File f : files) total += f.length();
			// Sorted oldest first by last-modified time, so the loop below deletes from the oldest
			// end.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			// The loop stops one short of the end, so the newest file, normally the one just
			// written, is never deleted, even when it alone exceeds maxBytes. Example: maxBytes
			// 100 and files of 40, 30 and 50 bytes, oldest first, give a total of 120; the 40-byte
			// file is deleted, leaving 80, and the loop stops.
			for (int i = 0; total > maxBytes && i < files.length - 1; i++) {
				total -= files[i].length();
				files[i].delete();
			}
		}
	}
}
