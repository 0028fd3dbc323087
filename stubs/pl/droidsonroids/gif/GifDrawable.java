/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable: the real one decodes with
 * the library's native code, which Robolectric can't load. This one checks the GIF header and
 * shows the first frame, decoded by BitmapFactory; start/stop and the loop count are kept as its
 * state, with no further frames drawn.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running;
    private int loopCount;

    /** Throws GifIOException when the file is not a GIF or can't be decoded. */
    public GifDrawable(File file) throws IOException {
        super(decodeFirstFrame(file));
        running = true;
    }

    private static Bitmap decodeFirstFrame(File file) throws IOException {
        byte[] header = new byte[6];
        int read = 0;
        try (InputStream in = new FileInputStream(file)) {
            while (read < header.length) {
                int n = in.read(header, read, header.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        String signature = new String(header, 0, read, "US-ASCII");
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new GifIOException("Not a GIF file: " + file);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new GifIOException("Can't decode GIF file: " + file);
        }
        return bitmap;
    }

    /** How many times the animation plays; 0 means without end. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
