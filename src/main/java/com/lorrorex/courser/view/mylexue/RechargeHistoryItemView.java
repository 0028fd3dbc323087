/*
 * Shows one wallet recharge record: its total amount with an optional gift note, trade number,
 * time, and success or failure. Child views are found only in onFinishInflate, so the view must
 * come from a layout holding them before setData is called; setData stores a non-null record and
 * fills the texts through refresh.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.MyWalletRechargeHistory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 钱包充值历史的单个Item
 *
 */
public class RechargeHistoryItemView extends LinearLayout {

    /** 钻石充值数额 */
    private TextView diamondAmountText;
    /** 交易流水单号 */
    private TextView orderNumberText;
    /** 交易时间 */
    private TextView consumptionTimeText;
    /** 交易状态 */
    private TextView consumptionStatusText;
    /** 占位 */
    private TextView placeholderText;
    /**
     * Set by setData; refresh reads every field from it and needs it to be non-null.
     */
    private MyWalletRechargeHistory rechargeHistory;

    public RechargeHistoryItemView(Context context) {
        super(context);
    }

    public RechargeHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化控件引用
        initViews();
    }
    
    public void setData(MyWalletRechargeHistory history) {
        // A null record is ignored and the previous texts stay.
        if (history != null) {
            this.rechargeHistory = history;
            refresh();
        }
    }
    
    private void refresh() {
        // The shown amount is price plus gift_num, e.g. price 100 with gift 20 gives 120, and
        // because the gift is above zero the discount format with 20 is appended.
        String amountText = String.format(getContext().getString(R.string.mylexue_wallet_recharge_diamond_amount_info_format), rechargeHistory.price+rechargeHistory.gift_num);
        if (rechargeHistory.gift_num > 0) {
            String discountAmountText = String.format(
                    getContext().getString(R.string.mylexue_wallet_recharge_diamond_amount_discount_info_format),
                    rechargeHistory.gift_num);
            amountText += discountAmountText;
        }
        diamondAmountText.setText(amountText);
        orderNumberText.setText(rechargeHistory.server_trade_no);
        consumptionTimeText.setText(getconsumptionTimeStr());
        // A recharge_status of 0 maps to the success string; any other value maps to the failure
        // string.
        consumptionStatusText.setText(rechargeHistory.recharge_status == 0 ? getContext().getString(R.string.mylexue_wallet_consumption_status_success) : getContext().getString(R.string.mylexue_wallet_consumption_status_fail));
    }
    
    /**
     * Looks up the children in this view's own tree, so it only works once inflation has finished.
     */
    private void initViews() {
        diamondAmountText = (TextView) findViewById(R.id.recharge_diamond_amount_text);
        orderNumberText = (TextView) findViewById(R.id.order_number_text);
        consumptionTimeText = (TextView) findViewById(R.id.consumption_time_text);
        consumptionStatusText = (TextView) findViewById(R.id.consumption_status_text);
    }

    /**
     * 得到日期时间字符串
     * 
     * @return 字符串
     */
    private String getconsumptionTimeStr() {
        // A new formatter each call, using the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // timestamp is in seconds; multiplying by the long 1000L gives milliseconds in long
        // arithmetic, e.g. 1 becomes 1000 ms.
        Date date = new Date(rechargeHistory.timestamp * 1000L);
        return formatter.format(date);
    }

}
