/*
 * Describes one photo by its path. getPath prefers imagePath and falls back to path, and equality
 * and hashing both use that value, so photos match by path alone. Instances can be serialized, for
 * example to pass between screens.
 */
package com.lorrorex.courser.view.widget.albumphotopicker;

import java.io.Serializable;

/**
 * 相册中的一张照片。imagePath 与 path 是同一个本地路径（相册扫描时两者都会写入），
 * 两张照片的路径相同即视为同一张。
 */
public class PhotoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 原图路径 */
    public String imagePath;
    /** 同 imagePath */
    public String path;
    /** 缩略图路径，没有时为 null */
    public String thumbnailPath;
    /**
     * Selection flag read and written by the photo wall when checking and unchecking.
     */
    public boolean selected;

    public PhotoItem() {
    }

    public PhotoItem(String imagePath, String thumbnailPath) {
        this.imagePath = imagePath;
        this.path = imagePath;
        this.thumbnailPath = thumbnailPath;
    }

    /** 照片路径：imagePath 为空时取 path */
    public String getPath() {
        return imagePath != null ? imagePath : path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoItem)) {
            return false;
        }
        String mine = getPath();
        String other = ((PhotoItem) o).getPath();
        // A photo whose path is null equals only itself. Two different photos with null paths are
        // not equal.
        return mine != null && mine.equals(other);
    }

    @Override
    public int hashCode() {
        String p = getPath();
        // A null path hashes to 0. This agrees with equals, because such photos equal only
        // themselves.
        return p == null ? 0 : p.hashCode();
    }
}
