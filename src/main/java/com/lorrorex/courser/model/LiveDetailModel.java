/*
 * Fetches one live course's details by POST through the DetailBaseModel flow. The live id comes
 * from setLiveId, not from the classId passed to the base methods, so setLiveId must be called
 * before a load. classId is only passed through to the base class and to getData in
 * getLiveDetailData.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.LiveDetailData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.HashMap;
import java.util.Map;

public class LiveDetailModel extends DetailBaseModel<LiveDetailData> {
    /**
     * Defaults to 0 until setLiveId is called; sent as the live_id form field.
     */
    private int liveId;

    private LiveDetailModel() {

    }

    public static LiveDetailModel getInstance() {
        return LiveDetailModelHolder.instance;
    }

    public static void reset() {
        LiveDetailModelHolder.reset();
    }

    public LiveDetailData getLiveDetailData(String classId) {
        return getData(classId);
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    @Override
    protected GsonRequest<LiveDetailData> getDataRequest(String classId,
            Response.Listener<LiveDetailData> listener, Response.ErrorListener errorListener) {
        // Sent as POST form parameters; sid is added only for a signed-in user.
        Map<String, String> params = new HashMap<>();
        if (SignInUser.getInstance().isSignIn()) {
            params.put("sid", "" + SignInUser.getInstance().getSessionId());
        }
        params.put("live_id", String.valueOf(liveId));
        return new GsonRequest<LiveDetailData>(Request.Method.POST, getAPIUrl(), LiveDetailData.class, params, listener,
                errorListener);
    }

    protected String getAPIUrl() {
        return ApiUrls.liveDetailUrl;
    }


    private static class LiveDetailModelHolder {
        public static LiveDetailModel instance = new LiveDetailModel();

        public static void reset() {
            if (instance != null) {
                // Cancels and clears the old instance, then replaces it, so the new one starts
                // with live id 0.
                instance.cancel();
                instance.clear();
                instance = new LiveDetailModel();
            }
        }
    }
}
