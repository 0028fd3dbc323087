/*
 * Holds a named group of photos. The count and the cover are read straight from the photo list.
 */
package com.lorrorex.courser.view.widget.albumphotopicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个本地相册：名称和其中的照片（最新的在前）
 */
public class Album {

    public String name;
    /**
     * The list is final, but its contents can change. AlbumManager fills it directly.
     */
    public final List<PhotoItem> photos = new ArrayList<PhotoItem>();

    public Album(String name) {
        this.name = name;
    }

    public int getCount() {
        return photos.size();
    }

    /** 封面：第一张照片，没有照片时为 null */
    public PhotoItem getCover() {
        return photos.isEmpty() ? null : photos.get(0);
    }
}
