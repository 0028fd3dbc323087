/*
 * Volley error listener for sending a danmaku. It shows a centred error toast through the
 * activity, with text that ErrorMessages builds from the Volley error and the activity context.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

class DanmakuSendErrorListener implements Response.ErrorListener {
    final CourseMainActivity activity;

    DanmakuSendErrorListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showCenterToast(ErrorMessages.getNetworkUnavailableMessage(error, activity),
                ToastManager.TOAST_TYPE.ERROR);
    }
}
