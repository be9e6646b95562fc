/*
 * Builds random strings by drawing each character uniformly from a fixed 62-character alphabet of
 * letters and digits, using one shared Random.
 */
package com.ixrelin.cyz.add.util;

import java.util.Random;

/**
 * 随机字符串，用作图片文件名
 */
public class StringWithRandom {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random random = new Random();

	/**
	 * len个字母或数字
	 */
	public static String getNextString(int len) {
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			// A len of 0 gives an empty string; a negative len makes the StringBuilder constructor
			// throw before the loop runs.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
