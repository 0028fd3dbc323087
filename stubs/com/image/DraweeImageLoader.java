/*
 * Stand-in for the image-loading wrapper com.image (not served by any registry here): its
 * request builder is the same request as com.image.drawee.DraweeImageRequestBuilder.
 */
package com.image;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeImageLoader {

    public static class DraweeImageRequestBuilder extends com.image.drawee.DraweeImageRequestBuilder {

        public DraweeImageRequestBuilder(Context context, SimpleDraweeView view, String url) {
            super(context, view, url);
        }
    }
}
