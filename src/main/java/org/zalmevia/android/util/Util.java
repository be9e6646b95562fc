/*
 * Small static helpers for random numbers, view ids, file names and directories.
 */
package org.zalmevia.android.util;

import android.view.View;

import java.io.File;
import java.util.Random;

public class Util {
	private static final Random random = new Random();

	/**
	 * A random int from min to max, both included.
	 */
	public static int randomInt(int min, int max) {
		// The long cast keeps max - min + 1 from overflowing. For 1 to 6, nextDouble()*6 lies in 0
		// to 5.99, which truncates to 0 to 5; adding 1 gives 1 to 6.
		return min + (int) (random.nextDouble() * ((long) max - min + 1));
	}

	/**
	 * A fresh view id, outside the range of the resource ids.
	 */
	public static int randomId() {
		return View.generateViewId();
	}

	/**
	 * The part after the last '/' of a path or uri.
	 */
	public static String getFilename(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static boolean makeDir(String path) {
		return new File(path).mkdirs();
	}
}
