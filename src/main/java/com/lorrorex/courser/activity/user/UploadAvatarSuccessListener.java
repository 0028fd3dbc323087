/*
 * Parses the upload response string with Gson and hands a usable file URL to applyIconUrl;
 * otherwise it calls onUploadFailed.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.UploadAvatarResult;

import org.apache.http.util.TextUtils;

/**
 * 头像上传结果：成功后记下头像地址，提交资料时一起发送。
 */
class UploadAvatarSuccessListener implements Response.Listener<String> {
    final RegisterSupplyInfoActivity activity;

    UploadAvatarSuccessListener(RegisterSupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            UploadAvatarResult result;
            try {
                // Malformed JSON becomes null instead of escaping the callback, and an empty
                // string also yields null.
                result = new Gson().fromJson(response, UploadAvatarResult.class);
            } catch (JsonParseException e) {
                result = null;
            }
            if (result != null) {
                // A status taken by handleStatus returns without the failure callback.
                if (ResponseHandler.handleStatus(activity, result.status, result.error_info)) {
                    return;
                }
                // Both isSeccuss and a non-empty fileURL are needed; a successful status with no
                // URL still fails.
                if (result.isSeccuss() && !TextUtils.isEmpty(result.fileURL)) {
                    activity.applyIconUrl(result.fileURL);
                    return;
                }
            }
        }
        // Reached for a null or unparseable response, an unsuccessful result or an empty URL.
        activity.onUploadFailed();
    }
}
