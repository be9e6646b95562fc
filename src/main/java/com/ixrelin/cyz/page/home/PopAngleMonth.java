/*
 * Bottom popup offering month choices. All seven buttons share the listener the caller passes in,
 * so the caller tells them apart by view id. It spans the full width over a translucent dark
 * background and takes focus. A tap that is released above month_layout closes it.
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

public class PopAngleMonth extends PopupWindow {

    /**
     * Each field is named for the months its button offers (btn_0 cancels). Two ids differ from
     * that count: btn_9 is bt_4 and btn_12 is bt_5.
     */
    private Button btn_0, btn_3, btn_6, btn_2,btn_12,btn_9,btn_1;

    private View popupView;

    public PopAngleMonth(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.angle_months, null);
        btn_0 = (Button)popupView.findViewById(R.id.bt_0);
        btn_3 = (Button)popupView.findViewById(R.id.bt_3);
        btn_6 = (Button)popupView.findViewById(R.id.bt_6);
        btn_2 = (Button)popupView.findViewById(R.id.bt_2);
        btn_9 = (Button)popupView.findViewById(R.id.bt_4);
        btn_1 = (Button)popupView.findViewById(R.id.bt_1);
        btn_12 = (Button)popupView.findViewById(R.id.bt_5);
        btn_0.setOnClickListener(itemsOnClick);
        btn_3.setOnClickListener(itemsOnClick);
        btn_6.setOnClickListener(itemsOnClick);
        btn_2.setOnClickListener(itemsOnClick);
        btn_9.setOnClickListener(itemsOnClick);
        btn_1.setOnClickListener(itemsOnClick);
        btn_12.setOnClickListener(itemsOnClick);
        this.setContentView(popupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        // ARGB colour: alpha 0xB0 (176 of 255) over black, which gives the dimmed backdrop.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top edge of month_layout and the touch y are both in popupView coordinates,
                // so a release above that edge means a tap on the dimmed area.
                int height = popupView.findViewById(R.id.month_layout).getTop();
                int y=(int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch the root view receives, including those
                // below the edge that do not dismiss.
                return true;
            }
        });
    }
}
