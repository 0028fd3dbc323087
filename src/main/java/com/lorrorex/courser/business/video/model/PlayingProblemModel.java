/*
 * Sends a GET request for playing-problem data, with a URL that depends on whether a user is
 * signed in. The parsed PlayingProblemData goes straight to the caller's listeners without further
 * handling.
 */
package com.lorrorex.courser.business.video.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.business.video.bean.PlayingProblemData;
import com.lorrorex.courser.business.video.contract.PlayingProblemContract;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

/**
 * 播放问题Model
 */

public class PlayingProblemModel implements PlayingProblemContract.PlayingProblemModel {

    /**
     * Signed-in users get the session id formatted into the alternate conditions template. Guests
     * get the plain conditions URL.
     */
    protected String getAPIUrl() {
        return SignInUser.getInstance().isSignIn() ?
                String.format(ApiUrls.queryConditionsAltUrl,SignInUser.getInstance().getSessionId() + ""):
                ApiUrls.queryConditionsUrl;
    }

    @Override
    public void uploadObject(Response.Listener<PlayingProblemData> responseListener, Response.ErrorListener errorListener) {
        // Gson parses the body into PlayingProblemData. This model instance is passed as the
        // request's second argument.
        RequestManager.addRequest(new GsonRequest(Request.Method.GET, getAPIUrl(), PlayingProblemData.class, null,
                responseListener, errorListener), this);
    }
}
