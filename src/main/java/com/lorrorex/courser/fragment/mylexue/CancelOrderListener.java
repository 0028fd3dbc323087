/*
 * Handles the server reply to a cancel-order request. A null reply or a non-success status shows a
 * failure toast. Success shows a confirmation toast, posts a RefreshOrderListEvent and finishes
 * the detail activity.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.widget.Toast;

import com.android.volley.Response;
import com.lorrorex.courser.bean.RefreshOrderListEvent;
import com.lorrorex.courser.model.contact.ContractBase;

import de.greenrobot.event.EventBus;

/**
 * Response listener for cancel order request.
 */
class CancelOrderListener implements Response.Listener<ContractBase> {
    final MyOrderDetailFragment fragment;

    CancelOrderListener(MyOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase contractBase) {
        handleCancelResult(contractBase);
    }

    public void handleCancelResult(final ContractBase contractBase) {
        // A null reply counts as a failure, the same as a non-success status.
        if (contractBase == null || contractBase.status != ContractBase.STATUS_SUCCESS) {
            Toast.makeText(fragment.getActivity(), "取消订单失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), "取消订单成功", Toast.LENGTH_SHORT).show();
            // The event is posted before finish(), so any RefreshOrderListEvent subscriber is told
            // before this activity goes away.
            EventBus.getDefault().post(new RefreshOrderListEvent());
            fragment.getActivity().finish();
        }
    }
}
