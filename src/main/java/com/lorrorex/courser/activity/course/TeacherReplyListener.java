/*
 * Handles the server response to a teacher reply posted from CourseMainActivity. After a response
 * with success status, it records a new-message entry for the user who was replied to, unless that
 * user is the signed-in user. It then posts an UpdateCommentEvent for the selected course so
 * subscribers can refresh.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.bean.UpdateCommentEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.CourseTeacherReplyData;
import com.lorrorex.courser.util.NewMsgDBUtils;

import de.greenrobot.event.EventBus;

class TeacherReplyListener implements Response.Listener {
    final String comment;
    final CourseMainActivity activity;

    TeacherReplyListener(CourseMainActivity activity, String comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onResponse(Object o) {
        // The cast assumes the request parses its body into CourseTeacherReplyData.
        handleTeacherReply((CourseTeacherReplyData) o);
    }

    public void handleTeacherReply(CourseTeacherReplyData data) {
        if (data == null) {
            return;
        }

        if (data.status != ContractBase.STATUS_SUCCESS) {
            return;
        }


        // A failure while recording the message is printed and swallowed, so the update event
        // below is still posted.
        try {
            // replyUserId is turned into a string to compare with the signed-in id, so replying to
            // your own comment records no message.
            if (!(activity.replyUserId + "").equals(SignInUser.getInstance().getUserId())) {
                // The video id falls back to 0 when no course is selected.
                NewMsgDBUtils.getInstance().sendTeacherCommentMessage(comment, activity.replyContent, activity.replyUserId, activity.selectedCourse != null ? activity.selectedCourse.video_id : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        EventBus.getDefault().post(UpdateCommentEvent.build(activity.selectedCourse));
    }
}
