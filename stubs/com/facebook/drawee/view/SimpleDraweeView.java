/*
 * Stand-in for fresco's com.facebook.drawee.view.SimpleDraweeView (fresco can't run under
 * Robolectric: Fresco.initialize calls SoLoader.init, which finds no native library dir there).
 * An ImageView whose image requests are handed on to universal-image-loader, which loads them;
 * the hierarchy's placeholder, failure image, scale type and rounding are plain ImageView settings.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class SimpleDraweeView extends ImageView {

    private final GenericDraweeHierarchy hierarchy;
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        // Fresco's SimpleDraweeView throws if it is built before Fresco.initialize; this stub has
        // no such check, and its requests then carry a null config.
        super(context);
        hierarchy = new GenericDraweeHierarchy(this);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fresco reads placeholder, scale type and rounding attributes from attrs into the
        // hierarchy; here attrs reach only ImageView, so the hierarchy keeps its defaults.
        hierarchy = new GenericDraweeHierarchy(this);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hierarchy = new GenericDraweeHierarchy(this);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    /** Starts loading the controller's uri; a null uri shows the placeholder. */
    public void setController(DraweeController controller) {
        this.controller = controller;
        Uri uri = null;
        ImagePipelineConfig config = null;
        if (controller instanceof PipelineDraweeController) {
            uri = ((PipelineDraweeController) controller).getUri();
            config = ((PipelineDraweeController) controller).getConfig();
        }
        Drawable placeholder = hierarchy.getPlaceholderImage();
        Drawable failure = hierarchy.getFailureImage();
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(failure != null ? failure : placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (config != null) {
            options.bitmapConfig(config.getBitmapsConfig())
                    .imageScaleType(config.isDownsampleEnabled() ? ImageScaleType.IN_SAMPLE_INT : ImageScaleType.NONE)
                    .cacheInMemory(config.getBitmapMemoryCacheParamsSupplier() == null
                            || config.getBitmapMemoryCacheParamsSupplier().get().maxCacheSize > 0);
        } else {
            options.bitmapConfig(Bitmap.Config.ARGB_8888);
        }
        RoundingParams rounding = hierarchy.getRoundingParams();
        if (rounding != null && rounding.getRoundAsCircle()) {
            options.displayer(rounding.getBorderWidth() > 0
                    ? new CircleBitmapDisplayer(rounding.getBorderColor(), rounding.getBorderWidth())
                    : new CircleBitmapDisplayer());
        }
        ImageLoader.getInstance().displayImage(uri == null ? null : uri.toString(), this, options.build());
    }

    public void setImageURI(String uriString) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uriString == null ? null : Uri.parse(uriString))
                .setOldController(controller)
                .build());
    }
}
