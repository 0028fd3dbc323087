/*
 * Confirm handler for a CustomDataTimerWheelView. It reports CustomeWheelView.WheelAction.Ok to
 * wheelSelectListener and then hides the view.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

/**
 * 确定：通知监听后收起
 */
class WheelOkClickListener implements View.OnClickListener {

    final CustomDataTimerWheelView wheelView;

    WheelOkClickListener(CustomDataTimerWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        if (wheelView.wheelSelectListener != null) {
            wheelView.wheelSelectListener.onWheelSelected(wheelView, CustomeWheelView.WheelAction.Ok);
        }
        // Hiding runs after the callback, so the listener sees the view before it is hidden.
        wheelView.hide();
    }
}
