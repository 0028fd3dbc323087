package com.lorrorex.courser.view.widget;

import android.view.View;

/**
 * 确定：通知监听后收起
 */
class CollectionErrorListener implements View.OnClickListener {

    final CustomeWheelView wheelView;

    CollectionErrorListener(CustomeWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        if (wheelView.wheelListener != null) {
            wheelView.wheelListener.onWheelAction(wheelView, CustomeWheelView.WheelAction.Ok);
        }
        wheelView.hide();
    }
}
