/*
 * Receives the data for the exit confirmation dialog and hands successful replies to
 * MainActivity.saveExitForwardData.
 */
package com.lorrorex.courser.activity.main;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ExitForwardData;

class ExitForwardListener implements Response.Listener<ExitForwardData> { //退出确认对话框拉取数据监听器
    final MainActivity activity;

    ExitForwardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ExitForwardData result) {
        handleExitForward(result);
    }

    //退出确认对话框拉取数据响应处理
    public void handleExitForward(ExitForwardData exitForwardData) {
        // The outer test passes when the reply is null or ResponseHandler did not claim its
        // status; the inner test then drops null and unsuccessful replies, so only a successful,
        // unclaimed reply is saved.
        if (exitForwardData == null || !ResponseHandler.handleStatus(MainActivity.instance, exitForwardData.status, exitForwardData.error_info)) {
            if (null != exitForwardData && exitForwardData.isSeccuss()) {
                activity.saveExitForwardData(exitForwardData);
            }
        }
    }
}
