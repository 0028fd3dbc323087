/*
 * Stand-in for the Rong IM SDK (io.rong.message), which no registry here serves.
 * An image message: a thumbnail and the image, as URIs (kept as strings).
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private String thumbUri;
    private String imageUri;
    private String extra;

    public static ImageMessage obtain(Uri thumbUri, Uri imageUri) {
        ImageMessage m = new ImageMessage();
        m.thumbUri = thumbUri == null ? null : thumbUri.toString();
        m.imageUri = imageUri == null ? null : imageUri.toString();
        return m;
    }

    public Uri getThumUri() {
        return thumbUri == null ? null : Uri.parse(thumbUri);
    }

    public Uri getRemoteUri() {
        return imageUri == null ? null : Uri.parse(imageUri);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
