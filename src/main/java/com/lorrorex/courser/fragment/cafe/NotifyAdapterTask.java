/*
 * Redraws the followed-post list only when the list view and adapter exist and the adapter holds
 * at least one item, so running it before the views are built does nothing.
 */
package com.lorrorex.courser.fragment.cafe;

class NotifyAdapterTask implements Runnable {
  final FollowPostFragment fragment;

  NotifyAdapterTask(FollowPostFragment fragment) {
    this.fragment = fragment;
  }

  public void run() {
    if (null != fragment.listView && null != fragment.postAdapter && fragment.postAdapter.getCount() > 0)
      fragment.postAdapter.notifyDataSetChanged();
  }
}
