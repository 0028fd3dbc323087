package com.lorrorex.courser.activity.cafe;

class ScrollToTopRunnable implements Runnable {
    final CafeDetailActivity activity;

    ScrollToTopRunnable(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(0);
    }
}
