/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifIOException (its GifDrawable needs
 * the library's native code, which Robolectric can't load): thrown when a file is not a GIF that
 * can be decoded.
 */
package pl.droidsonroids.gif;

import java.io.IOException;

public class GifIOException extends IOException {

    public GifIOException(String detailMessage) {
        super(detailMessage);
    }
}
