/*
 * Posted task that reattaches the post adapter to the cafe home list and jumps to a pending new
 * post, refreshing content first if flagged.
 */
package com.lorrorex.courser.activity.cafe;

class CafeHomeAdapterRefresher implements Runnable {
    final CafeHomeActivity activity;

    CafeHomeAdapterRefresher(CafeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.newPostPosition >= 0 && activity.listView != null && activity.postAdapter != null) {
            if (activity.needRefresh) {
                activity.onContentReady();
            }
            activity.listView.setAdapter(activity.postAdapter);
            activity.listView.setSelection(activity.newPostPosition + 1);
            // Resetting to -1 turns repeat runs into no-ops until a new position is set.
            activity.newPostPosition = -1;
        }
    }
}
