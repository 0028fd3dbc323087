/*
 * Holds an uploaded picture's URL and its thumbnail ImageInfo.
 */
package com.lorrorex.courser.model.contact;


public class UploadPictureFileResult extends ContractBase {
    public String fileURL;
    public ImageInfo thumbnail;
}
