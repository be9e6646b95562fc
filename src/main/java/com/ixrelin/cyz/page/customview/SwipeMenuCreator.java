/*
 * Callback interface with one method, create, that receives a SwipeMenu.
 */
package com.ixrelin.cyz.page.customview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
