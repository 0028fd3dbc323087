/*
 * Builds a vertical list of payment platform rows from PayEntryPlatItem data and tracks which row
 * is checked. setPayPlats creates one RechargePayMoneyModeItemView per recognised platform id and
 * keeps a reference for each PayType. setCheckedPayPlat, selectDefaultPayPlat and
 * setPayPlatEnabled then act on those references, and getCheckedPayPlat reads the type of the
 * tracked row. Every row shares one check listener that holds this view.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrorex.courser.activity.pay.PayType;
import com.lorrorex.courser.model.contact.PayEntryPlatItem;
import com.lorrorex.courser.view.shared.CheckboxBaseItemView;

import java.util.List;

//支付类型列表
public class MultiPayPlatView extends LinearLayout {

    private List<PayEntryPlatItem> payPlats;
    private RechargePayMoneyModeItemView aliPayView;//支付宝
    private RechargePayMoneyModeItemView wxPayView;//微信
    private RechargePayMoneyModeItemView qqWalletView;//QQ钱包
    private RechargePayMoneyModeItemView parentPayView;//家长充值通道

    /**
     * Row currently treated as selected. It is null until a selection call, and again after
     * setCheckedPayPlat(null).
     */
    RechargePayMoneyModeItemView checkedView;

    OnPayPlatChangeListener payPlatChangeListener;

    public MultiPayPlatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPayPlats(List<PayEntryPlatItem> plats){
        this.payPlats = plats;
        buildPayPlatViews();
    }

    public void setOnPayPlatChangeListener(OnPayPlatChangeListener listener){
        payPlatChangeListener = listener;
    }

    /**
     * Checks the row for the type only when that row is enabled, and unchecks the previously
     * tracked row if it is a different one. It then tracks the new row even when that row was
     * disabled and left unchecked. A null type, or a type with no built row, unchecks the old row
     * and clears the selection.
     */
    public void setCheckedPayPlat(PayType type){
        RechargePayMoneyModeItemView newCheckedView = null;
        if (type != null) {
            switch (type) {
                case AliPay:
                    newCheckedView = aliPayView;
                    break;
                case WxPay:
                    newCheckedView = wxPayView;
                    break;
                case QQWallet:
                    newCheckedView = qqWalletView;
                    break;
                case ParentPay:
                    newCheckedView = parentPayView;
                    break;
            }
            if (newCheckedView != null){
                if (newCheckedView.isEnabled()) {
                    newCheckedView.setChecked(true);
                }
            }
        }
        if (checkedView != null && checkedView != newCheckedView){
            checkedView.setChecked(false);
        }
        checkedView = newCheckedView;
    }

    /**
     * Checks the first child, in layout order, whose status is enabled. It tests isStatusEnabled
     * rather than isEnabled, and it does not uncheck a row tracked earlier.
     */
    public void selectDefaultPayPlat(){
        for (int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            if (child instanceof RechargePayMoneyModeItemView){
                RechargePayMoneyModeItemView itemView = (RechargePayMoneyModeItemView) child;
                if (itemView.isStatusEnabled()){
                    itemView.setChecked(true);
                    checkedView = itemView;
                    break;
                }
            }
        }
    }

    /**
     * A type whose row was never built is ignored.
     */
    public void setPayPlatEnabled(PayType platType, boolean enabled){
        RechargePayMoneyModeItemView view = null;
        switch (platType) {
            case AliPay:
                view = aliPayView;
                break;
            case WxPay:
                view = wxPayView;
                break;
            case QQWallet:
                view = qqWalletView;
                break;
            case ParentPay:
                view = parentPayView;
                break;
        }

        if (view != null){
            view.setStatusEnable(enabled);
        }
    }

    public PayType getCheckedPayPlat(){
        return checkedView == null ? null : checkedView.getPayType();
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists before any row
     * is created.
     */
    private CheckboxBaseItemView.OnCheckListener payPlatCheckListener = new PayPlatCheckListener(this);

    private void buildPayPlatViews() {
        if (payPlats != null && payPlats.size() > 0) {
            RechargePayMoneyModeItemView lastView = null;
            // Platform ids 1, 2, 4 and 5 map to the four rows, and any other id is skipped. A
            // repeated id adds another row, and the field keeps only the newest one.
            for (PayEntryPlatItem plat : payPlats) {
                if (plat != null) {
                    if (plat.getPlatId() == 1) {
                        aliPayView = createPayPlatView(plat, false);
                        lastView = aliPayView;
                    } else if (plat.getPlatId() == 2) {
                        wxPayView = createPayPlatView(plat, false);
                        lastView = wxPayView;
                    } else if (plat.getPlatId() == 4) {
                        qqWalletView = createPayPlatView(plat, false);
                        lastView = qqWalletView;
                    } else if (plat.getPlatId() == 5) {
                        parentPayView = createPayPlatView(plat, false);
                        lastView = parentPayView;
                    }
                }
            }
            // Only the last recognised platform row is marked as the last item.
            if (lastView != null) {
                lastView.setIsLastItem(true);
            }
        }
    }

    private RechargePayMoneyModeItemView createPayPlatView(PayEntryPlatItem item, boolean isChecked){
        RechargePayMoneyModeItemView view = new RechargePayMoneyModeItemView(getContext());
        view.setData(item);
        view.setCheckListener(payPlatCheckListener);
        // Each row starts unchecked and is added as a child in list order.
        view.setChecked(isChecked);
        addView(view);
        return view;
    }

    /**
     * Callback interface for Pay Plat change.
     */
    public interface OnPayPlatChangeListener {
        public void onPayPlatChanged(PayType payType);
    }
}
