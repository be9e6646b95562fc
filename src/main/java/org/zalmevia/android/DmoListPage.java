/*
 * Activity base for pages built around a DmoListView found under the platform list id. onCreate
 * and resetContentView both find the list and attach the item listener; setListAdapter must
 * follow, as it uses that view. A tap flips the row's "checked" flag, calls this page's
 * onItemClick, and shows the flag on a DmoListItem row; the three DmoListListener callbacks do
 * nothing here, for subclasses to override.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.zalmevia.android.util.Line;

public abstract class DmoListPage extends DmoPage implements DmoListListener
{

  public DmoListPage(int layoutId)
  {
    super(layoutId);
  }

  private DmoListView    _listview;
  private DmoListAdapter _adapter; //not yet inited

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    _listview = (DmoListView) this.findViewById(android.R.id.list);

    //初次加载页面会调用到这里
    setListListener();
  }

  // 重新加载布局后需要重新找到listview
  @Override
  protected void resetContentView(int layoutId)
  {
    super.resetContentView(layoutId);
    _listview = (DmoListView) this.findViewById(android.R.id.list);
    setListListener();
  }

  public DmoListView getListView()
  {
    return _listview;
  }

  /**
   * Only the field changes; call setListListener afterwards to attach the listener to the new
   * view.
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

  // 与resetContentView成对调用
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
          // Read at tap time, so an adapter set after the listener still works.
          DmoListAdapter adapter = getListAdapter();
          if (adapter == null)
          {
            log("BUG: 忘记调用setListAdapter(adapter)了");
          }
          else
          {
            // Flipped before the callback, so a subclass sees the new state, e.g. false already
            // turned true.
            Line<String, Object> line = (Line<String, Object>) adapter.getItem(position);
            // 状态改变，标记，调用子类的clickItem函数
            if (line.has("checked"))
              line.put("checked", !((Boolean) line.get("checked")));
            log("CLICK ITEM: ", line.toJSON());

            DmoListPage.this.onItemClick(parent, view, position, line);
            // The row shows the state that the callback left, as the adapter binds it.
            if ((view instanceof DmoListItem) && line.has("checked"))
              ((DmoListItem) view).setChecked((Boolean) line.get("checked"));
          }
        }
      });
  }

  // 打印日志信息
  @Override
  protected void log(Object... args)
  {
    // Joins arguments with single spaces and logs them at info level under the LISTPAGE tag.
    StringBuilder buf = new StringBuilder();
    for (Object obj : args)
    {
      if (buf.length() > 0)
        buf.append(" ");
      buf.append(obj);
    }

    Log.i("LISTPAGE", buf.toString());
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item)
  {
    // child: do nothing
  }

  @Override
  public void onClickInItem(int resId, View view, int position)
  {
    // child: do nothing
  }

  @Override
  public boolean onLongClickInItem(int resId, View view, int position)
  {
    // Returning false leaves the long press unconsumed.
    return false;
  }
}
