/*
 * Raw-typed Volley listener for the data report started by SplashActivity: any reply, whatever its
 * content, sets the contract-accepted preference to true.
 */
package com.lorrorex.courser.activity.main;

import com.android.volley.Response;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.model.contact.ContractBase;

class SplashContractListener  implements Response.Listener {

    final SplashActivity activity;

    SplashContractListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object arg0) {
        // The raw Object is cast to ContractBase, so a reply of another type throws
        // ClassCastException here.
        onContractResponse((ContractBase)arg0);
    }

    public void onContractResponse(ContractBase contractBase) {
        AppPreferences.getInstance(activity).setContractAccepted(true);
    }
}
