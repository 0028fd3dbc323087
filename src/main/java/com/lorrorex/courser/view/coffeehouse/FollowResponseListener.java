/*
 * Handles the server's answer to a follow request from a recommended-teacher row. On success it
 * shows a toast and turns the follow button into a grey label with no icon and no click listener.
 * It then marks the row's teacher as followed. Other replies call the row's showFollowError.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.ToastManager;

class FollowResponseListener implements Response.Listener<ContractBase> {
    final RecommendedTeachersItemView itemView;

    FollowResponseListener(RecommendedTeachersItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onResponse(ContractBase result) {
        handleFollowResult(result);
    }

    public void handleFollowResult(ContractBase data) {
        // Nothing happens when handleStatus takes the status. A null reply skips handleStatus and
        // reaches the error branch, but only while the row still has a teacher.
        if (data == null || !ResponseHandler.handleStatus(itemView.getContext(), data.status, data.error_info)) {
            if (itemView.teacher != null) {
                if (data != null && data.isSeccuss()) {
                    ToastManager.getInstance().showToastCenter(itemView.getContext(), "关注成功", ToastManager.TOAST_TYPE.DONE);
                    itemView.followView.setCompoundDrawables(null, null, null, null);
                    itemView.followView.setText("已关注");
                    itemView.followView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_999999));
                    // Removing the listener stops the label from starting another follow request.
                    itemView.followView.setOnClickListener(null);
                    itemView.teacher.followed = true;
                } else {
                    itemView.showFollowError();
                }
            }
        }
    }
}
