/*
 * Shows bottom-anchored popup pickers built from wheel views: a year-month-day picker, an
 * hour-minute picker and an hour picker with half-hour minutes. Each method parses its start
 * value, inflates a layout, sets up the wheels and their positions, wires the ok and cancel views
 * found by tag, and shows a focusable PopupWindow at the bottom of rootView's window. The date
 * picker reports three ints through a callback kept in a field. The two time pickers capture their
 * callback locally and report an "HH:mm" string. Results arrive only when ok is tapped; cancel and
 * outside touches report nothing.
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
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeManager {

    public interface OnDateTimeSelected {
        public void OnDateTimeSelected(int year, int month, int day);
    }
    public interface onTimeSelected{
        public void onTimeSelected(String result);
    }

    /**
     * Read when ok is tapped, not when the popup opens, so a second alertYMD call before the first
     * popup's ok redirects that popup's result to the newer callback.
     */
    private OnDateTimeSelected mOnDateTimeSelected;

    /**
     * dateYMD needs at least three '-'-separated integers, such as "2021-03-07" giving 2021, 3 and
     * 7; otherwise Integer.valueOf throws NumberFormatException, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public void alertYMD(Activity content, View rootView,String dateYMD, OnDateTimeSelected onDateTimeSelected) {
        mOnDateTimeSelected = onDateTimeSelected;

        String[] times = dateYMD.split("-");
        final int year=Integer.valueOf(times[0]);
        final int month=Integer.valueOf(times[1]);
        final int day=Integer.valueOf(times[2]);
        // 创建一个view，是PopupWindow的content
        View menuView = LayoutInflater.from(content.getApplicationContext())
                .inflate(R.layout.dialogtime_ymd, null);

        final WheelView viewYear = (WheelView) menuView.findViewById(R.id.dialogtime_year);
        // Years run from 1980 to the later of this year and the given one.
        viewYear.setAdapter(new NumericWheelAdapter(1980, Math.max(year, Calendar.getInstance().get(Calendar.YEAR)) - 1979, 1, "%04d"));
        viewYear.setCyclic(true);
        // The index is the offset from 1980: 2021 selects item 41.
        viewYear.setCurrentItem(year-1980);

        final WheelView viewMonth = (WheelView) menuView.findViewById(R.id.dialogtime_month);
        viewMonth.setAdapter(new NumericWheelAdapter(1, 12, 1, "%02d"));
        viewMonth.setCyclic(true);
        // Month 3 selects item 2, and day 7 below selects item 6.
        viewMonth.setCurrentItem(month-1);

        final WheelView viewDay = (WheelView) menuView.findViewById(R.id.dialogtime_day);
        viewDay.setAdapter(new NumericWheelAdapter(1, 31, 1, "%02d"));
        viewDay.setCyclic(true);
        viewDay.setCurrentItem(day-1);

        // The last argument makes the window focusable, so it takes key and touch input away from
        // the activity while shown.
        final PopupWindow mPopupWindow = new PopupWindow(menuView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // 控件监听
        TextView okButton = (TextView) menuView.findViewWithTag("ok");
        // The field callback is invoked without a null check, unlike the time pickers, so it must
        // be non-null; the popup closes after the callback returns.
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mOnDateTimeSelected.OnDateTimeSelected(viewYear.getCurrentItemValue(),viewMonth.getCurrentItemValue(),viewDay.getCurrentItemValue());
                mPopupWindow.dismiss();
            }
        });
        TextView cancelButton = (TextView) menuView.findViewWithTag("cancel");
        // Closes without notifying the callback.
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // 设置弹出窗体可点击
        mPopupWindow.setFocusable(true);
        // A background drawable combined with outside touches lets a tap outside the popup dismiss
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
        // 显示窗口
        mPopupWindow.showAtLocation(rootView,
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    public void alertTime(Activity content,View rootView,String time,onTimeSelected onTitem) {
        final onTimeSelected onTimeSelected=onTitem;
        // time must hold at least two ':'-separated integers, such as "08:30" giving 8 and 30.
        String[] times = time.split(":");
        final int hourItem=Integer.valueOf(times[0]);
        final int minItem=Integer.valueOf(times[1]);
        // 创建一个view，是PopupWindow的content
        View menuView = LayoutInflater.from(content.getApplicationContext())
                .inflate(R.layout.alarmclock_time, null);

        final WheelView hour = (WheelView) menuView.findViewById(R.id.alarmclock_hour);
        hour.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d"));//最后显示效果像"12"
        hour.setLabel(content.getString(R.string.date_time_unit_hour));
        hour.setCyclic(true);
        // The hour value is used as the index directly, and the minute value likewise below.
        hour.setCurrentItem(hourItem);

        final WheelView minute = (WheelView) menuView.findViewById(R.id.alarmclock_minute);
        minute.setAdapter(new NumericWheelAdapter(0, 60, 1, "%02d"));//最后显示效果像"01"
        minute.setLabel(content.getString(R.string.date_time_unit_minute));
        minute.setCyclic(true);
        minute.setCurrentItem(minItem);

        final PopupWindow mPopupWindow = new PopupWindow(menuView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // 控件监听
        TextView okButton = (TextView) menuView.findViewWithTag("ok");
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                @SuppressWarnings("deprecation")
                Date date = new Date(0,0,0,hour.getCurrentItemValue(),minute.getCurrentItemValue());
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");

                // A null callback is allowed; the popup still closes.
                if (onTimeSelected!=null)
                {
                    onTimeSelected.onTimeSelected(format.format(date));
                }
                mPopupWindow.dismiss();
            }
        });
        // Closes without reporting a time.
        TextView cancelButton = (TextView) menuView.findViewWithTag("cancel");
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();

            }
        });
        // 设置弹出窗体可点击
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
        // 显示窗口
        mPopupWindow.showAtLocation(rootView,
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }
    //30分钟间隔
    public void alertHalfHourTime(Activity content,View rootView,String time,onTimeSelected onTitem) {
        // Same flow as alertTime; only the minute wheel differs.
        final onTimeSelected onTimeSelected=onTitem;
        String[] times = time.split(":");
        final int hourItem=Integer.valueOf(times[0]);
        final int minItem=Integer.valueOf(times[1]);
        // 创建一个view，是PopupWindow的content
        View menuView = LayoutInflater.from(content.getApplicationContext())
                .inflate(R.layout.alarmclock_time, null);

        final WheelView hour = (WheelView) menuView.findViewById(R.id.alarmclock_hour);
        hour.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d"));//最后显示效果像"12"
        hour.setLabel(content.getString(R.string.date_time_unit_hour));
        hour.setCyclic(true);
        hour.setCurrentItem(hourItem);

        final WheelView minute = (WheelView) menuView.findViewById(R.id.alarmclock_minute);
        // Integer division below maps minutes to a slot: 29 gives 0 and 45 gives 1; this wheel
        // does not wrap around.
        minute.setAdapter(new NumericWheelAdapter(0, 2, 30, "%02d"));//最后显示效果像"30"
        minute.setLabel(content.getString(R.string.date_time_unit_minute));
        minute.setCyclic(false);
        // 分钟值转换为30分钟间隔的下标
        minute.setCurrentItem(minItem / 30);

        final PopupWindow mPopupWindow = new PopupWindow(menuView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // 控件监听
        TextView okButton = (TextView) menuView.findViewWithTag("ok");
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                @SuppressWarnings("deprecation")
                Date date = new Date(0,0,0,hour.getCurrentItemValue(),minute.getCurrentItemValue());
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");

                if (onTimeSelected!=null)
                {
                    onTimeSelected.onTimeSelected(format.format(date));
                }
                mPopupWindow.dismiss();
            }
        });
        // Closes without reporting a time.
        TextView cancelButton = (TextView) menuView.findViewWithTag("cancel");
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();

            }
        });
        // 设置弹出窗体可点击
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window);
        // 显示窗口
        mPopupWindow.showAtLocation(rootView,
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }
}
