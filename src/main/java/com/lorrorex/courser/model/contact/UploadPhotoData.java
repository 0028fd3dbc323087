/*
 * Holds the id of an uploaded photo.
 */
package com.lorrorex.courser.model.contact;


public class UploadPhotoData extends ContractBase {
    public int photo_id;
}
