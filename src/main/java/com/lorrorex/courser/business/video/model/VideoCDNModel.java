/*
 * Asks the server for CDN hosts matching the given cdns string. On rpco 200 it hands the host list
 * to IjkMediaPlayer.setDnsPremium. Failures are ignored, and the request is tagged with the
 * class's simple name.
 */
package com.lorrorex.courser.business.video.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.business.video.bean.VideoCdn;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频CDN加速
 */

public class VideoCDNModel {

    public static void loadDns(String cdns){
        String url = String.format(ApiUrls.videoCdnUrl,cdns);
        RequestManager.addRequest(new GsonRequest(url, VideoCdn.class, new Response.Listener<VideoCdn>() {
            @Override
            public void onResponse(VideoCdn response) {
                if (response.rpco == 200){
                    // A host string "a;b" becomes the array {"a", "b"}.
                    IjkMediaPlayer.setDnsPremium(response.cdn.host.split(";"));
                }
            }
        }, new Response.ErrorListener() {
            // Left empty, so a failed lookup leaves the player's DNS setting as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }),VideoCDNModel.class.getSimpleName());
    }
}
