/*
 * Holds a single model for discovery cards, reached through getInstance. getDataRequest ignores
 * requestId and always issues a GET to ApiUrls.discoverCardsUrl, parsed as DiscoverCard.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.DiscoverCard;
import com.lorrorex.courser.network.GsonRequest;

/**
 * 发现卡片数据Model
 */
public class DiscoverCardModel extends com.lorrorex.courser.model.base.DetailBaseModel<DiscoverCard> {
    private DiscoverCardModel() {
        super();
    }

    public static DiscoverCardModel getInstance(){
        return DiscoverCardModelHolder.instance;
    }

    public static void reset(){
        DiscoverCardModelHolder.reset();
    }

    public DiscoverCard getDiscoverCard(String id){
        return  getData(id);
    }

    @Override
    protected GsonRequest<DiscoverCard> getDataRequest(String requestId, Response.Listener<DiscoverCard> successListener, Response.ErrorListener errorListener) {
        return new GsonRequest(Request.Method.GET, getAPIUrl(), DiscoverCard.class, null, successListener, errorListener);
    }

    protected String getAPIUrl() {
        return ApiUrls.discoverCardsUrl;
    }

    /**
     * The holder class is initialized the first time getInstance or reset touches it. reset calls
     * cancel and clear on the old instance and then replaces it, so later getInstance calls see a
     * new model, while references taken earlier keep the old one.
     */
    private static class DiscoverCardModelHolder
    {
        public static DiscoverCardModel instance = new DiscoverCardModel();
        public static void reset(){
            if(instance != null){
                instance.cancel();
                instance.clear();
                instance = new DiscoverCardModel();
            }
        }
    }
}
