/*
 * Handles the server reply to an unfollow request for the teacher captured at construction. A
 * status that ResponseHandler handles ends processing. Success shows a centered toast saying the
 * follow was cancelled and posts a RemoveDataEvent, built from FollowTeachersItemView's simple
 * class name and teacher_id, on the default EventBus. An unsuccessful or null reply shows the
 * fragment's failure toast.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RemoveDataEvent;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.mylexue.FollowTeachersItemView;

import de.greenrobot.event.EventBus;

class GoodsTeacherFollowResponseListener implements Response.Listener<ContractBase> {
    final GoodsTeacherListFragment fragment;
    /**
     * The teacher the request was sent for; only its teacher_id is read, when the event is built.
     */
    final Teacher teacher;

    GoodsTeacherFollowResponseListener(GoodsTeacherListFragment fragment, Teacher teacher) {
        this.fragment = fragment;
        this.teacher = teacher;
    }

    @Override
    public void onResponse(ContractBase response) {
        handleFollowResponse(response);
    }

    public void handleFollowResponse(ContractBase response) {

        if (response != null) {
            if (ResponseHandler.handleStatus(fragment.getActivity(),
                    response.status, response.error_info)) {
                return;
            }
            if (response.isSeccuss()) {
                ToastManager.getInstance().showToastCenter(fragment.getActivity(), "已经取消关注",
                        ToastManager.TOAST_TYPE.DONE);

                EventBus.getDefault().post(
                        RemoveDataEvent.build(FollowTeachersItemView.class.getSimpleName(),
                                teacher.teacher_id));
            } else {
                fragment.showOperationFailedToast();
            }
        } else {
            fragment.showOperationFailedToast();
        }
    }
}
