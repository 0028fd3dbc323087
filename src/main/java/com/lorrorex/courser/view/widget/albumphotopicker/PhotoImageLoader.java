/*
 * Loads local photo thumbnails. Each request first checks a memory cache keyed by path. On a miss,
 * a two-thread pool decodes a reduced bitmap and caches it. The listener is then called on the
 * main thread with the path as params[0]. On a cache hit, the listener is called at once on the
 * caller's thread. Tasks are kept so that cancelTasks can stop loads that are still running.
 */
package com.lorrorex.courser.view.widget.albumphotopicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本地照片缩略图加载：在后台线程按目标尺寸缩小解码，结果放入内存缓存，再在主线程回调。
 */
public class PhotoImageLoader {

    /** 加载完成的回调，params[0] 为请求的路径 */
    public interface ImageLoadListener {
        void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private static final int THUMBNAIL_SIZE = 240;

    private static PhotoImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Future<?>> tasks = new CopyOnWriteArrayList<Future<?>>();

    private PhotoImageLoader() {
        // The cache budget is one eighth of the maximum heap, counted in bytes through sizeOf. For
        // example, a 256 MB heap gives a 32 MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Row bytes times height is the bitmap's pixel storage in bytes. This matches the
                // unit of the budget.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized PhotoImageLoader getInstance() {
        if (instance == null) {
            instance = new PhotoImageLoader();
        }
        return instance;
    }

    public Bitmap getBitmapFromCache(String path) {
        return path == null ? null : cache.get(path);
    }

    public void loadImage(final ImageView imageView, final String path, final ImageLoadListener listener) {
        if (path == null) {
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null) {
            if (listener != null) {
                listener.onImageLoaded(imageView, cached, path);
            }
            return;
        }
        // The Future is kept so that cancelTasks can interrupt it.
        tasks.add(executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeThumbnail(path, THUMBNAIL_SIZE);
                // When decoding fails, nothing is cached and the listener is not called. The view
                // keeps whatever it showed before.
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onImageLoaded(imageView, bitmap, path);
                        }
                    }
                });
            }
        }));
    }

    /** 取消还没有完成的加载 */
    public void cancelTasks() {
        // Canceling a task that has already finished does nothing, so every task kept in the list
        // can be canceled safely before it is cleared.
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }

    static Bitmap decodeThumbnail(String path, int targetSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the width and height, without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The loop doubles the sample size while both sides would still be at least targetSize.
        // For example, 4000x3000 with a target of 240 stops at 8 and gives 500x375, because 16
        // would make the height 187. If the bounds come back as zero or negative, the loop does
        // not run.
        while (options.outWidth / (sample * 2) >= targetSize && options.outHeight / (sample * 2) >= targetSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
