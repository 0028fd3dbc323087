/*
 * Shows or hides the detail screen's to-top button on every scroll callback from the list.
 */
package com.lorrorex.courser.activity.cafe;

import android.view.View;
import android.widget.AbsListView;

/**
 * The to-top button shows once the first row has scrolled away.
 */
class CafeDetailScrollListener implements AbsListView.OnScrollListener {
    final CafeDetailActivity activity;

    CafeDetailScrollListener(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The null check lets the listener run when the screen has no to-top button.
        if (activity.toTopButton != null) {
            // Example: with row 0 at the top, firstVisibleItem is 0 and the button is GONE; once
            // row 1 is topmost it becomes VISIBLE.
            activity.toTopButton.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
