/*
 * Opens the score picker dialog over EntryVolunteerActivity when the score-adjust view asks for
 * it, preselecting the signed-in user's stored score among VolunteerData's score options.
 */
package com.lorrorex.courser.volunteer;

import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DialogUtils;

class ScoreAdjustCallback implements MyScoreAdjustView.ScoreAdjustListener {
    final EntryVolunteerActivity activity;

    ScoreAdjustCallback(EntryVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScoreAdjust() {
        DialogUtils.showScoreDialog(activity, VolunteerData.getScoreOptions(), SignInUser.getInstance().getUserScore(), false, false);
    }
}
