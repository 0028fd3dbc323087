/*
 * Click handler on the payment result page. It wraps the server's result.redirect_url in an
 * EntryItem forward and lets SchemeFactory start that target from the holder's activity. It then
 * finishes the activity.
 */
package com.lorrorex.courser.activity.pay;

import android.view.View;

import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.PayResultData;
import com.lorrorex.courser.util.SchemeFactory;

/**
 * 支付完成页的按钮：打开服务器给的 redirect_url 并关闭本页
 */
class PayResultClickListener implements View.OnClickListener {
    final PayResultListener holder;
    final PayResultData data;

    PayResultClickListener(PayResultListener holder, PayResultData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        EntryItem entryItem = new EntryItem();
        entryItem.setForward(data.result.redirect_url);
        SchemeFactory.startByForward(holder.activity, entryItem);
        // Finishing after the start keeps the result page out of the back stack.
        holder.activity.finish();
    }
}
