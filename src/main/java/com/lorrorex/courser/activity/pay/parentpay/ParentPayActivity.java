/*
 * Screen for asking a parent to pay an order. onCreate reads the trade number, price and recharge
 * count from the intent and fills in the amount and description. The share button sends a
 * plain-text request through the system chooser, and the done button finishes. finish is
 * overridden, so the done button or anything else that calls finish posts a CONFIRMING ParentPay
 * PayCallbackEvent carrying the trade number.
 */
package com.lorrorex.courser.activity.pay.parentpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.pay.PayCallbackEvent;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.activity.pay.PayType;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 找家长代付：显示要付的金额和订单号，把代付请求分享给家长。家长付款要由服务器确认，
 * 离开本页时只告诉支付页“正在确认”。
 */
public class ParentPayActivity extends Activity implements View.OnClickListener {

    private String serverTradeNo;
    private float orderPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_pay);
        Intent intent = getIntent();
        serverTradeNo = intent.getStringExtra("server_trade_no");
        // A missing extra defaults to 0, which shows as ¥0.00.
        orderPrice = intent.getFloatExtra("order_price", 0f);
        int rechargeNumber = intent.getIntExtra("recharge_number", 0);

        TextView amountText = (TextView) findViewById(R.id.parent_pay_amount);
        // Locale.CHINA keeps a dot as the decimal mark, so 12.5f shows as ¥12.50.
        amountText.setText(String.format(Locale.CHINA, "¥%.2f", orderPrice));
        TextView descText = (TextView) findViewById(R.id.parent_pay_desc);
        // With no trade number the description falls back to the recharge count read from the
        // intent, which itself defaults to 0.
        if (TextUtils.isEmpty(serverTradeNo)) {
            descText.setText(String.format(Locale.CHINA, "充值 %d 钻石", rechargeNumber));
        } else {
            descText.setText("订单号：" + serverTradeNo);
        }
        findViewById(R.id.parent_pay_share).setOnClickListener(this);
        findViewById(R.id.parent_pay_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.parent_pay_share) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The order-number suffix is added only when a trade number exists; a price of 9.9
            // with trade number T1 gives ¥9.90 followed by the order number T1.
            send.putExtra(Intent.EXTRA_TEXT, String.format(Locale.CHINA, "请帮我支付 ¥%.2f%s", orderPrice,
                    TextUtils.isEmpty(serverTradeNo) ? "" : "，订单号 " + serverTradeNo));
            startActivity(Intent.createChooser(send, "发给家长"));
        } else if (v.getId() == R.id.parent_pay_done) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Posted before super.finish, so the payment page gets the result as this page starts
        // closing. It is CONFIRMING rather than SUCCESS because nothing here can see whether the
        // parent paid.
        EventBus.getDefault().post(PayCallbackEvent.build(PayType.ParentPay, PayResult.CONFIRMING, serverTradeNo, null));
        super.finish();
    }
}
