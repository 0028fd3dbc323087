/*
 * Handles a failed upload of one file, identified by the key and name captured at construction. It
 * logs the file name, posts the fragment's refresh event, marks the matching UploadFileData as
 * failed when found, and broadcasts UploadFileFailedEvent for that key and name.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.bean.UploadFileData;
import com.lorrorex.courser.bean.UploadFileFailedEvent;
import com.lorrorex.courser.util.MyLogger;

import de.greenrobot.event.EventBus;

class WebUploadFileErrorListener implements Response.ErrorListener {
    final WebUploadFileFragment fragment;
    final String fileName;
    final String fileKey;

    WebUploadFileErrorListener(WebUploadFileFragment fragment, String fileName, String fileKey) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.fileKey = fileKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d("publish bulletion", "faile to upload file " + fileName);
        fragment.postRefreshEvent();
        UploadFileData data = fragment.findUploadFileData(fileKey, fileName);
        // A missing entry is tolerated; the failure event below is still posted.
        if (data != null) {
            data.isSuccess = false;
        }
        EventBus.getDefault().post(UploadFileFailedEvent.build(fileKey, fileName));
    }
}
