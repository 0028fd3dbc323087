/*
 * Parses the raw avatar-upload response string with Gson and reports the outcome to
 * UploadPhotoActivity. A status handled by ResponseHandler dismisses the progress indicator, and a
 * successful result passes its fileURL to applyPhotoUrl. Every other case, namely a null body,
 * malformed JSON or an unsuccessful status, ends in onNoNetwork.
 */
package com.lorrorex.courser.activity.user;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.UploadAvatarResult;

class UploadAvatarResponseListener implements Response.Listener<String> {

    final UploadPhotoActivity activity;
    final Context context;

    UploadAvatarResponseListener(UploadPhotoActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(String s) {
        parseAvatarResponse(s);
    }

    public void parseAvatarResponse(String response) {
        if (response != null) {
            Gson gson = new Gson();
            UploadAvatarResult uploadAvatarResult;
            try {
                uploadAvatarResult = gson.fromJson(response, UploadAvatarResult.class);
            } catch (JsonParseException e) {
                // Malformed JSON is treated like a missing body, so the listener falls through to
                // onNoNetwork instead of throwing out of the Volley callback.
                uploadAvatarResult = null;
            }
            if (uploadAvatarResult != null) {
                if (ResponseHandler.handleStatus(context, uploadAvatarResult.status, uploadAvatarResult.error_info)) {
                    activity.dismissProgress();
                    return;
                }
                if (uploadAvatarResult.isSeccuss()) {
                    activity.applyPhotoUrl(uploadAvatarResult.fileURL);
                    return;
                }

            }
        }
        activity.onNoNetwork();
    }
}
