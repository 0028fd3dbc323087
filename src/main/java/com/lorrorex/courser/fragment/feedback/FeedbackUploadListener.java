/*
 * Volley success callback for one file upload, bound to a single file's type and path. The raw
 * string body is parsed with Gson into UploadPictureFileResult, and the matching
 * FeedbackFragment.UploadItem is marked as uploaded or not. A failure is reported either by
 * posting UploadFileFailedEvent on the default EventBus or by calling fragment.onUploadFailed. A
 * success fills in the item's URL and posts UploadFileCompletedEvent carrying that item.
 */
package com.lorrorex.courser.fragment.feedback;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.UploadFileCompletedEvent;
import com.lorrorex.courser.bean.UploadFileFailedEvent;
import com.lorrorex.courser.model.contact.UploadPictureFileResult;
import com.lorrorex.courser.util.MyLogger;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

class FeedbackUploadListener implements Response.Listener {
    final String filePath;
    final String uploadType;
    final Context context;
    final FeedbackFragment fragment;

    FeedbackUploadListener(FeedbackFragment outer, Context inContext, String inFilePath, String inFileType) {
        fragment = outer;
        context = inContext;
        filePath = inFilePath;
        uploadType = inFileType;
    }

    @Override
    public void onResponse(Object o) {
        handleUploadResult((String) o);
    }

    public void handleUploadResult(String uploadResult) {
        // The item is found by this listener's own uploadType and filePath, so it is the file this
        // listener uploaded.
        FeedbackFragment.UploadItem uploadItem = fragment.findUploadItem(uploadType, filePath);

        // A null or empty body counts as a failed upload. The item is marked not uploaded, and a
        // failure event carries this listener's type and path.
        if (uploadResult == null || TextUtils.isEmpty(uploadResult)) {
            MyLogger.d("publish bulletion", "faile to upload file " + filePath);
            if (uploadItem != null)
                uploadItem.uploaded = false;
            EventBus.getDefault().post(UploadFileFailedEvent.build(uploadType, filePath));
            return;
        }

        UploadPictureFileResult result;
        // Malformed JSON is caught and turned into null, so it takes the same failure path as an
        // empty body instead of throwing out of the callback.
        try {
            result = new com.google.gson.Gson().fromJson(uploadResult, UploadPictureFileResult.class);
        } catch (com.google.gson.JsonParseException e) {
            result = null;
        }
        if (result == null) {
            MyLogger.d("publish bulletion", "faile to upload file " + filePath);
            if (uploadItem != null)
                uploadItem.uploaded = false;
            EventBus.getDefault().post(UploadFileFailedEvent.build(uploadType, filePath));
            return;
        }
        // Statuses 16 and 29 skip handleStatus and go straight to onUploadFailed with no failure
        // event. uploadItem is passed even when no matching item was found.
        if(result.status == 16 || result.status == 29){
            if (uploadItem != null)
                uploadItem.uploaded = false;
            fragment.onUploadFailed(uploadItem);
        }else if (ResponseHandler.handleStatus(context, result.status, result.error_info)) {
            MyLogger.d("publish bulletion", "faile to upload file " + filePath);
            if (uploadItem != null)
                uploadItem.uploaded = false;
            fragment.onUploadFailed(uploadItem);
        }else {
            // This branch is reached only when handleStatus returned false. A non-success result,
            // a missing or empty fileURL, or no matching item each end in a failure event.
            if (result == null || !result.isSeccuss() || result.fileURL == null || result.fileURL.equals("")
                    || uploadItem == null) {
                MyLogger.d("publish bulletion", "faile to upload file " + filePath);
                if (uploadItem != null)
                    uploadItem.uploaded = false;

                EventBus.getDefault().post(UploadFileFailedEvent.build(uploadType, filePath));
            } else {
                uploadItem.uploaded = true;
                uploadItem.setUrl(result.fileURL);
                // The thumbnail is stored only for types the fragment treats as supported images;
                // other types keep just the URL.
                if (fragment.isSupportedImageType(uploadType)) {
                    uploadItem.setThumbnail(result.thumbnail);
                }
                EventBus.getDefault().post(UploadFileCompletedEvent.build(uploadItem));
            }
        }
    }
}
