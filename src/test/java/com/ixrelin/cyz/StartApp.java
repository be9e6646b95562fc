/*
 * Follows the app from its launch Intent through at most five pages. Each page is built with
 * Robolectric and its name printed, and the walk then waits for that page to start the next one.
 */
package com.ixrelin.cyz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalmevia.android.DmoApplication;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher page, against the stand-in
 * server that is already running, and prints each page it reaches. Not part of the tests; run it
 * as the README says. -Dphone=... is the device's phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String phone = System.getProperty("phone");
		// The phone number is stored in the app's settings before the first page is built, so that
		// page can read it.
		if (phone != null) {
			((DmoApplication) app).getSetting().setProperty("currentPhone", phone);
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int pages = 0; intent != null && pages < 5; pages++) {
			Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(page, intent).setup().get();
			System.out.println("page: " + page.getSimpleName());
			intent = null;
			// Waits up to eight rounds. Each round is ten real 100 ms sleeps with the looper run,
			// then one simulated second of looper time so delayed tasks fire. After about 16
			// seconds with no new Intent, the walk stops.
			for (int second = 0; intent == null && second < 8; second++) {
				for (int i = 0; intent == null && i < 10; i++) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idle();
					intent = shadowOf(activity).getNextStartedActivity();
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				if (intent == null) intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}
}
