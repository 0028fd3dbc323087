package com.lorrorex.courser.model.contact;


public class VideoLocation extends ContractBase {
    public String host;
    public String ip;
    public String path;
    public int progress;
    public long ttl;

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public int getProgress() {
        return progress;
    }

    public long getTtl() {
        return ttl;
    }

    /** The stream's address: host (with its port) and path; the player resolves host to ip itself. */
    public String toUrl() {
        String server = host != null && host.length() > 0 ? host : ip;
        if (server == null || server.length() == 0) {
            return null;
        }
        return "http://" + server + (path == null ? "" : path);
    }
}
