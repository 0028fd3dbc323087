/*
 * Wraps the Universal Image Loader singleton. init configures it once. The setImage overloads show
 * an image from a path in an ImageView, with choices for placeholders, rounded corners and
 * caching. loadImage and getBitmap fetch a bitmap with no view, and clear empties both the memory
 * and disk caches. The shorter overloads fill in the missing placeholder arguments and forward to
 * the two full setImage methods, which differ only in passing a progress listener. Every method
 * goes through ImageLoader.getInstance(), so they all rely on init having configured it.
 */
package com.lorrorex.courser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageRender {
    private boolean mIsInited = false;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ImageRender sInstance = new ImageRender();

    private ImageRender() {
    }

    public static ImageRender getInstance() {
        return sInstance;
    }

    /**
     * Configures the loader only once per instance; later calls see mIsInited and return without
     * changing anything.
     */
    public void init(Context context) {
        if (!mIsInited) {
            File cacheDir = StorageUtils.getOwnCacheDirectory(context, "/courser/image/cache/");
            DiskCache diskCache;
            try {
                // A least-recently-used disk cache of 50 * 1024 * 1024 = 52,428,800 bytes, with
                // MD5-hashed file names, in the app's own cache directory. If it cannot be
                // created, null is passed to the builder instead.
                diskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
            } catch (IOException e) {
                diskCache = null;
            }
            // Loader threads run at priority NORM_PRIORITY - 2, which is 3. Queued tasks are taken
            // newest first (LIFO), and only one size of each image is kept in memory.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50
                                                                                                            // Mb
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .diskCache(diskCache)
                    .build();
            ImageLoader.getInstance().init(config);
            mIsInited = true;
        }
    }

    public void clear() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    public void setImage(ImageView imageView, String path, int defaultImageResId) {
        // The same resource is used for the empty, loading and failed states.
        this.setImage(imageView, path, defaultImageResId, defaultImageResId, defaultImageResId, 0, true, null);
    }

    public void setImage(ImageView imageView, String path, int defaultImageResId, int emptyImageResId) {
        // The arguments are reordered: defaultImageResId is shown while loading, and
        // emptyImageResId is shown for an empty path and on failure. Example: setImage(view, url,
        // A, B) shows A while loading and B if the load fails.
        this.setImage(imageView, path, emptyImageResId, defaultImageResId, emptyImageResId, 0, true, null);
    }

    public void setImage(ImageView imageView, String path, int defaultImageResId, int roundCornerPixels, boolean isCache, ImageLoadingListener listener) {
        this.setImage(imageView, path, defaultImageResId, defaultImageResId, defaultImageResId, roundCornerPixels, isCache, listener);
    }

    public void setImage(ImageView imageView, String path, int emptyImageResId,
            int onloadingImageResId, int onErrorImageResId, int roundCornerPixels, boolean isCache, ImageLoadingListener listener) {
        if (imageView != null) {
            // An empty or null path never reaches the loader, and the listener is not called. With
            // an emptyImageResId of 0 or less, the view keeps whatever it showed before.
            if (TextUtils.isEmpty(path)) {
                if (emptyImageResId > 0) {
                    imageView.setImageResource(emptyImageResId);
                }
                return;
            }
            DisplayImageOptions options = null;
            // A positive roundCornerPixels adds a RoundedBitmapDisplayer; otherwise the default
            // displayer is used. isCache turns memory and disk caching on or off together, and
            // EXIF orientation is applied.
            if (roundCornerPixels > 0) {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(onloadingImageResId)
                        .showImageForEmptyUri(emptyImageResId)
                        .showImageOnFail(onErrorImageResId)
                        .cacheInMemory(isCache)
                        .cacheOnDisk(isCache)
                        .considerExifParams(true).displayer(new RoundedBitmapDisplayer(roundCornerPixels)).build();
            } else {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(onloadingImageResId)
                        .showImageForEmptyUri(emptyImageResId)
                        .showImageOnFail(onErrorImageResId)
                        .cacheInMemory(isCache)
                        .cacheOnDisk(isCache)
                        .considerExifParams(true).build();
            }

            ImageLoader.getInstance().displayImage(path, imageView, options, listener);
        }
    }

    /**
     * Fetches the image into the memory and disk caches without a view and with no placeholder
     * images (resource 0); the result arrives only through the listener.
     */
    public void loadImage(String path, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
        ImageLoader.getInstance().loadImage(path, options, listener);
    }

    public void setImage(ImageView imageView, String path, int defaultImageResId, int roundCornerPixels, boolean isCache,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        this.setImage(imageView, path, defaultImageResId, defaultImageResId, defaultImageResId, roundCornerPixels, isCache, listener, progressListener);
    }

    /**
     * Works the same as the full setImage above, but also forwards progressListener to the loader.
     */
    public void setImage(ImageView imageView, String path, int emptyImageResId,
            int onloadingImageResId, int onErrorImageResId, int roundCornerPixels, boolean isCache, ImageLoadingListener listener,
            ImageLoadingProgressListener progressListener) {
        if (imageView != null) {
            if (TextUtils.isEmpty(path)) {
                if (emptyImageResId > 0) {
                    imageView.setImageResource(emptyImageResId);
                }
                return;
            }
            DisplayImageOptions options = null;
            if (roundCornerPixels > 0) {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(onloadingImageResId)
                        .showImageForEmptyUri(emptyImageResId)
                        .showImageOnFail(onErrorImageResId)
                        .cacheInMemory(isCache)
                        .cacheOnDisk(isCache)
                        .considerExifParams(true).displayer(new RoundedBitmapDisplayer(roundCornerPixels)).build();
            } else {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(onloadingImageResId)
                        .showImageForEmptyUri(emptyImageResId)
                        .showImageOnFail(onErrorImageResId)
                        .cacheInMemory(isCache)
                        .cacheOnDisk(isCache)
                        .considerExifParams(true).build();
            }

            ImageLoader.getInstance().displayImage(path, imageView, options, listener, progressListener);
        }
    }

    /**
     * Loads on the calling thread and returns only once the bitmap is ready.
     */
    public Bitmap getBitmap(String path) {
        return ImageLoader.getInstance().loadImageSync(path);
    }
}
