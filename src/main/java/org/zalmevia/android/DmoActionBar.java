/*
 * Groups views of an activity into a horizontal bar, spaces them evenly across the screen width
 * and highlights one as selected. Both constructors look each view up once and keep them in the
 * given order. The layout, selection and background methods all work on that one ordered list, so
 * any index passed in means the position from the constructor.
 */
package org.zalmevia.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import org.zalmevia.android.util.List;

public class DmoActionBar {
    private List<View> viewList = new List<>();

    /**
     * Views are looked up in the activity's current content view, so its layout must already be
     * set when the bar is built.
     */
    public DmoActionBar(Activity activity, List<Integer> viewResIdList) {
        for (Integer resId : viewResIdList) {
            View view = activity.findViewById(resId);
            viewList.add(view);
        }
    }

    public DmoActionBar(Activity activity, Integer ... resIds) {
        for (Integer resId : resIds) {
            View view = activity.findViewById(resId);
            viewList.add(view);
        }
    }

    /**
     * Gives each view a left margin so the views together fill the screen. With 4 views of width
     * 100 on a 480 px screen, the total is 400 and padding is 80 / 3 = 26 by integer division, so
     * the margins are 0, 126, 252 and 378. A single view gets padding 0 and margin 0.
     */
    public void makePadding(Activity activity, int viewWidth) {
        int screenWidth = DmoUtil.getScreenWidth(activity);
        int totalWidth = viewList.size() * viewWidth;
        int padding = 0;
        if (viewList.size() > 1) {
            padding = (screenWidth - totalWidth) / (viewList.size() - 1);
            // When the views are wider than the screen the gap would be negative, so it is clamped
            // and the views sit edge to edge.
            if (padding < 0) {
                padding = 0;
            }
        }
        log("screenWidth =", screenWidth, "totalWidth =", totalWidth, "padding =",
                padding);
        int margin = 0;
        for (View view : viewList) {
            // A new params object per view replaces any rules the view had from XML, leaving only
            // the left margin.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, 0, 0);
            view.setLayoutParams(lp);
            log("set padding of view", view.getId(), "margin", margin);
            margin += viewWidth + padding;
        }
    }

    public View getView(int index) {
        return viewList.get(index);
    }

    /**
     * Linear search that returns null when no view in the bar has this id.
     */
    public View getViewByResId(int resId) {
        for (View view : viewList) {
            if (view.getId() == resId) {
                return view;
            }
        }
        return null;
    }

    /**
     * Turns the index into an id and reuses the id path, so views that share an id are selected
     * together.
     */
    public void setCurrent(int index) {
        setCurrentByResId(viewList.get(index).getId());
    }

    /**
     * Every view with a matching id is selected and every other one is cleared, which gives
     * single-choice highlighting.
     */
    public void setCurrentByResId(int resId) {
        for (View view : viewList) {
            if (view.getId() == resId) {
                view.setSelected(true);
            }
            else {
                view.setSelected(false);
            }
        }
    }

    /**
     * The i-th image id goes to the i-th view, and views beyond the ids given keep their
     * background.
     */
    public void setItemsBackgroundResource(Integer ... imageResIds) {
        int index = 0;
        for (Integer resId : imageResIds) {
            viewList.get(index).setBackgroundResource(resId);
            index ++;
        }
    }

    /**
     * Joins the string forms of the arguments with single spaces, so a null argument prints as
     * "null".
     */
    protected void log(Object ... objects) {
        StringBuilder info = new StringBuilder();
        for (Object object : objects) {
            if (info.length() > 0) {
                info.append(" ");
            }
            info.append(object);
        }
        Log.i("DmoActionBar", info.toString());
    }
}
