package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

/**
 * A tap on the message hands it to the list's navigate listener.
 */
class ClassReminderClickListener implements View.OnClickListener {
    final SystemMsgClassReminderView itemView;

    ClassReminderClickListener(SystemMsgClassReminderView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.navigateListener != null && itemView.message != null) {
            itemView.navigateListener.onNavigate(itemView.message);
        }
    }
}
