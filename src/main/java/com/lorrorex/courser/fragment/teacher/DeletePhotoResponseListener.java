/*
 * Receives the reply to a photo delete request and reports the outcome to the photo browser
 * fragment, passing along the photo it was built with so the fragment knows which item succeeded.
 */
package com.lorrorex.courser.fragment.teacher;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.AlbumPhotoData;
import com.lorrorex.courser.model.contact.ContractBase;

class DeletePhotoResponseListener implements Response.Listener {
    final TeacherPhotoBrowserFragment fragment;
    final AlbumPhotoData data;
    DeletePhotoResponseListener(TeacherPhotoBrowserFragment parent, AlbumPhotoData data) {
        fragment = parent;
        this.data = data;
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((ContractBase) object);
    }

    public void handleResponse(ContractBase object) {
        ContractBase response = object;
        // The shared status handler gets first say: when it returns true nothing more is reported,
        // otherwise a null or unsuccessful reply counts as failure and a successful one as
        // success.
        if (response == null || !ResponseHandler.handleStatus(fragment.getActivity(), response.status, response.error_info)) {
            if (response == null || !response.isSeccuss()) {
                fragment.onDeleteFailed();
            } else {
                fragment.onDeleteSuccess(data);
            }
        }
    }
}
