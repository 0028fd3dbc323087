/*
 * Handles the reply to one teacher row's cancel-follow request: status handling comes first, then
 * a success gives a toast and an event, and anything else shows failure.
 */
package com.lorrorex.courser.view.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RemoveDataEvent;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.ToastManager;

import de.greenrobot.event.EventBus;

/**
 * 取消关注成功后发出 RemoveDataEvent，列表据此移除这一行。
 */
class CancelFollowSuccessListener implements Response.Listener<ContractBase> {
    final FollowTeachersItemView view;

    CancelFollowSuccessListener(FollowTeachersItemView view) {
        this.view = view;
    }

    @Override
    public void onResponse(ContractBase response) {
        // When handleStatus returns true, the reply counts as already dealt with and nothing more
        // happens here; a null response skips this step.
        if (response != null && ResponseHandler.handleStatus(view.getContext(), response.status, response.error_info)) {
            return;
        }
        // A null response, a reply that is not a success, or a row with no teacher all fall to the
        // failure branch.
        if (response != null && response.isSeccuss() && view.teacher != null) {
            ToastManager.getInstance().showToastCenter(view.getContext(), "已经取消关注",
                    ToastManager.TOAST_TYPE.DONE);
            EventBus.getDefault().post(RemoveDataEvent.build(FollowTeachersItemView.class.getSimpleName(),
                    view.teacher.teacher_id));
        } else {
            view.showOperationFailed();
        }
    }
}
