/*
 * Toggles feedback tags for CourseMainActivity, keeping selectedTagCount in step with the selected
 * tags, capping the selection at five and tracking whether a written description is required.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.course.feedback.FeedBackTag;
import com.lorrorex.courser.view.course.feedback.FeedbackItemListener;

class FeedbackSelectListener implements FeedbackItemListener {
    final CourseMainActivity activity;

    FeedbackSelectListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChecked(int position, FeedBackTag tag) {
        if (tag.selected) {
            tag.deselect();
            activity.selectedTagCount--;

            // Either spelling of the "other" tag makes a description required while it is
            // selected, and deselecting it clears that requirement.
            if (tag.text.equals("其它") || tag.text.equals("其他")) {
                activity.descRequired = false;
            }
        } else {

            // With five tags already selected, a sixth is refused with a tip toast and nothing
            // changes, so the count stays at five or fewer.
            if (activity.selectedTagCount >= 5) {
                activity.showSelectTipToast();
                return;
            }

            if (tag.text.equals("其它") || tag.text.equals("其他")) {
                activity.descRequired = true;
            }

            tag.select();
            activity.selectedTagCount++;
        }

        // The tag view is redrawn after any change so it shows the new selection.
        activity.tagView.refresh();
    }
}
