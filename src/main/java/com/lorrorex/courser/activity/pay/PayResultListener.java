/*
 * Handles a successful result response on the result page: it hides the loading overlay and, only
 * for status 0 with a result, relabels the order button to redirect when both text and URL are
 * present. When there is a positive timeout and an auto-redirect URL, it also shows the countdown
 * and posts PayFinishCountdown to run one second later.
 */
package com.lorrorex.courser.activity.pay;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.PayResultData;

class PayResultListener implements Response.Listener {
	final PayFinishActivity activity;

	PayResultListener(PayFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object obj) {
		// Assumes the response is a PayResultData. Any other type throws ClassCastException.
		handleResult((PayResultData) obj);
	}


	public void handleResult(PayResultData data) {
        activity.hideError();
        if (data.status == 0 && data.result != null) {
            if (!TextUtils.isEmpty(data.result.button_text) && !TextUtils.isEmpty(data.result.redirect_url)) {
                activity.orderListButton.setText("" + data.result.button_text);
                activity.orderListButton.setOnClickListener(new PayResultClickListener(this, data));
            }
            if (data.result.timeout > 0 && !TextUtils.isEmpty(data.result.auto_redirect_url)) {
                activity.skipContainer.setVisibility(View.VISIBLE);
                activity.timeText.setText("" + data.result.timeout);
                activity.descText.setText(data.result.redirect_description);
                // The first countdown tick runs 1000 ms from now.
                CourserApplication.getMainHandler().postDelayed(new PayFinishCountdown(PayResultListener.this, data), 1000);
            }
        }
	}

}
