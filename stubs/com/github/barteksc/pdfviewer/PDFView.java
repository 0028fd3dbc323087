/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer), which no registry
 * here serves; its methods keep the obfuscated names the app's code calls:
 *   a(file) starts a Configurator: d(swipe enabled), e(swipe horizontal), a(double tap enabled),
 *   a(page listener), then a() loads.
 * A renderer is not rebuilt: this plain view shows one page at a time, rendered by Android's own
 * PdfRenderer to the view's width, and a fling turns the page. A file that cannot be rendered
 * shows a line of text instead.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.b.d_2;

import java.io.File;

public class PDFView extends View {

    public class Configurator {
        private final File file;
        private boolean swipe = true;
        private boolean horizontal;
        private boolean doubleTap = true;
        private d_2 pageListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator d(boolean enableSwipe) {
            swipe = enableSwipe;
            return this;
        }

        public Configurator e(boolean swipeHorizontal) {
            horizontal = swipeHorizontal;
            return this;
        }

        public Configurator a(boolean enableDoubleTap) {
            doubleTap = enableDoubleTap;
            return this;
        }

        public Configurator a(d_2 listener) {
            pageListener = listener;
            return this;
        }

        public void a() {
            load(this);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private Configurator config;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private Bitmap pageBitmap;
    private int page;
    private int pageCount;
    private String error;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(32f);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (config == null || !config.swipe) {
                    return false;
                }
                float v = config.horizontal ? vx : vy;
                showPage(v < 0 ? page + 1 : page - 1);
                return true;
            }
        });
    }

    public Configurator a(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    private void load(Configurator c) {
        close();
        config = c;
        try {
            descriptor = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
            error = null;
            showPage(0);
        } catch (Exception | LinkageError e) {
            error = "无法打开PDF: " + c.file.getName();
            close();
            invalidate();
        }
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= pageCount) {
            return;
        }
        page = index;
        pageBitmap = null;
        invalidate();
        if (config != null && config.pageListener != null) {
            config.pageListener.a(page + 1, pageCount);
        }
    }

    private Bitmap render(int width) {
        PdfRenderer.Page p = renderer.openPage(page);
        try {
            int height = Math.max(1, (int) ((long) width * p.getHeight() / Math.max(1, p.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            p.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (error != null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(error, 16, 48, paint);
            return;
        }
        if (renderer == null || getWidth() == 0) {
            return;
        }
        try {
            if (pageBitmap == null || pageBitmap.getWidth() != getWidth()) {
                pageBitmap = render(getWidth());
            }
            canvas.drawBitmap(pageBitmap, 0, 0, null);
        } catch (Exception | LinkageError e) {
            error = "无法显示PDF";
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
            // closing a broken file: nothing more to release
        }
        renderer = null;
        descriptor = null;
        pageBitmap = null;
    }
}
