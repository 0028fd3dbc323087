/*
 * Turns a praise reply into either onPraiseSuccess or onPraiseFailed on the photo browser
 * fragment.
 */
package com.lorrorex.courser.fragment.teacher;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class PraiseSuccessListener implements Response.Listener<ContractBase> {
    final TeacherPhotoBrowserFragment fragment;

    PraiseSuccessListener(TeacherPhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase response) {
        // When handleStatus deals with the status, neither callback runs.
        if (response != null && ResponseHandler.handleStatus(fragment.getActivity(), response.status, response.error_info)) {
            return;
        }
        // A null reply and a non-success status both count as a failure.
        if (response != null && response.isSeccuss()) {
            fragment.onPraiseSuccess();
        } else {
            fragment.onPraiseFailed();
        }
    }
}
