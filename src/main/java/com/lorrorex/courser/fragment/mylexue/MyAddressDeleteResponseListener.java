/*
 * Handles the server reply to deleting the address shown in MyAddressDetailFragment. A status
 * claimed by ResponseHandler stops processing. Success posts a DeleteAddressEvent carrying the
 * fragment's addressInfo, hides loading and finishes the host activity if it is still open.
 * Failure passes the server's error_info to showError, or an empty string when the reply is null.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.DeleteAddressEvent;
import com.lorrorex.courser.model.contact.MyAddressInfo;

import de.greenrobot.event.EventBus;

class MyAddressDeleteResponseListener implements Response.Listener<MyAddressInfo> {
    final MyAddressDetailFragment fragment;

    MyAddressDeleteResponseListener(MyAddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(MyAddressInfo response) {
        handleDeleteResponse(response);
    }

    public void handleDeleteResponse(MyAddressInfo response) {
        if (response != null
                && ResponseHandler.handleStatus(fragment.getHostActivity(), response.status,
                        response.error_info)) {
            return;
        }
        if (response != null && response.isSeccuss()) {
            EventBus.getDefault().post(DeleteAddressEvent.build(fragment.addressInfo));
            fragment.hideLoading();

            // Skip finish when the fragment has no host activity or the activity is already
            // closing.
            if (fragment.getHostActivity() != null && !fragment.getHostActivity().isFinishing()) {
                fragment.getHostActivity().finish();
            }
        } else {
            if (response != null) {
                fragment.showError(response.error_info);
            } else {
                fragment.showError("");
            }
        }
    }
}
