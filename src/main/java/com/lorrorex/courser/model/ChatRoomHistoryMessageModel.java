/*
 * Loads one chat room's message history in pages of 20, as a singleton refresh/load-more model.
 * The first request fetches the newest page. Once messages are held, each request is keyed on the
 * timestamp of the last held message, divided by 1000. Server pages and messages added through
 * addData go into one HistoryMessageData. serverMessageSize records the last batch size so hasMore
 * can tell when the server runs out. setChatRoomId, and setFilterRole if needed, must be called
 * before loading.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.chat.data.ChatBodyInfo;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.HistoryMessageData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.List;
import java.util.Map;

/**
 * 聊天记录model
 */
public class ChatRoomHistoryMessageModel extends RefreshLoadMoreModel<HistoryMessageData> {

    private int chatRoomId;
    /**
     * Role filter sent with every request; 0 by default.
     */
    private int filterRole = 0;

    /**
     * hasMore stops paging once the total count reaches 1000.
     */
    private static final int MAX_MSG_COUNT = 1000;
    private static final int PAGE_SIZE = 20;

    // 服务端上次返回的消息数
    private int serverMessageSize = 0;

    private ChatRoomHistoryMessageModel() {

    }

    private static class ChatRoomHistoryMessageModelHolder {
        public static ChatRoomHistoryMessageModel instance = new ChatRoomHistoryMessageModel();

        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new ChatRoomHistoryMessageModel();
            }
        }
    }

    public static ChatRoomHistoryMessageModel getInstance() {
        return ChatRoomHistoryMessageModelHolder.instance;
    }

    public static void reset() {
        ChatRoomHistoryMessageModelHolder.reset();
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setFilterRole(int filterRole) {
        this.filterRole = filterRole;
    }

    @Override
    protected GsonRequest<HistoryMessageData> getRefreshRequest(Map<String, String> params, Response.Listener<HistoryMessageData> listener, Response.ErrorListener errorListener) {
        loadDataRefreshRequest = new GsonRequest(Request.Method.GET, getAPIUrl(), HistoryMessageData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<HistoryMessageData> getLoadMoreRequest(int pageIndex, Map<String, String> params, Response.Listener<HistoryMessageData> listener, Response.ErrorListener errorListener) {
        // Refresh and load-more build the same URL. The endpoint depends only on whether any
        // messages are already held.
        return new GsonRequest(Request.Method.GET, getAPIUrl(), HistoryMessageData.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {
        // 暂时不做缓存到DB中
    }

    @Override
    public int getTotalCount() {
        return result == null ? 0 : result.getTotalCount();
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    @Override
    public void clear() {
        // Zeroing the last batch size makes hasMore false until a new batch arrives.
        serverMessageSize = 0;
        if (result != null) {
            result.clear();
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    /**
     * Example: a last batch of 20 with 40 held gives true. A last batch of 13 leaving 53 held
     * gives false, since 53 is not a multiple of 20. An empty last batch gives false regardless of
     * counts.
     */
    @Override
    public boolean hasMore() {
        // 上次返回了消息、当前条数为整页且未达到最大个数时可以继续加载
        return (serverMessageSize != 0 && (getCurrentSize() % PAGE_SIZE) == 0 && getTotalCount() < MAX_MSG_COUNT);
    }

    @Override
    protected void commitAddMore(HistoryMessageData result) {
        // A null or empty page sets serverMessageSize to 0, which ends paging.
        if (result != null && result.getResult() != null && result.getResult().size() != 0) {
            if (this.result == null) {
                this.result = result;
            } else {
                this.result.addMore(result);
            }
            serverMessageSize = result.getResult().size();
        } else {
            serverMessageSize = 0;
        }
    }

    @Override
    public void loadDataCompleted(HistoryMessageData result) {
        // Only a non-empty result is passed to the base completion; an empty one just records 0.
        if (result != null && result.getResult() != null && result.getResult().size() != 0) {
            serverMessageSize = result.getResult().size();
            super.loadDataCompleted(result);
        } else {
            serverMessageSize = 0;
        }
    }

    /**
     * Appends caller-supplied messages to the same result, creating it on first use. The batch
     * size counts as the last server batch for hasMore.
     */
    public void addData(List<ChatBodyInfo> result) {
        if (result != null && result.size() != 0) {
            if (this.result == null) {
                this.result = new HistoryMessageData();
                this.result.addMore(result);
            } else {
                this.result.addMore(result);
            }
            serverMessageSize = result.size();
        } else {
            serverMessageSize = 0;
        }
    }

    protected String getAPIUrl() {
        StringBuffer apiUrl = null;
        // An empty model fetches the newest page without a time cursor.
        if (isEmpty()) {
            apiUrl = new StringBuffer(String.format(ApiUrls.chatHistoryUrl, SignInUser.getInstance().getSessionId(), chatRoomId, PAGE_SIZE, filterRole));
        } else {
            // The cursor is the last held message's timestamp integer-divided by 1000, so
            // 1500000123456 becomes 1500000123.
            long lastPosttime = result.getResult().get(result.getResult().size() - 1).timestamp / 1000;
            apiUrl = new StringBuffer(String.format(ApiUrls.chatHistoryLastTimeUrl, SignInUser.getInstance().getSessionId(), chatRoomId, lastPosttime, PAGE_SIZE, filterRole));
        }
        return apiUrl.toString();
    }
}
