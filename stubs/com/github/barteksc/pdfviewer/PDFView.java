/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer), which no registry
 * here serves: fromFile(file) starts a Configurator, whose load() loads the file.
 * A renderer is not rebuilt: this plain view shows one page at a time, read and rendered by
 * Apache PDFBox to the view's width (its image's pixels copied into a Bitmap), and a fling turns
 * the page. A file that cannot be read shows a line of text instead.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;

public class PDFView extends View {

    public class Configurator {
        private final File file;
        private boolean swipe = true;
        private boolean horizontal;
        private boolean doubleTap = true;
        private OnPageChangeListener pageListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            swipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            horizontal = swipeHorizontal;
            return this;
        }

        /**
         * The flag is stored but never read, so a double tap does nothing in this stub, while
         * AndroidPdfViewer zooms the page on a double tap when this option is enabled.
         */
        public Configurator enableDoubletap(boolean enableDoubleTap) {
            doubleTap = enableDoubleTap;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private Configurator config;
    private PDDocument document;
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

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * The file is opened and counted here on the calling thread before load() returns, unlike
     * AndroidPdfViewer, which decodes the document in a background task and reports the result
     * later.
     */
    private void load(Configurator c) {
        close();
        config = c;
        try {
            document = Loader.loadPDF(c.file);
            pageCount = document.getNumberOfPages();
            error = null;
            showPage(0);
        } catch (Exception | LinkageError e) {
            error = "无法打开PDF: " + c.file.getName();
            close();
            invalidate();
        }
    }

    private void showPage(int index) {
        if (document == null || index < 0 || index >= pageCount) {
            return;
        }
        page = index;
        pageBitmap = null;
        invalidate();
        if (config != null && config.pageListener != null) {
            config.pageListener.onPageChanged(page + 1, pageCount);
        }
    }

    private Bitmap render(int width) throws java.io.IOException {
        float scale = width / Math.max(1f, document.getPage(page).getCropBox().getWidth());
        BufferedImage image = new PDFRenderer(document).renderImage(page, scale);
        int w = image.getWidth();
        int h = image.getHeight();
        return Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (error != null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(error, 16, 48, paint);
            return;
        }
        if (document == null || getWidth() == 0) {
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
            if (document != null) {
                document.close();
            }
        } catch (Exception e) {
            // closing a broken file: nothing more to release
        }
        document = null;
        pageBitmap = null;
    }
}
