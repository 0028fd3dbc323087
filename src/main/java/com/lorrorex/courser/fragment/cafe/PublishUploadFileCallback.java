/*
 * Handles the outcome of one file upload for the publish screen through OkHttp's callback. fileKey
 * and fileName locate the matching UploadFileData through the fragment. A parsed success with a
 * non-empty fileURL marks the record successful, stores the URL and, for image keys, the
 * thumbnail, then posts UploadFileCompletedEvent on the EventBus. Statuses 16 and 29, and any
 * status ResponseHandler handles, call onUploadFailed. Every other outcome marks the record
 * unsuccessful and posts UploadFileFailedEvent.
 */
package com.lorrorex.courser.fragment.cafe;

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

import org.apache.http.util.TextUtils;

/**
 * 上传文件回调
 */
class PublishUploadFileCallback implements okhttp3.Callback {
    final PublishBulletinFragment fragment;
    /**
     * Together with fileKey, identifies the upload record and is echoed in the failure event.
     */
    final String fileName;
    final String fileKey;

    PublishUploadFileCallback(PublishBulletinFragment fragment, String fileName, String fileKey) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.fileKey = fileKey;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        String error = e.toString();
        // An IOException whose text contains "closed" is ignored. There is no log, no flag change
        // and no event, so the record keeps its previous state.
        if (!error.contains("closed")) {
            MyLogger.d("publish bulletion", "faile to upload file "
                    + fileName);
            UploadFileData uploadData = fragment.findUploadFileByPath(fileKey, fileName);
            if (uploadData != null) {
                uploadData.isSuccess = false;
            }
            EventBus.getDefault().post(UploadFileFailedEvent.build(fileKey, fileName));
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        // The record is looked up before the body is read and may be null. The failure branches
        // pass it on as is, while the success branch requires it.
        UploadFileData uploadData = fragment.findUploadFileByPath(fileKey, fileName);
        String content = response.body().string();
        if (content != null && !org.apache.http.util.TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            UploadPictureFileResult result;
            try {
                result = gson.fromJson(content, UploadPictureFileResult.class);
            } catch (JsonParseException e) {
                result = null;
            }
            // Statuses 16 and 29 go to onUploadFailed instead of posting UploadFileFailedEvent. A
            // body that is not JSON, or parses to null, goes to the failure event below.
            if (result != null && (result.status == 16 || result.status == 29)) {
                if (uploadData != null) {
                    uploadData.isSuccess = false;
                }
                fragment.onUploadFailed(uploadData);
                return;
            } else if (result != null && ResponseHandler.handleStatus(fragment.getActivity(), result.status, result.error_info)) {
                MyLogger.d("publish bulletion", "faile to upload file "
                        + fileName);
                if (uploadData != null) {
                    uploadData.isSuccess = false;
                }
                fragment.onUploadFailed(uploadData);
                return;
            } else if (result != null && result.isSeccuss() && result.fileURL != null && !result.fileURL.equals("")
                    && uploadData != null) {
                uploadData.isSuccess = true;
                uploadData.setUrl(result.fileURL);
                // Only image-type keys get the thumbnail from the result.
                if (fragment.isImageType(fileKey)) {
                    uploadData.setThumbnail(result.thumbnail);
                }
                EventBus.getDefault().post(UploadFileCompletedEvent.build(uploadData));
                return;
            }
        }
        // Also reached for an empty body and for a parsed result whose status matches none of the
        // branches above.
        MyLogger.d("publish bulletion", "faile to upload file "
                + fileName);
        if (uploadData != null) {
            uploadData.isSuccess = false;
        }
        EventBus.getDefault().post(UploadFileFailedEvent.build(fileKey, fileName));
    }
}
