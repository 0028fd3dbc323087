/*
 * Pages through a product's comments over GET requests and gathers every page into one
 * CommentInfoData held in the inherited result field, behind a single shared instance. The base
 * class drives refresh and load-more, while the request builders here call getAPIUrl. getAPIUrl
 * resets the page counter on refresh, and the completion overrides advance it, so the counter
 * names the next page to fetch. Call setProduct_id and setCommentType before loading, because both
 * go into every URL.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.CommentInfoData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/*商品的评论列表*/
public class GoodsCommentModel extends RefreshLoadMoreModel<CommentInfoData> {
    /**
     * Next page to request. It starts at 1, is set back to 1 by getAPIUrl(true) and by clear, and
     * goes up by one after each completed refresh or load-more. Example: a refresh asks for page 1
     * and leaves 2, then the next load-more asks for page 2 and leaves 3.
     */
    private int curr_page = 1;
    private int product_id;
    private String commentType;

    private GoodsCommentModel() {
        super();
    }

    public static GoodsCommentModel getInstance() {
        return GoodsCommentModelHolder.instance;
    }

    public static void reset() {
        GoodsCommentModelHolder.reset();
    }


    @Override
    protected GsonRequest<CommentInfoData> getRefreshRequest(Map<String, String> params,
            Response.Listener<CommentInfoData> listener, Response.ErrorListener errorListener) {
        // Kept in the inherited refresh-request field as well as returned; the load-more request
        // below is not kept.
        loadDataRefreshRequest = new GsonRequest<>(Request.Method.GET, getAPIUrl(true),
                CommentInfoData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<CommentInfoData> getLoadMoreRequest(int postition,
            Map<String, String> params, Response.Listener<CommentInfoData> listener,
            Response.ErrorListener errorListener) {
        return new GsonRequest<>(Request.Method.GET, getAPIUrl(false), CommentInfoData.class,
                params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setCommentType (String commentType) {
        this.commentType = commentType;
    }


    @Override
    protected void commitAddMore(CommentInfoData moreData) {
        // A null, missing or empty page leaves result untouched, so it neither replaces nor
        // empties what is already held.
        if (moreData == null || moreData.getComments() == null
                || moreData.getComments().size() == 0) {
            return;
        }
        // The first non-empty page becomes result itself; later pages are merged into it with
        // addMore.
        if (result == null) {
            result = moreData;
        } else {
            result.addMore(moreData);
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        // True while the server total exceeds what is held. With a total of 35 and 30 held it is
        // true, and with 30 of 30 it is false. With no result both counts are 0, so it is false.
        return getTotalCount() > getCurrentSize();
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
    protected void onLoadDataMoreCompleted(CommentInfoData data) {
        // Advanced whether or not the page contained any comments.
        curr_page++;
        super.onLoadDataMoreCompleted(data);
    }

    @Override
    protected void onLoadDataRefreshCompleted(CommentInfoData data) {
        curr_page++;
        super.onLoadDataRefreshCompleted(data);

    }

    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
        // Restarts paging at page 1; result stays the same object and is only emptied.
        curr_page = 1;
    }


    protected String getAPIUrl(boolean isRefresh) {
        // Resetting here, while the URL is built, is what makes a refresh start from page 1: the
        // URL is built, the request is sent, then the counter is incremented on completion.
        if (isRefresh) {
            curr_page = 1;
        }
        // Signed-in users get the template that also carries the session id. Both variants then
        // take product id, comment type, page and the constant 10, in that order.
        return SignInUser.getInstance().isSignIn() ? String.format(ApiUrls.payCommentListUrl,
                SignInUser.getInstance().getSessionId(), product_id, commentType, curr_page, 10) :
                String.format(ApiUrls.payCommentListNoSidUrl,
                        product_id, commentType, curr_page, 10);
    }

    private static class GoodsCommentModelHolder {
        public static GoodsCommentModel instance = new GoodsCommentModel();

        /**
         * Empties the old instance before swapping in a fresh one, so anyone still holding the old
         * reference sees no comments.
         */
        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new GoodsCommentModel();
            }
        }
    }
}
