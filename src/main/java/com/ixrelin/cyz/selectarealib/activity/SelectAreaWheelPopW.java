/*
 * Loads a province, city and district tree from assets once in getInstance, then showPopw builds
 * three linked WheelView columns in a bottom popup. Changing the province replaces the city
 * adapter, and every city adapter change is followed by a new district adapter. This is needed
 * because WheelView.setViewAdapter resets to the first item without telling listeners. cities()
 * and districts() always read the wheels' current positions, so the names handed to the sure
 * callback match what is shown.
 */
package com.ixrelin.cyz.selectarealib.activity;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrelin.cyz.R;
import com.ixrelin.cyz.selsecter.wheel.widget.adapters.WheelViewAdapter;
import com.ixrelin.cyz.selsecter.wheel.widget.shu.OnWheelChangedListener;
import com.ixrelin.cyz.selsecter.wheel.widget.shu.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市区选择：底部弹出省、市、区三个联动的滚轮。地区数据在assets/area.json里：
 * [{"name":省, "city":[{"name":市, "area":[区, ...]}, ...]}, ...]
 */
public class SelectAreaWheelPopW {
    private Activity activity;
    /**
     * The list starts empty, so a missing or bad area.json leaves all three wheels with no items
     * instead of failing.
     */
    private JSONArray provinces = new JSONArray();
    private WheelView provinceWheel, cityWheel, districtWheel;

    public SelectAreaWheelPopW() {
    }

    /**
     * 记下页面并读入地区数据，要在showPopw之前调用
     */
    public SelectAreaWheelPopW getInstance(Activity activity) {
        this.activity = activity;
        try {
            InputStream in = activity.getAssets().open("area.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop reads until read returns -1. The bytes are decoded as UTF-8 only after all
            // of them are in, so a multi-byte character split across two buffers stays whole.
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            in.close();
            provinces = new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 在anchor所在窗口底部弹出滚轮；确定时把三个滚轮的位置和名称交给onClick
     */
    public void showPopw(View anchor, final SelectAreaWheelPopWOnClick onClick) {
        View view = LayoutInflater.from(activity).inflate(R.layout.select_area_popw, null);
        provinceWheel = (WheelView) view.findViewById(R.id.wv_province);
        cityWheel = (WheelView) view.findViewById(R.id.wv_city);
        districtWheel = (WheelView) view.findViewById(R.id.wv_district);
        provinceWheel.setViewAdapter(new AreaAdapter(provinces));
        // The city and district wheels are filled for province 0 here, because setting the
        // province adapter does not fire onChanged.
        updateCities();
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDistricts();
            }
        });
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        view.findViewById(R.id.btn_area_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The positions are read after dismiss, but the wheels keep their state, so they
                // still hold the last choice.
                int p = provinceWheel.getCurrentItem();
                int c = cityWheel.getCurrentItem();
                int d = districtWheel.getCurrentItem();
                // A level with no entries has position 0, and name() yields an empty string for
                // it; for example, a city with an empty area list gives d = 0 and "".
                onClick.sureOnClick(p, c, d, name(provinces, p), name(cities(), c), name(districts(), d));
            }
        });
        view.findViewById(R.id.btn_area_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onClick.cancelOnClick();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The city wheel goes back to item 0, so the districts must be rebuilt for that city.
     */
    private void updateCities() {
        cityWheel.setViewAdapter(new AreaAdapter(cities()));
        updateDistricts();
    }

    private void updateDistricts() {
        districtWheel.setViewAdapter(new AreaAdapter(districts()));
    }

    private JSONArray cities() {
        // optJSONObject returns null past the end, so an empty province list yields an empty city
        // list.
        JSONObject province = provinces.optJSONObject(provinceWheel.getCurrentItem());
        return province == null ? new JSONArray() : province.optJSONArray("city");
    }

    private JSONArray districts() {
        JSONObject city = cities().optJSONObject(cityWheel.getCurrentItem());
        return city == null ? new JSONArray() : city.optJSONArray("area");
    }

    /**
     * 第index项的名称：对象取name，字符串取它本身
     */
    private static String name(JSONArray list, int index) {
        // Provinces and cities are objects with a name field. Districts are plain strings, so
        // optJSONObject returns null for them and the string itself is used. Missing entries give
        // an empty string.
        JSONObject item = list.optJSONObject(index);
        return item != null ? item.optString("name") : list.optString(index);
    }

    /**
     * 把一级地区列表显示在滚轮上，每项一个TextView
     */
    class AreaAdapter implements WheelViewAdapter {
        private JSONArray list;

        AreaAdapter(JSONArray list) {
            this.list = list;
        }

        @Override
        public int getItemsCount() {
            return list.length();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // A new TextView is built on every call, and WheelView always passes a null
            // cachedView.
            return text(name(list, index));
        }

        @Override
        public View getEmptyItem(View cachedView, ViewGroup parent) {
            // Blank filler for the slots above the first item and below the last, with the same
            // size and padding as real rows.
            return text("");
        }

        private TextView text(String s) {
            TextView textView = new TextView(activity);
            textView.setText(s);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setPadding(0, 12, 0, 12);
            return textView;
        }

        /**
         * These are left empty because the WheelView shown never registers observers; a data
         * change is handled by installing a new adapter.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }
}
