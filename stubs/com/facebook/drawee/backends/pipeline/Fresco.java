/*
 * Stand-in for fresco's com.facebook.drawee.backends.pipeline.Fresco: the real Fresco.initialize
 * calls SoLoader.init, which throws NullPointerException under Robolectric (no native library
 * dir), so the app can't start. Here the image pipeline is universal-image-loader: initialize
 * keeps the settings for SimpleDraweeView's requests, and starts universal-image-loader with the
 * pipeline's disk and memory caches when nothing has started it yet.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class Fresco {

    private static ImagePipelineConfig sConfig;

    public static synchronized void initialize(Context context, ImagePipelineConfig config) {
        sConfig = config;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext());
            DiskCacheConfig disk = config.getMainDiskCacheConfig();
            builder.diskCache(new UnlimitedDiskCache(new File(disk.getBaseDirectoryPath(), disk.getBaseDirectoryName())));
            if (config.getBitmapMemoryCacheParamsSupplier() != null) {
                MemoryCacheParams params = config.getBitmapMemoryCacheParamsSupplier().get();
                if (params.maxCacheSize > 0) {
                    builder.memoryCacheSize(params.maxCacheSize);
                }
            }
            ImageLoader.getInstance().init(builder.build());
        }
    }

    public static synchronized boolean hasBeenInitialized() {
        return sConfig != null;
    }

    public static synchronized PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder(sConfig);
    }
}
