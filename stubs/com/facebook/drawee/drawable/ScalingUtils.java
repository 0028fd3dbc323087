/*
 * Stand-in for fresco's com.facebook.drawee.drawable.ScalingUtils (fresco can't run under
 * Robolectric: Fresco.initialize calls SoLoader.init, which finds no native library dir there).
 * A scale type here is the ImageView scale type a SimpleDraweeView takes.
 */
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    public static final class ScaleType {

        public static final ScaleType CENTER_CROP = new ScaleType(ImageView.ScaleType.CENTER_CROP);

        private final ImageView.ScaleType imageViewScaleType;

        private ScaleType(ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }

        public ImageView.ScaleType getImageViewScaleType() {
            return imageViewScaleType;
        }
    }
}
