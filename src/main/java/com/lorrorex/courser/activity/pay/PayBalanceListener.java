/*
 * Handles the balance query reply. On success it stores diamond_balance on the shared SignInUser
 * and posts UserProfileEvent.build(true) so that other screens can refresh. On a failure status it
 * passes the status and error info to ResponseHandler. A null reply is ignored.
 */
package com.lorrorex.courser.activity.pay;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.PayBalanceData;

import de.greenrobot.event.EventBus;

/**
 * 余额查询结果：更新钻石余额并通知其他页面
 */
class PayBalanceListener implements Response.Listener<PayBalanceData> {
    final PayActivity activity;

    PayBalanceListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PayBalanceData data) {
        if (data != null && data.isSeccuss()) {
            SignInUser.getInstance().setUserDiamondBalance(data.diamond_balance);
            EventBus.getDefault().post(UserProfileEvent.build(true));
        } else if (data != null) {
            ResponseHandler.handleStatus(activity, data.getStatus(), data.getErrorInfo());
        }
    }
}
