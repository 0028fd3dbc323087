/*
 * Reports this device to an ad data-report endpoint with one GET request. getAPIUrl picks a base
 * URL from ServerConfig.environment through getUrlBaseServer, then appends the MD5 of the device
 * id as muid and the raw id as muid_origin. dataReport queues the request with RequestManager,
 * tagged with this instance.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.EncryptUtil;

import java.security.NoSuchAlgorithmException;

public class DataReportModel {


    /**
     * The base URL is joined into the format string before formatting, so only the two %s slots
     * take values. If MD5 is unavailable, both query values become "unknowndevice" and the request
     * still goes out.
     */
    protected String getAPIUrl() {
        String url;
        try {
            url = String.format(getUrlBaseServer() + "ad/dataReport?muid=%s&muid_origin=%s",
                    EncryptUtil.md5("" + DeviceUtils.getDeviceId(CourserApplication.getAppContext())),
                    "" + DeviceUtils.getDeviceId(CourserApplication.getAppContext()));
        } catch (NoSuchAlgorithmException ex) {
            url = String.format(getUrlBaseServer() + "ad/dataReport?muid=%s&muid_origin=%s",
                    "unknowndevice",
                    "unknowndevice");
        }
        return url;
    }

    /**
     * Environments 0, 2 and any unlisted value use the dev host on port 7088; 1 and 3 use the
     * other host.
     */
    private String getUrlBaseServer() {
        String baseUrl;
        //切换服务器，需要调整此开关。
        switch (ServerConfig.environment) {
            case 0:
                baseUrl = "http://api.dev.example:7088/api-com/";
                break;
            case 1:
                baseUrl = "http://gdt.example/";
                break;
            case 2:
                baseUrl = "http://api.dev.example:7088/api-com/";
                break;
            case 3:
                baseUrl = "http://gdt.example/";
                break;
            default:
                baseUrl = "http://api.dev.example:7088/api-com/";
                break;
        }
        return baseUrl;
    }


    public void dataReport(Response.Listener<ContractBase> successListener, Response.ErrorListener errorListener) {
        String apiUrl = getAPIUrl();
        // No parameter map is passed, and the parsed body arrives as a ContractBase through
        // successListener.
        GsonRequest request = new GsonRequest(Request.Method.GET, apiUrl, ContractBase.class, null, successListener, errorListener);
        RequestManager.addRequest(request, this);
    }
}
