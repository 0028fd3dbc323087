/*
 * Stand-in for fresco's com.facebook.drawee.generic.GenericDraweeHierarchy (fresco can't run under
 * Robolectric: Fresco.initialize calls SoLoader.init, which finds no native library dir there).
 * The look of a SimpleDraweeView, kept as plain ImageView settings: the placeholder shows until
 * an image is loaded, the failure image (or else the placeholder) when loading fails, the scale
 * type is the view's, and the rounding is applied to the loaded image.
 */
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {

    private final ImageView view;
    private Drawable placeholderImage;
    private Drawable failureImage;
    private RoundingParams roundingParams;

    /** The actual image is scaled with CENTER_CROP until another scale type is set. */
    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
        setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    public void setPlaceholderImage(Drawable drawable) {
        placeholderImage = drawable;
        if (view.getDrawable() == null) {
            view.setImageDrawable(drawable);
        }
    }

    public Drawable getPlaceholderImage() {
        return placeholderImage;
    }

    public void setFailureImage(Drawable drawable) {
        failureImage = drawable;
    }

    public Drawable getFailureImage() {
        return failureImage;
    }

    /** A null scale type stretches the image over the whole view. */
    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        view.setScaleType(scaleType == null ? ImageView.ScaleType.FIT_XY : scaleType.getImageViewScaleType());
    }

    public void setRoundingParams(RoundingParams params) {
        roundingParams = params;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }
}
