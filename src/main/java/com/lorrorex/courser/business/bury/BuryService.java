/*
 * Started service that sends the collected play tracking data once per start command and then
 * stops itself. onStartCommand serialises the BuryBean held by BuryModel to JSON and posts it
 * under a single data parameter. The success and error callbacks both go through finish, which
 * clears BuryModel and stops the service with that start's id, so the data is discarded whether or
 * not the server accepted it.
 */
package com.lorrorex.courser.business.bury;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.business.bury.bean.BuryBean;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报播放埋点：把 BuryModel 收集的数据以 JSON 提交到服务器，提交结束后清空数据并停止服务。
 */
public class BuryService extends Service {

    /**
     * Binding returns null; the service is driven only by start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        BuryBean bean = BuryModel.getInstance().getBuryBean();
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", new Gson().toJson(bean));
        GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.POST, ApiUrls.basisBuryUrl,
                ContractBase.class, params, new Response.Listener<ContractBase>() {
            @Override
            public void onResponse(ContractBase response) {
                finish(startId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish(startId);
            }
        });
        RequestManager.addRequest(request, this);
        // Not sticky, so if the process is killed the service is not restarted to resend.
        return START_NOT_STICKY;
    }

    private void finish(int startId) {
        BuryModel.getInstance().killData();
        // Stopping with this startId leaves the service running if a newer start command arrived
        // meanwhile.
        stopSelf(startId);
    }
}
