/*
 * Stand-in for the image-loading wrapper com.image (not served by any registry here): one image
 * request for a SimpleDraweeView, handed on to fresco, which loads it. Options: placeholder and
 * failure images, scale type, a circle with an optional border, animated images (GIF) playing.
 */
package com.image.drawee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeImageRequestBuilder {

    private final Context context;
    private final SimpleDraweeView view;
    private final String url;
    private Drawable placeholder;
    private Drawable failureImage;
    private boolean scaleTypeSet;
    private ScalingUtils.ScaleType scaleType;
    private boolean circle;
    private boolean border;
    private int borderColor;
    private float borderWidth;
    private boolean animated;

    public DraweeImageRequestBuilder(Context context, SimpleDraweeView view, String url) {
        this.context = context;
        this.view = view;
        this.url = url;
    }

    public DraweeImageRequestBuilder setPlaceholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public DraweeImageRequestBuilder setFailureImage(Drawable drawable) {
        failureImage = drawable;
        return this;
    }

    /** A null scale type draws the image unscaled. */
    public DraweeImageRequestBuilder setScaleType(ScalingUtils.ScaleType type) {
        scaleType = type;
        scaleTypeSet = true;
        return this;
    }

    public DraweeImageRequestBuilder asCircle(boolean asCircle) {
        circle = asCircle;
        return this;
    }

    public DraweeImageRequestBuilder withBorder(boolean withBorder) {
        border = withBorder;
        return this;
    }

    public DraweeImageRequestBuilder borderColor(int color) {
        borderColor = color;
        return this;
    }

    public DraweeImageRequestBuilder borderWidth(float width) {
        borderWidth = width;
        return this;
    }

    public DraweeImageRequestBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    /** Applies the options to the view and starts loading; a null url shows the placeholder. */
    public void load() {
        if (view == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (placeholder != null) {
            hierarchy.setPlaceholderImage(placeholder);
        }
        if (failureImage != null) {
            hierarchy.setFailureImage(failureImage);
        }
        if (scaleTypeSet) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        if (circle) {
            RoundingParams rounding = RoundingParams.asCircle();
            if (border) {
                rounding.setBorder(borderColor, borderWidth);
            }
            hierarchy.setRoundingParams(rounding);
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url == null ? null : Uri.parse(url))
                .setAutoPlayAnimations(animated)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
