/*
 * Receives the Volley result of the password submission and updates the fragment. The status goes
 * to ResponseHandler first; then a success calls onBindSuccess, an unsuccessful reply shows a
 * failure tip and clears submitting so Right can submit again, and a null reply calls
 * onBindFailed.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.graphics.Color;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class BindPasswordResponseListener implements Response.Listener<ContractBase> {
    final BindPasswordFragment fragment;

    BindPasswordResponseListener(BindPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase response) {
        handleBindResponse(response);
    }

    /**
     * 处理绑定操作结果
     */
    public void handleBindResponse(ContractBase response) {
        if (response != null) {
            // If ResponseHandler reports that it handled the status, stop here and leave the tip
            // and the submitting flag as they are.
            if (ResponseHandler.handleStatus(fragment.getHostActivity(), response.status,
                    response.error_info)) {
                return;
            }
            if (response.isSeccuss()) {
                // 绑定成功
                fragment.onBindSuccess();
            } else {
                fragment.tipText.setText(R.string.api_common_failed_tip);
                fragment.tipText.setTextColor(Color.parseColor("#ee2737"));
                fragment.submitting = false;
            }
        } else {
            fragment.onBindFailed();
        }
    }
}
