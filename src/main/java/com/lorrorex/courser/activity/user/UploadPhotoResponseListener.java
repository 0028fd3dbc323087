/*
 * Delivers the photo-submit response to UploadPhotoActivity. A status handled by ResponseHandler
 * dismisses progress and stops, a successful result passes photo_id and the refresh flag to
 * onSubmitSuccess, and a null or failed result shows the network error.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.UploadPhotoData;

class UploadPhotoResponseListener implements Response.Listener<UploadPhotoData> {

    final UploadPhotoActivity activity;
    /**
     * Set by whoever creates the listener and passed unchanged to onSubmitSuccess.
     */
    final boolean isRefresh;

    UploadPhotoResponseListener(UploadPhotoActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(UploadPhotoData uploadPhotoData) {
        parsePhotoResponse(uploadPhotoData);
    }

    public void parsePhotoResponse(UploadPhotoData uploadPhotoData) {
        if (uploadPhotoData != null) {
            if (ResponseHandler.handleStatus(activity, uploadPhotoData.status, uploadPhotoData.error_info)) {
                activity.dismissProgress();
                return;
            }
        }

        if (uploadPhotoData != null && uploadPhotoData.isSeccuss()) {
            activity.onSubmitSuccess(uploadPhotoData.photo_id, isRefresh);
        } else {
            activity.showNetworkError();
        }
    }
}
