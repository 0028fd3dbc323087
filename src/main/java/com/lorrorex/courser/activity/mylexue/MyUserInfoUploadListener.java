/*
 * Turns the raw avatar upload response into either a new avatar URL or a failure message. The body
 * is parsed into UploadAvatarResult with a new Gson instance, and a JsonParseException is treated
 * the same as an empty result.
 */
package com.lorrorex.courser.activity.mylexue;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.UploadAvatarResult;

import org.apache.http.util.TextUtils;

class MyUserInfoUploadListener implements Response.Listener<String> {
    final MyUserInfoActivity activity;

    MyUserInfoUploadListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        handleUploadResult(response);
    }

    /**
     * The failure message appears when the body is null, is not JSON, parses to null, or is
     * neither handled by handleStatus nor successful with a non-empty fileURL.
     */
    public void handleUploadResult(final String data) {
        // Starts as failed and is cleared only on the two accepted paths below.
        boolean error = true;

        if (data != null) {
            Gson resonseGson = new Gson();
            UploadAvatarResult uploadResult;
            try {
                uploadResult = resonseGson.fromJson(data, UploadAvatarResult.class);
            } catch (JsonParseException e) {
                uploadResult = null;
            }
            if (uploadResult != null) {
                // A status handled by ResponseHandler counts as no error, so the failure message
                // is not shown on top of that handling.
                if (ResponseHandler.handleStatus(activity, uploadResult.status, uploadResult.error_info)) {
                    error = false;
                } else if (uploadResult.isSeccuss() && !TextUtils.isEmpty(uploadResult.fileURL)) {
                    activity.setAvatarUrl(uploadResult.fileURL);
                    error = false;
                }
            }
        }

        if (error) {
            activity.showAvatarUploadFailed();
        }
    }
}
