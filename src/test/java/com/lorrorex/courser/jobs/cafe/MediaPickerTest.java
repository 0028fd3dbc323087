/*
 * Robolectric tests of the video picker: rows are put into the emulated media store, the picker is
 * opened from a host activity, and its grid is checked. The first test checks the cell shape, that
 * a 400 MB video is refused with a toast while the picker stays open, and that a 5 MB video closes
 * the picker and posts one VideoSelectEvent on the default EventBus, which the nested Receiver
 * collects. The second test waits for the picker's background scan thread to end and compares the
 * grid's count with its adapter's. Videos must be added before the picker opens, since the scan
 * reads the store.
 */
package com.lorrorex.courser.jobs.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.mediapicker.MediaPickerActivity;
import com.lorrorex.courser.bean.VideoSelectEvent;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Pick a video from the media store; one over 300 MB is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickerTest extends CafeTestBase {

    /** Receives what the picker hands on, as its caller does. */
    public static class Receiver {
        /**
         * Holds events in arrival order, so the test can check both how many came and which was
         * first.
         */
        final List<VideoSelectEvent> events = new ArrayList<>();

        /**
         * greenrobot EventBus finds this subscriber method by its onEvent name and its
         * VideoSelectEvent parameter type.
         */
        public void onEvent(VideoSelectEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aVideoIsPickedAndTooLargeOneRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // 5 × 1024 × 1024 = 5,242,880 bytes, under the limit of 300 × 1024 × 1024 = 314,572,800
        // bytes.
        addVideo(resolver, "a-lecture", 5L * 1024 * 1024);
        // 400 × 1024 × 1024 = 419,430,400 bytes, over the limit, so picking it must be refused.
        addVideo(resolver, "b-whole-day", 400L * 1024 * 1024);
        Receiver receiver = new Receiver();
        // Registered before the picker opens so the event posted on a pick reaches it; the finally
        // block removes it so the shared default bus does not keep it for later tests.
        EventBus.getDefault().register(receiver);
        try {
            Activity host = host();
            PageNavigator.openMediaPicker(host);
            Activity picker = follow(host);
            assertTrue(picker instanceof MediaPickerActivity);
            GridView grid = picker.findViewById(R.id.gridview);
            // The scan runs off the main thread, so the test waits until both videos are children
            // of the grid.
            assertTrue(runUntil(() -> grid.getChildCount() == 2, 10000));
            show(picker, "media-1-picker");
            // a video with no thumbnail still fills a square cell of its column
            View cell = grid.getChildAt(0).findViewById(R.id.image);
            // As an example, a grid 1080 px wide needs cells wider than 270 px, and each cell must
            // be as tall as it is wide.
            assertTrue(cell.getWidth() > grid.getWidth() / 4 && cell.getHeight() == cell.getWidth());

            // Position 1 is expected to hold the 400 MB video; position 0, checked by name below,
            // holds the 5 MB one.
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            assertEquals("视频不能大于300M哦", toast());
            // A refused pick leaves the picker open, so a second pick can follow.
            assertFalse(picker.isFinishing());
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            // An accepted pick closes the picker and delivers exactly one event, which names the
            // video.
            assertTrue(picker.isFinishing());
            assertEquals(1, receiver.events.size());
            assertEquals("a-lecture", receiver.events.get(0).video.getName());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }

    @Test
    public void theScannedVideosReachTheGridOnTheMainThread() throws InterruptedException {
        addVideo(RuntimeEnvironment.getApplication().getContentResolver(), "a-lecture", 5L * 1024 * 1024);
        Activity host = host();
        PageNavigator.openMediaPicker(host);
        // Built straight from the intent the navigator started, and only created, not resumed.
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                shadowOf(host).getNextStartedActivity()).create().get();
        GridView grid = picker.findViewById(R.id.gridview);
        // once the scan is over, the list the grid reads is still the one it was last told of
        for (Thread scan : Thread.getAllStackTraces().keySet()) {
            if (scan.getClass().getSimpleName().equals("LoadVideosThread")) {
                scan.join();
            }
        }
        // AdapterView.getCount reports the count the view last recorded, so it disagrees with the
        // adapter if the adapter's data changed without the view being told.
        assertEquals(grid.getCount(), grid.getAdapter().getCount());
        assertTrue(runUntil(() -> grid.getAdapter().getCount() == 1 && grid.getCount() == 1, 5000));
    }

    /**
     * Inserts one video row with a .mp4 display name, the video/mp4 MIME type, the title and the
     * size in bytes.
     */
    private static void addVideo(ContentResolver resolver, String title, long size) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, title + ".mp4");
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.TITLE, title);
        row.put(MediaStore.Video.Media.SIZE, size);
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }
}
