/*
 * Holds a main method whose body is empty, so running it does nothing.
 */
package com.ixrelin.cyz.page.customview;

public class Snippet {

	public static void main(String[] args) {
	}

}
