/*
 * Carries an upload reply built on DataBase rather than ContractBase. It declares its own status,
 * error_info and seccuss fields, and a nested BodyInfo holds the ftk and puri strings.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;

public class UploadPostReplyData extends DataBase {
    public BodyInfo body;
    public String error_info;
    public boolean seccuss;
    public int status;

    public int getStatus() {
        return status;
    }

    public boolean isSeccuss() {
        return seccuss;
    }

    public static class BodyInfo implements Serializable {
        public String ftk;
        public String puri;
    }
}
