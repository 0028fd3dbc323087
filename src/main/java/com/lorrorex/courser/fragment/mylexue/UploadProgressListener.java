/*
 * Turns upload byte counts into a whole percentage, keeps it in the fragment's retryCount, and
 * posts it on the event bus together with the done flag.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.activity.myprogress.ProgressListener;
import com.lorrorex.courser.bean.UploadProgressEvent;

import de.greenrobot.event.EventBus;

/**
 * 上传视频进度监听
 */
class UploadProgressListener implements ProgressListener {
    final WebUploadFileFragment fragment;

    UploadProgressListener(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /*视频上传实现监听
     */
    @Override
    public void onUploadProgress(final long progress, final long total, final boolean done) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        fragment.retryCount = (int) (progress * 100 / total);
        EventBus.getDefault().post(UploadProgressEvent.build(WebUploadFileFragment.class.getSimpleName()
                + "progress", fragment.retryCount, done));
    }
}
