package com.lorrorex.courser.model.contact;


public class AlbumPhotoData extends ContractBase {
    public boolean has_praised;
    public String note;
    public ImageInfo photo;
    public int photo_id;
    public int praised;
}
