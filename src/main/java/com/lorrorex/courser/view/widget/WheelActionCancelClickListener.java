/*
 * Click handler for the cancel button of a CustomeWheelView. It reports the Cancel action to the
 * wheel's listener and then hides the wheel.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

/**
 * 取消：通知监听后收起
 */
class WheelActionCancelClickListener implements View.OnClickListener {

    final CustomeWheelView wheelView;

    WheelActionCancelClickListener(CustomeWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional. The wheel is hidden whether or not one is set.
        if (wheelView.wheelListener != null) {
            wheelView.wheelListener.onWheelAction(wheelView, CustomeWheelView.WheelAction.Cancel);
        }
        wheelView.hide();
    }
}
