/*
 * Shows a popup at the bottom of the window that holds one WheelView displaying the given texts,
 * with curIndex selected. The ok button reports the chosen index and its text to the listener and
 * then dismisses the popup; cancel only dismisses it. The popup takes focus and also closes on a
 * touch outside it.
 */
package com.company.datetimeview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Bottom popup with one wheel over a list of texts, in the manner of DateTimeManager.
 */
public class SelectManager {

    public interface OnSelectedListener {
        void onSelected(int index, String value);
    }

    public void select(Activity activity, View rootView, int curIndex, final String[] items,
            final OnSelectedListener listener) {
        // The layout must contain the wheel and two views tagged ok and cancel, which
        // findViewWithTag looks up below.
        View menuView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_select, null);
        final WheelView wheel = (WheelView) menuView.findViewById(R.id.wv_select);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        // Clamped to the last index, so a curIndex past the end selects the last text. Example: 5
        // items and curIndex 7 select index 4.
        wheel.setValue(Math.min(curIndex, items.length - 1));

        final PopupWindow popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        menuView.findViewWithTag("ok").setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The index read from the wheel also picks the text, so both values always refer
                // to the same entry.
                listener.onSelected(wheel.getValue(), items[wheel.getValue()]);
                popupWindow.dismiss();
            }
        });
        menuView.findViewWithTag("cancel").setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
}
