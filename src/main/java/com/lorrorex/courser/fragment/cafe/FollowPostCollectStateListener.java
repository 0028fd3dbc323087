/*
 * Handles the reply to a request for the collect state of followed posts and passes a successful
 * reply's data to the fragment through updatePostIds.
 */
package com.lorrorex.courser.fragment.cafe;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.CollectPostStateListData;

class FollowPostCollectStateListener implements Response.Listener<CollectPostStateListData> {
  final FollowPostFragment fragment;

  FollowPostCollectStateListener(FollowPostFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(CollectPostStateListData response) {
    handleResponse(response);
  }

  public void handleResponse(CollectPostStateListData response) {
    // If ResponseHandler.handleStatus reports the status as handled, nothing more happens. A null
    // reply also does nothing, so only a non-null reply that isSeccuss reaches updatePostIds.
    if (!(null != response && ResponseHandler.handleStatus(fragment.getContext(), response.status, response.error_info))) {
      if (null != response && response.isSeccuss()) {
        fragment.updatePostIds(response);
      }
    }
  }
}
