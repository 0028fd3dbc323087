/*
 * Handles the ContractBase reply for RegisterSettingFragment. A non-null, successful reply moves
 * on through goToSupplyInfo.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * 昵称、年级、科目保存成功后进入补充资料页。
 */
class ProfileSaveSuccessListener implements Response.Listener<ContractBase> {
    final RegisterSettingFragment fragment;

    ProfileSaveSuccessListener(RegisterSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase result) {
        if (result != null && result.isSeccuss()) {
            fragment.goToSupplyInfo();
        } else if (result == null || !ResponseHandler.handleStatus(fragment.getHostActivity(), result.status, result.error_info)) {
            fragment.onRegisterFailed();
        }
    }
}
