/*
 * Passes the extra code of each player error to the activity's certificate presenter, then returns
 * false, reporting the error as not handled.
 */
package com.lorrorex.courser.activity.course;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
    final CourseMainActivity activity;

    PlayerErrorListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        activity.playerCertPresenter.handleCertError(extra);
        return false;
    }
}
