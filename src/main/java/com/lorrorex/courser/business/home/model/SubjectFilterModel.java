/*
 * Fetches the course filter conditions with a GET request whose URL depends on whether a user is
 * signed in. The parsed SubjectFilterData goes straight to the caller's listeners.
 */
package com.lorrorex.courser.business.home.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.business.home.bean.SubjectFilterData;
import com.lorrorex.courser.business.home.contract.SubjectFilterContract;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

/**
 * Model层:课程筛选条件
 */

public class SubjectFilterModel  implements SubjectFilterContract.SubjectFilterModel {

    /**
     * When signed in, the session id is formatted into the session-specific template. Otherwise
     * the plain conditions URL is used with no session.
     */
    protected String getSubjectFilterAPIUrl() {
        return SignInUser.getInstance().isSignIn()?
                String.format(ApiUrls.queryConditionsSidUrl, SignInUser.getInstance().getSessionId() + ""):
                ApiUrls.queryConditionsUrl;
    }

    @Override
    public void getSubjectFilterRequest(Response.Listener<SubjectFilterData> responseListener, Response.ErrorListener errorListener) {
        // Gson parses the body into SubjectFilterData. This model instance is passed as the
        // request's second argument.
        RequestManager.addRequest(new GsonRequest(Request.Method.GET, getSubjectFilterAPIUrl(), SubjectFilterData.class, null,
                responseListener, errorListener), this);
    }
}
