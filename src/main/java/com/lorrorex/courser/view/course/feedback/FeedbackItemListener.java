package com.lorrorex.courser.view.course.feedback;

/**
 * Told when a feedback tag of a NewTagView is tapped; the listener toggles it and refreshes the
 * view.
 */
public interface FeedbackItemListener {
    void onItemChecked(int position, FeedBackTag tag);
}
