/*
 * When run, scrolls the follow-post list back to its first row, reaching the fragment through the
 * click listener that created it.
 */
package com.lorrorex.courser.fragment.cafe;

class FollowPostScrollToTopRunnable implements Runnable {
    final FollowPostTopClickListener owner;

    FollowPostScrollToTopRunnable(FollowPostTopClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        // Skips the scroll when the list view is null at run time.
        if (owner.fragment.listView != null) {
            owner.fragment.listView.setSelection(0);
        }
    }
}
