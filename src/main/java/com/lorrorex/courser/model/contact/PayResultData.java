/*
 * Wraps a payment result whose details sit in the nested Result: redirect urls, button text, a
 * description and a timeout.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;

public class PayResultData extends ContractBase {
    public Result result;

    /**
     * Because Result is static and Serializable, it can be created and serialized without an outer
     * PayResultData.
     */
    public static class Result implements Serializable {
        public String auto_redirect_url;
        public String button_text;
        public String redirect_description;
        public String redirect_url;
        public int timeout;
    }
}
