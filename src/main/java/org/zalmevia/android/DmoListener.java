/*
 * Callbacks for view events, each told the id of the view it came from, plus an onClick variant
 * given a view name instead, and onPageResult for the result another page returns to this one.
 */
package org.zalmevia.android;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public interface DmoListener
{
	boolean onDrag(int resId, View view, DragEvent event);
  void onCreateContextMenu(int resId, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);
  
	boolean onLongClick(int resId, View view);
	boolean onTouch(int resId, View view, MotionEvent event);
	boolean onKey(int resId, View view, int keyCode, KeyEvent event);
  void onClick(int resId, View view);
  void onClick(String viewName, View view);
  void onFocusChange(int resId, View view, boolean hasFocus);

  // called when other page return to this page
  void onPageResult(int requestCode, int resultCode, Intent data);
}
