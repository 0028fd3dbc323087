/*
 * Volley error callback for a ChatroomFragment request: every failure, whatever its cause, is
 * shown to the user as a no-internet error toast.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;

class CatchTeacherErrorListener implements Response.ErrorListener {
    final ChatroomFragment fragment;

    CatchTeacherErrorListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
    }
}
