/*
 * Receives the feedback tag list from Volley and stores it in GlobalData. It does not update the
 * activity.
 */
package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.FeedBackTypeTagData;

class LiveFeedbackTagsResponseListener implements Response.Listener {
    final LiveActivity activity;

    LiveFeedbackTagsResponseListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object response) {
        this.handleFeedbackTags((FeedBackTypeTagData)response);
    }

    public void handleFeedbackTags(final FeedBackTypeTagData data) {
        // A null response is ignored before ResponseHandler sees it.
        if (data == null) {
            return;
        }
        // If handleStatus returns true, nothing is stored. Otherwise the data is kept only when
        // rpco is 200 and body is non-null.
        boolean showMessage = ResponseHandler.handleStatus(this.activity, 0,
                data.rpco, data.msg);

        if (!showMessage) {
            if (data == null || data.rpco != 200 || data.body == null) {
            } else {
                // 绑定数据
                GlobalData.getInstance().setFeedBackTypeTagData(data);
            }
        }
    }
}
