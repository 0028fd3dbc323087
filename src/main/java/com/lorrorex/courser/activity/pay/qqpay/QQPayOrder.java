/*
 * QQPayOrderInfo subtype built through QQPayOrderBuilder. The builder's setters forward to the
 * inherited Builder, which is constructed with the order being built, but under different names.
 * setServerTradeNo maps to setTradeNo, setPackageInfo to setPubAccHint and setTimeStamp to
 * setTimestamp, while the rest keep their names.
 */
package com.lorrorex.courser.activity.pay.qqpay;

/**
 * 充值用的 QQ 钱包订单，与 QQPayOrderInfo 相同，构造器的几个方法名不同
 */
public class QQPayOrder extends QQPayOrderInfo {

    public static class QQPayOrderBuilder {
        /**
         * Each QQPayOrderBuilder owns exactly one order.
         */
        private final QQPayOrder order = new QQPayOrder();
        private final Builder builder = new Builder(order);

        public QQPayOrderBuilder setAppId(String appId) { builder.setAppId(appId); return this; }
        public QQPayOrderBuilder setTokenId(String tokenId) { builder.setTokenId(tokenId); return this; }
        public QQPayOrderBuilder setServerTradeNo(String tradeNo) { builder.setTradeNo(tradeNo); return this; }
        public QQPayOrderBuilder setPubAcc(String pubAcc) { builder.setPubAcc(pubAcc); return this; }
        public QQPayOrderBuilder setPackageInfo(String hint) { builder.setPubAccHint(hint); return this; }
        public QQPayOrderBuilder setNonce(String nonce) { builder.setNonce(nonce); return this; }
        public QQPayOrderBuilder setTimeStamp(long timestamp) { builder.setTimestamp(timestamp); return this; }
        public QQPayOrderBuilder setBargainorId(String bargainorId) { builder.setBargainorId(bargainorId); return this; }
        public QQPayOrderBuilder setSign(String sign) { builder.setSign(sign); return this; }
        public QQPayOrderBuilder setSignType(String signType) { builder.setSignType(signType); return this; }

        public QQPayOrder build() {
            // Returns that same instance on every call rather than a copy, so two build calls give
            // one shared object.
            return order;
        }
    }
}
