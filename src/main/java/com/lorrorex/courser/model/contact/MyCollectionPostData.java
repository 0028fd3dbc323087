/*
 * Paged list of collected posts; addMore appends a page and takes its total_count, and clear
 * empties the list but keeps the count.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionPostData extends ContractBase {
    public List<Post> posts;
    public int total_count;

    public List<Post> getPosts() {
        return posts;
    }

    /**
     * Number of posts loaded so far, 0 while posts is null.
     */
    public int getCurrentSize() {
        return posts == null ? 0 : posts.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    public void addMore(MyCollectionPostData more) {
        if (more == null || more.posts == null) {
            return;
        }
        if (posts == null) {
            posts = new ArrayList<Post>();
        }
        posts.addAll(more.posts);
        total_count = more.total_count;
    }

    public void clear() {
        if (posts != null) {
            posts.clear();
        }
    }
}
