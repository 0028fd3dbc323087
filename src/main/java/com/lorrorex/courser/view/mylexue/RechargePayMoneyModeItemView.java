/*
 * Renders one selectable payment-method row. setData stores a PayEntryPlatItem, and updateDividers
 * maps its platform id (1, 2, 4 or 5) to a title, description and icon. setStatusEnable greys the
 * row and turns checking on or off, and a tap on the root container toggles the inherited check
 * state. getPayType converts the stored platform id through PayType.fromPlatId, so it needs a
 * prior setData with a non-null item.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.pay.PayType;
import com.lorrorex.courser.model.contact.PayEntryPlatItem;
import com.lorrorex.courser.view.shared.CheckboxBaseItemView;

public class RechargePayMoneyModeItemView extends CheckboxBaseItemView implements View.OnClickListener {
    private PayEntryPlatItem platItem;

    private TextView titleText;
    private TextView descriptText;
    private ImageView iconView;

    /**
     * Mirrors the last setStatusEnable call; it starts true, so a row counts as enabled until told
     * otherwise.
     */
    private boolean statusEnabled = true;

    public RechargePayMoneyModeItemView(Context context) {
        super(context);
        initView();
    }

    public RechargePayMoneyModeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RechargePayMoneyModeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this view itself, binds the children, then draws; with no item set yet,
        // updateDividers changes nothing beyond the base class work.
        LayoutInflater.from(getContext()).inflate(R.layout.view_recharge_money_mode_itemview, this);
        bindViews();
        updateDividers();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Re-binds the child views after XML inflation; no redraw is done here.
        bindViews();
    }

    public void setData(PayEntryPlatItem platItem) {
        this.platItem = platItem;
        // A null item is stored without a redraw, so the previous title, description and icon stay
        // visible.
        if(this.platItem != null) {
            updateDividers();
        }
    }

    /**
     * setEnableCheck and statusEnabled are set before any styling. An exception in the styling stops
     * the remaining steps without notice. Icon alpha is 255 when enabled and 127, about half, when
     * disabled.
     */
    public void setStatusEnable(boolean isEnable) {
        setEnableCheck(isEnable);
        this.statusEnabled = isEnable;
        try {
            // setImageAlpha exists from API 16; older versions fall back to setAlpha with the same
            // 0 to 255 value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                iconView.setImageAlpha(isEnable ? 0xff : 127);
            } else {
                try {
                    iconView.setAlpha(isEnable ? 0xff : 127);
                } catch (Exception e) {}
            }
            titleText.setTextColor(getResources().getColor(
                    !isEnable ? R.color.wallet_listitem_text_disable_color : R.color.wallet_listitem_text_color));
            descriptText.setTextColor(getResources().getColor(
                    !isEnable ? R.color.wallet_descript_text_disable_color : R.color.wallet_descript_text_color));
        } catch (Exception e) {}
    }

    public boolean isStatusEnabled() {
        return statusEnabled;
    }

    @Override
    protected void updateDividers() {
        super.updateDividers();

        // Each known id sets all three views; an unknown id, or a null item, leaves whatever the
        // previous item drew, because no branch covers it.
        if(platItem != null) {
            if(platItem.getPlatId() == 1) {
                titleText.setText(getPlatName(1));
                descriptText.setText(resolveDescription(1, platItem.getPlayDescription()));
                iconView.setImageResource(R.drawable.pay_zhifubao_icon );
            } else if(platItem.getPlatId() == 2) {
                titleText.setText(getPlatName(2));
                descriptText.setText(resolveDescription(2, platItem.getPlayDescription()));
                iconView.setImageResource(R.drawable.pay_weixin_icon);
            } else if(platItem.getPlatId() == 4){
                titleText.setText(getPlatName(4));
                descriptText.setText(resolveDescription(4, platItem.getPlayDescription()));
                iconView.setImageResource(R.drawable.pay_qq_icon);
            } else if(platItem.getPlatId() == 5) {
                titleText.setText(getPlatName(5));
                descriptText.setText(resolveDescription(5, platItem.getPlayDescription()));
                iconView.setImageResource(R.drawable.pay_daifu_icon);
            }
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        titleText = (TextView) findViewById(R.id.recharge_pay_mode_text);
        descriptText = (TextView) findViewById(R.id.recharge_pay_mode_descript_text);
        iconView = (ImageView)findViewById(R.id.pay_image);
        findViewById(R.id.recharge_pay_mode_root_container).setOnClickListener(this);
    }

    /**
     * Returns the localized method name for ids 1, 2, 4 and 5, and an empty string for any other
     * id.
     */
    public String getPlatName(int id) {
        String rst = "";
        switch (id) {
            case 1:
                rst = getContext().getString(R.string.mylexue_wallet_recharge_pay_mode_zhifubao);
                break;
            case 2:
                rst = getContext().getString(R.string.mylexue_wallet_recharge_pay_mode_weixin);
                break;
            case 4:
                rst = getContext().getString(R.string.mylexue_wallet_recharge_pay_mode_qq_wallet);
                break;
            case 5:
                rst = getContext().getString(R.string.mylexue_wallet_recharge_pay_mode_parent_pay);
                break;
        }
        return rst;
    }

    public String resolveDescription(int id, String description) {
        // A non-empty description from the item wins. Otherwise only ids 1 and 2 get a generated
        // text, made by inserting getPlatName into a format string; for example, id 5 with a null
        // description yields an empty description.
        if(!TextUtils.isEmpty(description)) {
            return description;
        } else {
            String rst = "";

            switch (id) {
                case 1:
                    rst = String.format(getContext().getString(R.string.mylexue_wallet_recharge_pay_mode_descript_format),
                            getPlatName(id));
                    break;
                case 2:
                    rst = String.format(getContext().getString(R.string.mylexue_wallet_recharge_pay_mode_descript_format),
                            getPlatName(id));
                    break;
            }

            return rst;
        }
    }

    public PayType getPayType() {
        // Dereferences platItem directly, so calling this before setData has stored a non-null
        // item throws a NullPointerException.
        return PayType.fromPlatId(platItem.getPlatId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the root container id toggles the check; the base class handler runs first for
        // every click.
        switch (v.getId()) {
            case R.id.recharge_pay_mode_root_container:
                toggleCheck();
                break;
        }
    }
}
