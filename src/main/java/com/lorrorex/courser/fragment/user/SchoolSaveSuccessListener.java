/*
 * Handles the ContractBase reply to a school save and ends in onSchoolSaved, onSchoolSaveFailed,
 * or neither.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class SchoolSaveSuccessListener implements Response.Listener<ContractBase> {
    final ModifySchoolFragment fragment;

    SchoolSaveSuccessListener(ModifySchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase result) {
        // A null result skips handleStatus and falls into the failure branch below. A status that
        // ResponseHandler handles returns early, and neither fragment callback runs.
        if (result != null && ResponseHandler.handleStatus(fragment.getHostActivity(), result.status, result.error_info)) {
            return;
        }
        if (result != null && result.isSeccuss()) {
            fragment.onSchoolSaved();
        } else {
            fragment.onSchoolSaveFailed();
        }
    }
}
