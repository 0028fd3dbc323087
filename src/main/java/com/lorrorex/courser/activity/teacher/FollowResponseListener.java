package com.lorrorex.courser.activity.teacher;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.fragment.user.FollowTeacherListFragment;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.ToastManager;

import de.greenrobot.event.EventBus;

/**
 * Follow or unfollow result: on success the teacher's state and fan list follow the button that
 * was already flipped; otherwise the buttons go back.
 */
class FollowResponseListener implements Response.Listener<ContractBase> {
    final TeacherMainActivity activity;
    final Context context;
    final boolean fans;
    final View view;

    FollowResponseListener(TeacherMainActivity activity, Context context, boolean fans, View view) {
        this.activity = activity;
        this.context = context;
        this.fans = fans;
        this.view = view;
    }

    @Override
    public void onResponse(ContractBase response) {
        view.setEnabled(true);
        if (response != null && ResponseHandler.handleStatus(context, response.status, response.error_info)) {
            activity.revertFollowState();
            return;
        }
        if (response != null && response.isSeccuss()) {
            activity.teacher.followed = fans;
            activity.updateFans(activity.teacher);
            // The fans tab (and the followed-teacher list) rebind on this key.
            EventBus.getDefault().post(RefreshDataEvent.build(FollowTeacherListFragment.class.getSimpleName()));
            ToastManager.getInstance().showToastCenter(context, fans ? "关注成功" : "已经取消关注", ToastManager.TOAST_TYPE.DONE);
        } else {
            activity.revertFollowState();
        }
    }
}
