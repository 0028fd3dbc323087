/*
 * Completes a grant or revoke of admin rights for one user. On every reply the landscape dialog is
 * closed first, even if the fragment has left the room. On a successful reply the target
 * UserProfile is updated, a grant message carrying the new role is sent through the fragment,
 * ChatRoomRefreshRunnable is posted to the main handler, and a success toast is shown. A null
 * reply, or one for which handleStatus returns true, shows a failure toast.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.text.TextUtils;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.ToastManager;

class RoleChangeResponseListener implements Response.Listener<ContractBase> {
    final ChatroomFragment fragment;
    /**
     * Selects the change: 0 grants admin and 1 revokes it. Any other value still sends a grant
     * message, but with empty text and the role unchanged.
     */
    final int action;
    /**
     * The target user's profile, changed in place, so any other code holding this object sees the
     * new role and teacher data.
     */
    final UserProfile profile;

    RoleChangeResponseListener(ChatroomFragment chatroomFragment, int action, UserProfile profile) {
        this.fragment = chatroomFragment;
        this.action = action;
        this.profile = profile;
    }

    @Override
    public void onResponse(ContractBase result) {
        onRoleChanged(result);
    }

    public void onRoleChanged(ContractBase result) {
        if (fragment.landscapeDialog != null && fragment.landscapeDialog.isShowing()) {
            fragment.landscapeDialog.dismiss();
        }
        if (!fragment.roomJoined) {
            return;
        }
        if (result != null
                && ResponseHandler.handleStatus(fragment.activity, result.status, result.error_info, fragment.resultDialogListener)) {
            // A failure toast is still shown after handleStatus returns true.
            fragment.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
        } else if (result != null) {
            if (result.isSeccuss()) {
                String textContent = "";
                if (action == 0) {
                    // grant admin
                    profile.role = 2;
                    profile.teacher_id = SignInUser.getInstance().getTeacherId();
                    profile.teacher_name = SignInUser.getInstance().getUserName();
                    textContent = String.format(
                            fragment.getResources().getString(R.string.chatroom_fans_dialog_granted_admin_msg),
                            TextUtils.isEmpty(profile.user_name) ? fragment.getResources().getString(R.string.defult_user_name) : profile.user_name,
                            profile.teacher_name);
                } else if (action == 1) {
                    // revoke admin
                    profile.role = 0;
                    // Revoking clears the teacher link with id 0 and an empty name. The message
                    // names only the user.
                    profile.teacher_id = 0;
                    profile.teacher_name = "";
                    textContent = String.format(fragment.getResources().getString(R.string.chatroom_fans_dialog_revoked_admin_msg),
                            TextUtils.isEmpty(profile.user_name) ? fragment.getResources().getString(R.string.defult_user_name) : profile.user_name);
                }
                // The message carries the role just written, for example 2 after a grant and 0
                // after a revoke.
                fragment.sendGrantMessage(textContent, profile, profile.role);
                CourserApplication.getMainHandler().post(new ChatRoomRefreshRunnable(this));
                fragment.showToast(R.string.api_common_success_tip, ToastManager.TOAST_TYPE.DONE);
            } else if (result.status == 32) {
                // Status 32 gets the failure text. Other unsuccessful statuses show nothing.
                fragment.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.DONE);
            }
        } else {
            fragment.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
        }
    }

}
