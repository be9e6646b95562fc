/*
 * Shared base of the page tests. It starts the server once per test class, builds pages with
 * Robolectric, and waits by running the main looper between short real sleeps, so that replies
 * arriving on other threads get posted and handled. started consumes the next Intent a page
 * launched, and follow opens that Intent as a new page. mountDevice, DeviceMedia and images give
 * pages a storage state and a media store to read.
 */
package com.ixrelin.cyz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.zalmevia.android.DmoApplication;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Base of the app's tests: the stand-in server runs, and pages are driven as a user would, with
 * the main looper run while the server's replies come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	private static int phones = 0;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	protected static Store store() {
		return Store.get();
	}

	protected static DmoApplication app() {
		return (DmoApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * A phone number that no other test uses.
	 */
	protected static String newPhone() {
		// Combines the last four digits of the nanosecond clock with a per-run counter. For
		// example, a clock ending in 4821 and counter 3 give 13748210003.
		return String.format("137%04d%04d", (int) (System.nanoTime() % 10000), phones++);
	}

	/**
	 * Runs the main looper until cond holds, or fails after twenty seconds.
	 */
	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Each pass runs the tasks queued on the main looper, then sleeps 10 ms of real time
			// so other threads can answer. fail throws, which ends the loop.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(10);
		}
	}

	/** A new team and its creator, userName; returns the creator. */
	protected static Store.User creator(String teamName, String userName) {
		Store.Team team = store().addTeam(teamName);
		Store.User user = store().addUser(newPhone(), userName, team.teamId, "1");
		// The team must exist first because the user is created with its teamId; only then can the
		// team name its creator.
		team.creatorId = user.userId;
		return user;
	}

	protected static <T extends Activity> T start(Class<T> page, Intent intent) {
		// setup() takes the page through create, start and resume, so its loading has begun by the
		// time it returns.
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> page) {
		return start(page, new Intent(RuntimeEnvironment.getApplication(), page));
	}

	/**
	 * Waits until from starts another page, and returns that page's Intent.
	 */
	protected static Intent started(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the Intent it returns, so a second call for the
				// same launch gets null.
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertNotNull(next[0]);
		return next[0];
	}

	/**
	 * Waits for from to start a page, then opens that page with its Intent.
	 */
	protected static Activity follow(Activity from) throws Exception {
		Intent intent = started(from);
		// The page class comes from the Intent's component, and the Intent itself is passed on,
		// keeping its extras.
		Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return start(page, intent);
	}

	/** The device's images, as its media store lists them (see mountDevice). */
	protected static final List<String> images = new ArrayList<String>();

	/** The device's media store: the image files in images. */
	public static class DeviceMedia extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query returns all of images, in list order, with only the DATA column; the uri,
		 * columns, filter and order arguments are ignored.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : images) cursor.addRow(new Object[] { path });
			return cursor;
		}

		/** Scanning a file hands back its own Uri, so the camera writes the file the page named. */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/** Mounted storage, and a media store with no images yet. */
	protected static void mountDevice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		images.clear();
		// DeviceMedia is registered under the authority "media", so queries on the media store's
		// Uris reach it.
		Robolectric.setupContentProvider(DeviceMedia.class, "media");
	}
}
