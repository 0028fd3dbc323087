/*
 * Receives the server's list of collected post ids for the new-post fragment and passes it to
 * updatePostIds, unless the shared status handler claims the response first.
 */
package com.lorrorex.courser.fragment.cafe;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.CollectPostStateListData;

class NewPostCollectStateListener implements Response.Listener<CollectPostStateListData> {
    final NewPostFragment fragment;

    NewPostCollectStateListener(NewPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(CollectPostStateListData data) {
        handleCollectState(data);
    }

    public void handleCollectState(CollectPostStateListData data) {
        // If handleStatus returns true, the ids are ignored. A null body matches neither branch
        // and is dropped.
        if (data != null && ResponseHandler.handleStatus(fragment.getContext(), data.status, data.error_info)) {
            return;
        } else if (data != null && data.isSeccuss()) {
            fragment.updatePostIds(data);
        }
    }
}
