/*
 * Tag-check handler that toggles a FeedBackTag, keeps HelpFeedBackFragment.selectedTagCount in
 * step with the selection and allows at most five selected tags.
 */
package com.lorrorex.courser.fragment.feedback;

import com.lorrorex.courser.view.course.feedback.FeedBackTag;
import com.lorrorex.courser.view.course.feedback.FeedbackItemListener;

class HelpFeedBackItemListener implements FeedbackItemListener {
    final HelpFeedBackFragment fragment;

    HelpFeedBackItemListener(HelpFeedBackFragment outer) {
        fragment = outer;
    }

    @Override
    public void onItemChecked(int position, FeedBackTag tag) {
        if (tag.selected) {
            tag.deselect();
            --fragment.selectedTagCount;
            // Selecting the tag named 其它 or 其他 makes a description required, and deselecting it
            // clears that flag.
            if(tag.name.equals("其它") || tag.name.equals("其他")){
                fragment.isDescriptionRequired = false;
            }
        } else {
            // With five tags already selected, the tap only shows a tip; the tag stays unselected
            // and the count is unchanged.
            if (fragment.selectedTagCount >= 5) {
                fragment.showSelectTipToast();
                return;
            }

            if(tag.name.equals("其它") || tag.name.equals("其他")){
                fragment.isDescriptionRequired = true;
            }

            tag.select();
            ++fragment.selectedTagCount;
        }

        fragment.tagView.refresh();
    }
}
