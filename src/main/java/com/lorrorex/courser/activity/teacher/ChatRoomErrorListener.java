/*
 * On a chat room request failure, dismisses the activity's loading dialog if it exists and is
 * showing, then shows the no-internet toast.
 */
package com.lorrorex.courser.activity.teacher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChatRoomErrorListener implements Response.ErrorListener {
    final TeacherMainActivity activity;

    ChatRoomErrorListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both checks avoid dismissing a dialog that was never created or is already closed.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.showNoInternetToast();
    }
}
