/*
 * Volley success callback for a help feedback submission. It casts the reply to
 * HelpFeedBackResultData and picks one of three outcomes on the fragment.
 */
package com.lorrorex.courser.fragment.feedback;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.HelpFeedBackResultData;

class HelpFeedBackResponseListener implements Response.Listener {
    final HelpFeedBackFragment fragment;

    HelpFeedBackResponseListener(HelpFeedBackFragment outer) {
        fragment = outer;
    }

    @Override
    public void onResponse(Object o) {
        handleResult((HelpFeedBackResultData) o);
    }

    public void handleResult(HelpFeedBackResultData data) {
        // When handleStatus returns true, neither onPostFailed nor onPostSuccess runs. Only
        // the PostFailed state is set and a showing dialog closed.
        if (data != null && ResponseHandler.handleStatus(fragment.getHostActivity(), 0, data.rpco, data.msg)) {
            fragment.setSubmitState(HelpFeedBackFragment.SubmitState.PostFailed);
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
        } else if (data == null || data.rpco != 200) {
            fragment.onPostFailed(data == null ? null : data.msg);
        } else {
            fragment.onPostSuccess(data);
        }
    }
}
