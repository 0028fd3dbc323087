/*
 * Stand-in for the image-loading wrapper com.imageloader (not served by any registry here):
 * init starts fresco's image pipeline, which the app's SimpleDraweeViews and the com.image
 * request builders load through, with the given bitmap format, disk cache and memory cache.
 */
package com.imageloader;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public synchronized void init(Context context, ImageLoaderConfig config) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(config.bitmapConfig)
                .setDownsampleEnabled(true);
        if (config.cacheDir != null) {
            builder.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(config.cacheDir)
                    .setBaseDirectoryName(config.cacheFileName)
                    .build());
        }
        final int bytes = config.cacheInMemory ? Math.max(1, config.memoryCacheSize) * 1024 * 1024 : 0;
        builder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return new MemoryCacheParams(bytes, 256, bytes, 256, Math.max(bytes / 4, 0));
            }
        });
        Fresco.initialize(context, builder.build());
    }
}
