/*
 * Static helpers that pages call directly; apart from the UPLOAD_SIZE limit used by the
 * one-argument resizeImage, nothing here keeps state. Messages go through Toast or AlertDialog and
 * answer through MsgboxCallback. Page changes go through startActivityForResult, so results return
 * to the caller. Images are read from the media store, decoded with a power-of-two sample size and
 * written as JPEG at quality 90.
 */
package org.zalmevia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Static helpers of the framework: messages, page changes, storage, media and images.
 */
public class DmoUtil {
	/**
	 * Longest side, in pixels, of an image decoded by resizeImage.
	 */
	private static final int UPLOAD_SIZE = 1024;

	/**
	 * A short notice that closes by itself; it may be shown from any thread that has a Looper.
	 */
	public static void msgbox(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A message box: OK calls cb.onOK, closing it otherwise calls cb.onCancel.
	 */
	public static void msgbox(Context context, String msg, final MsgboxCallback cb) {
		// Only the OK button and cancelling, such as with the back key, are wired. Pressing OK
		// dismisses the dialog without cancelling it, so exactly one of onOK and onCancel runs.
		new AlertDialog.Builder(context).setMessage(msg)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					cb.onOK();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cb.onCancel();
				}
			}).show();
	}

	/**
	 * A question with OK and Cancel, answered through cb.
	 */
	public static void confirm(Context context, String msg, final MsgboxCallback cb) {
		// Cancel is reached two ways: by the Cancel button, and by the back key through the cancel
		// listener. A button press only dismisses the dialog, so onCancel runs once either way.
		new AlertDialog.Builder(context).setMessage(msg)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					cb.onOK();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					cb.onCancel();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cb.onCancel();
				}
			}).show();
	}

	public static int getResourceIdByName(Context context, String type, String name) {
		// The arguments go to getIdentifier in the order name, type, package. A name that is not
		// in the app gives 0.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static boolean hasSDCard() {
		// Only MEDIA_MOUNTED counts, so storage that is mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The external storage directory, without a trailing '/'.
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static void gotoPage(Activity activity, Class<?> page) {
		gotoPage(activity, page, null, 0);
	}

	/**
	 * Opens page with the given Intent (its extras go along), so that the result comes back to
	 * the caller's onActivityResult with requestCode.
	 */
	public static void gotoPage(Activity activity, Class<?> page, Intent data, int requestCode) {
		// A caller's Intent is used as the same object, so setClass also changes the Intent the
		// caller holds.
		Intent intent = data == null ? new Intent() : data;
		intent.setClass(activity, page);
		// The one-argument gotoPage passes request code 0, which is not negative, so even plain
		// page changes report back to onActivityResult.
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the file with the program the system has for its type.
	 */
	public static void showFile(Activity activity, String filename) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(filename);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filename)), type == null ? "*/*" : type);
		activity.startActivity(intent);
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The device's images, newest first, with the DATA column; never null. The caller closes it.
	 */
	public static Cursor getMediaImages(Activity activity) {
		Cursor cursor = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.DATA }, null, null, Media.DATE_ADDED + " DESC");
		// A null from the content resolver becomes an empty cursor with the same two columns, so
		// callers can loop without a null check.
		return cursor != null ? cursor : new MatrixCursor(new String[] { Media._ID, Media.DATA });
	}

	public static void setupFragment(FragmentActivity activity, Fragment fragment, int containerId) {
		activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	/**
	 * A child still added under another container (a pager page made again) leaves it first.
	 */
	public static void setupChildFragment(Fragment parent, Fragment child, int containerId) {
		// commitNow removes the child at once, so the replace below finds it no longer added; an
		// ordinary commit would only queue the removal.
		if (child.isAdded()) parent.getChildFragmentManager().beginTransaction().remove(child).commitNow();
		parent.getChildFragmentManager().beginTransaction().replace(containerId, child).commit();
	}

	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * Decodes the image file at path, scaled down by a power of two to an upload size.
	 */
	public static Bitmap resizeImage(String path) {
		return resizeImage(path, UPLOAD_SIZE);
	}

	/**
	 * Decodes the image file at path, scaled down by a power of two until no side is longer than
	 * maxSize pixels.
	 */
	public static Bitmap resizeImage(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Division is integer at each step. For example, a 3000 by 2000 image with maxSize 1024
		// gives 3000, then 1500, then 750, so sample is 4 and the result is about 750 by 500. If
		// the bounds pass cannot read the file, the sizes are -1, sample stays 1, and the second
		// decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes the bitmap as a JPEG file at fullPath.
	 */
	public static boolean saveImage(Bitmap bitmap, String fullPath) {
		try {
			FileOutputStream out = new FileOutputStream(fullPath);
			// Any exception, for example from a missing directory, gives false instead of
			// propagating.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
