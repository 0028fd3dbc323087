/*
 * Restores the list to a just-published post after resume. It refreshes first if refreshOnReturn
 * is set, rebinds the adapter, jumps to the stored position, then clears it so the jump happens
 * once.
 */
package com.lorrorex.courser.fragment.cafe;

class NewPostRestoreScrollRunnable implements Runnable {
    final NewPostFragment fragment;

    NewPostRestoreScrollRunnable(NewPostFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.scrollPosition >= 0 && fragment.listView != null && fragment.adapter != null) {
            if (fragment.refreshOnReturn) {
                fragment.refreshData();
            }

            fragment.listView.setAdapter(fragment.adapter);
            // Selects one row past the stored adapter position; for example, a stored 0 selects
            // list row 1.
            fragment.listView.setSelection(fragment.scrollPosition + 1);
            fragment.scrollPosition = -1;
        }
    }
}
