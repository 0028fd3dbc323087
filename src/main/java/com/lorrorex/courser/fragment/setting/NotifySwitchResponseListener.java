/*
 * Receives the server reply to a notification-switch update and carries the requested value back
 * to SettingFragment.
 */
package com.lorrorex.courser.fragment.setting;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class NotifySwitchResponseListener implements Response.Listener {
    final SettingFragment fragment;
    final int val;

    NotifySwitchResponseListener(SettingFragment fragment, int val) {
        this.fragment = fragment;
        this.val = val;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((ContractBase) response);
    }

    public void handleResponse(ContractBase contractBase) {
        // When ResponseHandler.handleStatus reports it handled the status, nothing else runs;
        // otherwise success applies val, and any other reply, including null, calls
        // onSwitchFailed.
        if (contractBase != null && ResponseHandler.handleStatus(fragment.headBar.getContext(), contractBase.status, contractBase.error_info))
            return ;
        if(contractBase != null && contractBase.isSeccuss()){
            fragment.applyPushSwitch(val);
        } else {
            fragment.onSwitchFailed();
        }
    }
}
