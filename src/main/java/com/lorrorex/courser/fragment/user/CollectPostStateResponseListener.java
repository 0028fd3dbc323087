/*
 * Receives the collected-post state and passes it to the LoginFragment to save. This happens only
 * when the response is non-null, ResponseHandler did not already handle its status, and the result
 * reports success; a null response is silently ignored.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.CollectPostStateListData;

class CollectPostStateResponseListener implements Response.Listener {
    final LoginFragment fragment;

    CollectPostStateResponseListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((CollectPostStateListData) response);
    }

    public void handleResponse(CollectPostStateListData result) {
        if (result != null) {
            // ResponseHandler gets the first look at status and error_info; a true return means it
            // dealt with the reply, so nothing more happens here.
            boolean handled = ResponseHandler.handleStatus(fragment.getContext(), result.status, result.error_info);
            if (!handled) {
                if (result.isSeccuss()) {
                    fragment.saveCollectionState(result);
                }
            }
        }
    }
}
