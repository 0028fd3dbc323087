/*
 * Turns a click on a chapter view into a chapter callback, passing the CourseChapter stored in the
 * clicked view's tag to the parent's chapter listener.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

import com.lorrorex.courser.model.contact.CourseChapter;

class ChapterClickListener implements View.OnClickListener {

    private final HotPointParent parent;

    ChapterClickListener(HotPointParent parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The cast fails if the tag holds any other type, and a null tag is passed on as null.
        parent.chapterListener.onChapterClick((CourseChapter) v.getTag());
    }
}
