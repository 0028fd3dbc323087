/*
 * Stand-in for the Sobot customer service SDK (com.sobot.chat), which no registry here serves.
 * Who opens a customer service chat.
 */
package com.sobot.chat.api.model;

public class Information {

    private String appkey;
    private String uid;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
