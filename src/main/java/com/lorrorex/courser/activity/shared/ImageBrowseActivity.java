/*
 * Full-screen viewer for the image URL stored in GlobalData, with an optional save-to-storage
 * button. An empty URL finishes the activity at once with a zoom exit; otherwise ImageRender loads
 * the image into the gesture view with ImageLoadListener. The save handler writes the bitmap
 * field, which this class never assigns itself, as a JPEG with a random name and asks the media
 * scanner to index it. The save button is shown only when the launching intent passes SkipFrom 1,
 * and onDestroy sets the canQuitChatroom flag in GlobalData back to true.
 */
package com.lorrorex.courser.activity.shared;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.util.EncryptUtil;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FilePathManager;
import com.polites.android.GestureImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.util.TextUtils;

public class ImageBrowseActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set when the current save hits an existing file name, which suppresses the failure toast
     * for that save.
     */
    private boolean fileExists;
    private String imageUrl;
    private String imageKey;
    GestureImageView bigImageView;
    View progressBar;
    private View saveButton;
    View errorContainer;
    public static final int REQUEST_CODE = 1;
    public static final String EXTRA_SKIP_FROM = "SkipFrom";
    private int skipFrom;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_browse);
        // Any value other than 1 leaves the save button at its layout visibility.
        skipFrom = getIntent().getIntExtra(EXTRA_SKIP_FROM, 0);
        imageUrl = GlobalData.getInstance().getImageUrl();


        if (TextUtils.isEmpty(imageUrl)) {

            // finish is followed by no further setup, so none of the views below are looked up for
            // an empty URL.
            ImageBrowseActivity.this.finish();
            ImageBrowseActivity.this.overridePendingTransition(0, R.anim.zoom_in);

        } else{
            try {
                // If MD5 is unavailable the exception is printed and imageKey stays null.
                imageKey = EncryptUtil.md5(imageUrl);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            bigImageView = (GestureImageView) findViewById(R.id.image_browse_big_image);
            saveButton = findViewById(R.id.image_browse_save_pic);
            if(skipFrom == 1) {
                saveButton.setVisibility(View.VISIBLE);
            }
            // The click listener is attached even when the button is not made visible.
            saveButton.setOnClickListener(this);
            progressBar = findViewById(R.id.loading_progressbar);
            errorContainer = findViewById(R.id.loading_error_container);
            ImageRender.getInstance().setImage(bigImageView, imageUrl, 0, 0,
                    true, new ImageLoadListener(ImageBrowseActivity.this));

            bigImageView.setOnClickListener(new ImageBrowseCloseListener(ImageBrowseActivity.this));
        }
    }
    @Override
    protected void onDestroy() {
        // Runs on every exit path, including the early finish for an empty URL.
        GlobalData.getInstance().setCanQuitChatroom(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean res = false;

        // The back key closes on release with the same zoom exit used for an empty URL.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            ImageBrowseActivity.this.finish();
            ImageBrowseActivity.this.overridePendingTransition(0, R.anim.zoom_in);
            res = true;
        } else{
            res = super.onKeyUp(keyCode, event);
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_browse_save_pic:
                // Saving needs a loaded bitmap that has not been recycled; otherwise the click
                // does nothing.
                if(bitmap != null && !bitmap.isRecycled()) {
                    boolean suc = saveBitmap(ImageBrowseActivity.this, bitmap);
                    if(suc) {
                        ToastManager.getInstance().showToastCenter(ImageBrowseActivity.this, R.string.imagebrowse_save_success, ToastManager.TOAST_TYPE.DONE);
                    } else if(!suc && !fileExists) {
                        ToastManager.getInstance().showToastCenter(ImageBrowseActivity.this, R.string.imagebrowse_save_fail, ToastManager.TOAST_TYPE.ERROR);
                    }

                }
                break;
        }
    }

    public boolean saveBitmap(Context context, Bitmap bitmap) {
        // Reset on each call so a collision from an earlier save does not suppress this save's
        // failure toast.
        fileExists = false;
        // With external storage not mounted the method returns false and fileExists stays false,
        // so the caller shows the failure toast.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File picturePath = new File(FilePathManager.getChatImageLoaderPath());
            if(!picturePath.exists()){
                // mkdir creates only the last path segment, so its parent directories must already
                // exist.
                picturePath.mkdir();
            }
            // A 15-character random name plus .jpg; a name that already exists takes the else
            // branch below.
            String name = StringUtils.getRandomString(15) + ".jpg";
            File imageFile = new File(picturePath, name);
            if(!imageFile.exists()){
                String path = imageFile.getPath();
                FileOutputStream output = null;
                try{
                    output = new FileOutputStream(imageFile);
                    // Compressed at JPEG quality 90; a false result returns false, and the finally
                    // block still closes the stream.
                    if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)) {
                        return false;
                    }
                    output.flush();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    return true;
                } catch (FileNotFoundException e) {
                    // Exceptions are printed and control falls through to return false.
                    e.printStackTrace();
                } catch (IOException e){
                    e.printStackTrace();
                } finally {
                    if(output != null) {
                        try{
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else {
                ToastManager.getInstance().showToastCenter(ImageBrowseActivity.this, R.string.imagebrowse_file_already_exist, ToastManager.TOAST_TYPE.ATTENTION);
                fileExists = true;
            }
        }
        // Reached when storage is not mounted, when the name already exists or when writing threw.
        return false;
    }
}
