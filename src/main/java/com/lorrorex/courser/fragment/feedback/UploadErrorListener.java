/*
 * Error side of one image upload, bound to the file path and upload type it was created with.
 */
package com.lorrorex.courser.fragment.feedback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.bean.UploadFileFailedEvent;

import de.greenrobot.event.EventBus;

/**
 * 图片上传请求失败：标记未上传并发出失败事件。
 */
class UploadErrorListener implements Response.ErrorListener {
    final FeedbackFragment fragment;
    final String filePath;
    final String uploadType;

    UploadErrorListener(FeedbackFragment fragment, String filePath, String uploadType) {
        this.fragment = fragment;
        this.filePath = filePath;
        this.uploadType = uploadType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The item is looked up by type and path. If none matches, only the failure event is
        // posted.
        FeedbackFragment.UploadItem item = fragment.findUploadItem(uploadType, filePath);
        if (item != null) {
            item.uploaded = false;
        }
        // The failure event is posted in every case, carrying the same type and path so a receiver
        // can tell which image failed.
        EventBus.getDefault().post(UploadFileFailedEvent.build(uploadType, filePath));
    }
}
