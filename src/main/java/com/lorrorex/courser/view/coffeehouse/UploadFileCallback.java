/*
 * Handles the OkHttp result of uploading one attached file from the post input box. The body is
 * parsed as JSON into UploadPictureFileResult. A success with a non-empty file URL marks the file
 * uploaded, stores the URL and, for supported image types, the thumbnail, then posts
 * UploadFileCompletedEvent. Network failures and unusable bodies post UploadFileFailedEvent.
 * Statuses 16 and 29, and any status handleStatus takes, call onUploadFailed on the input box
 * instead.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.UploadFileCompletedEvent;
import com.lorrorex.courser.bean.UploadFileData;
import com.lorrorex.courser.bean.UploadFileFailedEvent;
import com.lorrorex.courser.model.contact.UploadPictureFileResult;
import com.lorrorex.courser.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.io.IOException;

class UploadFileCallback implements okhttp3.Callback {
    final PostInputBoxView postInputBox;
    final UploadFileData uploadFile;
    final Context context;

    UploadFileCallback(PostInputBoxView postInputBox, UploadFileData uploadFile, Context context) {
        this.postInputBox = postInputBox;
        this.uploadFile = uploadFile;
        this.context = context;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // Failures whose exception text contains "closed" are ignored: no event is posted and
        // isSuccess is left unchanged.
        if (!e.toString().contains("closed")) {
            MyLogger.d("publish bulletion", "faile to upload file "
                    + uploadFile.filePath);
            if (uploadFile != null) {
                uploadFile.isSuccess = false;
            }
            EventBus.getDefault().post(UploadFileFailedEvent.build(uploadFile.fileType, uploadFile.filePath));
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        //解析json参数
        String result = response.body().string();
        // string() reads the whole body at once, and an empty body goes to the failure event at
        // the end.
        if (result != null && !TextUtils.isEmpty(result)) {
            UploadPictureFileResult data;
            try {
                data = new Gson().fromJson(result, UploadPictureFileResult.class);
            } catch (JsonParseException e) {
                data = null;
            }
            // Statuses 16 and 29 are checked before handleStatus. They go to the input box
            // directly through onUploadFailed rather than as an event. A body that is not JSON,
            // or parses to null, goes to the failure event below.
            if (data != null && (data.status == 16 || data.status == 29)) {
                if (uploadFile != null) {
                    uploadFile.isSuccess = false;
                }
                postInputBox.onUploadFailed(uploadFile);
            } else if (data != null && ResponseHandler.handleStatus(context, data.status, data.error_info)) {
                // handleStatus returning true means it dealt with the status, so the upload counts
                // as failed.
                MyLogger.d("publish bulletion", "faile to upload file " + uploadFile.filePath);
                if (uploadFile != null) {
                    uploadFile.isSuccess = false;
                }
                postInputBox.onUploadFailed(uploadFile);
            } else if (data != null && data.isSeccuss() && data.fileURL != null && !data.fileURL.equals("") && uploadFile != null) {
                // Success needs a non-empty fileURL and a non-null uploadFile. A success status
                // with an empty URL falls through to the failure event.
                uploadFile.isSuccess = true;
                uploadFile.setUrl(data.fileURL);
                // Only supported image types take the thumbnail the server returned. Other file
                // types are not given one.
                if (postInputBox.isSupportedImageType(uploadFile.fileType)) {
                    uploadFile.setThumbnail(data.thumbnail);
                }
                // The completed event carries the same UploadFileData object that was just
                // updated.
                EventBus.getDefault().post(UploadFileCompletedEvent.build(uploadFile));
            } else {
                MyLogger.d("publish bulletion", "faile to upload file " + uploadFile.filePath);
                if (uploadFile != null) {
                    uploadFile.isSuccess = false;
                }
                EventBus.getDefault().post(UploadFileFailedEvent.build(uploadFile.fileType, uploadFile.filePath));
            }
        } else {
            MyLogger.d("publish bulletion", "faile to upload file " + uploadFile.filePath);
            if (uploadFile != null) {
                uploadFile.isSuccess = false;
            }
            EventBus.getDefault().post(UploadFileFailedEvent.build(uploadFile.fileType, uploadFile.filePath));
        }
    }
}
