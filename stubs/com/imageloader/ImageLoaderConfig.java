/*
 * Stand-in for the image-loading wrapper com.imageloader (not served by any registry here): the
 * settings com.imageloader.ImageLoader starts fresco's image pipeline with.
 */
package com.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class ImageLoaderConfig {

    final Context context;
    boolean cacheInMemory;
    String cacheFileName = "image_cache";
    Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    File cacheDir;
    /** Memory cache size in MB. */
    int memoryCacheSize;

    private ImageLoaderConfig(Context context) {
        this.context = context;
    }

    public static ImageLoaderConfig with(Context context) {
        return new ImageLoaderConfig(context);
    }

    public ImageLoaderConfig cacheInMemory(boolean cache) {
        cacheInMemory = cache;
        return this;
    }

    public ImageLoaderConfig cacheFileName(String name) {
        cacheFileName = name;
        return this;
    }

    public ImageLoaderConfig bitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public ImageLoaderConfig cacheDir(File dir) {
        cacheDir = dir;
        return this;
    }

    public ImageLoaderConfig memoryCacheSize(int megabytes) {
        memoryCacheSize = megabytes;
        return this;
    }

    public ImageLoaderConfig build() {
        return this;
    }
}
