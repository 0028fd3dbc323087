/*
 * Keeps a video's chat messages in one MessagesData and pages through them in two directions by
 * message id. Refresh builds a history URL from preMessageId, the id of the oldest held message,
 * and merges the reply with addLastMessages. Load-more builds a latest-messages URL from
 * lastMessageId and merges with addNewMessages. Both ids are shared state updated by setMessages
 * and the two completion hooks, so videoId and any seed messages must be set before a URL is
 * built. Neither hasMore nor getTotalCount ever reports an end to paging.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Message;
import com.lorrorex.courser.model.contact.MessagesData;
import com.lorrorex.courser.network.GsonRequest;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class MessageModel extends RefreshLoadMoreModel<MessagesData> {

    /**
     * Video whose messages are requested; both URLs carry it, and it stays 0 until setVideoId is
     * called.
     */
    private int videoId;
    /**
     * Id of the last non-null message in the latest load-more batch or seed list; it is the cursor
     * sent in the load-more URL.
     */
    private int lastMessageId;
    /**
     * Id of the first non-null message held; it is the cursor sent in the refresh URL to fetch
     * older history.
     */
    private int preMessageId;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Replaces result and both cursor ids; a null or empty list changes nothing, so earlier
     * messages and ids stay.
     */
    public void setMessages(List<Message> messages) {
        if (messages != null && messages.size() != 0) {
            result = new MessagesData();
            result.setMessages(messages);
            getLastItemMessageId(messages);
            getPreItemMessageId(messages);
        }
    }

    public List<Message> getMessages() {
        return result == null ? null : result.getMessages();
    }

    @Override
    protected GsonRequest<MessagesData> getRefreshRequest(Map<String, String> requestParams, Response.Listener<MessagesData> responseListener, Response.ErrorListener errorListener) {

        loadDataRefreshRequest = new GsonRequest<>(Method.GET, getAPIUrl(true), MessagesData.class, requestParams, responseListener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<MessagesData> getLoadMoreRequest(final int pageIndex, Map<String, String> requestParams, Response.Listener<MessagesData> responseListener, Response.ErrorListener
            errorListener) {
        return new GsonRequest<>(Method.GET, getAPIUrl(false), MessagesData.class, requestParams, responseListener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

    }

    /**
     * Only a non-empty batch is kept; the first becomes result itself, later ones go through
     * addNewMessages.
     */
    @Override
    protected void commitAddMore(MessagesData data) {
        if (data != null && data.getMessages() != null && data.getMessages().size() != 0) {
            if (result == null) {
                result = data;
            } else {
                result.addNewMessages(data);
            }
        }
    }

    /**
     * lastMessageId is taken from the incoming batch before the superclass call, and preMessageId
     * is re-read from result after it, so both cursors are current for the next request.
     */
    @Override
    protected void onLoadDataMoreCompleted(MessagesData data) {
        if (data != null) {
            getLastItemMessageId(data.getMessages());
        }
        super.onLoadDataMoreCompleted(data);
        if (result != null && result.getCurrentSize() > 0) {
            getPreItemMessageId(result.getMessages());
        }

    }

    /**
     * 刷新完成后的处理
     *
     * @param data 服务器返回的数据
     */
    @Override
    protected void onLoadDataRefreshCompleted(MessagesData data) {
        // The superclass handler is not called here, so the merge, the state change and the
        // completion event all happen in this method; a first refresh adopts the reply as result.
        if (result == null) {
            result = data;
        } else {
            result.addLastMessages(data);
        }
        // Held ids 5, 6, 7 give preMessageId 5, so the next refresh asks for history before
        // message 5.
        if (result != null && result.getCurrentSize() > 0) {
            getPreItemMessageId(result.getMessages());
        }
        // State and event come after the cursor update, so listeners already see the new
        // preMessageId.
        modelState = ModelBase.ModelState.RefreshCompleted;
        EventBus.getDefault().post(LoadDataCompletedEvent.build(eventKey, LoadDataType.Refresh));
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    /**
     * With any data held the total is Integer.MAX_VALUE, so a size-versus-total check never finds
     * an end.
     */
    @Override
    public int getTotalCount() {
        return result == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    /**
     * Empties the messages but leaves videoId and both cursor ids unchanged.
     */
    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
    }

    /**
     * The two URLs differ only in endpoint and cursor; both also carry the session id and videoId.
     */
    protected String getAPIUrl(boolean isRefresh) {
        return isRefresh ? String.format(ApiUrls.studentHistoryMsgsUrl, SignInUser.getInstance().getSessionId(), this.videoId, this.preMessageId) : String.format(ApiUrls
                .studentLatestMsgsUrl, SignInUser.getInstance().getSessionId(), this.videoId, this.lastMessageId);
    }

    /**
     * 获取服务器返回的聊天记录的最新一条聊天记录的ID
     *
     * @param messages 服务器返回的数据
     */
    protected void getLastItemMessageId(List<Message> messages) {
        // Scans from the end past nulls, so ids [null, 8, 9, null] give 9; an empty or all-null
        // list keeps the previous value.
        if (messages != null && messages.size() > 0) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message msg = messages.get(i);
                if (msg != null) {
                    this.lastMessageId = msg.msg_id;
                    return;
                }
            }
        }
    }

    /**
     * 获取服务器返回的聊天记录的最旧的一条聊天记录的ID
     *
     * @param messages 服务器返回的数据
     */
    protected void getPreItemMessageId(List<Message> messages) {
        // Scans from the front, so the same list gives 8; an empty or all-null list keeps the
        // previous value.
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                Message msg = messages.get(i);
                if (msg != null) {
                    this.preMessageId = msg.msg_id;
                    return;
                }
            }
        }
    }
}
