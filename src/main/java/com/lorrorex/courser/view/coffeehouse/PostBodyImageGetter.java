/*
 * Html.ImageGetter for post text that parses each image source as an int drawable resource id.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Resolves the inline images of the body text: each source is a drawable resource id.
 */
class PostBodyImageGetter implements Html.ImageGetter {
    final PostBodyView bodyView;
    final Context context;

    PostBodyImageGetter(PostBodyView bodyView, Context context) {
        this.bodyView = bodyView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            Drawable drawable = context.getResources().getDrawable(Integer.parseInt(source));
            // Drawables fetched this way have empty bounds, and Html draws them at their bounds,
            // so the intrinsic size is set here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (RuntimeException e) {
            // A source that is not a number, or an unknown id, throws a RuntimeException subclass
            // and yields no drawable.
            return null;
        }
    }
}
