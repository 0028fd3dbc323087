/*
 * Renders one selectable recharge amount option. The view inflates its own layout into itself,
 * binds two text fields, and redraws them from a PayEntryPreviewItem whenever a non-null item is
 * set. A tap on the root container toggles the check state inherited from CheckboxBaseItemView.
 * getRechargeNum and getGiftNum expose the bound item's numbers and return 0 while no item is set.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.PayEntryPreviewItem;
import com.lorrorex.courser.view.shared.CheckboxBaseItemView;

public class RechargeMoneyAmountItemView extends CheckboxBaseItemView implements View.OnClickListener {
    /**
     * Bound data, null until setData stores an item; the getters and the drawn texts fall back to
     * 0 or empty while it is null.
     */
    private PayEntryPreviewItem previewItem;

    private TextView amountText;
    private TextView discountsText;

    public RechargeMoneyAmountItemView(Context context) {
        super(context);
        initView();
    }

    public RechargeMoneyAmountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RechargeMoneyAmountItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to this view, so
        // bindViews can find them right after; updateDividers then draws the empty state, with the
        // amount formatted as 0.
        LayoutInflater.from(getContext()).inflate(R.layout.view_recharge_money_fixed_amount_itemview, this);
        bindViews();
        updateDividers();
    }

    @Override protected void onFinishInflate() {
        // Runs when the view is inflated from XML, re-binding the children and redrawing so the
        // references match the views actually present.
        super.onFinishInflate();
        bindViews();
        updateDividers();
    }

    /**
     * 设置数据到视图
     * */
    public void setData(PayEntryPreviewItem previewItem) {
        this.previewItem = previewItem;
        // A null item is stored but does not trigger a redraw, so the old texts stay on screen
        // while the getters already return 0.
        if(this.previewItem != null) {
            updateDividers();
        }
    }

    /**
     * 获取充值设置的钻石
     * */
    public int getRechargeNum() {
        return previewItem == null ? 0 : previewItem.getRechargeNum();
    }

    /**
     * 获取充值赠送的钻石数量
     * */
    public int getGiftNum() {
        return previewItem == null ? 0 : previewItem.getGiftNum();
    }

    @Override
    protected void updateDividers() {
        super.updateDividers();
        amountText.setText(String.format(getContext().getString(R.string.mylexue_wallet_recharge_diamond_format),
                                previewItem == null ? 0 : previewItem.getRechargeNum()));
        // The gift line shows only for a positive gift count; for example, a gift of 0 or a null
        // item clears it to an empty string.
        if (previewItem == null || previewItem.getGiftNum() <= 0) {
            discountsText.setText("");
        } else {
            discountsText.setText(String.format(getContext().getString(R.string.mylexue_wallet_recharge_sent_discount_diamond_format),
                    previewItem == null ? 0 : previewItem.getGiftNum()));
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        amountText = (TextView) findViewById(R.id.recharge_money_amount_text);
        discountsText = (TextView) findViewById(R.id.recharge_money_discounts_text);
        findViewById(R.id.recharge_money_amount_root_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the root container id toggles the check; the base class handler runs first for
        // every click.
        switch (v.getId()) {
            case R.id.recharge_money_amount_root_container:
                toggleCheck();
                break;
        }
    }
}
