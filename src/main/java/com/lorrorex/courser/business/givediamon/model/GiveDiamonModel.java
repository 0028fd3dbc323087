/*
 * Requests the give-diamond notice with a GET to a URL that includes the signed-in user's session
 * id. The parsed GiveDiamonData or the error goes to the listeners passed in.
 */
package com.lorrorex.courser.business.givediamon.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.business.givediamon.bean.GiveDiamonData;
import com.lorrorex.courser.business.givediamon.contract.GiveDiamonContract;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import java.util.Map;

public class GiveDiamonModel implements GiveDiamonContract.Model {

    protected String getAPIUrl() {
        String apiUrl;
        // Appending an empty string turns the session id into text for String.format.
        String  id = SignInUser.getInstance().getSessionId() + "";
        apiUrl = String.format(ApiUrls.giveDiamondUrl, id);
        return apiUrl;
    }

    @Override
    public void giveDiamon(Response.Listener<GiveDiamonData> listener, Response.ErrorListener errorListener) {
        //执行给钻石请求
        String giveSize = getAPIUrl();
        Map<String, String> apiParams = null;
        // No query parameters are sent, and the response body is parsed into GiveDiamonData.
        GsonRequest<GiveDiamonData> requset = new GsonRequest(Request.Method.GET, giveSize, GiveDiamonData.class, apiParams, listener, errorListener);
        RequestManager.addToRequestQueue(requset, this);
    }
}
