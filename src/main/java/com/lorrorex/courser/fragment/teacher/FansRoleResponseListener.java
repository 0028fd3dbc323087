/*
 * Handles the reply to a request that changes a fan's role for a teacher: it closes the loading
 * dialog, lets the shared status handler intercept errors, and on success toggles the profile
 * between student and admin. The changed profile is written into the teacher's assistant, fan and
 * top contribution lists before the fragment rebinds, so all three show the same role.
 */
package com.lorrorex.courser.fragment.teacher;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.ToastManager;

class FansRoleResponseListener implements Response.Listener {
    final TeacherRoleFansListFragment fragment;
    final UserProfile profile;

    FansRoleResponseListener(TeacherRoleFansListFragment tfragment, UserProfile userProfile) {
        fragment = tfragment;
        profile = userProfile;
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((ContractBase) object);
    }

    public void handleResponse(ContractBase object) {
        // The dialog is dismissed before any branch, so it closes whatever the reply is.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // When the status handler returns true it has taken the reply; a failure toast is shown
        // and no list changes.
        if ((object != null && ResponseHandler.handleStatus(fragment.activity,
                object.status, object.error_info))) {
            fragment.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        if (object != null) {
            // 成功
            if (object.isSeccuss()) {
                if (profile.isStudent()) {
                    // 提升为管理员
                    profile.role = 2;
                    profile.teacher_name = fragment.teacher.teacher_name;
                    // The teacher holds its id as a string but the profile holds an int, so it is
                    // parsed here.
                    profile.teacher_id = Integer.parseInt(fragment.teacher.teacher_id);
                    fragment.teacher.addAssistantFans(profile);

                    // 更新到粉丝列表和贡献列表
                    fragment.teacher.updateFans(profile);
                    fragment.teacher.updateTopContributionFans(profile);
                    fragment.rebindTeacherData();
                } else if (profile.isAdmin()) {
                    // 取消管理员
                    profile.role = 0;
                    fragment.teacher.removeAssistantFans(profile);

                    // 更新到粉丝列表和贡献列表
                    fragment.teacher.updateFans(profile);
                    fragment.teacher.updateTopContributionFans(profile);
                    fragment.rebindTeacherData();
                }

                // The success toast shows on any successful reply, even when the profile is
                // neither student nor admin and nothing changed.
                fragment.showToast(R.string.api_common_success_tip, ToastManager.TOAST_TYPE.DONE);
            }
        } else {
            // A null reply is reported as a failure.
            fragment.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
        }
    }
}
