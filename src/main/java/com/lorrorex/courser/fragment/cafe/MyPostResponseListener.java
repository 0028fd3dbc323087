/*
 * Handles the reply to a request about the fragment's messageToDelete: a successful reply goes to
 * handleMessageUpdate, while a failed one goes to removeMessage.
 */
package com.lorrorex.courser.fragment.cafe;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class MyPostResponseListener implements Response.Listener<ContractBase> {
  final MyPostMessageFragment fragment;

  MyPostResponseListener(MyPostMessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(ContractBase response) {
    handleResponse(response);
  }

  public void handleResponse(ContractBase response) {
    // A reply whose status handleStatus takes care of stops here. Otherwise a null reply, or one
    // that is not isSeccuss, falls to the else branch and removes the message.
    if (!(null != response && ResponseHandler.handleStatus(fragment.getHostActivity(), response.status, response.error_info))) {
      if (null != response && response.isSeccuss()) {
        fragment.handleMessageUpdate(fragment.messageToDelete);
      } else {
        fragment.removeMessage(fragment.messageToDelete);
      }
    }
  }
}
