/*
 * Acts as an image-loader callback that puts a loaded bitmap into its ImageView with center-crop
 * scaling and a fade-in animation.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoImageLoader;

/**
 * @desc 图片显示到ImageView中。显示图片过程增加渐入效果
 */
class ImageFadeInCallback implements PhotoImageLoader.ImageLoadListener {
    final AlbumPhotoWallActivity activity;

    ImageFadeInCallback(AlbumPhotoWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bmp, Object... params) {
        if (imageView != null && bmp != null) {
            // params[0] must be present and hold the image's url as a String, or this line throws.
            String url = (String) params[0];

            // Comparing the url with the view's tag drops a bitmap whose view has since been
            // tagged with another image, so a stale bitmap is not shown.
            if (url != null && url.equals((String) imageView.getTag())) {
                //不改变大小，根据ImageView 最大限度显示内容，可能会被裁剪
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //图片设定
                imageView.setImageBitmap(bmp);
                //清除动画
                imageView.clearAnimation();
                //显示动画
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                // The earlier clearAnimation stops any animation still running on the view, so the
                // fade starts fresh.
                imageView.startAnimation(anim);
            }
        }
    }

}
