package com.lorrorex.courser.view.course;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.PageNavigator;

/**
 * Tapping a topic card opens its course; a live replay opens as a course too, with no sign-in,
 * as the other home cards do.
 */
class TopicCardClickListener implements View.OnClickListener {
    final HomeTopicCard card;

    TopicCardClickListener(HomeTopicCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (card.course == null) {
            return;
        }
        CourserApplication.getAnalytics().onEvent("HomeModular_" + card.course.module_id);
        PageNavigator.openCourseMainById(v.getContext(), card.course.video_id);
    }
}
