/*
 * Volley listener for the profile-save request that first lets ResponseHandler act on the status.
 */
package com.lorrorex.courser.activity.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * 保存资料的结果：成功后把本地修改写入 SignInUser。
 */
class ProfileSaveResponseListener implements Response.Listener<ContractBase> {
    final MyUserInfoActivity activity;

    ProfileSaveResponseListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContractBase response) {
        // A true result from handleStatus ends processing here, so neither the changes nor the tip
        // are applied.
        if (response != null && ResponseHandler.handleStatus(activity, response.status, response.error_info)) {
            return;
        }
        // A null response, or one where isSeccuss is false, leads to showProfileUpdateTip and
        // leaves the local edits unapplied.
        if (response != null && response.isSeccuss()) {
            activity.applyProfileChanges();
        } else {
            activity.showProfileUpdateTip();
        }
    }
}
