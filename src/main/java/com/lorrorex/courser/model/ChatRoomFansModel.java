/*
 * Pages through the online fans of one chat room, 20 per request, as a singleton refresh/load-more
 * model. A refresh asks for the first page. Each load-more asks for fans after the login time of
 * the last fan received, which commitAddMore and loadDataCompleted keep in lastLoginTime. Pages
 * are merged into one OnlineFansData whose counts drive hasMore, and paging stops at 500 fans even
 * if the server reports more. setChatRoomId must be called before the first request.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.OnlineFansData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;

import java.util.List;
import java.util.Map;

/**
 * 欢呼榜数据model
 */
public class ChatRoomFansModel extends RefreshLoadMoreModel<OnlineFansData> {

    private int chatRoomId;
    /**
     * Load-more cursor: the login time of the last non-null fan in the most recent non-empty page.
     * It stays 0 until such a page arrives.
     */
    private long lastLoginTime;

    private ChatRoomFansModel() {

    }

    private static class ChatRoomFansModelHolder {
        public static ChatRoomFansModel instance = new ChatRoomFansModel();

        /**
         * Unlike the detail models, reset only clears data and does not cancel requests in flight.
         */
        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new ChatRoomFansModel();
            }
        }
    }

    public static ChatRoomFansModel getInstance() {
        return ChatRoomFansModelHolder.instance;
    }

    public static void reset() {
        ChatRoomFansModelHolder.reset();
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    @Override
    protected GsonRequest<OnlineFansData> getRefreshRequest(Map<String, String> params, Response.Listener<OnlineFansData> listener, Response.ErrorListener errorListener) {
        // Stored in the base field loadDataRefreshRequest; the load-more request is not kept.
        loadDataRefreshRequest = new GsonRequest(Request.Method.GET, getAPIUrl(true), OnlineFansData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<OnlineFansData> getLoadMoreRequest(int pageIndex, Map<String, String> params, Response.Listener<OnlineFansData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest(Request.Method.GET, getAPIUrl(false), OnlineFansData.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {
        // 暂不实现
    }

    @Override
    public int getTotalCount() {
        // Both counts come from the merged result, so before any page arrives they are 0 and
        // hasMore is false.
        return result == null ? 0 : result.getTotalCount();
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }

    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        // Example: a total of 800 with 500 loaded gives false because of the 500 cap, while a
        // total of 30 with 20 loaded gives true.
        return (getTotalCount() > getCurrentSize()) && getCurrentSize() < 500;
    }

    @Override
    protected void commitAddMore(OnlineFansData result) {
        // Null or empty pages are ignored, so neither the result nor the cursor changes.
        if (result != null && result.getAllResult() != null && result.getAllResult().size() != 0) {
            if (this.result == null) {
                // The first page becomes the result object itself, and later pages are merged into
                // it.
                this.result = result;
            } else {
                this.result.addMore(result);
            }
            // The cursor is taken from the newly received page, not from the merged list.
            lastLoginTime = getLastItemFanLoginTime(result.result);
        }

    }

    /**
     * Does not call the base completion and only moves the cursor from the refreshed page.
     */
    @Override
    public void loadDataCompleted(OnlineFansData result) {
        if (result != null && result.getAllResult() != null && result.getAllResult().size() != 0) {
            lastLoginTime = getLastItemFanLoginTime(result.result);
        }
    }

    protected String getAPIUrl(boolean isRefresh) {
        StringBuffer apiUrl = null;
        if (isRefresh) {
            // The trailing 20 is the page size sent to the server.
            apiUrl = new StringBuffer(String.format(ApiUrls.onlineUsersUrl, SignInUser.getInstance().getSessionId(), chatRoomId, 20));
        } else {
            apiUrl = new StringBuffer(String.format(ApiUrls.onlineUsersLastTimeUrl, SignInUser.getInstance().getSessionId(), chatRoomId, 20, lastLoginTime));
        }

        return apiUrl.toString();
    }

    protected long getLastItemFanLoginTime(List<UserProfile> result) {
        long time = 0;
        if (result != null && result.size() > 0) {
            // Walks backwards and stops at the first non-null entry. A page holding only null
            // entries leaves the time at 0.
            for (int i = result.size() - 1; i >= 0; i--) {
                UserProfile lastItem = result.get(i);
                if (lastItem != null) {
                    time = lastItem.login_time;
                    break;
                }
            }
        }
        return time;
    }
}
