/*
 * Volley listener for a buy request that routes PayBuyData three ways: success passes the server
 * trade number with payType to access$9800; lack of balance updates the user's diamond balance and
 * opens the product pay screen with the stored amount, title and description; anything else has
 * its status handled and then takes the same access$12100 call as PayBuyErrorListener.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.PayBuyData;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.api.ResponseHandler;

class PayBuyResponseListener implements Response.Listener {
    final CourseMainActivity activity;

    final int payType;
    final int amount;
    final String title;
    final String description;

    /**
     * Arguments map in order: i to payType, j to amount, s to title, s1 to description.
     */
    PayBuyResponseListener(CourseMainActivity activity, int i, int j, String s, String s1) {
        this.activity = activity;
        payType     = i;
        amount      = j;
        title       = s;
        description = s1;
    }

    @Override
    public void onResponse(Object obj) {
        handlePayResult((PayBuyData) obj);
    }

    public void handlePayResult(PayBuyData paybuydata) {
        if (paybuydata != null && paybuydata.isSeccuss()) {
            CourseMainActivity.access$9800(activity, payType, paybuydata.getServerTradeNO());
        } else if (paybuydata != null && paybuydata.isLackCNY()) {
            SignInUser.getInstance().setUserDiamondBalance(paybuydata.getDiamondBalance());
            // amount is passed as its decimal string, e.g. 30 becomes "30".
            PageNavigator.openVideoProductPay(activity, payType, String.valueOf(amount),
                    title, description);
        } else {
            if (paybuydata != null) {
                // A null result skips status handling but still reaches the failure call below.
                ResponseHandler.handleStatus(activity, paybuydata.getStatus(), paybuydata.getErrorInfo());
            }
            CourseMainActivity.access$12100(activity, payType);
        }
    }
}
