/*
 * Stand-in for fresco's com.facebook.drawee.backends.pipeline.PipelineDraweeController (fresco
 * can't run under Robolectric: Fresco.initialize calls SoLoader.init, which finds no native
 * library dir there). One image request: the uri and the pipeline settings it loads with.
 * universal-image-loader, which loads it, shows an animated image's first frame only.
 */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class PipelineDraweeController implements DraweeController {

    private final Uri uri;
    private final boolean autoPlayAnimations;
    private final ImagePipelineConfig config;

    PipelineDraweeController(Uri uri, boolean autoPlayAnimations, ImagePipelineConfig config) {
        this.uri = uri;
        this.autoPlayAnimations = autoPlayAnimations;
        this.config = config;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean getAutoPlayAnimations() {
        return autoPlayAnimations;
    }

    /** Null when Fresco has not been initialized. */
    public ImagePipelineConfig getConfig() {
        return config;
    }
}
