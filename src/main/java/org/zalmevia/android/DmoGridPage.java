/*
 * Shows rows in a grid for the user to pick from and returns the picked rows to the calling page.
 * onCreate reads the "type" and "title" extras: single mode returns as soon as a row is tapped,
 * while multiple mode toggles each row's "checked" flag and returns on the title-bar action.
 * initGridView must run first to attach the item listener, and setListAdapter then fills the grid.
 * The result is the JSON of every row whose "checked" is true, put under "list" with RESULT_OK.
 */
package org.zalmevia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class DmoGridPage extends DmoPage implements DmoListListener
{
  /**
   * Looked up lazily by getGridView from gridViewResId; initGridView clears it so the next lookup
   * uses the new id.
   */
  private DmoGridView   gridView;
  private int           gridViewResId = 0;

  private DmoListAdapter adapter;

  public DmoGridPage()
  {
    super(R.layout.dmo_grid_page);
    setPortrait();
  }

  public DmoGridPage(int layoutId)
  {
    super(layoutId);
    setPortrait();
  }

  public DmoGridPage(int layoutId, int menuId)
  {
    super(layoutId, menuId);
    setPortrait();
  }

  /**
   * Set in onCreate from the "type" extra; decides whether a tap returns at once or only toggles
   * the row.
   */
  protected boolean   isSingle     = true;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Bundle b = getIntent().getExtras();
    // Only the exact value "multiple" selects multiple mode; an absent or any other type gives
    // single mode.
    if ("multiple".equals(b.getString("type")))
      isSingle = false;
    else
      isSingle = true;
    initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
    String title = b.getString("title");
    if (title != null)
    {
      titleBar.getTitle().setText(title);
    }

    if (isSingle)
    {
      titleBar.hideActionButton();
    }
    else
    {
      titleBar.showActionButton();
      // Resource id 0 removes the button background so the action shows as a text label.
      titleBar.getAction().setBackgroundResource(0);
      titleBar.getAction().setText("选定");
    }
  }

  @Override
  public void onClick(int resId, View view)
  {
    // Back leaves without setting a result here; only the action button returns the checked rows.
    if (resId == R.id.bBack_titlebar)
    {
      goBack();
    }
    else if (resId == R.id.bAction_titlebar)
    {
      returnData();
    }
  }

  public void initGridView()
  {
    gridViewResId = R.id.gridview;
    gridView = null;
    // The listener is attached through getGridView, so the layout holding the grid must already be
    // set when this runs.
    setListListener();
  }

  public void initGridView(int gridViewResId)
  {
    this.gridViewResId = gridViewResId;
    gridView = null;
    setListListener();
  }

  public DmoGridView getGridView()
  {
    if (gridView == null)
    {
      gridView = (DmoGridView) findViewById(gridViewResId);
    }
    return gridView;
  }

  /**
   * 设置GridView的适配器
   * 
   * @param adapter
   */
  public void setListAdapter(DmoListAdapter adapter)
  {
    this.adapter = adapter;
    getGridView().setAdapter(this.adapter);
  }

  public DmoListAdapter getListAdapter()
  {
    return adapter;
  }

  private void setListListener()
  {
    getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        if (adapter == null)
        {
          log("BUG: 忘记调用setListAdapter(adapter)了");
          return;
        }

        // The flag flips before the subclass callback. In single mode a row with "checked" false
        // becomes true, the base onItemClick calls returnData, and that row is in the result; a
        // row without the key is never returned.
        Line<String, Object> line = (Line<String, Object>) adapter.getItem(position);
        // 状态改变，标记，调用子类的clickItem函数
        if (line.has("checked"))
          line.put("checked", !((Boolean) line.get("checked")));
        log("CLICK ITEM: ", line.toJSON());

        DmoGridPage.this.onItemClick(parent, view, position, line);
        log("CLICK ITEM view:", view);
        // The row checkbox is synced after the callback, so it shows the state the subclass left;
        // a row without "checked" leaves it as it is.
        CheckBox checkbox = (CheckBox) view.findViewById(android.R.id.checkbox);
        log("checkbox =", checkbox);
        if (checkbox != null && line.has("checked"))
          checkbox.setChecked((Boolean) line.get("checked"));
      }
    });
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item)
  {
    if (isSingle)
      returnData();
  }

  /* 点击了列表项中某个特定的控件 */
  public void onClickInItem(int resId, View view, int position)
  {
    log("click in item pos=", position, view);
    Line<String, Object> line = (Line<String, Object>) adapter.getItem(position);
    if (isSingle)
    {
      // In single mode the flag is forced true rather than toggled, so the tapped row is always in
      // the result.
      line.put("checked", true);
      returnData();
    }
    else
    {
      if (resId == android.R.id.checkbox)
      {
        if (line.has("checked"))
          line.put("checked", !((Boolean) line.get("checked")));
      }
      else if (resId == android.R.id.icon && view.getTag() != null)
      {
        Intent intent = new Intent();
        // The icon's tag holds the image value that DmoListAdapter.getView stored on it; a row
        // without an icon value has none, and its icon opens nothing.
        intent.putExtra("imageUrl", view.getTag().toString());
        gotoPage(DmoShowPhotoPage.class, intent);
      }
    }
  }

  public boolean onLongClickInItem(int resId, View view, int position)
  {
    return false;
  }

  private void returnData()
  {
    List<Line<String, Object>> list = adapter.getCheckedDataSet();
    Intent intent = new Intent();
    intent.putExtra("list", list.toJSON());
    // The caller gets the selected rows as one JSON string in the "list" extra.
    setResult(RESULT_OK, intent);
    goBack();
  }
}
