/*
 * Applies a batch profile update once the server accepts it. On success, each key and value in
 * params is written to the activity with updateLocalField. A null body or an unsuccessful status
 * shows the update tip, and a status taken over by handleStatus does nothing.
 */
package com.lorrorex.courser.activity.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

import java.util.HashMap;

class MyUserInfoBatchUpdateListener implements Response.Listener<ContractBase> {
    final MyUserInfoActivity activity;
    final HashMap params;

    MyUserInfoBatchUpdateListener(MyUserInfoActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onResponse(ContractBase response) {
        handleResponse(response);
    }

    public void handleResponse(ContractBase data) {
        if (data == null || !ResponseHandler.handleStatus(activity, data.status, data.error_info)) {
            if (data != null && data.isSeccuss()) {
                for (Object key : params.keySet()) {
                    // Keys and values are cast to String, so params must hold only strings.
                    activity.updateLocalField((String) key, (String) params.get(key));
                }
            } else {
                activity.showProfileUpdateTip();
            }
        }
    }
}
