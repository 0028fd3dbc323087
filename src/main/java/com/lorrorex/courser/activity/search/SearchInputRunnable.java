/*
 * Runnable that searches the key fragment's current input, trimmed, and does nothing while that
 * input view is null.
 */
package com.lorrorex.courser.activity.search;

/**
 * Searches the keyword currently in the fragment's input.
 */
class SearchInputRunnable implements Runnable {
    final SearchKeyFragment fragment;

    SearchInputRunnable(SearchKeyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.searchInput != null) {
            fragment.searchKeyword(fragment.searchInput.getText().toString().trim());
        }
    }
}
