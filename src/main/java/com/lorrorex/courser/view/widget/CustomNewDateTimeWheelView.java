/*
 * Shows five vertical wheels for year, month, day, hour and minute inside an inflated layout, each
 * fed a list of labelled strings through ListWheelAdapter. setDate moves the wheels to a time in
 * milliseconds, and getDate reads their indexes back into one. The year is read by stripping its
 * label suffix; the other fields are read from wheel indexes. OK, cancel and change events go to
 * listener objects built with this view, and hide also dismisses a parent dialog set through
 * setParentDialog.
 */
package com.lorrorex.courser.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.spinnerwheel.OnWheelChangedListener;
import com.lorrorex.courser.view.widget.spinnerwheel.WheelVerticalView;
import com.lorrorex.courser.view.widget.spinnerwheel.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomNewDateTimeWheelView extends RelativeLayout {
    // 一年只有12个月
    private static final int MONTHS_PER_YEAR = 12;
    // 一天只有24小时
    private static final int HOURS_PER_DAY = 24;
    // 一小时只有60分
    private static final int MINUTES_PER_HOUR = 60;
    /**
     * Only used to pick the month whose length sizes the day list; the year range does not use it.
     */
    private static final int MIN_YEAR = 1990;

    protected WheelVerticalView yearWheel;
    protected WheelVerticalView monthWheel;
    protected WheelVerticalView dayWheel;
    protected WheelVerticalView hourWheel;
    protected WheelVerticalView minuteWheel;

    private ListWheelAdapter monthAdapter;
    private ListWheelAdapter dayAdapter;
    private ListWheelAdapter hourAdapter;
    private ListWheelAdapter minuteAdapter;

    private int currentYear;

    /**
     * These hold labels, not numbers. getYear parses the year label, and the other getters use
     * wheel indexes, so these lists must start at month 1, day 1, hour 0 and minute 0 for the
     * getters to stay right.
     */
    List<String> yearList;
    List<String> monthList;
    List<String> dayList;
    List<String> hourList;
    List<String> minuteList;

    WheelListener wheelListener;
    private Dialog parentDialog;

    public CustomNewDateTimeWheelView(Context context) {
        super(context);
        initView(context);
    }

    public CustomNewDateTimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomNewDateTimeWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated into this view, so findViewById below searches it.
        inflater.inflate(R.layout.view_custom_date_time_wheel_view, this);
        // Field initializers run before any constructor body, so the listener fields declared
        // further down already exist here.
        findViewById(R.id.customer_wheel_ok_tv).setOnClickListener(okClickListener);
        findViewById(R.id.customer_wheel_cancel_tv).setOnClickListener(cancelClickListener);
        yearWheel = (WheelVerticalView) findViewById(R.id.customer_wheel_year);
        monthWheel = (WheelVerticalView) findViewById(R.id.customer_wheel_month);
        dayWheel = (WheelVerticalView) findViewById(R.id.customer_wheel_day);
        hourWheel = (WheelVerticalView) findViewById(R.id.customer_wheel_hour);
        minuteWheel = (WheelVerticalView) findViewById(R.id.customer_wheel_minute);

        initData();
    }

    /**
     * A value of 0 leaves the wheels unchanged. The wheels move only when the year is in yearList.
     * Month index is Calendar.MONTH, 0 to 11. Day is lowered by one to match getDay, which adds one
     * back; hour and minute are their own indexes.
     */
    public void setDate(long date) {
        if (date != 0) {
            Date d = new Date(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            String year = String.valueOf(c.get(Calendar.YEAR));
            // 0~11
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH) - 1;

            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // The list holds only last year and this year, so a date in any other year matches no
            // label and leaves every wheel where it was.
            if (yearList.contains(year + "年")) {
                yearWheel.setCurrentItem(yearList.indexOf(year + "年"));
                monthWheel.setCurrentItem(month);
                dayWheel.setCurrentItem(day);
                hourWheel.setCurrentItem(hour);
                minuteWheel.setCurrentItem(minute);
            }
        }
    }

    /**
     * The lists are built once from the current date. The day list always has 31 entries whatever
     * the month. Hour labels run 0 to 23 and minute labels 0 to 59. The minute wheel gets no
     * changing listener.
     */
    private void initData() {
        // 时间选择器能选择的年份范围：去年到今年
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        yearList = new ArrayList<String>();
        // The year wheel gets two entries, index 0 for last year and index 1 for this year, and
        // setCurrentItem(0) below starts it on last year.
        for (int i = currentYear - 1; i <= currentYear; i++) {
            yearList.add(i + "年");
        }

        // 设置月份
        monthList = new ArrayList<String>();
        for (int i = 0, month = calendar.get(Calendar.MONTH); i < MONTHS_PER_YEAR; i++) {
            monthList.add((i + 1) + "月");
        }

        // 某年的第几天
        dayList = new ArrayList<String>();
        // January has 31 days in any year, and that count sets the day list for every month.
        int days = getDaysInMonth(MIN_YEAR, 1);
        for (int i = 0; i < days; i++) {
            dayList.add((i + 1) + "日");
        }

        hourList = new ArrayList<String>();
        for (int i = 0; i < HOURS_PER_DAY; i++) {
            hourList.add(i + "时");
        }

        minuteList = new ArrayList<String>();
        for (int i = 0; i < MINUTES_PER_HOUR; i++) {
            minuteList.add(i + "分");
        }

        yearWheel.setViewAdapter(new ListWheelAdapter(getContext(), yearList));
        yearWheel.setCurrentItem(0);
        setMonthItems(monthList, 0);
        setDayItems(dayList, 0);
        setHourItems(hourList, 0);
        setMinuteItems(minuteList, 0);

        // The listener is added after the initial items are set, so the setCurrentItem calls above
        // cannot notify it.
        yearWheel.addChangingListener(changedListener);
        monthWheel.addChangingListener(changedListener);
        dayWheel.addChangingListener(changedListener);
        hourWheel.addChangingListener(changedListener);
    }

    public int getYear() {
        // 去掉“年”字
        return Integer.parseInt(yearList.get(yearWheel.getCurrentItem()).replaceAll("年", ""));
    }

    // 返回值：1~12
    public int getMonth() {
        return monthWheel.getCurrentItem() + 1;
    }

    // 返回值：i+1
    public int getDay() {
        return dayWheel.getCurrentItem() + 1;
    }

    public int getHour() {
        return hourWheel.getCurrentItem();
    }

    public int getMinute() {
        return minuteWheel.getCurrentItem();
    }

    /**
     * The month goes back to 0-based. Seconds and milliseconds stay at the current time.
     */
    public long getDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance is lenient by default, so a day past the month's end rolls over:
        // month index 3 with day index 30 asks for April 31 and gives May 1.
        calendar.set(getYear(), getMonth() - 1, getDay(), getHour(), getMinute());
        return calendar.getTimeInMillis();
    }

    public void setWheelListener(WheelListener wheelListener) {
        this.wheelListener = wheelListener;
    }

    public int getSecondCurrentItem() {
        // Returns the month wheel index, one less than getMonth.
        return monthWheel.getCurrentItem();
    }

    public void setMonthStringListAdapter(List<String> items) {
        setMonthItems(items, 0);
    }

    public void setMonthItems(List<String> items, int defaultIndex) {
        // Each call builds a new adapter around the given list. The adapter keeps that list
        // itself, so later edits to it change what the wheel reads.
        monthAdapter = new ListWheelAdapter(getContext(), items);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(defaultIndex);
    }

    public void setMonthViewAdapter(WheelTextAdapter adapter) {
        // monthAdapter is not replaced here, so it still refers to the last list adapter.
        monthWheel.setViewAdapter(adapter);
        monthWheel.setCurrentItem(0);
    }

    public void setDayStringListAdapter(List<String> items) {
        setDayItems(items, 0);
    }

    public void setDayItems(List<String> items, int defaultIndex) {
        dayAdapter = new ListWheelAdapter(getContext(), items);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(defaultIndex);
    }

    public void setHourStringListAdapter(List<String> items) {
        setHourItems(items, 0);
    }

    final void setHourItems(List<String> items, int defaultIndex) {
        hourAdapter = new ListWheelAdapter(getContext(), items);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(defaultIndex);
    }

    private void setMinuteStringListAdapter(List<String> items) {
        setMinuteItems(items, 0);
    }

    final void setMinuteItems(List<String> items, int defaultIndex) {
        minuteAdapter = new ListWheelAdapter(getContext(), items);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(defaultIndex);
    }

    private OnWheelChangedListener changedListener = new DateTimeWheelChangeListener(this);

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
        // The dialog is dismissed only when one was set and it is showing.
        if (parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }
    }

    private OnClickListener cancelClickListener = new DateTimeCancelClickListener(this);

    private OnClickListener okClickListener = new DateTimeOkClickListener(this);

    /**
     * Month is 1-based here, unlike Calendar.MONTH; any value outside 1 to 12 returns 0.
     */
    int getDaysInMonth(int year, int month) {
        int days;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                if (isLeapYear(year)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            default:
                days = 0;
                break;
        }
        return days;
    }

    private boolean isLeapYear(int year) {
        // Gregorian rule: a year is leap if divisible by 400, or by 4 but not by 100.
        return (year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0));
    }

    protected class ListWheelAdapter extends WheelTextAdapter {
        private List<String> items;

        protected ListWheelAdapter(Context context, List<String> items) {
            super(context, R.layout.view_wheel_adapter_holo, 0);

            // Each row's text goes into the R.id.wheel_name view of the inflated row layout.
            setItemTextResource(R.id.wheel_name);
            this.items = items;
        }

        public void updateItems(List<String> items) {
            this.items = items;
            // Swapping the list here notifies the wheel, whereas the set...Items methods build a
            // new adapter instead.
            notifyDataChangedEvent();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {

            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            // A null list reports zero items.
            return items == null ? 0 : items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }
    }

    public interface WheelListener {
        void onDateChanged(CustomNewDateTimeWheelView view, CustomeWheelView.WheelAction wheelAction);
    }

    public void setParentDialog(Dialog dialog) {
        this.parentDialog = dialog;
    }
}
