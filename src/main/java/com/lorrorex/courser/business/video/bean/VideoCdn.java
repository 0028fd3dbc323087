/*
 * CDN lookup response whose "body" field holds a host string. loadDns splits it on semicolons.
 */
package com.lorrorex.courser.business.video.bean;

import com.google.gson.annotations.SerializedName;
import com.lorrorex.courser.model.contact.DataBase;

public class VideoCdn extends DataBase {

    @SerializedName("body")
    public CDN cdn;

    public class CDN{
        public String host;
    }
}
