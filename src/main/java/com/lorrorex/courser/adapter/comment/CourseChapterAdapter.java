/*
 * Shows a video's chapters as CourseChapterCard rows. Before display, each chapter is stamped with
 * the video id and a duration derived from anchor times. setChapters changes the given chapter
 * objects in place through computeDurations and then refreshes the list, so the cards read the
 * filled fields when they are bound.
 */
package com.lorrorex.courser.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.CourseChapter;
import com.lorrorex.courser.view.course.CourseChapterCard;

import java.util.List;

public class CourseChapterAdapter extends BaseAdapter {

    private Context context;
    private List<CourseChapter> chapters;

    public CourseChapterAdapter(Context context) {
        this.context = context;
    }

    public void setChapters(List<CourseChapter> chapters, int videoId) {
        this.chapters = chapters;
        computeDurations(this.chapters, videoId);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    public CourseChapter getChapter(int position) {
        return chapters == null ? null : chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseChapterCard curView = null;
        if (convertView != null) {
            curView = (CourseChapterCard) convertView;
        } else {
            curView = (CourseChapterCard) View.inflate(context, R.layout.view_course_coursechaptercard, null);
        }
        curView.setData(getChapter(position));
        // The first and last rows get their own divider style; a single-row list counts as both.
        curView.setDividerStyle(position == 0, position == getCount() - 1);
        return curView;
    }

    // Walks backwards so each chapter's duration is the gap to the next chapter's anchor time
    private void computeDurations(List<CourseChapter> chapters, int videoId) {
        // Null or empty input leaves nothing to compute.
        if (chapters == null || chapters.size() == 0) {
            return;
        }

        int sum = 0;
        int count = chapters.size();

        for (int i = count - 1; i >= 0; i--) {
            CourseChapter chapter = chapters.get(i);

            if (chapter != null) {
                chapter.video_id = videoId;
                // The final chapter has no following anchor, so it gets the last-chapter flag
                // instead of a duration.
                if (i == count - 1) {
                    chapter.isLastChapter = true;
                } else {
                    // Example with anchors 0, 120, 300: the last chapter sets sum to 300, the
                    // middle one gets 300 - 120 = 180, and the first gets 120 - 0 = 120.
                    chapter.duration= sum - chapter.anchor_time;
                }
                // Null entries are skipped without updating sum, so the chapter before one
                // measures its gap to the next non-null anchor.
                sum = chapter.anchor_time;
            }
        }
    }
}
