/*
 * Pages a list of IeaguerCourse videos. addMore appends later videos and adopts their total_count,
 * while top_live, top_video and can_finish_video keep whatever the first response set, because
 * addMore never copies them. clear empties videos only and leaves the total.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class MyTicketLessonsData extends ContractBase {
    public boolean can_finish_video;
    public List<IeaguerCourse> top_live;
    public IeaguerCourse top_video;
    public int total_count;
    public List<IeaguerCourse> videos;

    public List<IeaguerCourse> getVideos() {
        return videos;
    }

    public int getCurrentSize() {
        return videos == null ? 0 : videos.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    public void addMore(MyTicketLessonsData more) {
        // A page without a videos list is ignored entirely, so its top_live or top_video, if
        // present, is dropped too.
        if (more == null || more.videos == null) {
            return;
        }
        if (videos == null) {
            videos = new ArrayList<IeaguerCourse>();
        }
        videos.addAll(more.videos);
        total_count = more.total_count;
    }

    public void clear() {
        if (videos != null) {
            videos.clear();
        }
    }
}
