/*
 * Turns a list of rows, each a Line keyed by field name, into item views inflated from one layout.
 * Each name in viewNameIds maps to a view id; getView puts the row's value under that name into
 * that view as text or as an image, and also applies the "checked" and "new" flags. Clicks and
 * long clicks on the views in viewNameClickIds go to the context, which must implement
 * DmoListListener. refreshDataSet swaps in new rows, and getCheckedDataSet returns those whose
 * "checked" is true.
 */
package org.zalmevia.android;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;

import org.zalmevia.android.util.Format;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class DmoListAdapter extends BaseAdapter
{
  // 列表项视图布局文件id
  private int                  layoutResId;

  /**
   * Used to inflate rows and, cast to DmoListListener at click time, to receive in-item clicks.
   */
  private Context              context;

  // 字段名到组件ID的映射表
  private Line<String, Integer> viewNameIds      = new Line<String, Integer>(); // view-name to view-id
  // 在哪些组件上设置监听器
  private Line<String, Integer> viewNameClickIds = new Line<String, Integer>(); // view-name to view-id

  // 列表数据
  private List<Line<String, Object>> list = new List<Line<String, Object>>();

  /**
   * Default mapping: text1, text2, icon and checkbox map to the platform ids of the same names,
   * and checkbox and icon are click targets.
   */
  public DmoListAdapter(Context context, int layout)
  {
    this.context = context;
    layoutResId = layout;

    // 缺省使用的android系统的组件
    this.viewNameIds = new Line<String, Integer>();
    this.viewNameIds.put("text1", android.R.id.text1);
    this.viewNameIds.put("text2", android.R.id.text2);
    this.viewNameIds.put("icon", android.R.id.icon);
    this.viewNameIds.put("checkbox", android.R.id.checkbox);

    this.viewNameClickIds.put("checkbox", android.R.id.checkbox);
    this.viewNameClickIds.put("icon", android.R.id.icon);
  }

  // 根据参数列表将数据项的具体数据项映射到view组件上显示出来
  public DmoListAdapter(Context context, int layout, Line<String, Integer> viewNameIds, Line<String, Integer> viewNameClickIds)
  {
    this.context = context;
    layoutResId = layout;
    this.viewNameIds = new Line<String, Integer>();
    this.viewNameIds.putAll(viewNameIds);

    // Checkbox and icon are click targets with any mapping; the caller's click map, which may be
    // null, is added after them.
    this.viewNameClickIds.put("checkbox", android.R.id.checkbox);
    this.viewNameClickIds.put("icon", android.R.id.icon);
    if (viewNameClickIds != null)
      this.viewNameClickIds.putAll(viewNameClickIds);
  }

  // 根据参数列表将数据项的具体数据项映射到view组件上显示出来
  public DmoListAdapter(Context context, int layout, Line<String, Integer> viewNameIds)
  {
    this(context, layout, viewNameIds, null);
  }

  @Override
  public int getCount()
  {
    return this.list == null ? 0 : this.list.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.list.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position is the id, so ids follow the current order and do not stay with a row after
    // refreshDataSet.
    return position;
  }

  /**
   * 为每一个数据项返回一个View对象，没有缓冲，返回新建对象。
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    View view = LayoutInflater.from(context).inflate(this.layoutResId, null);
    Line<Integer, View> viewHolder = new Line<Integer, View>();
    // Builds a view-id to view table for the row; a name whose id is not in the layout stores null
    // and is skipped below.
    for (String name : viewNameIds.keySet())
    {
      int id = this.viewNameIds.get(name);
      View v = view.findViewById(id);
      viewHolder.put(id, v);
    }
    view.setTag(viewHolder);
    viewHolder = (Line<Integer, View>) view.getTag();

    Line<String, Object> line = (Line<String, Object>) getItem(position);
    // Only a root view that is a DmoListItem shows the row's checked state here.
    if ((view instanceof DmoListItem) && line.has("checked"))
    {
      log("set check of position", position, "to", line.toJSON());
      ((DmoListItem) view).setChecked((Boolean) line.get("checked"));
    }

    // 已读未读、新与否的标志位
    if (line.has("new"))
    {
      View iconNew = view.findViewById(android.R.id.icon1);
      if (iconNew != null)
      {
        if ((Boolean) line.get("new"))
          iconNew.setVisibility(View.VISIBLE);
        else
          iconNew.setVisibility(View.GONE);
      }
    }

    for (String name : viewNameIds.keySet())
    {
      // A missing value or view leaves the layout's default content, so a row need not have every
      // mapped name.
      Object value = line.get(name);
      
      int viewId = viewNameIds.get(name);
      View v = viewHolder.get(viewId);
      if((v == null) || (value == null))
        continue;

      if (v instanceof TextView)
        ((TextView)v).setText(value.toString());
      else if (v instanceof EditText)
        ((EditText)v).setText(value.toString());
      else if (v instanceof Button)
        ((Button)v).setText(value.toString());
      else if (v instanceof ImageView)
      {
        // Width and height are applied only when both keys exist, parsed with Format.str2int from
        // their string form, as RelativeLayout parameters.
        if(line.has("icon_width") && line.has("icon_height"))
        {
          int iconw = Format.str2int(line.get("icon_width").toString());
          int iconh = Format.str2int(line.get("icon_height").toString());
          RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(iconw, iconh);
          v.setLayoutParams(layout);
        }
        
        ((ImageView)v).setImageResource(R.drawable.pic_loading);
        if(value instanceof Integer)
        {
          ((ImageView)v).setImageResource((Integer)value);
        }
        else if(value instanceof String)
        {
          ImageLoader loader = ImageLoader.getInstance();
          loader.displayImage((String)value, (ImageView) v);
        }
        v.setTag(value);
      } 
      else
      {
        log("BUG: bad type of view. name =", name, "view =", v);
      }
    }
    
    log("viewNameClickIds =", viewNameClickIds.toJSON());

    for (String name : viewNameClickIds.keySet())
    {
      // viewId and position are final so each listener reports the view and row it was built for.
      final int viewId = viewNameClickIds.get(name);
      View v = viewHolder.get(viewId);
      if (v != null)
      {
        log("SET CLICK IN ITEM for ", v);
        v.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v)
          {
            ((DmoListListener) context).onClickInItem(viewId, v, position);
          }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {

          @Override
          public boolean onLongClick(View v)
          {
            // The listener's return value decides whether the long press is consumed.
            return ((DmoListListener) context).onLongClickInItem(viewId, v, position);
          }
        });
      }
    }

    return view;
  }

  public void refreshDataSet(List<Line<String, Object>> list)
  {
    // The passed list itself is kept, not copied; notifyDataSetChanged makes the view rebuild its
    // rows from it.
    this.list = list;
    this.notifyDataSetChanged();
  }

  public List<Line<String, Object>> getDataSet()
  {
    return list;
  }

  public List<Line<String, Object>> getCheckedDataSet()
  {
    // The result holds the same row objects in list order, so changing them changes the adapter's
    // rows.
    List<Line<String, Object>> retList = new List<Line<String, Object>>();
    for (Iterator<Line<String, Object>> iterator = list.iterator(); iterator.hasNext();)
    {
      Line<String, Object> line = iterator.next();
      if (line.has("checked") && (Boolean) line.get("checked") == true)
        retList.add(line);
    }
    return retList;
  }

  protected void log(Object... args)
  {
    // Arguments are joined with single spaces, so log("pos", 3) writes "pos 3" under the
    // ListAdapter tag.
    StringBuilder buf = new StringBuilder();
    for (Object obj : args)
    {
      if (buf.length() > 0)
        buf.append(" ");
      buf.append(obj);
    }

    Log.i("ListAdapter", buf.toString());
  }
}
