/*
 * Image helpers for photo orientation, downsampled decoding, JPEG saving, size-limited
 * compression, view sizing and saving into the public Pictures folder. Decoding reads the bounds
 * first, computes a sample size with calculateInSampleSize, then decodes. storeImage is the JPEG
 * writer shared by rotation and file compression. saveLocallyImg starts its own thread and reports
 * back on the main looper.
 */
package com.lorrorex.courser.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.view.widget.DynamicHeightDraweeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片的读取、旋转修正、压缩和保存
 */
public class ImageUtils {

    /** 旋转修正完成的回调 */
    public interface RotateImage {
        void finishRotate(File file);
    }

    /** 在后台修正照片方向，完成后把文件交给回调 */
    public static void fixImageRotate(Context context, File input, File output, RotateImage listener) {
        // RotateImageTask receives the output file and the listener here, and the input file
        // through execute.
        new RotateImageTask(context, output, listener).execute(input);
    }

    /**
     * 按 EXIF 方向把照片转正，写到 output；不需要旋转时原样返回 input。
     */
    public static File fixImageRotate(File input, File output) throws FileNotFoundException {
        // A missing input fails at once. Otherwise the input itself is returned whenever no
        // rotation is needed or decoding fails, so callers always get a usable file.
        if (input == null || !input.exists()) {
            throw new FileNotFoundException(String.valueOf(input));
        }
        int degree = readPictureDegree(input.getAbsolutePath());
        if (degree == 0) {
            return input;
        }
        // The rotated copy is built from the downsampled RGB_565 bitmap, so it can be smaller and
        // hold fewer colors than the original photo.
        Bitmap bitmap = readBitMap(input.getAbsolutePath());
        if (bitmap == null) {
            return input;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        storeImage(rotated, output);
        // storeImage deletes the output on a write error, so a missing output means failure and
        // the unrotated input is returned.
        return output.exists() ? output : input;
    }

    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotations map to degrees; mirrored orientations and unreadable
            // files count as 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 读取图片，边长超过 1280 时按 2 的倍数缩小 */
    public static Bitmap readBitMap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. The second pass decodes with the computed
        // sample size and RGB_565, which uses half the memory per pixel of ARGB_8888.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 1280, 1280);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 以 JPEG 写入文件 */
    public static void storeImage(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Written at quality 90; a partly written file is removed on IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            MyLogger.e("ImageUtils", e.toString());
            file.delete();
        } finally {
            closeQuietly(out);
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A limit of zero or less turns off downsampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles while both halved sides, divided by the sample, still reach the limit. E.g.
            // 4000x3000 with a 1280x1280 limit gives 2 (2000x1500), since the next step gives 1000
            // < 1280. The result is a power of two and can leave sides above the limit.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** 图片的宽高，读不出时返回 null */
    public static Point decodeImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that is not a decodable image leaves non-positive dimensions, so null is
        // returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 把图片缩到不超过 reqWidth x reqHeight 的采样大小后以 JPEG 写到 outPath，返回 outPath；失败返回 null。
     */
    public static String compressImage(String inPath, String outPath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inPath, options);
        // Same bounds-then-decode steps as readBitMap, but with the caller's limits and the
        // default color config.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(inPath, options);
        if (bitmap == null) {
            return null;
        }
        File outFile = new File(outPath);
        storeImage(bitmap, outFile);
        // Success is judged by whether the output file exists after storeImage.
        return outFile.exists() ? outPath : null;
    }

    /** 分享用的缩略图：压到 32KB 以内 */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The check uses whole kilobytes, so anything under 33 × 1024 bytes passes. Quality steps
        // 100, 90, … down to 10 and stops there even if the data is still too large.
        while (baos.size() / 1024 > 32 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The returned bitmap is decoded from the compressed bytes, so it carries the JPEG loss;
        // if decoding fails, the original is returned.
        return result == null ? image : result;
    }

    /** 按图片宽高比设置高度比例，宽高未知时用 defaultRatio */
    public static void setImageRatio(DynamicHeightDraweeView view, ImageInfo image, double defaultRatio) {
        double ratio = defaultRatio;
        if (image != null && image.width > 0 && image.height > 0) {
            // The ratio is height over width, e.g. 400x300 gives 0.75.
            ratio = (double) image.height / (double) image.width;
        }
        view.setHeightRatio(ratio);
    }

    /** 按图片宽高设置控件大小：长边不超过 150dp，保持比例 */
    public static void updateImageSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || width <= 0 || height <= 0) {
            return;
        }
        // Scales so the longer side is exactly 150 dp, enlarging small images too. E.g. at density
        // 2, 600x200 becomes 300x100 px and 100x50 becomes 300x150.
        int maxSide = DisplayUtils.dpToPx(view.getContext(), 150);
        float scale = (float) maxSide / Math.max(width, height);
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        view.setLayoutParams(params);
    }

    /** 把图片保存到相册目录 Pictures/courser，并通知媒体库 */
    public static void saveLocallyImg(final Context context, final Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        // The background thread keeps only the application context, not the caller's, and the
        // toast is posted back to the main thread.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = saveImage(appContext, uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.getInstance().showToastCenter(appContext,
                                saved ? "图片已保存到相册" : "图片保存失败");
                    }
                });
            }
        }).start();
    }

    private static boolean saveImage(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                // http and https sources are fetched directly; any other scheme is opened through
                // the content resolver.
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                in = connection.getInputStream();
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            if (in == null) {
                return false;
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "courser");
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // A random 15-character name with ".jpg", whatever the source format; the bytes are
            // copied unchanged.
            File file = new File(dir, StringUtils.getRandomString(15) + ".jpg");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            // The scan broadcast makes the new file show up in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (IOException e) {
            MyLogger.e("ImageUtils", e.toString());
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close errors are ignored so they cannot override the result already decided.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
