/*
 * Click handler for the confirm button of a CustomeWheelView. It reports the Ok action to the
 * wheel's listener and then hides the wheel.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

/**
 * 确定：通知监听后收起
 */
class WheelActionOkClickListener implements View.OnClickListener {

    final CustomeWheelView wheelView;

    WheelActionOkClickListener(CustomeWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        if (wheelView.wheelListener != null) {
            wheelView.wheelListener.onWheelAction(wheelView, CustomeWheelView.WheelAction.Ok);
        }
        // Hiding happens after the callback, so the listener runs while the wheel is still
        // showing.
        wheelView.hide();
    }
}
