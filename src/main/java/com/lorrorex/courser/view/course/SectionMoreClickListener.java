package com.lorrorex.courser.view.course;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * "更多" on a home section opens the module's full content list, or on a special module its topic list.
 */
class SectionMoreClickListener implements View.OnClickListener {
    final HomeCourseSection section;

    SectionMoreClickListener(HomeCourseSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        if (section.data != null && section.data.display_special) {
            PageNavigator.openTopicList(v.getContext(), section.data.module_id, section.data.title);
        } else if (section.data != null) {
            PageNavigator.openContentList(v.getContext(), section.data.module_id, section.data.title);
        }
    }
}
