/*
 * Handles the server reply to cancelling a follow from the followed teachers list. A confirmed
 * cancel shows a done toast and posts an event instead of changing the list directly.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RemoveDataEvent;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.mylexue.FollowTeachersItemView;

import de.greenrobot.event.EventBus;

/**
 * 取消关注成功后发出 RemoveDataEvent，列表据此移除该老师。
 */
class CancelFollowSuccessListener implements Response.Listener<ContractBase> {
    final FollowTeacherListFragment fragment;
    final Teacher teacher;

    CancelFollowSuccessListener(FollowTeacherListFragment fragment, Teacher teacher) {
        this.fragment = fragment;
        this.teacher = teacher;
    }

    @Override
    public void onResponse(ContractBase response) {
        // When handleStatus claims a non-null reply's status, nothing else happens: no toast and
        // no event.
        if (response != null && ResponseHandler.handleStatus(fragment.getActivity(), response.status, response.error_info)) {
            return;
        }
        if (response != null && response.isSeccuss()) {
            ToastManager.getInstance().showToastCenter(fragment.getActivity(), "已经取消关注",
                    ToastManager.TOAST_TYPE.DONE);
            // The event carries FollowTeachersItemView's simple class name as its tag and the
            // teacher_id. This method does not remove the row itself.
            EventBus.getDefault().post(RemoveDataEvent.build(FollowTeachersItemView.class.getSimpleName(),
                    teacher.teacher_id));
        } else {
            // A null reply or a failed status shows the fragment's failure feedback, and no event
            // is posted.
            fragment.showOperationFailed();
        }
    }
}
