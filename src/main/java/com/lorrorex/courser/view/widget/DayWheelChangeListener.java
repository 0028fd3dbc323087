/*
 * Rebuilds a CustomDataTimerWheelView's day list after a wheel change. The list is sized from
 * getDaysInMonth for the selected year and month, and the day adapter is reset to item 0.
 */
package com.lorrorex.courser.view.widget;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.spinnerwheel.AbstractWheel;
import com.lorrorex.courser.view.widget.spinnerwheel.OnWheelChangedListener;

import java.util.ArrayList;

class DayWheelChangeListener implements OnWheelChangedListener {
    final CustomDataTimerWheelView wheelView;

    DayWheelChangeListener(CustomDataTimerWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            // Only the wheel with id customer_wheel also resets the month wheel to its first item
            // before the day list is rebuilt.
            case R.id.customer_wheel:
                wheelView.monthWheel.setCurrentItem(0);
                break;
            default:
                break;
        }
        wheelView.dayList = new ArrayList<String>();
        int count = wheelView.getDaysInMonth(wheelView.getYear(), wheelView.getMonth());
        // 生成日期数据列表
        for (int i = 0; i < count; i++) {
            wheelView.dayList.add((i + 1) + "日");
        }
        wheelView.setDayAdapter(wheelView.dayList, 0);
    }
}
