package com.lorrorex.courser.adapter.chat;

/**
 * Redraws the rows after a voice message changes its playing state.
 */
class RefreshListRunnable implements Runnable {
    final ChatMessageAdapter adapter;

    RefreshListRunnable(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
