/*
 * When run, scrolls the new-post list to its first row, reaching the fragment through the listener
 * that created it, and skips if the list is null.
 */
package com.lorrorex.courser.fragment.cafe;

class NewPostScrollToTopRunnable implements Runnable {
    final NewPostTopClickListener owner;

    NewPostScrollToTopRunnable(NewPostTopClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.fragment.listView != null) {
            owner.fragment.listView.setSelection(0);
        }
    }
}
