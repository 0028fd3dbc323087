/*
 * Handles the response to the watch progress report by logging it under the activity's TAG;
 * nothing on screen changes.
 */
package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.MyLogger;

class LiveProgressResponseListener implements Response.Listener {

    final LiveActivity activity;

    LiveProgressResponseListener(final LiveActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onResponse(final Object response) {
        this.handleProgress((ContractBase)response);
    }

    public void handleProgress(final ContractBase responseData) {
        if (responseData != null) {
            // %s prints null status or error_info as the text null, so a partial response still
            // logs.
            MyLogger.d(
                    this.activity.TAG,
                    String.format("live progress code:%s,info:%s",
                            responseData.status, responseData.error_info));
        } else {
            MyLogger.d(this.activity.TAG,
                    "live progress ContractBase data is null");
        }
    }
}
