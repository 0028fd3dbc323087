/*
 * Singleton that gathers device and network details for diagnostics. start() calls init(), which
 * on its first call caches the application context, the WifiManager and its DHCP and Wi-Fi
 * connection snapshots. On every call it formats those snapshots into a text report.
 * getHeaderMap() and buildLogBody() read device identity from DeviceUtils and the signed-in user's
 * display uid from SignInUser. buildLogBody() packs a tab-separated time, uid, tag and JSON device
 * map into a one-element JSON array.
 */
package com.lorrorex.courser.api;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.MyLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkInfoLogger {

    private WifiManager wifiManager;
    /**
     * Captured once in init(); later start() calls reuse these snapshots instead of asking
     * WifiManager again, so the report shows the network as it was at the first start.
     */
    private DhcpInfo dhcpInfo;
    private WifiInfo wifiInfo;
    private Context context;
    /**
     * Guards the one-time lookups in init(); it is set before those lookups run.
     */
    private boolean initialized = false;
    private static NetworkInfoLogger instance = null;

    public static String LOG_URL = "http://logs.example:5858/";

    private NetworkInfoLogger() {

    }

    /**
     * Lazily creates the single shared instance on the first call and returns that same object on
     * later calls.
     */
    public static NetworkInfoLogger getInstance() {
        if (instance == null) {
            instance = new NetworkInfoLogger();
        }
        return instance;
    }

    private void init() {
        if (!initialized) {
            initialized = true;
            context = CourserApplication.getAppContext();
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            dhcpInfo = wifiManager.getDhcpInfo();
            wifiInfo = wifiManager.getConnectionInfo();
        }
        // Runs on every init() call, including later ones that reuse the cached snapshots.
        logNetworkInfo();
    }

    /**
     * Builds a multi-line report of the DHCP addresses and the Wi-Fi IP and MAC, formatting each
     * packed int with formatIp; dhcpInfo and wifiInfo must already be set by init().
     */
    private void logNetworkInfo() {

        StringBuilder sBuilder = new StringBuilder();

        sBuilder.append("网络信息：")
            .append("\nipAddress：" + formatIp(dhcpInfo.ipAddress))
            .append("\nnetmask：" + formatIp(dhcpInfo.netmask))
            .append("\ngateway：" + formatIp(dhcpInfo.gateway))
            .append("\nserverAddress：" + formatIp(dhcpInfo.serverAddress))
            .append("\ndns1：" + formatIp(dhcpInfo.dns1))
            .append("\ndns2：" + formatIp(dhcpInfo.dns2))
            .append("\n")
            .append("Wifi信息：")
            .append("\nIpAddress：" + formatIp(wifiInfo.getIpAddress()))
            .append("\nMacAddress：" + wifiInfo.getMacAddress())
        ;
    }

    private String formatIp(int ip) {
        return(ip & 0xFF) + "." + 
                ((ip >> 8) & 0xFF) + "."+
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF) ;
    }

    /**
     * Each call builds a new map, re-reading DeviceUtils and the current user's display uid, and
     * logs the map as JSON before returning it.
     */
    public Map<String, String> getHeaderMap() {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("did", DeviceUtils.getDeviceId(CourserApplication.getAppContext()));
        headerMap.put("os", "Android");
        headerMap.put("osversion", DeviceUtils.getOSversion());
        headerMap.put("manufacturer", DeviceUtils.getManufacturer());
        headerMap.put("model", DeviceUtils.getModel());
        headerMap.put("lexueid", SignInUser.getInstance().getDisplayUid());

        MyLogger.d("NetworkInfoLogHelper", "headerStr = " + new Gson().toJson(headerMap));

        return headerMap;
    }

    /**
     * Produces a JSON array with one object whose "body" is the local time, display uid and tag
     * DIAG, each followed by a tab, and then the device map as JSON.
     */
    public String buildLogBody() {
        final String FIELD_SEPARATOR = ":";
        final String SEPARATOR = ",";
        final String LINE_SEPARATOR = "\t";

        Map<String, String> bodyMap = new HashMap<String, String>();
        Map<String, String> deviceInfoMap = new HashMap<String, String>();

        deviceInfoMap.put("did", DeviceUtils.getDeviceId(CourserApplication.getAppContext()));
        deviceInfoMap.put("os", "Android");
        deviceInfoMap.put("osversion", DeviceUtils.getOSversion());
        deviceInfoMap.put("manufacturer", DeviceUtils.getManufacturer());
        deviceInfoMap.put("model", DeviceUtils.getModel());
        deviceInfoMap.put("lexueid", SignInUser.getInstance().getDisplayUid());

        // SimpleDateFormat uses the device's default time zone and locale, so the timestamp is
        // local time.
        final SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String timeStr = dateFormat.format(Calendar.getInstance().getTime());

        String bodyStr = "";  

        bodyStr += "" + timeStr;
        bodyStr += LINE_SEPARATOR;

        bodyStr += SignInUser.getInstance().getDisplayUid(); //当前登录用户
        bodyStr += LINE_SEPARATOR;

        bodyStr += "DIAG";
        bodyStr += LINE_SEPARATOR;

        String entryString = "";
        for (Map.Entry<String, String> entry : deviceInfoMap.entrySet()) {
            entryString += entry.getKey() + FIELD_SEPARATOR + entry.getValue();
            entryString += SEPARATOR;
        }

        // HashMap iteration order is not fixed, so the key order in this JSON can differ between
        // runs.
        bodyStr += (new Gson()).toJson(deviceInfoMap);

        bodyMap.put("body", bodyStr);

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        // JSONObject.put declares a checked JSONException; if it were thrown the array would stay
        // empty and "[]" would be returned.
        try {
            jsonObject.put("body", bodyStr);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        } 

        return jsonArray.toString();
        
    }

    /**
     * Each call re-runs the network report, while the WifiManager lookups happen only on the first
     * call.
     */
    public void start() {
        init();
    }
}
