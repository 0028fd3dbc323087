/*
 * Holds the fields of a QQ Wallet payment order, filled through a chained Builder and read back
 * through plain getters. The Builder wraps one QQPayOrderInfo from the moment it is constructed.
 * Each setter writes one field onto that object and returns the builder so calls can chain, and
 * build hands out that same object.
 */
package com.lorrorex.courser.activity.pay.qqpay;

/**
 * QQ 钱包支付的订单信息，用 Builder 构造
 */
public class QQPayOrderInfo {
    String appId;
    String tokenId;
    String tradeNo;
    String pubAcc;
    String pubAccHint;
    String nonce;
    /**
     * Unlike the string fields, this one is 0 rather than null when setTimestamp is never called.
     */
    long timestamp;
    String bargainorId;
    String sign;
    String signType;

    public String getAppId() { return appId; }
    public String getTokenId() { return tokenId; }
    public String getTradeNo() { return tradeNo; }
    public String getPubAcc() { return pubAcc; }
    public String getPubAccHint() { return pubAccHint; }
    public String getNonce() { return nonce; }
    public long getTimestamp() { return timestamp; }
    public String getBargainorId() { return bargainorId; }
    public String getSign() { return sign; }
    public String getSignType() { return signType; }

    public static class Builder {
        /**
         * The single order object that every setter writes into; the fields are package-visible,
         * so the builder assigns them directly.
         */
        final QQPayOrderInfo info;

        public Builder() {
            this(new QQPayOrderInfo());
        }

        /**
         * Package-private, so code in this package can wrap an existing order and change its
         * fields in place.
         */
        Builder(QQPayOrderInfo info) {
            this.info = info;
        }

        public Builder setAppId(String appId) { info.appId = appId; return this; }
        public Builder setTokenId(String tokenId) { info.tokenId = tokenId; return this; }
        public Builder setTradeNo(String tradeNo) { info.tradeNo = tradeNo; return this; }
        public Builder setPubAcc(String pubAcc) { info.pubAcc = pubAcc; return this; }
        public Builder setPubAccHint(String hint) { info.pubAccHint = hint; return this; }
        public Builder setNonce(String nonce) { info.nonce = nonce; return this; }
        public Builder setTimestamp(long timestamp) { info.timestamp = timestamp; return this; }
        public Builder setBargainorId(String bargainorId) { info.bargainorId = bargainorId; return this; }
        public Builder setSign(String sign) { info.sign = sign; return this; }
        public Builder setSignType(String signType) { info.signType = signType; return this; }

        /**
         * Returns the wrapped object itself, not a copy, so setter calls made after build still
         * change the order already handed out; fields never set stay null.
         */
        public QQPayOrderInfo build() {
            return info;
        }
    }
}
