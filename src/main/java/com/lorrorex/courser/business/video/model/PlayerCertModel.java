/*
 * Fetches a video playback certificate from the server and caches certificates per video in
 * SharedPreferences. load builds the auth URL and queues a request tagged with the class's simple
 * name. It reports either the certificate or an error code to the OnResultListener. release
 * cancels requests under that tag and drops the Context and Gson, so save, delete and getFromLocal
 * need to be called before it. Each cached entry is keyed by video id, holds Gson JSON of a
 * PlayerCert, and lives in a file chosen per signed-in user.
 */
package com.lorrorex.courser.business.video.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.business.video.bean.PlayerCert;
import com.lorrorex.courser.business.video.bean.PlayerCertResponse;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

/**
 * 视频证书model
 */

public class PlayerCertModel {

    /**
     * Base name of the SharedPreferences file. getSpName appends the user id when there is one.
     */
    private static final String SP_NAME = "player_cert";
    OnResultListener mListener;
    private Gson mGson;
    private Context mContext;

    public PlayerCertModel(OnResultListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
        mGson = new Gson();
    }

    /*查询结果回调*/
    public interface OnResultListener {
        void onSucceed(PlayerCert cert);

        void onError(int errorCode, String errorStr);
    }

    /**
     * Uses the same simple-name tag as load, so only this model's pending requests are cancelled.
     */
    public void release() {
        RequestManager.cancelAll(getClass().getSimpleName());
        mContext = null;
        mGson = null;
    }

    public void load(String videoId, int videoQuality, int pid,
                     String token, String wtoken) {
        // The template arguments go in this order: video id, quality, wtoken, pid, token.
        String url = String.format(ApiUrls.videoAuthUrl, videoId, String.valueOf(videoQuality), wtoken, String.valueOf(pid), token);

        RequestManager.addRequest(new GsonRequest(url, PlayerCertResponse.class, new Response.Listener<PlayerCertResponse>() {
            @Override
            public void onResponse(PlayerCertResponse response) {
                if (mListener != null) {
                    if (response.rpco == 200) {
                        // Seconds from now until the server's tsrp time. For example, a tsrp
                        // 60,000 ms ahead gives 60. A tsrp in the past gives a negative value.
                        int interval = (int) ((response.tsrp - System.currentTimeMillis()) / 1000);
                        response.getCert().setInterval(interval);
                        mListener.onSucceed(response.getCert());
                    } else {
                        // Any rpco other than 200 passes the server's code and message through
                        // unchanged.
                        mListener.onError(response.rpco, response.msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reports the HTTP status when a network response exists. Otherwise -1 stands for
                // failures such as timeouts or no connection.
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    mListener.onError(response.statusCode, error.getMessage());
                } else {
                    mListener.onError(-1, error.getMessage());
                }
            }
        }), getClass().getSimpleName());
    }

    public boolean save(String videoId, PlayerCert info) {
        SharedPreferences sp = mContext.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(videoId, mGson.toJson(info));
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public boolean delete(String videoId) {
        SharedPreferences sp = mContext.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(videoId);
        return editor.commit();
    }

    public PlayerCert getFromLocal(String videoId) {
        PlayerCert info = null;
        SharedPreferences sp = mContext.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        String res = sp.getString(videoId, null);
        // A missing or empty entry yields null rather than a parse attempt.
        if (!TextUtils.isEmpty(res)) {
            info = mGson.fromJson(res, PlayerCert.class);
        }
        return info;
    }

    /**
     * 获取/用户证书数据命名规则
     */
    private String getSpName() {
        String uid = SignInUser.getInstance().getUserId();
        // With no user id the name is "player_cert". Otherwise it is "player_cert_" plus the id,
        // so changing user switches to a separate cache.
        return TextUtils.isEmpty(uid) ? SP_NAME : SP_NAME + "_" + uid;
    }
}
