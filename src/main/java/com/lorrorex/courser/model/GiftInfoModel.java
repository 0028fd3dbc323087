/*
 * Holds a single gift-product model for a chat room, reached through getInstance. Each request is
 * a GET whose URL depends on sign-in state and on the chatRoomId set beforehand.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.ProductInfo;
import com.lorrorex.courser.network.GsonRequest;

/**
 * 聊天室礼物
 */
public class GiftInfoModel extends com.lorrorex.courser.model.base.DetailBaseModel<ProductInfo> {


    private  int chatRoomId;

    private GiftInfoModel() {
        super();
    }

    public static GiftInfoModel getInstance(){
        return GiftInfoModelHolder.instance;
    }

    /**
     * The id is read only when a request is built, so it must be set before loading.
     */
    public void setChatRoomId(int id){
        this.chatRoomId = id;
    }

    public static void reset(){
        GiftInfoModelHolder.reset();
    }

    public ProductInfo getProductInfo(String id){
        return  getData(id);
    }



    @Override
    protected GsonRequest<ProductInfo> getDataRequest(String requestId, Response.Listener<ProductInfo> successListener, Response.ErrorListener errorListener) {
        return new GsonRequest(Request.Method.GET, getAPIUrl(), ProductInfo.class, null, successListener, errorListener);
    }

    /**
     * If the user is not signed in, this returns null. Otherwise the URL is formatted with the
     * session id, the fixed value 3 and chatRoomId.
     */
    protected String getAPIUrl() {
        return SignInUser.getInstance().isSignIn() ? String.format(ApiUrls.productListChatRoomUrl, SignInUser.getInstance().getSessionId(),3,chatRoomId): null;
    }

    /**
     * reset cancels and clears the old instance, then creates a new one whose chatRoomId is 0, so
     * the id must be set again after a reset.
     */
    private static class GiftInfoModelHolder
    {
        public static GiftInfoModel instance = new GiftInfoModel();
        public static void reset(){
            if(instance != null){
                instance.cancel();
                instance.clear();
                instance = new GiftInfoModel();
            }
        }
    }
}
