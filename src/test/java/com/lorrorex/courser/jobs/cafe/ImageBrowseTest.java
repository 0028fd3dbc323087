/*
 * Opens full-size images from a student's avatar and a photo in the coffee house, from the user's
 * own album and from a teacher's album. The tests check loading, the photo index, paging,
 * praising, deleting and closing. Each test signs in, starts a screen through PageNavigator and
 * takes the activity that was started; taps on the photo go through CourseWatchTest.tapOnScreen,
 * and album data is set up or read back through serverGet.
 */
package com.lorrorex.courser.jobs.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.ImageBrowseActivity;
import com.lorrorex.courser.activity.teacher.TeacherPhotoBrowserActivity;
import com.lorrorex.courser.jobs.course.CourseWatchTest;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.AlbumPhotoData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;

/** Browse images full size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBrowseTest extends CafeTestBase {

    @Test
    public void aStudentsAvatarInTheCoffeeHouseOpensFullSize() {
        signIn("13800004021");
        Activity host = host();
        PageNavigator.openCoffeeHouse(host);
        Activity home = follow(host);
        CoffeeHouseTest.showPost(home, "大家英语作文怎么练？");
        // The grandparent of the author's name view is the post header, which holds that author's
        // avatar.
        View header = (View) CoffeeHouseTest.findText(home.getWindow().getDecorView(), "小红").getParent().getParent();
        header.findViewById(R.id.post_header_user_avatar).performClick();
        Activity browse = follow(home);
        assertTrue(browse instanceof ImageBrowseActivity);
        ImageView image = browse.findViewById(R.id.image_browse_big_image);
        assertTrue(runUntil(() -> image.getDrawable() != null, 10000));
        assertEquals(View.GONE, browse.findViewById(R.id.loading_progressbar).getVisibility());
        // The save button stays hidden when an avatar is browsed.
        assertEquals(View.GONE, browse.findViewById(R.id.image_browse_save_pic).getVisibility());
        show(browse, "browse-1-avatar");
        // A tap on the full-size avatar closes the browser.
        image.performClick();
        assertTrue(browse.isFinishing());
    }

    @Test
    public void aPostsPhotoOpensInThePhotoBrowser() {
        signIn("13800004023");
        Activity host = host();
        PageNavigator.openCoffeeHouse(host);
        Activity home = follow(host);
        View body = (View) CoffeeHouseTest.showPost(home, "本周数学直播课时间已定，欢迎报名！").getParent().getParent();
        body.findViewById(R.id.post_image_one_image_view).performClick();
        Activity browser = follow(home);
        runFor(500);
        show(browser, "browse-3-post-photo");
        View pager = browser.findViewById(R.id.photo_browser_pager);
        TextView index = browser.findViewById(R.id.photo_index_of_size);
        assertTrue(pager.getWidth() > 0 && pager.getHeight() > 0);
        assertTrue(index.isShown() && index.getHeight() > 0);
        // A post with a single photo reads 1/1.
        assertEquals("1/1", index.getText().toString());
        // a still tap on the photo closes the browser; only a held press offers saving it
        CourseWatchTest.tapOnScreen(browser, pager);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aPhotoDeletedInTheBrowserHandsOnToTheNextOne() throws Exception {
        String sid = signIn("13800004024").session_id;
        for (String name : new String[] {"ta1", "ta2"}) {
            // Each photo is described as JSON whose url points at the img path of the test server,
            // with a size of 64 by 64, and is uploaded with its name as its note.
            String image = "{\"url\":\"" + System.getProperty("courser.server") + "img/" + name + ".png\",\"width\":64,\"height\":64}";
            serverGet("user/album/upload?sid=" + sid + "&note=" + name + "&photo=" + URLEncoder.encode(image, "UTF-8"));
        }
        Activity host = host();
        PageNavigator.openUserPhotos(host);
        Activity photos = follow(host);
        GridView grid = photos.findViewById(R.id.user_photos_gridview);
        assertTrue(runUntil(() -> grid.getAdapter().getCount() == 2, 10000));
        // Passing a null view is enough to open the photo at position 0.
        grid.performItemClick(null, 0, 0);
        Activity browser = follow(photos);
        View bar = browser.findViewById(R.id.photo_browser_teacher_role_headbar_container);
        // The bars hide once the photo has loaded, and the tap below brings them back so that the
        // delete button can be reached.
        assertTrue(runUntil(() -> bar.getVisibility() != View.VISIBLE, 5000));
        CourseWatchTest.tapOnScreen(browser, browser.findViewById(R.id.photo_browser_pager));
        assertEquals(View.VISIBLE, bar.getVisibility());
        browser.findViewById(R.id.photo_browser_delete_btn_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(runUntil(() -> "删除成功".equals(toast()), 10000));
        // the other photo takes its place, and once it has loaded the bars hide again
        assertEquals("ta1", ((TextView) browser.findViewById(R.id.photo_browser_description_text)).getText().toString());
        assertTrue(runUntil(() -> bar.getVisibility() != View.VISIBLE, 5000));
        show(browser, "browse-4-after-delete");
    }

    @Test
    public void aTeachersAlbumPagesThroughPhotosAndTakesAPraise() {
        String sid = signIn("13800004022").session_id;
        // The teacher is fetched from the server and stored as the selected teacher before the
        // browser opens.
        GlobalData.getInstance().setSelectedTeacher(new Gson().fromJson(serverGet("teacher/detail?teacher_id=1"), Teacher.class));
        List<AlbumPhotoData> photos = new Gson().fromJson(serverGet("teacher/album?teacher_id=1&sid=" + sid).get("photos"),
                new TypeToken<List<AlbumPhotoData>>() { }.getType());
        Activity host = host();
        // The browser opens at index 1, whose note is 讲座; paging to index 0 shows 课堂.
        PageNavigator.openTeacherPhotoBrowser(host, photos, 1, false);
        Activity browser = follow(host);
        assertTrue(browser instanceof TeacherPhotoBrowserActivity);
        runFor(500);
        TextView note = browser.findViewById(R.id.photo_browser_description_text);
        assertEquals("讲座", note.getText().toString());
        ((ViewPager) browser.findViewById(R.id.photo_browser_pager)).setCurrentItem(0);
        runFor(300);
        assertEquals("课堂", note.getText().toString());
        show(browser, "browse-2-teacher");

        browser.findViewById(R.id.photo_browser_prise_container).performClick();
        // The praise count rises to 4, and the server then reports has_praised for photo 0, the
        // one on screen.
        assertTrue(runUntil(() -> "4".equals(((TextView) browser.findViewById(R.id.photo_browser_prise_count_text)).getText().toString()), 10000));
        assertTrue(serverGet("teacher/album?teacher_id=1&sid=" + sid).getAsJsonArray("photos").get(0).getAsJsonObject()
                .get("has_praised").getAsBoolean());

        // The bars hide after the photo loads; a tap on the photo brings them back, and 返回 closes.
        View bar = browser.findViewById(R.id.photo_browser_student_role_headbar_container);
        assertTrue(runUntil(() -> bar.getVisibility() != View.VISIBLE, 5000));
        CourseWatchTest.tapOnScreen(browser, browser.findViewById(R.id.photo_browser_pager));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Tapping 返回 finishes the browser.
        CourseWatchTest.tapOnScreen(browser, browser.findViewById(R.id.back_button));
        assertTrue(browser.isFinishing());
    }
}
