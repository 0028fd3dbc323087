/*
 * Stand-in for fresco's com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
 * (fresco can't run under Robolectric: Fresco.initialize calls SoLoader.init, which finds no
 * native library dir there). Builds a controller for a SimpleDraweeView.
 */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class PipelineDraweeControllerBuilder {

    private final ImagePipelineConfig config;
    private Uri uri;
    private boolean autoPlayAnimations;

    PipelineDraweeControllerBuilder(ImagePipelineConfig config) {
        this.config = config;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        autoPlayAnimations = autoPlay;
        return this;
    }

    /** The view's previous request; universal-image-loader cancels it when the new one starts. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController controller) {
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(uri, autoPlayAnimations, config);
    }
}
