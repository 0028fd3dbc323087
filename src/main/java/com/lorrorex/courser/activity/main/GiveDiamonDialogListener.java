/*
 * Confirm handler for the give-diamon dialog: it wraps the target URL from GiveDiamonData in an
 * EntryItem, passes it to the activity's giveDiamonPresenter, and then records a VideoExperience
 * analytics event.
 */
package com.lorrorex.courser.activity.main;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.business.givediamon.bean.GiveDiamonData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.DialogUtils;

class GiveDiamonDialogListener implements DialogUtils.OnHangDialogListener { //赠送钻石权益回调处理器
    final MainActivity activity;
    final GiveDiamonData giveDiamonData;

    GiveDiamonDialogListener(MainActivity activity, GiveDiamonData giveDiamonData) {
        this.activity = activity;
        this.giveDiamonData = giveDiamonData;
    }

    @Override
    public void onConfirmBtnClick() {
        // Only the forward field of the new EntryItem is filled in, so jumpTo receives nothing but
        // the to_url value.
        EntryItem entryItem = new EntryItem();
        entryItem.setForward(giveDiamonData.getTo_url());
        activity.giveDiamonPresenter.jumpTo(entryItem);
        CourserApplication.getAnalytics().onEvent("VideoExperience");
    }
}
