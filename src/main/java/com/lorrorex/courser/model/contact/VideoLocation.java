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

    public String toUrl() {
        String server = ip != null && ip.length() > 0 ? ip : host;
        if (server == null || server.length() == 0) {
            return null;
        }
        return "http://" + server + (path == null ? "" : path);
    }
}
