/*
 * Playback certificate from the server: expiry and generation times as strings, a key, a task
 * string, a free flag and an interval, with only free and interval writable through setters.
 */
package com.lorrorex.courser.business.video.bean;


public class PlayerCert {
    public String expires;
    public boolean free;
    public String generated;
    /**
     * Stays 0 unless set by deserialisation or setInterval.
     */
    public int interval;
    public String key;
    public String task;

    public String getExpires() {
        return expires;
    }

    public String getGenerated() {
        return generated;
    }

    public int getInterval() {
        return interval;
    }

    public String getKey() {
        return key;
    }

    public String getTask() {
        return task;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
