/*
 * Receives the collected-post state for the detail screen and passes it to the activity unless the
 * status was handled.
 */
package com.lorrorex.courser.activity.cafe;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.CollectPostStateListData;

/**
 * Keeps the ids of the posts the user collected.
 */
class CollectStateSuccessListener implements Response.Listener<CollectPostStateListData> {
    final CafeDetailActivity activity;

    CollectStateSuccessListener(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CollectPostStateListData data) {
        // When handleStatus returns true the answer was dealt with there and the ids are not
        // updated; a null answer skips this check, and updatePostIds receives null.
        if (data != null && ResponseHandler.handleStatus(activity, data.getStatus(), data.getErrorInfo())) {
            return;
        }
        activity.updatePostIds(data);
    }
}
