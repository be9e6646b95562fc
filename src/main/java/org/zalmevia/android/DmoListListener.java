package org.zalmevia.android;

import android.view.View;
import android.widget.AdapterView;

import org.zalmevia.android.util.Line;

/**
 * Row callbacks for list and grid pages. The host context must implement this, because
 * DmoListAdapter casts its context to it.
 */
public interface DmoListListener
{
  /**
   * Callback method to be invoked when an item in this AdapterView has been clicked.
   * <p>
   * Arguments specifications were referenced to OnItemClickListener.onItemClick(...)
   * 
   * @param parent
   *          The AdapterView where the click happened.
   * @param view
   *          The view within the AdapterView that was clicked (this will be a view provided by the adapter).
   * @param position
   *          The position of the view in the adapter.
   * @param item
   *          The data of the clicked row
   */
  void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item);

  /**
   * A click on a row child registered in viewNameClickIds. resId is that child's view id.
   */
  void onClickInItem(int resId, View view, int position);

  /**
   * Returning true consumes the long click.
   */
  boolean onLongClickInItem(int resId, View view, int position);
}
