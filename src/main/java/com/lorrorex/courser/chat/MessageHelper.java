/*
 * Sends message-board traffic to the app server as requests queued with RequestManager: image and
 * media uploads, posting a text, image or voice message to a topic, and reporting the last read
 * message. One shared instance exists, and getInstance replaces its context on every call, so
 * toasts and connectivity checks use the most recently passed context. Each request gets success
 * and error listener objects bound to this helper and, where relevant, to the message concerned,
 * and the helper itself is passed along with every queued request.
 */
package com.lorrorex.courser.chat;

import android.content.Context;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Message;
import com.lorrorex.courser.model.contact.MessageWrapper;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 留言辅助类
 */
public class MessageHelper {
    Context mContext;

    private static MessageHelper sInstance;

    public static MessageHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageHelper(context);
        } else {
            sInstance.mContext = context;
        }
        return sInstance;
    }


    private MessageHelper(Context context) {
        mContext = context;
    }

    public void onMessagesLoaded(List<MessageWrapper> data) {
    }


    public void onMessageReceived(MessageWrapper message) {


    }

    /**
     * 上传图片
     *
     * @param messageWrapperInstance
     * @param filePath
     * @param messagePrefix
     */
    public void uploadImage(Message messageWrapperInstance, String filePath, String messagePrefix) {
        // Without a connection, the caller's loading dialog is closed and a toast is shown, and no
        // request or listener callback follows.
        if (!NetworkUtils.isConnected(mContext)) {
            LoadingDialogManager.getInstance(mContext).dismissLoading();
            ToastManager.getInstance().showToastCenter(mContext, R.string.no_internet_available);
            return;
        }
        UploadImageSuccessListener mUploadImageSuccessListener = new UploadImageSuccessListener(this, messageWrapperInstance);
        UploadImageErrorListener mUploadImageErrorListener = new UploadImageErrorListener(this, messageWrapperInstance);
        String fileExt = "png";
        // The extension comes before the session id in this URL template; appending "" turns a
        // missing session id into the text "null".
        String url = String.format(ApiUrls.uploadUserIconUrl, fileExt, SignInUser.getInstance().getSessionId() + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, url, mUploadImageSuccessListener, mUploadImageErrorListener);
        request.addFile("file", new File(filePath));
        // Results arrive in the upload listeners bound to the message, not in this method.
        RequestManager.addRequest(request, this);
    }

    /**
     * 上传留言
     *
     * @param message
     */
    public void sendMessage(Message message, int topicId, String sessionId) {
        // Empty text is dropped silently; the null path passed on is left unused only for TXT
        // messages.
        if (message == null || (TextUtils.isEmpty(message.msg_content))) {
            return;
        }
        sendMessageToServer(message, null, topicId, sessionId);
    }



    /**
     * 发送留言到留言板
     *
     * @param message
     */
    public void sendMessageToServer(Message message, String path, int topicId, String sessionId) {
        if (message == null) {
            return;
        }
        SendMessageSuccessListener mSendMessageSuccessListener =
                new SendMessageSuccessListener(this, message);
        SendMessageErrorListener mSendMessageErrorListener =
                new SendMessageErrorListener(this, message);

        String url = ApiUrls.studentSendMsgUrl;
        ApiRequest request = new ApiRequest(Request.Method.POST, url, mSendMessageSuccessListener, mSendMessageErrorListener);
        // Every request carries the topic id as vid and the session id as sid; types other than
        // the three below send nothing more.
        request.addParam("vid", String.valueOf(topicId));
        request.addParam("sid", sessionId);

        //基于三种消息类型，接口分三种
        switch (message.getType()) {
            case IMAGE:
                // Image and voice messages send their metadata plus the file at path, so path must
                // then be non-null.
                request.addParam("msg_content_meta", message.msg_content_meta);

                request.addFile("img_msg_content", new File(path));
                break;
            case VOICE:

                request.addParam("msg_content_meta", message.msg_content_meta);

                request.addFile("audio_msg_content", new File(path));
                break;
            case TXT:
                request.addParam("txt_msg_content", message.msg_content);
                break;
            default:
                break;
        }
        RequestManager.addRequest(request, this);

    }

    /**
     * 上传语音或图片
     *
     * @param messageWrapperInstance
     * @param filePath
     * @param type
     */
    public void uploadMedia(Message messageWrapperInstance, String filePath, String type) {
        if (messageWrapperInstance == null) {
            return;
        }
        UploadMediaSuccessListener mUploadMediaSuccessListener =
                new UploadMediaSuccessListener(this, messageWrapperInstance);
        UploadMediaErrorListener mUploadMediaErrorListener =
                new UploadMediaErrorListener(this, messageWrapperInstance);
        String fileExt = "";
        // Only IMAGE and VOICE get an extension, png and amr; any other type uploads with an empty
        // one.
        switch (messageWrapperInstance.getType()) {
            case IMAGE:
                fileExt = "png";
                break;
            case VOICE:
                fileExt = "amr";
                break;
            default:
                break;
        }

        // Here the session id comes before the extension, the reverse of uploadImage.
        String url = String.format(ApiUrls.resourceUploadUrl, SignInUser.getInstance().getSessionId() + "", fileExt);
        ApiRequest request = new ApiRequest(Request.Method.POST, url, mUploadMediaSuccessListener, mUploadMediaErrorListener);
        request.addFile("file", new File(filePath));
        RequestManager.addRequest(request, this);
    }

    /**
     * 将消息置为已读
     *
     * @param messageWrapper
     */
    public void markMessageRead(MessageWrapper messageWrapper) {
        // A null wrapper or a negative topic id sends no report.
        if ((messageWrapper == null || messageWrapper.vid < 0)) {
            if (MyLogger.isDebug) {
                MyLogger.d("MessageHelper", "markMessageRead is null");
            }
            return;
        }
        // Finds the highest message id; e.g. ids 3, 9 and 5 give 9, and a null or empty list
        // reports 0.
        int lastMesssID = 0;
        if (messageWrapper.msgs != null) {
            for (Message msg : messageWrapper.msgs) {
                lastMesssID = msg.msg_id > lastMesssID ? msg.msg_id : lastMesssID;
            }
        }

        // getInstance returns this same shared instance, so this amounts to a direct call to
        // reportReadStatus.
        MessageHelper.getInstance(mContext).reportReadStatus(messageWrapper.vid, lastMesssID, SignInUser.getInstance().getSessionId() + "");
    }

    /**
     * 将消息置为已读
     *
     * @param topicId
     * @param lastMsgId
     * @param sid
     */
    public void reportReadStatus(int topicId, int lastMsgId, String sid) {
        // The parameters are passed as a map to GsonRequest, which parses the reply into
        // ContractBase.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vid", String.valueOf(topicId));
        params.put("last_msg_id", String.valueOf(lastMsgId));
        params.put("sid", sid);

        String url = ApiUrls.msgReadUrl;
        ReadStatusSuccessListener mReadStatusSuccessListener =
                new ReadStatusSuccessListener(this);
        ReadStatusErrorListener mReadStatusErrorListener =
                new ReadStatusErrorListener(this);


        GsonRequest request = new GsonRequest(Request.Method.POST,
                url,
                ContractBase.class, params, mReadStatusSuccessListener,
                mReadStatusErrorListener);
        RequestManager.addRequest(request, this);
    }


    public void clearState() {
    }

}
