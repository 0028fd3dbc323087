/*
 * Checks a TLS server's hostname by handing it to the platform's default HttpsURLConnection
 * verifier, captured at construction.
 */
package com.lorrorex.courser;

import android.content.Context;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验：应用自己的服务器主机（ServerConfig）与其余主机一样，都交给系统默认的校验。
 */
public class HostnameVerifierImpl implements HostnameVerifier {

    private final Context context;
    private final HostnameVerifier fallback;

    public HostnameVerifierImpl(Context context) {
        this.context = context;
        // Captured once; a default installed later is not seen by this instance.
        this.fallback = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Returns false for a null hostname, a missing default, or a default that is this object,
        // which would otherwise call itself.
        return hostname != null && fallback != null && fallback != this && fallback.verify(hostname, session);
    }
}
