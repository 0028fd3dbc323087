/*
 * Handles the server reply to a nickname check for ModifyNickNameFragment.
 * ResponseHandler.handleStatus gets the first chance at a non-null reply, and this code branches
 * only when that call returns false. Success saves the nickname and statuses 27 and 79 show
 * attention toasts. Any other status, and a null reply, shows the fragment's request tip.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.ToastManager;

class NickNameResponseListener implements Response.Listener<ContractBase> {

    final ModifyNickNameFragment fragment;

    NickNameResponseListener(ModifyNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase response) {
        handleNickNameResponse(response);
    }

    /**
     * 检查昵称响应
     */
    public void handleNickNameResponse(ContractBase response) {

        // A null reply skips handleStatus through short-circuiting and ends in the else branch
        // below.
        if (response == null || !ResponseHandler.handleStatus(fragment.headBar.getContext(), response.status, response.error_info)) {
            if (response != null) {
                if (response.isSeccuss()) {
                    fragment.saveNickName();
                } else if (response.status == 27) {
                    fragment.showToast(R.string.guide_nickname_error_offical, ToastManager.TOAST_TYPE.ATTENTION);
                } else if (response.status == 79) {
                    fragment.showToast(R.string.guide_nickname_error_repeat, ToastManager.TOAST_TYPE.ATTENTION);
                    // For status 79 the input is replaced with the server's suggested name only
                    // when one is sent; otherwise the typed text stays.
                    if (response.suggest_name != null)
                        fragment.nickNameInput.setText(response.suggest_name);
                } else {
                    fragment.showRequestTip();
                }
            } else {
                fragment.showRequestTip();
            }
        }
    }
}
