package com.ixrelin.cyz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		return String.format("137%04d%04d", (int) (System.nanoTime() % 10000), phones++);
	}

	/**
	 * Runs the main looper until cond holds, or fails after twenty seconds.
	 */
	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(10);
		}
	}

	protected static <T extends Activity> T start(Class<T> page, Intent intent) {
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
		Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return start(page, intent);
	}
}
