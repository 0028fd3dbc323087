/*
 * Turns upload byte counts into a percentage and posts it on the event bus under a key built from
 * the help feedback fragment's class name.
 */
package com.lorrorex.courser.fragment.feedback;

import com.lorrorex.courser.activity.myprogress.ProgressListener;
import com.lorrorex.courser.bean.UploadProgressEvent;

import de.greenrobot.event.EventBus;

/**
 * 反馈附件上传进度，按百分比发出 UploadProgressEvent。
 */
class UploadProgressCallback implements ProgressListener {
    final HelpFeedBackFragment fragment;

    UploadProgressCallback(HelpFeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUploadProgress(long progress, long total, boolean done) {
        // A total of zero would make the division throw, so zero and negative totals are skipped.
        if (total <= 0) {
            return;
        }
        // Multiplying before dividing keeps the integer result: 512 of 2048 gives 51200 / 2048 =
        // 25.
        int percent = (int) (progress * 100 / total);
        EventBus.getDefault().post(UploadProgressEvent.build(HelpFeedBackFragment.class.getSimpleName()
                + "progress", percent, done));
    }
}
