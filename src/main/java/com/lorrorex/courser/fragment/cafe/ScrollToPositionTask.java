/*
 * Applies a pending scroll in the followed-post list: it refreshes data first if asked, rebinds
 * the adapter, selects the row, then clears the request.
 */
package com.lorrorex.courser.fragment.cafe;

class ScrollToPositionTask implements Runnable {
  final FollowPostFragment fragment;

  ScrollToPositionTask(FollowPostFragment fragment) {
    this.fragment = fragment;
  }

  public void run() {
    if (fragment.pendingScrollPosition >= 0 && null != fragment.listView && null != fragment.postAdapter) {
      if (fragment.pendingRefresh) {
        fragment.refreshData();
      }

      fragment.listView.setAdapter(fragment.postAdapter);
      // The selected row is the stored position plus one, e.g. a pending position of 3 selects row
      // 4. Setting -1 afterwards marks that no scroll is pending, so a second run does nothing.
      fragment.listView.setSelection(fragment.pendingScrollPosition + 1);
      fragment.pendingScrollPosition = -1;
    }
  }
}
