/*
 * Fetches the list of feedback type tags by queueing a POST request. The reply is parsed into
 * FeedBackTypeTagData and delivered to the caller's listener or error listener.
 */
package com.lorrorex.courser.model.contact;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DeviceUtils;

public class HelpFeedBackTypeTagModel {
    protected Context mContext;

 public HelpFeedBackTypeTagModel(Context mContext) {

        this.mContext = mContext;
    }


 public void HelpFeedBackTypeTag(Response.Listener<? super FeedBackTypeTagData> listener,
                                 Response.ErrorListener errorListener) {
        RequestManager.add(getDataRequest(listener, errorListener), this);

    }

    protected GsonRequest<FeedBackTypeTagData> getDataRequest(Response.Listener<? super FeedBackTypeTagData> listener,
                                                     Response.ErrorListener errorListener) {
        // The method reference wraps the wildcard listener, which Java would not accept directly
        // where a listener of exactly FeedBackTypeTagData is required.
        return new GsonRequest<FeedBackTypeTagData>(
                Request.Method.POST,
                getAPIUrl(),
                FeedBackTypeTagData.class,
                null,
                listener::onResponse,
                errorListener);
    }
    /**
     * Fills the URL template with the client code "gk", the installed package version and an empty
     * third argument.
     */
    protected String getAPIUrl() {
        return String.format(ApiUrls.basisTypeFindUrl, "gk",DeviceUtils.getPackageVersion(mContext),"");
    }

}
