package com.lorrorex.courser.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.PDFDetailActivity;
import com.lorrorex.courser.view.common.ProgressButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: download a course's handout from its page and read it. */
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
    public void downloadHandoutAndReadIt() {
        CourseSignIn.signIn("13800002031");
        Activity course = CourseWatchTest.openCourse(103);
        ProgressButton handout = course.findViewById(R.id.courseinfofragment_course_handout);
        assertEquals("免费下载讲义", handout.getText().toString());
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
        String handoutPdf = CourseWatchTest.read(file);
        assertTrue(file.getName().equals("v103.pdf") && handoutPdf.startsWith("%PDF"));
        assertEquals(2, handoutPdf.split("/Type /Page\\b", -1).length - 1);

        // sharing offers to send it to a friend
        pdf.findViewById(R.id.btshare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        click(share.getWindow().getDecorView(), "发送给好友");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(file.getPath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
