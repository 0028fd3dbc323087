/*
 * Groups search results into lives, videos and anchors lists and flattens them into one list for
 * display. In that list each non-empty group is preceded by a Tag row that carries the group key.
 * getAllData builds a fresh list on every call, and getCurrentSize and clear work from the same
 * three lists.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class SearchResultData extends ContractBase {
    public static final String ANCHORS = "anchors";
    public static final String LIVES = "lives";
    public static final String VIDEOS = "videos";
    public List<SearchLives> lives;
    public List<SearchVideos> videos;
    public List<SearchAnchors> anchors;

    /**
     * Order is lives, videos, anchors; for example 2 lives, no videos and 3 anchors give
     * [Tag(lives), l1, l2, Tag(anchors), a1, a2, a3].
     */
    public List<ContractBase> getAllData() {
        List<ContractBase> all = new ArrayList<ContractBase>();
        addGroup(all, LIVES, lives);
        addGroup(all, VIDEOS, videos);
        addGroup(all, ANCHORS, anchors);
        return all;
    }

    /**
     * A null or empty group adds nothing, not even its header, so a Tag is never followed by zero
     * items.
     */
    private static <T extends ContractBase> void addGroup(List<ContractBase> all, String name, List<T> items) {
        if (items != null && !items.isEmpty()) {
            all.add(new Tag(name));
            all.addAll(items);
        }
    }

    /**
     * Header rows are counted too, so the example above yields 7 rather than 5.
     */
    public int getCurrentSize() {
        return getAllData().size();
    }

    /**
     * Empties each list but keeps it non-null, so getAllData afterwards returns an empty list.
     */
    public void clear() {
        if (lives != null) {
            lives.clear();
        }
        if (videos != null) {
            videos.clear();
        }
        if (anchors != null) {
            anchors.clear();
        }
    }

    /** 分组标题 */
    public static class Tag extends ContractBase {
        public String name;

        public Tag() {
        }

        public Tag(String name) {
            this.name = name;
        }
    }
}
