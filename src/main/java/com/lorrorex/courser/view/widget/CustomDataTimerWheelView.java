/*
 * A year, month and day picker made of three vertical wheels inflated from a layout, with OK and
 * cancel buttons. Year items run from 1990 to five years before the current year, and every item
 * is a string with a 年, 月 or 日 suffix; the getters turn wheel positions back into numbers. The
 * year and month wheels share one change listener, and the OK and cancel handlers receive this
 * view, so day lists and the selection callback can be driven from outside through package-visible
 * fields. hide also dismisses a parent dialog if one was given.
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
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.view.widget.spinnerwheel.OnWheelChangedListener;
import com.lorrorex.courser.view.widget.spinnerwheel.WheelVerticalView;
import com.lorrorex.courser.view.widget.spinnerwheel.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomDataTimerWheelView extends RelativeLayout {
	private static final int MIN_YEAR = 1990;
	private static final int MONTHS_PER_YEAR = 12;
	protected WheelVerticalView yearWheel;
	protected WheelVerticalView monthWheel;
	protected WheelVerticalView dayWheel;
	private StringWheelAdapter monthAdapter;
	private StringWheelAdapter dayAdapter;
	private int currentYear;
	private List<String> yearList;
	private List<String> monthList;
	List<String> dayList;
	WheelSelectListener wheelSelectListener;
	private Dialog parentDialog;
	/**
	 * Field initializers run before the constructor body, so these listeners exist when initView
	 * attaches them.
	 */
	private OnWheelChangedListener wheelChangeListener = new DayWheelChangeListener(this);
	private OnClickListener cancelClickListener = new WheelCancelClickListener(this);
	private OnClickListener okClickListener = new WheelOkClickListener(this);

	public CustomDataTimerWheelView(Context context) {
		super(context);
		initView(context);
	}

	public CustomDataTimerWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomDataTimerWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_custome_data_timer_wheel_view, this);
		findViewById(R.id.customer_wheel_ok_tv).setOnClickListener(okClickListener);
		findViewById(R.id.customer_wheel_cancel_tv).setOnClickListener(cancelClickListener);
		yearWheel = (WheelVerticalView) findViewById(R.id.customer_wheel);
		monthWheel = (WheelVerticalView) findViewById(R.id.customer_wheel_month);
		dayWheel = (WheelVerticalView) findViewById(R.id.customer_wheel_day);
		initData();
	}

	public void setDate(long timeStamp) {
		if (timeStamp != 0) {
			Date date = DateTimeUtils.timestampToDate(timeStamp);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			String year = String.valueOf(c.get(Calendar.YEAR));
			int month = c.get(Calendar.MONTH);
			// Wheel positions are 0-based: Calendar.MONTH already is, and the day of month is
			// shifted down by one.
			int day = c.get(Calendar.DATE) - 1;
			// A year that is not in the list leaves all three wheels where they were.
			if (yearList.contains(year + "年")) {
				yearWheel.setCurrentItem(yearList.indexOf(year + "年"));
				monthWheel.setCurrentItem(month);
				dayWheel.setCurrentItem(day);
			}
		}
	}

	private void initData() {
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		yearList = new ArrayList<String>();
		// With a current year of N the wheel holds N - 1994 items, from 1990 up to N - 5.
		for (int i = MIN_YEAR; i <= currentYear - 5; i++) {
			yearList.add(i + "年");
		}

		monthList = new ArrayList<String>();
		for (int i = 0; i < MONTHS_PER_YEAR; i++) {
			monthList.add((i + 1) + "月");
		}

		dayList = new ArrayList<String>();
		// The first day list is sized for January of the first year, 31 days, to match the
		// starting positions of the year and month wheels.
		int days = getDaysInMonth(MIN_YEAR, 1);
		for (int i = 0; i < days; i++) {
			dayList.add((i + 1) + "日");
		}
		yearWheel.setViewAdapter(new StringWheelAdapter(getContext(), yearList));
		yearWheel.setCurrentItem(0);

		setMonthAdapter(monthList, 0);

		setDayAdapter(dayList, 0);

		// The day wheel gets no listener; only year and month changes reach wheelChangeListener.
		yearWheel.addChangingListener(wheelChangeListener);
		monthWheel.addChangingListener(wheelChangeListener);
	}

	public int getYear() {
		// The suffix is stripped before parsing, so year items must be digits followed by 年.
		return Integer.parseInt(yearList.get(yearWheel.getCurrentItem()).replaceAll("年", ""));
	}

	public int getMonth() {
		return monthWheel.getCurrentItem() + 1;
	}

	public int getDay() {
		return dayWheel.getCurrentItem() + 1;
	}

	public long getDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.set keeps the hour, minute, second and millisecond from getInstance, so the
		// result carries the current time of day; dividing by 1000 gives Unix seconds.
		calendar.set(getYear(), getMonth() - 1, getDay());
		return calendar.getTimeInMillis() / 1000;
	}

	public void setWheelListener(WheelSelectListener wheelListener) {
		this.wheelSelectListener = wheelListener;
	}

	/**
	 * Returns the 0-based month wheel position, unlike getMonth, which adds one.
	 */
	public int getSecondCurrentItem() {
		return monthWheel.getCurrentItem();
	}

	public void setMonthStringListAdapter(List<String> list) {
		setMonthAdapter(list, 0);
	}

	/**
	 * Each call builds a new adapter and moves the wheel to index.
	 */
	public void setMonthAdapter(List<String> list, int index) {
		monthAdapter = new StringWheelAdapter(getContext(), list);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(index);
	}

	public void setMonthViewAdapter(WheelTextAdapter adapter) {
		monthWheel.setViewAdapter(adapter);
		monthWheel.setCurrentItem(0);
	}

	public void setDayStringListAdapter(List<String> list) {
		setDayAdapter(list, 0);
	}

	public void setDayAdapter(List<String> list, int index) {
		dayAdapter = new StringWheelAdapter(getContext(), list);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(index);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
		if (parentDialog != null && parentDialog.isShowing()) {
			parentDialog.dismiss();
		}
	}

	/**
	 * month is 1-based; a value outside 1 to 12 matches no case and returns 0.
	 */
	int getDaysInMonth(int year, int month) {
		int daysInMonth = 0;
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				daysInMonth = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				daysInMonth = 30;
				break;
			case 2:
				daysInMonth = isLeapYear(year) ? 29 : 28;
				break;
		}

		return daysInMonth;
	}

	private boolean isLeapYear(int year) {
		return year % 400 == 0 || year % 4 == 0 && year % 400 != 0;
	}

	public void setParentDialog(Dialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	/**
	 * Shows a list of strings on a wheel, inflating each row from view_wheel_adapter_holo and
	 * putting its text in wheel_name.
	 */
	protected class StringWheelAdapter extends WheelTextAdapter {
		private List<String> items;

		protected StringWheelAdapter(Context context, List<String> items) {
			super(context, R.layout.view_wheel_adapter_holo, 0);
			setItemTextResource(R.id.wheel_name);
			this.items = items;
		}

		public void updateItems(List<String> items) {
			this.items = items;
			notifyDataChangedEvent();
		}

		@Override
		public View getItem(int index, View view, ViewGroup parent) {
			view = super.getItem(index, view, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			// A null list counts as empty.
			return items == null ? 0 : items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index);
		}
	}

	public interface WheelSelectListener {
		void onWheelSelected(CustomDataTimerWheelView wheel, CustomeWheelView.WheelAction action);
	}
}
