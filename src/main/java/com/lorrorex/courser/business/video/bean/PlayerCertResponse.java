/*
 * Video certificate response: the common response base plus the certificate, which Gson reads from
 * the JSON field "body".
 */
package com.lorrorex.courser.business.video.bean;

import com.google.gson.annotations.SerializedName;
import com.lorrorex.courser.model.contact.DataBase;

/**
 * 视频证书返回数据
 */

public class PlayerCertResponse extends DataBase {
    @SerializedName("body")
    private PlayerCert cert;

    public PlayerCert getCert() {
        return cert;
    }

    public void setCert(PlayerCert cert) {
        this.cert = cert;
    }
}
