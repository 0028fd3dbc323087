package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.PayBuyData;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.api.ResponseHandler;

class PayBuyResponseListener implements Response.Listener {
    final CourseMainActivity activity;

    final int videoId;
    final int productId;
    final String productName;
    final String coverUrl;

    PayBuyResponseListener(CourseMainActivity activity, int videoId, int productId, String productName, String coverUrl) {
        this.activity = activity;
        this.videoId     = videoId;
        this.productId   = productId;
        this.productName = productName;
        this.coverUrl    = coverUrl;
    }

    @Override
    public void onResponse(Object obj) {
        handlePayResult((PayBuyData) obj);
    }

    public void handlePayResult(PayBuyData paybuydata) {
        if (paybuydata != null && paybuydata.isSeccuss()) {
            activity.checkPayResult(videoId, paybuydata.getServerTradeNO());
        } else if (paybuydata != null && paybuydata.isLackCNY()) {
            SignInUser.getInstance().setUserDiamondBalance(paybuydata.getDiamondBalance());
            PageNavigator.openVideoProductPay(activity, videoId, String.valueOf(productId),
                    productName, coverUrl);
        } else {
            if (paybuydata != null) {
                ResponseHandler.handleStatus(activity, paybuydata.getStatus(), paybuydata.getErrorInfo());
            }
            activity.handleRequestFailure(videoId);
        }
    }
}
