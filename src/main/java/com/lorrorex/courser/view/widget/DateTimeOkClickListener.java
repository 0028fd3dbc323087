/*
 * Ok-button handler for CustomNewDateTimeWheelView. It passes the Ok action to the wheel listener
 * when one is set, then hides the wheel whether or not a listener exists.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

/**
 * 确定：通知监听后收起
 */
class DateTimeOkClickListener implements View.OnClickListener {

    final CustomNewDateTimeWheelView wheelView;

    DateTimeOkClickListener(CustomNewDateTimeWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        if (wheelView.wheelListener != null) {
            wheelView.wheelListener.onDateChanged(wheelView, CustomeWheelView.WheelAction.Ok);
        }
        wheelView.hide();
    }
}
