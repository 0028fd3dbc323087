package com.lorrorex.courser.activity.cafe;

class ScrollToTopRunnable2 implements Runnable {
    final CafeHomeClickListener listener;

    ScrollToTopRunnable2(CafeHomeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.listView.setSelection(0);
    }
}
