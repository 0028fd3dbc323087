/*
 * Singleton detail model that fetches the chat room list by GET. It uses a session-specific URL
 * when a user is signed in and the public URL otherwise. Callers read it through getChatRoomInfo
 * with a key, and the base model obtains the request from getDataRequest. reset cancels pending
 * requests, clears data and replaces the instance.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.ChatRoomData;
import com.lorrorex.courser.network.GsonRequest;

/**
 * 列表数据Model
 */
public class ChatRoomListModel extends DetailBaseModel<ChatRoomData> {

    private ChatRoomListModel() {

    }

    private static class ChatRoomListModelHolder {
        public static ChatRoomListModel instance = new ChatRoomListModel();

        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                instance = new ChatRoomListModel();
            }
        }
    }

    public static ChatRoomListModel getInstance() {
        return ChatRoomListModelHolder.instance;
    }

    public static void reset() {
        ChatRoomListModelHolder.reset();
    }

    /**
     * The key only selects the stored entry; the request URL does not depend on it.
     */
    public ChatRoomData getChatRoomInfo(String key) {
        return getData(key);
    }

    @Override
    protected GsonRequest<ChatRoomData> getDataRequest(String key, Response.Listener<ChatRoomData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest(Request.Method.GET, getAPIUrl(), ChatRoomData.class, null, listener, errorListener);
    }

    protected String getAPIUrl() {
        String apiUrl = null;
        // Sign-in state is checked each time a request is built, so signing in or out changes the
        // next URL.
        if (SignInUser.getInstance().isSignIn()) {
            apiUrl = String.format(ApiUrls.chatListV2SidUrl, SignInUser.getInstance().getSessionId());
        } else {
            apiUrl = ApiUrls.chatListV2Url;
        }
        return apiUrl.toString();
    }
}
