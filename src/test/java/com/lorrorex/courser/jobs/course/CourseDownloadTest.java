/*
 * Robolectric tests of course downloads. The download helper taps a course's download button,
 * answers the non-Wi-Fi question, and polls the DownloadManager singleton until the record for the
 * video id is FINISHED. The first test checks the saved file, the downloads list, that a second
 * user is asked instead of being sent to the downloads, offline playback from the file, and
 * deletion in edit mode. The second buys a course by downloading it. The third sends downloads to
 * a card added through the StorageManager shadow. answer and createSurfaces are package-level
 * helpers shared with other tests.
 */
package com.lorrorex.courser.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.mylexue.CacheSettingActivity;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.xutils.DownloadActivity;
import com.lorrorex.courser.xutils.download.DownloadInfo;
import com.lorrorex.courser.xutils.download.DownloadManager;
import com.lorrorex.courser.xutils.download.DownloadState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

/** Download a course, find it in the downloads, watch it offline and delete it; cache settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseDownloadTest extends CourseTestBase {

    /** Downloads a free course from its page (the non-Wi-Fi question answered yes); the record. */
    static DownloadInfo download(Activity course, String videoId) {
        CourseWatchTest.tapOnScreen(course, course.findViewById(R.id.courseinfofragment_course_download));
        answer(course, R.string.course_main_dialog_download_non_wifi_ok);
        // Polls for up to 10000 until the record exists and is FINISHED, then looks it up again to
        // return it.
        assertTrue(runUntil(() -> {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfoByVideoId(videoId);
            return info != null && info.getState() == DownloadState.FINISHED;
        }, 10000));
        return DownloadManager.getInstance().getDownloadInfoByVideoId(videoId);
    }

    /** Waits for the dialog offering the word and taps it. */
    static void answer(Activity course, int word) {
        // Waits until the latest dialog shows the word's string, then clicks the view that carries
        // that text.
        assertTrue(runUntil(() -> dialogText().contains(course.getString(word)), 10000));
        PdfHandoutTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), course.getString(word));
    }

    /** The display hands the player its surfaces, as a device does once the view is on screen. */
    static void createSurfaces(View view) {
        // Calls surfaceCreated on every callback of each SurfaceView's fake holder; the walk
        // descends into ViewGroups and skips other views.
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void downloadCourseAndWatchOffline() {
        CourseSignIn.signIn("13800002041");
        Activity course = CourseWatchTest.openCourse(105);
        DownloadInfo info = download(course, "105");
        // The downloaded file must be 512 × 1024 = 524,288 bytes.
        assertEquals(512 * 1024, new File(info.getFileSavePath()).length());

        // the course's download button now leads to the downloads, which list it as finished
        course.findViewById(R.id.courseinfofragment_course_download).performClick();
        Activity downloads = follow(course);
        assertTrue(String.valueOf(downloads), downloads instanceof DownloadActivity);
        runFor(500);
        show(downloads, "course-downloads");
        assertTrue(textsOf(downloads), textsOf(downloads).contains("英语阅读理解技巧"));

        // another student signs in on this phone: the course's download button asks them, not the downloads
        CourseSignIn.signIn("13800002044");
        Activity other = CourseWatchTest.openCourse(105);
        CourseWatchTest.tapOnScreen(other, other.findViewById(R.id.courseinfofragment_course_download));
        assertTrue(runUntil(() -> dialogText().contains(other.getString(R.string.course_main_dialog_download_non_wifi_ok)), 5000));
        show(other, "course-download-second-user");
        assertNull(shadowOf(other).getNextStartedActivity());
        CourseSignIn.signIn("13800002041");

        // offline, the course opens from the downloads and plays its own file
        ConnectivityManager cm = (ConnectivityManager) downloads.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = downloads.findViewById(R.id.downloadingfragment_listview);
        list.getChildAt(0).findViewById(R.id.rlroot).performClick();
        Activity offline = follow(downloads);
        runFor(1000);
        // Registered before playback so the player finds the local file: 60000 ms gives the 01:00
        // duration checked below, and the 0 means no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getFileSavePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The player's surfaces must exist before the tap that starts playback.
        createSurfaces(offline.findViewById(R.id.course_main_videoplayview));
        offline.findViewById(R.id.course_videoLL).performClick();
        // Playback counts as started once the cover view is GONE.
        assertTrue(runUntil(() -> offline.findViewById(R.id.video_player_cover_view).getVisibility() == View.GONE, 10000));
        show(offline, "course-offline-play");
        assertEquals("01:00", ((TextView) offline.findViewById(R.id.video_player_controll_full_duration)).getText().toString());

        // in edit mode a tap checks the row's box, and the checked course is deleted
        downloads.findViewById(R.id.header_del_edit_text).performClick();
        runFor(300);
        CheckBox box = list.getChildAt(0).findViewById(R.id.download_course_del_check);
        box.performClick();
        assertTrue(box.isChecked());
        show(downloads, "course-downloads-edit");
        downloads.findViewById(R.id.selected_del_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once confirmed, the record leaves the manager and the file leaves the disk.
        assertTrue(runUntil(() -> DownloadManager.getInstance().getDownloadInfoByVideoId("105") == null, 5000));
        assertFalse(new File(info.getFileSavePath()).exists());
        // the deleted course is no longer selected: a second delete asks for a choice
        downloads.findViewById(R.id.header_del_edit_text).performClick();
        downloads.findViewById(R.id.selected_del_tv).performClick();
        assertEquals("请选择要删除的课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseBoughtThroughDownloadOffersToWatchAndOnePlayAddsOneLearner() {
        CourseSignIn.signIn("13800002043");
        // The stub sets the wallet to 100 diamonds; the sign-in after it lets the app read the new
        // balance.
        CourseSignIn.get("stub/wallet?diamond_balance=100");
        // signed in again, the app knows the 100 diamonds
        CourseSignIn.signIn("13800002043");
        Activity course = CourseWatchTest.openCourse(104);
        CourseWatchTest.tapOnScreen(course, course.findViewById(R.id.courseinfofragment_course_download));
        // Two dialogs come in order: first the one confirming there are enough diamonds, then the
        // non-Wi-Fi one.
        answer(course, R.string.course_main_dialog_download_enough_ok);
        answer(course, R.string.course_main_dialog_download_non_wifi_ok);
        assertEquals(course.getString(R.string.add_ok), toast());
        show(course, "course-bought-by-download");
        // After the purchase, the watch button carries the right_now_watch text.
        assertEquals(course.getString(R.string.right_now_watch),
                ((TextView) course.findViewById(R.id.course_video_view)).getText().toString());
        CourseWatchTest.playOnceAddsOneLearner(course, 104, 204);
    }

    @Test
    public void cacheSettingSendsDownloadsToTheCard() {
        Application app = RuntimeEnvironment.getApplication();
        // no card: only a note, and the phone's storage stays in use
        PageNavigator.openCacheSetting(app);
        // With no second volume, opening the setting starts no activity and only shows the no-card
        // toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("未搜索到外置SD卡,默认使用系统内存", ShadowToast.getTextOfLatestToast());

        // with a card in the second slot the setting opens, and the card is chosen
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        // Two volumes are registered, the phone's own and a card folder under the cache dir, so
        // the card sits in the second slot.
        File card = new File(app.getCacheDir(), "sdcard1");
        card.mkdirs();
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary",
                app.getExternalFilesDir(null), "phone", UserHandle.getUserHandleForUid(0), "mounted").build());
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card",
                card, "card", UserHandle.getUserHandleForUid(0), "mounted").build());
        PageNavigator.openCacheSetting(app);
        Activity setting = launch(CacheSettingActivity.class, shadowOf(app).getNextStartedActivity());
        show(setting, "cache-setting");
        // imgsdcard marks the phone's storage as chosen; after the click imgextsdcard marks the
        // card, and the preference records the choice.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.imgsdcard).getVisibility());
        setting.findViewById(R.id.settingtoextsdcard).performClick();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.imgextsdcard).getVisibility());
        assertTrue(AppPreferences.getInstance(app).isUseExtSdcard());

        // a course downloaded now lands on the card
        CourseSignIn.signIn("13800002042");
        Activity course = CourseWatchTest.openCourse(106);
        DownloadInfo info = download(course, "106");
        // The new download's path must start with the card folder's absolute path.
        assertTrue(info.getFileSavePath(), info.getFileSavePath().startsWith(card.getAbsolutePath()));
    }
}
