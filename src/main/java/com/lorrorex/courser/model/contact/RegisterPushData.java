/*
 * Carries a push registration result whose nested DataInfo holds a forward string and an image
 * URL.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;

public class RegisterPushData extends ContractBase {
    public DataInfo data;

    public static class DataInfo implements Serializable {
        public String forward;
        public String imageUrl;
    }
}
