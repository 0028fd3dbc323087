/*
 * Shows one local photo full screen inside a pager. The caller passes the photo through setPhoto.
 * Its path is saved in the instance state, so after the fragment is recreated, when the field is
 * null again, the saved path is used to show the image.
 */
package com.lorrorex.courser.view.widget.albumphotopicker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrorex.courser.util.ImageRender;

/**
 * 照片浏览页中的一页：整屏显示一张本地照片
 */
public class PhotoBrowserChildFragment extends Fragment {

    private static final String KEY_PHOTO_PATH = "photo_path";

    private PhotoItem photo;

    /**
     * Path read back from the saved state. It is used only when photo has not been set.
     */
    private String restoredPath;

    public void setPhoto(PhotoItem photo) {
        this.photo = photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoredPath = savedInstanceState.getString(KEY_PHOTO_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated fragment without a photo still saves the path it restored, so the path
        // survives more than one recreation.
        outState.putString(KEY_PHOTO_PATH, photo != null ? photo.getPath() : restoredPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String path = photo != null ? photo.getPath() : restoredPath;
        if (path != null) {
            ImageRender.getInstance().setImage(imageView, path.startsWith("file://") ? path : "file://" + path, 0, 0);
        }
        return imageView;
    }
}
