/*
 * Bottom popup with three photo actions: take a photo, pick one, or cancel. All three buttons
 * report to the single listener the caller passes in. The caller tells them apart by view id and
 * dismisses the popup itself. It spans the full width over a dimmed background, and a release
 * above pop_layout dismisses it.
 */
package com.ixrelin.cyz.page.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixrelin.cyz.R;

 public class PopPhoto extends PopupWindow {

    private Button btn_take_photo, btn_pick_photo, btn_cancel;

    private View addView;

    public PopPhoto(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView = inflater.inflate(R.layout.xiangji_page, null);
        btn_take_photo = (Button)addView.findViewById(R.id.btn_take_photo);

        btn_pick_photo = (Button)addView.findViewById(R.id.btn_pick_photo);
        // 取消按钮
        btn_cancel = (Button) addView.findViewById(R.id.btn_cancel);
        // 设置按钮监听
        btn_cancel.setOnClickListener(itemsOnClick);
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        this.setContentView(addView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        // ARGB colour with alpha 0xB0 (176 of 255) over black, the same backdrop as PopAngleMonth.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        addView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top of pop_layout in addView coordinates marks the edge; a touch released
                // above it dismisses, and every touch reaching the root is consumed.
                int height = addView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

}
