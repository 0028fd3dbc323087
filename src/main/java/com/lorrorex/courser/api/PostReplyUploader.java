/*
 * Queues a GsonRequest for the given URL that parses the reply as UploadPostReplyData, sending
 * success to PostReplyListener and failures to ErrorHandler, tagged with this class.
 */
package com.lorrorex.courser.api;

import android.content.Context;

import com.lorrorex.courser.model.contact.UploadPostReplyData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

public class PostReplyUploader {

    public static void uploadPostReply(String url, Context context){
        RequestManager.addRequest(new GsonRequest<>(url,
                UploadPostReplyData.class, new PostReplyListener(context), new ErrorHandler(context)),
                PostReplyUploader.class);
    }

}
