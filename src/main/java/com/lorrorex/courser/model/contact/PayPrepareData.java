/*
 * Holds the string fields of a prepared payment: app and token ids, nonce, notify_url, prepay_id,
 * a server trade number, a trade signature with its sign_type, and a params string. Every getter
 * returns its field unchanged, and nothing is computed, validated or combined here.
 */
package com.lorrorex.courser.model.contact;


public class PayPrepareData extends ContractBase {
    public String appid;
    public String bargainor_id;
    public String body;
    public String nonce;
    public String notify_url;
    public String params;
    public String pay_time;
    public String prepay_id;
    public String pub_acc;
    public String server_trade_no;
    public String sign_type;
    public String subject;
    public String token_id;
    /**
     * trade_sign is held exactly as received; no signing or verification happens in this class.
     */
    public String trade_sign;

    public String getAppid() {
        return appid;
    }

    public String getBargainorId() {
        return bargainor_id;
    }

    public String getBody() {
        return body;
    }

    public String getNonce() {
        return nonce;
    }

    public String getNotifyURL() {
        return notify_url;
    }

    public String getParams() {
        return params;
    }

    public String getPayTime() {
        return pay_time;
    }

    public String getPrepayID() {
        return prepay_id;
    }

    /**
     * This getter keeps the underscore form of the field name, unlike the camel-case getters
     * around it.
     */
    public String getPub_acc() {
        return pub_acc;
    }

    public String getServerTradeNO() {
        return server_trade_no;
    }

    public String getSignType() {
        return sign_type;
    }

    public String getSubject() {
        return subject;
    }

    public String getTokenId() {
        return token_id;
    }

    public String getTradeSign() {
        return trade_sign;
    }
}
