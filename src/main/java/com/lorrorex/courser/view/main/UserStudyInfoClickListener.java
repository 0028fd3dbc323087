/*
 * Opens the payment page for adding a study plan, using UserStudyInfoView's summary data, and logs
 * an AddCourse analytics event first.
 */
package com.lorrorex.courser.view.main;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.view.PageNavigator;

class UserStudyInfoClickListener implements View.OnClickListener {

    final UserStudyInfoView studyInfoView;

    UserStudyInfoClickListener(UserStudyInfoView userStudyInfoView) {
        this.studyInfoView = userStudyInfoView;
    }

    @Override
    public void onClick(View v) {
        // Taps before setData has supplied summary data are ignored.
        if (studyInfoView.summaryData != null) {
            CourserApplication.getAnalytics().onEvent("AddCourse");
            Post post = new Post();
            post.setShareURL(studyInfoView.summaryData.pay_url);
            // The same pay_url serves as both the page to load and the post's share URL; the title
            // is left empty.
            PageNavigator.openSharedWebPage(studyInfoView.getContext(), "", studyInfoView.summaryData.pay_url, false,
                    post, "LXPlan");
        }
    }
}
