/*
 * Stand-in for fresco's com.facebook.cache.disk.DiskCacheConfig (fresco can't run under
 * Robolectric: Fresco.initialize calls SoLoader.init, which finds no native library dir there).
 * The disk cache folder: baseDirectoryName under baseDirectoryPath.
 */
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {

    private final File baseDirectoryPath;
    private final String baseDirectoryName;

    private DiskCacheConfig(Builder builder) {
        baseDirectoryPath = builder.baseDirectoryPath;
        baseDirectoryName = builder.baseDirectoryName;
    }

    public File getBaseDirectoryPath() {
        return baseDirectoryPath;
    }

    public String getBaseDirectoryName() {
        return baseDirectoryName;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private File baseDirectoryPath;
        private String baseDirectoryName = "image_cache";

        private Builder(Context context) {
            // The cache folder is read here, at once; Fresco instead defers it to a path supplier
            // that is read when the cache is first used.
            baseDirectoryPath = context.getApplicationContext().getCacheDir();
        }

        public Builder setBaseDirectoryPath(File path) {
            baseDirectoryPath = path;
            return this;
        }

        public Builder setBaseDirectoryName(String name) {
            baseDirectoryName = name;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
