/*
 * Handles the raw JSON reply to one file upload. Gson parses it into UploadPostReplyData; an rpco
 * of 200 counts as success, adding body.ftk to imageUrls and setting the matching UploadFileData's
 * success flag and its URL from body.puri. Any other parsed result reports onPublishError(-1). A
 * non-null response ends with UploadFileCompletedEvent, while a null one marks the entry failed
 * and posts UploadFileFailedEvent.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorrorex.courser.bean.UploadFileCompletedEvent;
import com.lorrorex.courser.bean.UploadFileData;
import com.lorrorex.courser.bean.UploadFileFailedEvent;
import com.lorrorex.courser.model.contact.UploadPostReplyData;

import de.greenrobot.event.EventBus;

class WebUploadFileResponseListener implements Response.Listener<String> {
    final WebUploadFileFragment fragment;
    final String fileName;
    final String fileKey;

    WebUploadFileResponseListener(WebUploadFileFragment fragment, String fileName, String fileKey) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.fileKey = fileKey;
    }

    @Override
    public void onResponse(String response) {
        handleUploadResponse(response);
    }

    public void handleUploadResponse(String response) {
        // The lookup uses fragment.pendingFileType, read when the reply arrives, together with the
        // captured fileName.
        UploadFileData data = fragment.findUploadFileData(fragment.pendingFileType, fileName);
        if (response != null) {
            Gson gsonObj = new Gson();
            // Malformed JSON makes fromJson throw out of this listener; an empty string yields
            // null and takes the error branch.
            UploadPostReplyData replyData = gsonObj.fromJson(response, UploadPostReplyData.class);
            if (replyData != null && replyData.rpco == 200) {
                fragment.postRefreshEvent();
                if (replyData.body != null) {
                    // Only ftk is collected in imageUrls; puri is stored on the UploadFileData
                    // below.
                    fragment.imageUrls.add(replyData.body.ftk);
                }

                if (data != null) {
                    data.isSuccess = true;
                }

                if (data != null && replyData.body != null) {
                    data.setUrl(replyData.body.puri);
                }
            } else {
                fragment.onPublishError(-1);
            }

            // Posted after both success and non-200 replies, and data may be null here when no
            // entry matched.
            EventBus.getDefault().post(UploadFileCompletedEvent.build(data));
        } else {
            if (data != null) {
                data.isSuccess = false;
            }
            EventBus.getDefault().post(UploadFileFailedEvent.build(fileName, fileKey));
        }
    }
}
