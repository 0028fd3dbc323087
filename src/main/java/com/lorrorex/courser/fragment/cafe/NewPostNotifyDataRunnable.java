/*
 * Notifies the new-post adapter so its rows redraw, but only if, at run time, the list and adapter
 * exist and the adapter has rows.
 */
package com.lorrorex.courser.fragment.cafe;

class NewPostNotifyDataRunnable implements Runnable {
    final NewPostFragment fragment;

    NewPostNotifyDataRunnable(NewPostFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.listView != null && fragment.adapter != null && fragment.adapter.getCount() > 0) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
