package com.lorrorex.courser.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.PDFDetailActivity;
import com.lorrorex.courser.view.common.ProgressButton;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Download a course's handout from its page and read it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfHandoutTest extends CourseTestBase {

    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void downloadHandoutAndReadIt() throws Exception {
        CourseSignIn.signIn("13800002031");
        Activity course = CourseWatchTest.openCourse(103);
        ProgressButton handout = course.findViewById(R.id.courseinfofragment_course_handout);
        assertEquals("免费下载讲义", handout.getText().toString());
        assertTrue(handout.isShown() && handout.getWidth() > 0 && handout.getHeight() > 0);
        // a press that a scroll cancels leaves the button drawn as before
        int drawn = edgeColour(handout);
        handout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        handout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(Integer.toHexString(drawn), drawn, edgeColour(handout));
        tap(handout);
        assertTrue(runUntil(() -> "浏览讲义".equals(handout.getText().toString()), 10000));
        tap(handout);
        Activity pdf = follow(course);
        assertTrue(String.valueOf(pdf), pdf instanceof PDFDetailActivity);
        runFor(500);
        show(pdf, "pdf-detail");
        // the handout on disk is the server's PDF, a page for each ten minutes of the 20-minute
        // course, and the viewer was handed that file
        File file = new File(pdf.getIntent().getStringExtra("filePath"));
        assertTrue(file.getName().equals("v103.pdf") && CourseWatchTest.read(file).startsWith("%PDF"));
        // the viewer read the file's two pages and shows the first: a white page with text on it
        PDFView viewer = pdf.findViewById(R.id.pdfview);
        assertEquals(2, viewer.getPageCount());
        int[] page = inkAndPaper(viewer);
        assertTrue(page[0] + " ink, " + page[1] + " paper", page[0] > 0 && page[1] > page[0]);

        // sharing offers to send it to a friend
        pdf.findViewById(R.id.btshare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // as Android 7 and later do for this app's target, a file:// link may not leave the app
        StrictMode.enableDeathOnFileUriExposure();
        try {
            click(share.getWindow().getDecorView(), "发送给好友");
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // the friend's app is let read the file itself
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = pdf.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(CourseWatchTest.read(file), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aFlingTurnsToTheNextPage() throws Exception {
        // a handout of two pages, the second one inked all over
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "two.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            PDPage second = new PDPage();
            doc.addPage(second);
            try (PDPageContentStream ink = new PDPageContentStream(doc, second)) {
                ink.addRect(0, 0, 612, 792);
                ink.fill();
            }
            doc.save(file);
        }
        Activity pdf = launch(PDFDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PDFDetailActivity.class).putExtra("filePath", file.getPath()));
        PDFView viewer = pdf.findViewById(R.id.pdfview);
        runFor(300);
        assertEquals(2, viewer.getPageCount());
        assertEquals(0, inkAndPaper(viewer)[0]);
        for (int i = 0; i < 3; i++) {
            viewer.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 100, 400 - i * 150, 0));
        }
        assertEquals(1, viewer.getCurrentPage());
        assertTrue(inkAndPaper(viewer)[0] > inkAndPaper(viewer)[1]);
        show(pdf, "pdf-page-two");
    }

    /** The colour a view draws at the middle of its top edge. */
    static int edgeColour(View v) {
        Bitmap drawn = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(drawn));
        return drawn.getPixel(v.getWidth() / 2, 2);
    }

    /** How many dark and how many white pixels the viewer draws. */
    static int[] inkAndPaper(View viewer) {
        Bitmap drawn = Bitmap.createBitmap(viewer.getWidth(), viewer.getHeight(), Bitmap.Config.ARGB_8888);
        viewer.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        int[] count = new int[2];
        for (int p : pixels) {
            if (p == 0xFFFFFFFF) {
                count[1]++;
            } else if ((p >>> 24) == 0xFF && (p & 0xFF) < 0x80) {
                count[0]++;
            }
        }
        return count;
    }
}
