/*
 * Volley success listener for a catch-teacher request. The parsed CatchTeacherInfo goes through
 * onCatchTeacher straight to the fragment's handleCatchResult with no checks here, so a null
 * result reaches the fragment unchanged.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.CatchTeacherInfo;

class CatchTeacherResponseListener implements Response.Listener<CatchTeacherInfo> {
    final ChatroomFragment fragment;

    CatchTeacherResponseListener(ChatroomFragment chatroomFragment) {
        this.fragment = chatroomFragment;
    }

    @Override
    public void onResponse(CatchTeacherInfo result) {
        onCatchTeacher(result);
    }

    public void onCatchTeacher(CatchTeacherInfo result) {

        fragment.handleCatchResult(result);
    }
}
