/*
 * Base activity that gets a square, cropped picture into one temporary file. An album pick or a
 * gallery bitmap goes to the system crop intent. The crop result is decoded, offered to
 * onBitmapReady, written back and announced through onImageFileReady. A camera shot instead goes
 * through ImageUtils.fixImageRotate. Every step reads and writes the same imageFile, which is
 * created in onCreate and deleted in onDestroy, so a subclass must copy or upload the file before
 * the activity is destroyed. The request codes tie each startActivityForResult call to its branch
 * in onActivityResult.
 */
package com.lorrorex.courser.activity.photocrop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片
 * 保存成功就会调用onImageFileReady()
 */
public class CropImageBaseActivity extends BaseActivity {
    private static final String TAG = "CropImageBaseActivity";
    private static final int DIALOG_PICK_IMAGE = 1001;
    /**
     * onActivityResult dispatches on these request codes, and each branch acts only on RESULT_OK,
     * so a cancelled pick leaves imageFile as it was.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_ALBUM = 101;
    protected static final int REQUEST_CROP = 102;
    protected static final int REQUEST_GALLERY_BITMAP = 103;

    protected ImageLoader imageLoader; //图片加载器

    /**
     * 裁剪图片文件
     */
    public File imageFile = null;

    /**
     * 图片的宽
     */
    protected int outputWidth = 300;
    /**
     * 图片的高
     */
    protected int outputHeight = 300;
    /**
     * 保存的图片的后缀
     */
    private String imageSuffix = "jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The temp file exists before any pick, so the camera and crop steps have a fixed output
        // path; saveBitmap remakes it if this left it null.
        imageFile = FileUtil.getTempImageFile(this, imageSuffix);
    }

    @Override
    protected void onDestroy() {
        if (imageFile != null && imageFile.exists()) {
            imageFile.delete();
        }
        super.onDestroy();
    }

    /**
     * 选择图片的dialog
     */
    public void showPickDialog() {
        // showDialog builds the picker once through onCreateDialog and reuses that dialog on later
        // calls.
        showDialog(DIALOG_PICK_IMAGE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_PICK_IMAGE:
                // Two items, camera first and album second; PickDialogListener gets the chosen
                // index.
                dialog = new AlertDialog.Builder(this).setItems(
                        new String[]{"相机", "相册"},
                        new PickDialogListener(
                                this)).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * 图片文件处理完成
     *
     * @param file 之前生成的图片file
     */
    public void onImageFileReady(File file) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            // fixImageRotate is given imageFile as both source and target, so the rotated photo
            // replaces the raw shot; what happens next is left to ImageRotateCallback.
            if (resultCode == RESULT_OK) {
                //如果是拍照选取的图片，有可能照片是逆时针旋转了90度
                ImageUtils.fixImageRotate(this, //上下文
                        imageFile, //缓存照片
                        imageFile, //保存回调照片路径
                        new ImageRotateCallback(this));
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == RESULT_OK) {
                try {
                    // The picked image's Uri is cropped straight into imageFile. A null Uri skips
                    // the crop without a message. If no crop activity exists,
                    // startActivityForResult throws ActivityNotFoundException, which is caught
                    // below.
                    Uri uri = data.getData();
                    if (uri != null) {
                        //裁剪照片
                        startCrop(uri, Uri.fromFile(imageFile), outputWidth, outputHeight, REQUEST_CROP);
                    }
                } catch (ActivityNotFoundException anfe) {
                    showToast("没有发现图片剪切的应用", ToastManager.TOAST_TYPE.ATTENTION);
                }
            }
        } else if (requestCode == REQUEST_CROP) {
            // The crop activity wrote its output to imageFile through the output extra, so the
            // file, not the returned intent, holds the result.
            if (resultCode == RESULT_OK) {
                //裁剪结果
                processImageFile(imageFile);
            }
        } else if (requestCode == REQUEST_GALLERY_BITMAP) {
            if (resultCode == RESULT_OK) {
                // The full bitmap is decoded from the Uri, saved into imageFile by saveBitmap, and
                // then imageFile is cropped in place as both input and output. A failed decode
                // leaves bitmap null and shows the error toast. A null data intent does nothing.
                ContentResolver resolver = this.getContentResolver();
                Bitmap bitmap = null;
                if (data != null) {
                    Uri originalUri = data.getData();
                    try {
                        // 使用ContentProvider通过URI获取原始图片
                        Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);

                        bitmap = photo;
                    } catch (FileNotFoundException e) {
                        if (MyLogger.isDebug) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        if (MyLogger.isDebug) {
                            e.printStackTrace();
                        }
                    }

                    if (bitmap != null) {
                        //相册获取bitmap结构
                        //处理bitmap
                        saveBitmap(bitmap);
                        // Any exception here, not only ActivityNotFoundException, is reported as a
                        // missing crop app.
                        try {
                            //裁剪Bitmap
                            startCrop(Uri.fromFile(imageFile),
                                    Uri.fromFile(imageFile),
                                    outputWidth, outputHeight, REQUEST_CROP);
                        } catch (Exception e) {
                            if (MyLogger.isDebug) {
                                e.printStackTrace();
                            }
                            showToast("没有发现图片剪切的应用", ToastManager.TOAST_TYPE.ATTENTION);
                        }

                    } else {
                        //处理裁剪图片为空
                        ToastManager.getInstance().showToastCenter(this, "获取图片失败！",
                                ToastManager.TOAST_TYPE.ERROR);
                    }
                }
            }
        }

    }

    /**
     * 取出Bitmap保存位图
     *
     * @param file
     */
    protected void processImageFile(File file) {
        // If the file is missing or decoding returns null, neither hook runs. onBitmapReady sees
        // the bitmap before storeImage writes it back over the same file, and onImageFileReady
        // comes last, after the file is rewritten.
        if (file != null && file.exists()) {
            Bitmap bitmap = ImageUtils.readBitMap(file.getAbsolutePath());

            if (null != bitmap) {
                onBitmapReady(bitmap);
                ImageUtils.storeImage(bitmap, file);
                onImageFileReady(file);
            }
        }
    }

    /**
     * Empty hook for subclasses, called from processImageFile with the decoded crop before it is
     * stored.
     */
    public void onBitmapReady(Bitmap bitmap) {

    }

    /**
     * 保存当前bitmap至file
     *
     * @param bitmap
     */
    public void saveBitmap(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            // Remakes the temp file if it is still null; otherwise createNewFile makes sure it
            // exists and returns false if it already did.
            if (imageFile == null) {
                //路径为空，创建图片缓存路径
                imageFile = FileUtil.getTempImageFile(this, imageSuffix);
            } else {
                //图片文件路径存在
                imageFile.createNewFile();
            }

            out = new FileOutputStream(imageFile);
            //save
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            // The stream is closed before compressImage is given the same path for input and
            // output, so the PNG is fully written first.
            out.close();

            //压缩宽高
            ImageUtils.compressImage(imageFile.getAbsolutePath(), imageFile.getAbsolutePath(), 600, 600);
        } catch (Exception e) {
            // Errors are only printed when logging is on; the caller still goes on to start the
            // crop.
            if (ServerConfig.loggingEnabled) {
                e.printStackTrace();
            }
        }
    }

    // 调用系统裁剪
    public void startCrop(Uri startUri, Uri targetUri, int width, int height, int requestCode) {
        // Asks for a 1:1 crop of width x height (300 x 300 by default) with scaling up allowed.
        // The result is written to targetUri rather than returned in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(startUri, "image/*");
        intent.putExtra("crop", "true");//设置为裁剪
        intent.putExtra("aspectX", 1);//宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);//是否保持比例
        intent.putExtra("scaleUpIfNeeded", true);//需要时放大
        intent.putExtra("output", targetUri);//输出路径
        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // imageSuffix is "jpg", so the JPEG format string is sent; the PNG branch applies only if
        // the suffix is changed.
        if (imageSuffix.endsWith("jpg"))
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//输出格式
        else
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());//输出格式
        intent.putExtra("noFaceDetection", true); // no face detection
        // Throws ActivityNotFoundException when no activity answers the crop action; callers catch
        // it.
        startActivityForResult(intent, requestCode);
    }
}
