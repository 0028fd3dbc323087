/*
 * Routes an album-page response to UserPhotosActivity, choosing the callback by whether the
 * request was for the first page or a later one. A successful body goes to the loaded callbacks,
 * and a null or unsuccessful one goes to the error callbacks.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.AlbumPhotoDataContainer;

class AlbumPhotoResponseListener implements Response.Listener<AlbumPhotoDataContainer> {

    final UserPhotosActivity activity;
    final boolean isFirstPage;

    AlbumPhotoResponseListener(UserPhotosActivity activity, boolean isFirstPage) {
        this.activity = activity;
        this.isFirstPage = isFirstPage;
    }

    @Override
    public void onResponse(AlbumPhotoDataContainer albumPhotoDataContainer) {
        handlePhotosResponse(albumPhotoDataContainer);
    }

    public void handlePhotosResponse(AlbumPhotoDataContainer response) {
        // When handleStatus returns true it has already dealt with the status itself, so neither a
        // loaded nor an error callback runs.
        if (response != null) {
            if (ResponseHandler.handleStatus(activity, response.status, response.error_info) ) {
                return;
            }
        }

        if (response != null && response.isSeccuss()) {
            if (isFirstPage) {
                activity.onPhotosLoaded(response);
            } else {
                activity.onMorePhotosLoaded(response);
            }
        } else {
            if (isFirstPage) {
                activity.showNetworkError();
            } else {
                activity.onLoadMoreFailed();
            }
        }
    }
}
