/*
 * Holds the URL of an uploaded avatar file.
 */
package com.lorrorex.courser.model.contact;


public class UploadAvatarResult extends ContractBase {
    public String fileURL;
}
