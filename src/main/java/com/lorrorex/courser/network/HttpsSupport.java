/*
 * Installs the app's hostname verifier as the process-wide default for HttpsURLConnection on the
 * first prepare call; later calls return at once.
 */
package com.lorrorex.courser.network;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.HostnameVerifierImpl;

import javax.net.ssl.HttpsURLConnection;

/**
 * https 请求前的准备：把应用的主机名校验装为 HttpsURLConnection 的默认校验（只装一次）。
 */
public class HttpsSupport {

    private static boolean prepared;

    /**
     * Synchronized so that concurrent first calls install the verifier only once.
     */
    public static synchronized void prepare() {
        if (prepared) {
            return;
        }
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifierImpl(CourserApplication.getAppContext()));
        prepared = true;
    }
}
