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

    private PhotoItem photo;

    public void setPhoto(PhotoItem photo) {
        this.photo = photo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (photo != null && photo.getPath() != null) {
            String path = photo.getPath();
            ImageRender.getInstance().setImage(imageView, path.startsWith("file://") ? path : "file://" + path, 0, 0);
        }
        return imageView;
    }
}
