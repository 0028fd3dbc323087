/*
 * SimpleDao over the ImageInfo table. It adds cacheImage, which saves an ImageInfo row and then
 * asks Universal Image Loader to fetch the image.
 */
package com.lorrorex.courser.message;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lorrorex.courser.model.contact.ImageInfo;

import java.sql.SQLException;

/**
 * 缓存数据引用的图片信息（ImageInfo 表）
 */
public class ImageCache extends SimpleDao<ImageInfo> {

    public ImageCache(Context context) {
        super(context);
    }

    @Override
    public Dao<ImageInfo, Integer> getDao() throws SQLException {
        return getHelper().getImageInfoDao();
    }

    /** 记下图片信息，并让图片加载器预先把图片下载到磁盘缓存 */
    public void cacheImage(ImageInfo image) throws SQLException {
        if (image == null) {
            return;
        }
        // The row is written even when url is null or empty, and only a non-empty url starts a
        // load. A SQLException from createOrUpdate propagates before any load is requested.
        createOrUpdate(image);
        if (image.url != null && image.url.length() > 0) {
            com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            // The load is skipped if the ImageLoader singleton is not initialised. The null
            // listener means the result is not reported back.
            if (loader.isInited()) {
                loader.loadImage(image.url, null);
            }
        }
    }
}
