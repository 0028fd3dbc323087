/*
 * Parses the raw upload response string into UploadAvatarResult with Gson and either passes the
 * file URL to saveAvatarIcon or falls through to onUploadAvatarFailed.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.UploadAvatarResult;

import org.apache.http.util.TextUtils;

/**
 * 头像上传结果：成功后把文件地址保存为头像。
 */
class RegisterGuideUploadSuccessListener implements Response.Listener<String> {

    final RegisterGuideActivity registerGuideActivity;

    RegisterGuideUploadSuccessListener(RegisterGuideActivity registerGuideActivity) {
        this.registerGuideActivity = registerGuideActivity;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            UploadAvatarResult result;
            try {
                // Malformed JSON throws JsonParseException, which is turned into null so it takes
                // the failure path instead of escaping the callback; an empty string also yields
                // null.
                result = new Gson().fromJson(response, UploadAvatarResult.class);
            } catch (JsonParseException e) {
                result = null;
            }
            if (result != null) {
                // A status taken by handleStatus returns without the failure callback.
                if (ResponseHandler.handleStatus(registerGuideActivity, result.status, result.error_info)) {
                    return;
                }
                // Success needs both isSeccuss and a non-empty fileURL; e.g. a successful status
                // with an empty fileURL still counts as failed.
                if (result.isSeccuss() && !TextUtils.isEmpty(result.fileURL)) {
                    registerGuideActivity.saveAvatarIcon(result.fileURL);
                    return;
                }
            }
        }
        // Reached for a null response, unparseable JSON, a failed status or a missing URL.
        registerGuideActivity.onUploadAvatarFailed();
    }
}
