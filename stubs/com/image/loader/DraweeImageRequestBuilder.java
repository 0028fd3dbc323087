/*
 * Stand-in for the image-loading wrapper com.image.loader (not served by any registry here): the
 * same request as com.image.drawee.DraweeImageRequestBuilder, under the name some views import.
 */
package com.image.loader;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeImageRequestBuilder extends com.image.drawee.DraweeImageRequestBuilder {

    public DraweeImageRequestBuilder(Context context, SimpleDraweeView view, String url) {
        super(context, view, url);
    }
}
