/*
 * Handles a tap on a task's claim control. When offline it only shows an error toast. When online
 * it logs an analytics event, starts the coin animation from the tapped view and removes the
 * selected task from the model's list. It refreshes the adapter before sending the reward request,
 * so the task disappears without waiting for the server.
 */
package com.lorrorex.courser.fragment.task;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;

class TaskClaimClickListener implements View.OnClickListener {
    final MyTaskFragment fragment;

    TaskClaimClickListener(MyTaskFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isConnected(fragment.getHostActivity())) {
            CourserApplication.getAnalytics().onEvent("MyTaskGet");

            fragment.animateFromView(v);

            // remove task and update adapter
            fragment.getModel().getResult().getTasks().remove(GlobalData.getInstance().getSelectedTask());
            fragment.getListAdapter().notifyDataSetChanged();

            fragment.submitSelectedTask();
        } else {
            fragment.showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        }
    }
}
