/*
 * Stand-in for fresco's com.facebook.imagepipeline.core.ImagePipelineConfig (fresco can't run
 * under Robolectric: Fresco.initialize calls SoLoader.init, which finds no native library dir
 * there). The settings Fresco.initialize hands on to universal-image-loader.
 */
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class ImagePipelineConfig {

    private final Context context;
    private final Bitmap.Config bitmapsConfig;
    private final boolean downsampleEnabled;
    private final DiskCacheConfig mainDiskCacheConfig;
    private final Supplier<MemoryCacheParams> bitmapMemoryCacheParamsSupplier;

    private ImagePipelineConfig(Builder builder) {
        context = builder.context;
        bitmapsConfig = builder.bitmapsConfig;
        downsampleEnabled = builder.downsampleEnabled;
        mainDiskCacheConfig = builder.mainDiskCacheConfig != null ? builder.mainDiskCacheConfig
                : DiskCacheConfig.newBuilder(builder.context).build();
        // Fresco replaces a null supplier with a default one sized from device memory; this stub
        // keeps null, which SimpleDraweeView and Fresco.initialize read as no size given.
        bitmapMemoryCacheParamsSupplier = builder.bitmapMemoryCacheParamsSupplier;
    }

    public Context getContext() {
        return context;
    }

    public Bitmap.Config getBitmapsConfig() {
        return bitmapsConfig;
    }

    public boolean isDownsampleEnabled() {
        return downsampleEnabled;
    }

    public DiskCacheConfig getMainDiskCacheConfig() {
        return mainDiskCacheConfig;
    }

    /** Null when no memory cache sizes were given. */
    public Supplier<MemoryCacheParams> getBitmapMemoryCacheParamsSupplier() {
        return bitmapMemoryCacheParamsSupplier;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private Bitmap.Config bitmapsConfig = Bitmap.Config.ARGB_8888;
        private boolean downsampleEnabled;
        private DiskCacheConfig mainDiskCacheConfig;
        private Supplier<MemoryCacheParams> bitmapMemoryCacheParamsSupplier;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            bitmapsConfig = config;
            return this;
        }

        public Builder setDownsampleEnabled(boolean enabled) {
            downsampleEnabled = enabled;
            return this;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig config) {
            mainDiskCacheConfig = config;
            return this;
        }

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            bitmapMemoryCacheParamsSupplier = supplier;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
