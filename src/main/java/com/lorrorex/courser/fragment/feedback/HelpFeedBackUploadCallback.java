/*
 * OkHttp callback for one file upload on the help feedback page, bound to a single file's type and
 * path. Transport errors and server replies both update the fragment's UploadFileData entry for
 * that file. The outcome is reported as UploadFileFailedEvent or UploadFileCompletedEvent on the
 * default EventBus, or through fragment.onUploadFailed. The reply body is parsed with Gson into
 * UploadPictureFileResult, and the branches follow the same order as FeedbackUploadListener.
 */
package com.lorrorex.courser.fragment.feedback;

import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.UploadFileCompletedEvent;
import com.lorrorex.courser.bean.UploadFileData;
import com.lorrorex.courser.bean.UploadFileFailedEvent;
import com.lorrorex.courser.model.contact.UploadPictureFileResult;
import com.lorrorex.courser.util.MyLogger;

import okhttp3.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.apache.http.util.TextUtils;

class HelpFeedBackUploadCallback implements okhttp3.Callback {
    final HelpFeedBackFragment fragment;
    final String filePath;
    final String uploadType;

    HelpFeedBackUploadCallback(HelpFeedBackFragment outer, String inFilePath, String inFileType) {
        fragment = outer;
        filePath = inFilePath;
        uploadType = inFileType;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // An IOException whose text contains "closed" is ignored, with no log, no state change and
        // no event. Any other transport error marks the entry failed and posts a failure event.
        if (!e.toString().contains("closed")) {
            MyLogger.d("publish bulletion", "faile to upload file " + filePath);
            UploadFileData localFileData = fragment.findUploadFile(uploadType, filePath);
            if (localFileData != null)
                localFileData.isSuccess = false;
            EventBus.getDefault().post(UploadFileFailedEvent.build(uploadType, filePath));
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        // The entry is found by this callback's own type and path. The failure events below
        // carry the same type and path.
        UploadFileData localFileData = fragment.findUploadFile(uploadType, filePath);

        // string() reads and consumes the whole body, so it is read exactly once here and only the
        // resulting text is used afterwards.
        String uploadResult = response.body().string();
        // An empty body counts as a failed upload and gets a failure event, the same as a
        // transport error.
        if (uploadResult == null || TextUtils.isEmpty(uploadResult)) {
            MyLogger.d("publish bulletion", "faile to upload file " + filePath);
            if (localFileData != null)
                localFileData.isSuccess = false;
            EventBus.getDefault().post(UploadFileFailedEvent.build(uploadType, filePath));
            return;
        }

        UploadPictureFileResult result;
        // Malformed JSON is caught and becomes null, so it falls to the final failure branch
        // instead of throwing out of the callback.
        try {
            result = new com.google.gson.Gson().fromJson(uploadResult, UploadPictureFileResult.class);
        } catch (com.google.gson.JsonParseException e) {
            result = null;
        }
        // Statuses 16 and 29 bypass handleStatus and call onUploadFailed without posting a failure
        // event. A body that is not JSON, or parses to null, goes to the failure event below.
        if (result != null && (result.status == 16 || result.status == 29)) {
            if (localFileData != null)
                localFileData.isSuccess = false;
            fragment.onUploadFailed(localFileData);
        }else if (result != null && ResponseHandler.handleStatus(fragment.getActivity(), result.status, result.error_info)) {
            MyLogger.d("publish bulletion", "faile to upload file " + filePath);
            if (localFileData != null)
                localFileData.isSuccess = false;
            fragment.onUploadFailed(localFileData);
        }else {
            if (result == null || !result.isSeccuss() || result.fileURL == null || result.fileURL.equals("")
                    || localFileData == null) {
                MyLogger.d("publish bulletion", "faile to upload file " + filePath);
                if (localFileData != null)
                    localFileData.isSuccess = false;

                EventBus.getDefault().post(UploadFileFailedEvent.build(uploadType, filePath));
            } else {
                localFileData.isSuccess = true;
                localFileData.setUrl(result.fileURL);
                // Only types the fragment accepts as image formats store the returned thumbnail;
                // other types keep just the URL.
                if (fragment.isImageFormat(uploadType)) {
                    localFileData.setThumbnail(result.thumbnail);
                }
                EventBus.getDefault().post(UploadFileCompletedEvent.build(localFileData));
            }
        }
    }
}
