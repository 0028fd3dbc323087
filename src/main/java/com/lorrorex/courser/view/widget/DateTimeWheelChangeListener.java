/*
 * Keeps a CustomNewDateTimeWheelView's cascading year, month, day, hour and minute wheels from
 * running past the present moment. When one wheel changes, the listener rebuilds the list of the
 * wheel directly below it, resets that wheel to item 0 and hands the list back through the
 * matching set…Items method. The lower list is cut off at the current month, day, hour or minute
 * only when every higher wheel matches the current date; otherwise it holds the full range.
 */
package com.lorrorex.courser.view.widget;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.view.widget.spinnerwheel.AbstractWheel;
import com.lorrorex.courser.view.widget.spinnerwheel.OnWheelChangedListener;

import java.util.Calendar;

class DateTimeWheelChangeListener implements OnWheelChangedListener {
    final CustomNewDateTimeWheelView wheelView;

    DateTimeWheelChangeListener(CustomNewDateTimeWheelView wheelView) {
        this.wheelView = wheelView;
    }

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		// The current time is read again on every change, so the limits follow the clock while the
		// view stays open.
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; adding 1 gives the 1-based month used in the comparisons
		// and labels below.
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);
		switch (wheel.getId()) {
			case R.id.customer_wheel_year:
				// 将"月"对应的控件初始化
				wheelView.monthWheel.setCurrentItem(0);
				wheelView.monthList.clear();
				if (wheelView.getYear() == currentYear) {
					// In the current year only months up to now are offered. In May, for example,
					// the list runs from 1月 to 5月.
					for (int i = 0; i < currentMonth; i++) {
						wheelView.monthList.add((i + 1) + "月");
					}
				} else {
					for (int i = 0; i < 12; i++) {
						wheelView.monthList.add((i + 1) + "月");
					}
				}
				wheelView.setMonthItems(wheelView.monthList, 0);
				MyLogger.e("", "年份=" + wheelView.getYear());
				break;
			case R.id.customer_wheel_month:
				wheelView.dayWheel.setCurrentItem(0);
				wheelView.dayList.clear();
				// Days stop at today only when both year and month are the current ones. On the
				// 9th, for example, the list runs from 1日 to 9日.
				if (wheelView.getYear() == currentYear && wheelView.getMonth() == currentMonth) {
					for (int i = 0; i < currentDay; i++) {
						wheelView.dayList.add((i + 1) + "日");
					}
				} else {
					// Other months take their length from getDaysInMonth for the selected year and
					// month.
					int count = wheelView.getDaysInMonth(wheelView.getYear(), wheelView.getMonth());

					// 生成日期数据列表
					for (int i = 0; i < count; i++) {
						wheelView.dayList.add((i + 1) + "日");
					}
				}
				wheelView.setDayItems(wheelView.dayList, 0);
				MyLogger.e("", "月份=" + wheelView.getMonth());
				break;
			case R.id.customer_wheel_day:
				wheelView.hourWheel.setCurrentItem(0);
				wheelView.hourList.clear();
				// On the current day the list holds currentHour + 1 items labelled from 0. Other days
				// get 24.
				if (wheelView.getYear() == currentYear && wheelView.getMonth() == currentMonth && wheelView.getDay() == currentDay) {
					for (int i = 0; i <= currentHour; i++) {
						wheelView.hourList.add(i + "时");
					}
				} else {
					for (int i = 0; i < 24; i++) {
						wheelView.hourList.add(i + "时");
					}
				}
				wheelView.setHourItems(wheelView.hourList, 0);
				MyLogger.e("", "日期=" + wheelView.getDay());
				break;
			case R.id.customer_wheel_hour:
				wheelView.minuteWheel.setCurrentItem(0);
				wheelView.minuteList.clear();
				// In the current hour the list holds currentMinute + 1 items. Other hours get 60.
				if (wheelView.getYear() == currentYear && wheelView.getMonth() == currentMonth && wheelView.getDay() == currentDay
						&& wheelView.getHour() == currentHour) {
					for (int i = 0; i <= currentMinute; i++) {
						wheelView.minuteList.add(i + "分");
					}
				} else {
					for (int i = 0; i < 60; i++) {
						wheelView.minuteList.add(i + "分");
					}
				}
				wheelView.setMinuteItems(wheelView.minuteList, 0);
				MyLogger.e("", "小时=" + wheelView.getHour());
				break;
			default:
				break;
		}

	}
}
