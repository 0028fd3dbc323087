/*
 * Singleton model for one unread-chat list that is fetched whole on refresh and never paged. The
 * base refresh flow asks getRefreshRequest for a GET built from a URL that carries only the
 * session id. The load-more hook returns null and hasMore always reports false, so new data comes
 * only from refresh. Size and total queries read the shared result field and fall back to 0 before
 * any result exists. reset swaps in a new instance through the holder.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.MyMessagesData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class MyMessagesModel extends RefreshLoadMoreModel<MyMessagesData> {

    public static final String MY_MESSAGE_EVENT_KEY = MyMessagesModel.class.getSimpleName();

    private MyMessagesModel() {

    }

    public static MyMessagesModel getInstance() {
        return MyMessagesModelHolder.instance;
    }

    public static void reset() {
        MyMessagesModelHolder.reset();
    }

    @Override
    protected GsonRequest<MyMessagesData> getRefreshRequest(Map<String, String> params, Response.Listener<MyMessagesData> listener, Response.ErrorListener errorListener) {
        // The request is stored in loadDataRefreshRequest as well as returned, so the base class
        // keeps a handle on the refresh in progress.
        loadDataRefreshRequest = new GsonRequest<MyMessagesData>(Request.Method.GET, getAPIUrl(0), MyMessagesData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<MyMessagesData> getLoadMoreRequest(int pageIndex, Map<String, String> params, Response.Listener<MyMessagesData> listener, Response.ErrorListener errorListener) {
        return null;
    }

    @Override
    protected void loadDataFromDB() {
    }

    @Override
    protected void commitAddMore(MyMessagesData result) {
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        return false;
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
        if (result != null) {
            result.clear();
        }
    }

    protected String getAPIUrl(int pageIndex) {
        // Only the session id fills the URL, so the pageIndex argument has no effect on what is
        // requested.
        return String.format(ApiUrls.unreadChatListUrl, SignInUser.getInstance().getSessionId());
    }


    /**
     * Holder idiom: the JVM creates instance the first time getInstance or reset touches this
     * nested class.
     */
    private static class MyMessagesModelHolder {
        public static MyMessagesModel instance = new MyMessagesModel();

        public static void reset() {
            // Replaces the instance without clearing the old one, so a caller still holding the
            // previous reference keeps its data.
            if (instance != null) {
                instance = new MyMessagesModel();
            }
        }
    }
}
