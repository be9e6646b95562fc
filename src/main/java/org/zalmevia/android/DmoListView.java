/*
 * Plain ListView subclass whose constructor lets layout XML inflate it by class name.
 */
package org.zalmevia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DmoListView extends ListView
{

  public DmoListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
