/*
 * Cancel handler for a CustomDataTimerWheelView. It reports CustomeWheelView.WheelAction.Cancel to
 * wheelSelectListener and then hides the view.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

/**
 * 取消：通知监听后收起
 */
class WheelCancelClickListener implements View.OnClickListener {

    final CustomDataTimerWheelView wheelView;

    WheelCancelClickListener(CustomDataTimerWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, the click only hides the view.
        if (wheelView.wheelSelectListener != null) {
            wheelView.wheelSelectListener.onWheelSelected(wheelView, CustomeWheelView.WheelAction.Cancel);
        }
        wheelView.hide();
    }
}
