/*
 * Refreshes the signed-in user's role and teacher data from a ChatRoomModel reply, then posts
 * ChatRoomEnterTask to the main handler. Nothing changes when the fragment has left the room, when
 * handleStatus returns true for the reply, or when the reply is not a success.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.android.volley.Response;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.model.SignInUser;

class ChatRoomRoleSyncListener implements Response.Listener<ChatRoomModel> {

    final ChatroomFragment fragment;

    ChatRoomRoleSyncListener(ChatroomFragment chatroomFragment) {

        this.fragment = chatroomFragment;
    }

    @Override
    public void onResponse(final ChatRoomModel result) {
        onRoleSynced(result);
    }

    public void onRoleSynced(final ChatRoomModel result) {
        if (!fragment.roomJoined) {
            return;
        }

        if (result != null
                &&
                ResponseHandler.handleStatus(fragment.activity, result.status, result.error_info, fragment.resultDialogListener)) {
            // status already handled
        } else if (result != null) {
            if (result.isSeccuss()) {
                SignInUser.getInstance().getUserProfile().role = result.role;
                // These fields are copied without the zero or empty checks used when the room
                // first loads, so a success with teacher_id 0 and an empty teacher_name clears the
                // profile's teacher data.
                SignInUser.getInstance().getUserProfile().teacher_id = result.teacher_id;
                SignInUser.getInstance().getUserProfile().teacher_name = result.teacher_name;
                CourserApplication.getMainHandler().post(new ChatRoomEnterTask(this,result));
            }
        }
    }
}
