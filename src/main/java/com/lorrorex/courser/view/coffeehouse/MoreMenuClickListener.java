/*
 * Opens the header's more-options menu and picks which menu to show from the header's current
 * post, comment and message. Taps are ignored while the header's showDialog flag is off, or when
 * none of the three items is set. Otherwise a voice clip that is playing is stopped before any
 * menu opens.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.chat.VoicePlayer;

class MoreMenuClickListener implements View.OnClickListener {
    final PostHeaderView headerView;

    MoreMenuClickListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        if (!headerView.showDialog) {
            return;
        }
        if (headerView.currentPost == null && headerView.currentMessage == null && headerView.currentComment == null) {
            return;
        }
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().onPlaybackFinished();
        }
        CourserApplication.getAnalytics().onEvent("MoreMenu");
        // A current post marked teacherOwner gets the teacher option dialog instead of the report
        // dialog.
        if (headerView.currentPost != null && headerView.currentPost.teacherOwner) {
            if (headerView.currentPost != null) {
                headerView.showTeacherOptionDialog();
            }
        } else {
            // The ownership argument comes from the comment's owner flag when a comment on a post
            // is shown, and from the post's isOwner() for a bare post. It is true when neither a
            // post is set nor a comment on one.
            if (headerView.currentComment != null && headerView.currentPost != null) {
                headerView.showReportDialog(true, headerView.currentComment.owner);
            } else if (headerView.currentPost != null) {
                headerView.showReportDialog(true, headerView.currentPost.isOwner());
            } else {
                headerView.showReportDialog(true, true);
            }
        }
    }
}
