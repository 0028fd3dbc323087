/*
 * Combines the user's own lessons and suggested lessons into one indexed sequence, with a separate
 * videos list. my_lessons comes first, then suggest_lessons, and the index arithmetic in
 * getLesson, isSuggest and getCurrentSize relies on that order. Merging a page appends own lessons
 * and videos but replaces suggestions.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class MyLessonsData extends ContractBase {
    public boolean can_finish_video;
    public List<MyLessons> my_lessons;
    public List<MyLessons> suggest_lessons;
    public int total_count;
    public List<MyLessons> videos;
    public int videos_total_count;

    public int getTotalCount() {
        return total_count;
    }

    public int getVideosTotalCount() {
        return videos_total_count;
    }

    /**
     * Counts both lists together, e.g. 3 own lessons plus 2 suggested gives 5; videos are counted
     * separately.
     */
    public int getCurrentSize() {
        return (my_lessons == null ? 0 : my_lessons.size()) + (suggest_lessons == null ? 0 : suggest_lessons.size());
    }

    public int getVideosCurrentSize() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Maps a combined index: with 3 own lessons, index 2 is my_lessons[2] and index 4 is
     * suggest_lessons[1]. With 2 suggestions, index 5 returns null, and a negative index returns
     * null.
     */
    public MyLessons getLesson(int index) {
        int mySize = my_lessons == null ? 0 : my_lessons.size();
        if (index < 0) {
            return null;
        }
        if (index < mySize) {
            return my_lessons.get(index);
        }
        int suggestIndex = index - mySize;
        return suggest_lessons != null && suggestIndex < suggest_lessons.size() ? suggest_lessons.get(suggestIndex) : null;
    }

    /**
     * True when index is at or past the own-lesson count; with 3 own lessons, index 3 and above
     * count as suggestions.
     */
    public boolean isSuggest(int index) {
        return index >= (my_lessons == null ? 0 : my_lessons.size());
    }

    public MyLessons getVideo(int index) {
        return videos != null && index >= 0 && index < videos.size() ? videos.get(index) : null;
    }

    /**
     * Tries my_lessons first and decrements total_count only when the removal happens there;
     * removing from suggestions leaves the count unchanged.
     */
    public void removeMyLessons(MyLessons lessons) {
        if (my_lessons != null && my_lessons.remove(lessons)) {
            total_count--;
        } else if (suggest_lessons != null) {
            suggest_lessons.remove(lessons);
        }
    }

    /**
     * Appends own lessons and videos but replaces suggest_lessons with the incoming list. Both
     * totals are taken from any non-null page, even when its lists are null.
     */
    public void addMore(MyLessonsData more) {
        if (more == null) {
            return;
        }
        if (more.my_lessons != null) {
            if (my_lessons == null) {
                my_lessons = new ArrayList<MyLessons>();
            }
            my_lessons.addAll(more.my_lessons);
        }
        if (more.videos != null) {
            if (videos == null) {
                videos = new ArrayList<MyLessons>();
            }
            videos.addAll(more.videos);
        }
        if (more.suggest_lessons != null) {
            suggest_lessons = more.suggest_lessons;
        }
        total_count = more.total_count;
        videos_total_count = more.videos_total_count;
    }

    /**
     * Empties all three lists in place; both totals are kept.
     */
    public void clear() {
        if (my_lessons != null) {
            my_lessons.clear();
        }
        if (suggest_lessons != null) {
            suggest_lessons.clear();
        }
        if (videos != null) {
            videos.clear();
        }
    }
}
