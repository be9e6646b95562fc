/*
 * Fragment that hosts a DmoListView found under the platform list id and forwards its row taps to
 * the page that holds it. onViewCreated finds the list and attaches the listener, so
 * setListAdapter can only be called after it. A tap flips the row's "checked" flag, calls
 * onItemClick on the parent page, which must implement DmoListListener, and then shows the flag on
 * a DmoListItem row.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.zalmevia.android.util.Line;

public abstract class DmoListFragment extends DmoFragment
{
  private DmoListView    _listview;
  private DmoListAdapter _adapter; //not yet inited

  public DmoListFragment()
  {
    this(R.layout.dmo_list_fragment);
  }

  public DmoListFragment(int left, int top, int right, int bottom)
  {
    this(R.layout.dmo_list_fragment, left, top, right, bottom);
  }

  public DmoListFragment(int layout)
  {
    super(layout);
  }

  public DmoListFragment(int layout, int left, int top, int right, int bottom)
  {
    super(layout, left, top, right, bottom);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    _listview = (DmoListView)view.findViewById(android.R.id.list);
    setListListener();
  }

  public DmoListView getListView()
  {
    return _listview;
  }

  /**
   * Only the field changes; setListListener must be called again to attach the item listener to
   * the new view.
   */
  public void setListView(DmoListView listview)
  {
    _listview = listview;
  }

  public DmoListAdapter getListAdapter()
  {
    return _adapter;
  }

  /**
   * 设置ListView的适配器
   * 
   * @param adapter
   */
  public void setListAdapter(DmoListAdapter adapter)
  {
    this._adapter = adapter;
    _listview.setAdapter(_adapter);
  }

  public void setListListener()
  {
    if (getListView() == null)
    {
      log("BUG: 页面中缺少DmoListView");
    }
    else
      this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          // The adapter is read at tap time, so one set after the listener still takes effect.
          DmoListAdapter adapter = getListAdapter();
          if (adapter == null)
          {
            log("BUG: 忘记调用setListAdapter(adapter)了");
          }
          else
          {
            // Flipped before the callback, so a row with "checked" false is seen as true by the
            // parent page.
            Line<String, Object> line = (Line<String, Object>) adapter.getItem(position);
            // 状态改变，标记，调用子类的clickItem函数
            if (line.has("checked"))
              line.put("checked", !((Boolean) line.get("checked")));
            log("CLICK ITEM: ", line.toJSON());

            ((DmoListListener)getParentPage()).onItemClick(parent, view, position, line);
            // The row shows the state that the callback left, as the adapter binds it.
            if ((view instanceof DmoListItem) && line.has("checked"))
              ((DmoListItem) view).setChecked((Boolean) line.get("checked"));
          }
        }
      });
  }
}
