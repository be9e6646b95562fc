/*
 * Plain GridView subclass whose constructor lets layout XML inflate it by class name.
 */
package org.zalmevia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DmoGridView extends GridView
{

  public DmoGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
