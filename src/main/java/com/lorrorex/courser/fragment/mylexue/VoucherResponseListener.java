/*
 * Handles the voucher query reply for the order confirm page. A successful reply with a non-empty
 * title is stored on the fragment and shown in the product view. In every case, the shared address
 * model is then reset and set to the fragment's event key again.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrorex.courser.model.MyAddressModel;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.VoucherData;

/**
 * Listener for voucher query.
 */
class VoucherResponseListener implements Response.Listener<VoucherData> {
    final MyOrderConfirmFragment fragment;

    VoucherResponseListener(final MyOrderConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(VoucherData voucherData) {
        handleVoucher(voucherData);
    }

    public void handleVoucher(final VoucherData voucherData) {
        // A failed reply, or one with no title, leaves any earlier voucherData in place.
        if (voucherData != null && voucherData.status == ContractBase.STATUS_SUCCESS && !TextUtils.isEmpty(voucherData.voucher_title)) {
            fragment.voucherData = voucherData;
            fragment.productView.setVoucherView(fragment.voucherData);
        }
        // This step runs whether or not a voucher was accepted.
        MyAddressModel.getInstance().reset();
        MyAddressModel.getInstance().setEventKey(fragment.getEventKey());
    }
}
