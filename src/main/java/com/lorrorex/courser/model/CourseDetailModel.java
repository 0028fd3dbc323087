/*
 * Fetches and caches course details by video id on top of DetailBaseModel, which keys cachedValues
 * by the id string. getCourse reads through getData with the id as key. getDataRequest builds a
 * GET to the detail URL, adding the session id when the user is signed in. loadADData first
 * requests ad-box data and then, whether that succeeds or fails, calls getData for the video.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.ADData;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import org.apache.http.util.TextUtils;

public class CourseDetailModel extends DetailBaseModel<Course> {

    private CourseDetailModel() {
    }

    public static CourseDetailModel getInstance() {
        return CourseDetailModelHolder.instance;
    }

    /**
     * 获取某一课程的详情
     */
    public Course getCourse(int videoId) {
        // The key is the decimal string of videoId, so 42 becomes "42", the same form getAPIUrl
        // places in the URL.
        return getData(String.valueOf(videoId));
    }

    /**
     * 加载单例对象类
     */
    private static class CourseDetailModelHolder {
        public static CourseDetailModel instance = new CourseDetailModel();
        /**
         * Cancels, clears and swaps; references taken from getInstance earlier keep the old
         * object.
         */
        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                instance = new CourseDetailModel();
            }
        }
    }

    /**
     * 重置对象，清缓存，结束请求
     */
    public static void reset() {
        CourseDetailModelHolder.reset();
    }

    @Override
    protected void onLoadDataCompleted(Course model, String key) {
        // A non-empty realVideoId already cached for this key is copied onto the fresh model,
        // overriding whatever the response carried, before the base class handles it.
        Course origModel = cachedValues.get(key);
        if (model != null && origModel != null) {
            if (!TextUtils.isEmpty(origModel.getRealVideoId())) {
                model.setRealVideoId(origModel.getRealVideoId());
            }
        }
        super.onLoadDataCompleted(model, key);
    }

    @Override
    protected GsonRequest<Course> getDataRequest(final String key, Listener<Course> listener,
                                                 ErrorListener errorListener) {
        // No header map is passed; the session, when present, travels in the URL.
        GsonRequest<Course> gsonRequest = new GsonRequest<>(Method.GET, getAPIUrl(key),
                Course.class, null, listener, errorListener);
        return gsonRequest;
    }

    protected String getAPIUrl(String key) {
        if (SignInUser.getInstance().isSignIn()) {
            return String.format(ApiUrls.videoDetailWithSidUrl, key, SignInUser.getInstance().getSessionId());
        } else {
            return String.format(ApiUrls.videoDetailUrl, key);
        }
    }

    protected String getAPIADUrl(int adboxpartnerid) {
        StringBuffer baseUrl = new StringBuffer();
        // The first format slot is always filled with 1 and the second with the partner id.
        baseUrl.append(String.format(ApiUrls.adBoxVideoUrl, 1, adboxpartnerid));
        if (SignInUser.getInstance().isSignIn()) {
            baseUrl.append("&").append("sid").append("=").append(SignInUser.getInstance().getSessionId());
        }

        return baseUrl.toString();
    }

    /**
     * 加载广告数据
     */
    public void loadADData(int adboxpartnerid, final String videoId) {
        Listener<ADData> listener = new Listener<ADData>() {
            @Override
            public void onResponse(ADData response) {
                // The ad response itself is not kept here; it only decides when the detail load
                // starts.
                getData(videoId);
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed ad request still loads the video detail.
                getData(videoId);
            }
        };
        GsonRequest<ADData> gsonRequest = new GsonRequest<>(Method.GET,
                getAPIADUrl(adboxpartnerid), ADData.class, null, listener, errorListener);
        RequestManager.add(gsonRequest, this);
    }
}
