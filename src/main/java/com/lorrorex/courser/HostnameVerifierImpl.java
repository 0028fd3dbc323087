package com.lorrorex.courser;

import android.content.Context;
import android.net.Uri;

import com.lorrorex.courser.config.ServerConfig;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验：应用自己的服务器主机（ServerConfig）直接通过，其余主机交给系统默认的校验。
 */
public class HostnameVerifierImpl implements HostnameVerifier {

    private final Context context;
    private final HostnameVerifier fallback;

    public HostnameVerifierImpl(Context context) {
        this.context = context;
        this.fallback = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (hostname == null) {
            return false;
        }
        String[] hosts = {ServerConfig.apiHost, ServerConfig.apiSecureHost, ServerConfig.postHost,
                ServerConfig.admHost, ServerConfig.mediaHost};
        for (String host : hosts) {
            if (hostname.equalsIgnoreCase(Uri.parse(host).getHost())) {
                return true;
            }
        }
        return fallback != null && fallback != this && fallback.verify(hostname, session);
    }
}
