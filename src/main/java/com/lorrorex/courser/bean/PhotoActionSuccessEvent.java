/*
 * Reports an AlbumPhotoData together with the action applied to it: Edit, Add or Delete. build
 * takes the photo first and the action second.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.AlbumPhotoData;

public class PhotoActionSuccessEvent {
    public PhotoAction action;
    public AlbumPhotoData photoData;

    public static PhotoActionSuccessEvent build(AlbumPhotoData photoData, PhotoAction action) {
        PhotoActionSuccessEvent event = new PhotoActionSuccessEvent();
        event.photoData = photoData;
        event.action = action;
        return event;
    }

    public enum PhotoAction {
        Edit, Add, Delete;
    }
}
