/*
 * Wraps the share view's recordShare call in a Runnable so it can be posted and run later.
 */
package com.lorrorex.courser.view.shared;

/**
 * 分享成功后向服务器记录这次分享
 */
class RecordShareTask implements Runnable {

    final CustomSharedView view;

    RecordShareTask(CustomSharedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.recordShare();
    }
}
