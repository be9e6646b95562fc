/*
 * Shows the images returned by DmoUtil.getMediaImages as a three-column grid of square thumbnails
 * and lets the user check one or several, with the checked count in the title. onCreate reads the
 * title and mode from the intent, builds one row per cursor record holding a file URI and the raw
 * path, and passes the list to the adapter. Both click callbacks let the parent update the checked
 * state first, then refresh the title from the adapter's checked set.
 */
package org.zalmevia.android;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class DmoChoiceMediaImagePage extends DmoGridPage {
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        if ("multiple".equals(bundle.getString("type"))) {
            // isSingle is inherited and set after the parent's onCreate, from the same type extra
            // the adapter receives.
            isSingle = false;
        }
        else {
            isSingle = true;
        }
        DmoGridAdapter adapter = new DmoGridAdapter(this, bundle.getString("type"));
        initGridView();
        setListAdapter(adapter);

        DmoGridView gv = getGridView();
        List<Line<String, Object>> list = new List<Line<String, Object>>();

        int screenWidth = DmoUtil.getScreenWidth(this);
        int columnCount = 3;
        // Each thumbnail side is an equal share of the screen width, e.g. 1080 / 3 = 360 px;
        // integer division drops any remainder.
        int size = screenWidth / columnCount;

        gv.setNumColumns(columnCount);
        Cursor cursor = DmoUtil.getMediaImages(this);
        // On an empty cursor moveToFirst leaves it after the last row, so the loop never runs and
        // the grid is empty.
        cursor.moveToFirst();
        while (! cursor.isAfterLast()) {
            String path = cursor.getString(
                    cursor.getColumnIndexOrThrow(Media.DATA)
                    );
            Line<String, Object> line = new Line<String, Object>();
            line.put("icon", "file://" + path);
            line.put("checked", false);
            line.put("text1", "image");
            line.put("imageUri", path);
            line.put("icon_width", size);
            line.put("icon_height", size);
            list.add(line);
            cursor.moveToNext();
        }
        cursor.close();
        adapter.refreshDataSet(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item) {
        // The parent runs first so the count already includes this tap.
        super.onItemClick(parent, view, position, item);

        DmoGridAdapter adapter = (DmoGridAdapter)getListAdapter();
        int size = adapter.getCheckedDataSet().size();
        if (size > 0) {
            // For example, a title of Photos with 2 checked shows Photos(2), and with none checked
            // only the title is shown.
            titleBar.getTitle().setText(title + "(" + size + ")");
        }
        else {
            titleBar.getTitle().setText(title);
        }
    }
    @Override
    public void onClickInItem(int resId, View view, int position) {
        // The parent runs first here too, and the title is updated the same way as for a row
        // click.
        super.onClickInItem(resId, view, position);

        DmoGridAdapter adapter = (DmoGridAdapter)getListAdapter();
        int size = adapter.getCheckedDataSet().size();
        if (size > 0) {
            titleBar.getTitle().setText(title + "(" + size + ")");
        }
        else {
            titleBar.getTitle().setText(title);
        }
    }
}
