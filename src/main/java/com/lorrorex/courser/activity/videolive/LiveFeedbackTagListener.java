/*
 * Toggles a feedback tag when it is tapped. It keeps the activity's selectedTagCount in step and
 * caps it at 5. Selecting either of the two special tag names makes the description required, and
 * unselecting one clears that flag. The tag view is redrawn after every accepted change.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.view.course.feedback.FeedBackTag;
import com.lorrorex.courser.view.course.feedback.FeedbackItemListener;

class LiveFeedbackTagListener implements FeedbackItemListener {
    final LiveActivity activity;

    LiveFeedbackTagListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChecked(final int index, final FeedBackTag tag) {
        if (tag.selected) {
            tag.unselect();
            this.activity.selectedTagCount--;
            if (tag.name.equals("其它") || tag.name.equals("其他")) {
                this.activity.descriptionRequired = false;
            }
        } else {
            // A further selection is refused with a tip and returns before the refresh. For
            // example, count 5 blocks the tap, while count 4 accepts it and becomes 5.
            if (this.activity.selectedTagCount >= 5) {
                this.activity.showSelectTip();
                return;
            }

            if (tag.name.equals("其它") || tag.name.equals("其他")) {
                this.activity.descriptionRequired = true;
            }
            tag.select();
            this.activity.selectedTagCount++;
        }

        this.activity.tagView.refresh();
    }
}
