/*
 * Paged list of live courses; addMore appends a page and adopts its total_count, and clear empties
 * the list in place.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class LiveCoursesData extends ContractBase {
    public List<LiveCourse> lives;
    public int total_count;

    public List<LiveCourse> getLives() {
        return lives;
    }

    /**
     * Number of courses loaded so far, 0 while the list is null; this is separate from the total
     * in getTotalCount.
     */
    public int getCurrentSize() {
        return lives == null ? 0 : lives.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    public void addMore(LiveCoursesData more) {
        if (more == null || more.lives == null) {
            return;
        }
        if (lives == null) {
            lives = new ArrayList<LiveCourse>();
        }
        lives.addAll(more.lives);
        total_count = more.total_count;
    }

    public void clear() {
        if (lives != null) {
            lives.clear();
        }
    }
}
