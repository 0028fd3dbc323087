/*
 * Robolectric tests of the album photo picker, entered through a two-choice dialog whose second
 * choice opens the album. The first test picks photos for a bulletin up to the wall's limit of
 * three, keeps the picks across a switch of album, checks the preview's bars and their slide, adds
 * one more photo in a second trip within the remaining limit, removes one, posts, and then checks
 * the server record and the photo's shape on the coffee house page. The second test deletes a
 * story's only photo in the browser, first recreating the browser once to see the photo survive.
 * The third checks that an album pick for the avatar is sent on to a 300×300 crop. headBarShift
 * reads where a finished slide left a view, and contrast measures text against its bar.
 */
package com.lorrorex.courser.jobs.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.albumphotopicker.AlbumPhotoWallActivity;
import com.lorrorex.courser.activity.albumphotopicker.PhotoBrowserActivity;
import com.lorrorex.courser.activity.photocrop.CropImageBaseActivity;
import com.lorrorex.courser.jobs.course.CourseWatchTest;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Pick photos from the album for a new post, within the picker's limit; send one for an avatar to a square crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPhotoTest extends CafeTestBase {

    @Test
    public void photosPickedFromTheAlbumArePostedWithTheBulletin() throws Exception {
        // Four photos, one more than the limit of three shown by the counter, so the fourth pick
        // can be refused.
        putPhotos(4);
        // The session id is kept to query the server for this user's posts after publishing.
        String sid = signIn("13800004011").session_id;
        Activity host = host();
        PageNavigator.openCafePublish(host);
        Activity publish = follow(host);
        publish.findViewById(R.id.publish_bulletin_picture_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_second).performClick();
        Activity wall = follow(publish);
        assertTrue(wall instanceof AlbumPhotoWallActivity);
        GridView grid = wall.findViewById(R.id.gridview);
        assertTrue(runUntil(() -> wallShows(wall, 4), 10000));
        TextView finish = wall.findViewById(R.id.finish_btn);
        assertEquals("完成(0/3)", finish.getText().toString());
        // 原图, once chosen, turns black: the footer under it and 预览 stays light enough to read both
        TextView original = wall.findViewById(R.id.upload_original_drawing);
        // 原图 is switched on only to check the contrast, then switched off again before any photo
        // is picked.
        original.performClick();
        show(wall, "photo-0-wall-original");
        // 125 on the 0 to 255 scale that contrast returns is the floor for both texts.
        assertTrue(contrast(original) >= 125 && contrast(wall.findViewById(R.id.preview_photo_btn)) >= 125);
        original.performClick();
        // Taps positions 0 to 3: the first three are picked and the fourth goes over the limit,
        // which raises the toast.
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        // Gives the toast time to be posted before it is read.
        runFor(200);
        assertEquals("最多只能选择3张照片", toast());
        // Tapping positions 1 and 2 again unpicks them, so 3 − 2 leaves one pick and the counter
        // reads 完成(1/3).
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("完成(1/3)", finish.getText().toString());

        // Another album keeps the picks: all photos sit in the one bucket the store gave them.
        wall.findViewById(R.id.navigate_to_albums_btn).performClick();
        Activity albums = follow(wall);
        ListView albumList = albums.findViewById(R.id.album_listView);
        // Waits for both album rows, then opens the second.
        assertTrue(runUntil(() -> albumList.getChildCount() == 2, 10000));
        albumList.performItemClick(albumList.getChildAt(1), 1, 1);
        Activity bucket = follow(albums);
        TextView finish2 = bucket.findViewById(R.id.finish_btn);
        // The bucket's counter still reads one pick, so the pick made on the first wall carries
        // over.
        assertEquals("完成(1/3)", finish2.getText().toString());
        show(bucket, "photo-1-wall");

        // 预览 shows the picked photo under its head and foot bars: back, 1/1, 原图 and 完成(1/3)
        bucket.findViewById(R.id.preview_photo_btn).performClick();
        Activity preview = follow(bucket);
        runFor(300);
        show(preview, "photo-1-preview");
        // Each of these views must be on screen with a non-zero width and height.
        for (int id : new int[]{R.id.viewpager, R.id.back_btn, R.id.page_indicator_text, R.id.upload_original_drawing, R.id.finish_btn}) {
            View view = preview.findViewById(id);
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
        // The photo pager must take more than half of the root's height.
        assertTrue(preview.findViewById(R.id.viewpager).getHeight() > preview.findViewById(R.id.root_container).getHeight() / 2);
        assertTrue(textsOf(preview), textsOf(preview).contains("返回 | 1/1 | 原图 | 完成(1/3)"));
        // a tap on the photo slides the head bar off the screen, a second one brings it back
        View header = preview.findViewById(R.id.header_container);
        // The first tap should end with the bar shifted up by its full height, within half a
        // pixel; the second tap should bring it back to 0.
        CourseWatchTest.tapOnScreen(preview, preview.findViewById(R.id.viewpager));
        assertEquals(-header.getHeight(), headBarShift(header), 0.5);
        CourseWatchTest.tapOnScreen(preview, preview.findViewById(R.id.viewpager));
        assertEquals(0, headBarShift(header), 0.5);
        // Back closes the preview; 完成 then closes the bucket and returns the pick to the publish
        // screen.
        preview.findViewById(R.id.back_btn).performClick();
        assertTrue(preview.isFinishing());
        finish2.performClick();
        assertTrue(bucket.isFinishing());

        ViewGroup photos = publish.findViewById(R.id.publish_bulletin_photo_container);
        assertEquals(1, photos.getChildCount());

        // a second trip to the album adds to the photo already chosen, within what is left of the limit
        publish.findViewById(R.id.publish_bulletin_picture_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_second).performClick();
        Activity wall2 = follow(publish);
        GridView grid2 = wall2.findViewById(R.id.gridview);
        assertTrue(runUntil(() -> wallShows(wall2, 4), 10000));
        TextView finish3 = wall2.findViewById(R.id.finish_btn);
        // The second wall allows only what is left: 3 − 1 = 2.
        assertEquals("完成(0/2)", finish3.getText().toString());
        grid2.performItemClick(grid2.getChildAt(1), 1, 1);
        finish3.performClick();
        // One more pick added to the first gives two photos in the container.
        assertEquals(2, photos.getChildCount());
        runFor(500);
        show(publish, "photo-2-publish");
        // a tap takes the first photo off again
        photos.getChildAt(0).performClick();
        assertEquals(1, photos.getChildCount());
        publish.findViewById(R.id.publish_bulletin_publish_btn).performClick();
        // The publish screen closes once the post has been sent.
        assertTrue(runUntil(publish::isFinishing, 10000));
        // The newest post on the server's list for this session must carry exactly the one photo
        // left after the removal.
        JsonObject mine = serverGet("post/pub/my_post?sid=" + sid).getAsJsonArray("posts").get(0).getAsJsonObject();
        assertEquals(1, mine.getAsJsonArray("image_content").size());

        // the new post heads the coffee house, its photo in the photo's own 40:30 shape
        PageNavigator.openCoffeeHouse(host);
        Activity home = follow(host);
        assertTrue(runUntil(() -> home.findViewById(R.id.post_image_one_image_view) != null
                && home.findViewById(R.id.post_image_one_image_view).isShown(), 10000));
        show(home, "photo-3-posted");
        ViewGroup.LayoutParams size = home.findViewById(R.id.post_image_one_image_view).getLayoutParams();
        // Height over width must be 30 / 40 = 0.75, within 0.01.
        assertEquals(0.75, (double) size.height / size.width, 0.01);
    }

    /** How far the head bar's slide (its animation, kept where it ends) has moved it down once it ends. */
    private static float headBarShift(View header) {
        // Waits up to 2000 until the header has an animation and that animation has ended.
        assertTrue(runUntil(() -> header.getAnimation() != null && header.getAnimation().hasEnded(), 2000));
        android.view.animation.Transformation moved = new android.view.animation.Transformation();
        // Asking for the transformation at the current animation time yields the end state, since
        // the animation has already ended.
        header.getAnimation().getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(), moved);
        float[] values = new float[9];
        moved.getMatrix().getValues(values);
        // MTRANS_Y is the vertical translation in the 3×3 matrix; a 144 px bar slid fully up reads
        // −144.
        return values[android.graphics.Matrix.MTRANS_Y];
    }

    /** How far the text's brightness lies from its bar's background (125 or more reads well). */
    private static int contrast(TextView text) {
        // The text's parent must have a ColorDrawable background, or this cast throws.
        int back = ((ColorDrawable) ((View) text.getParent()).getBackground()).getColor();
        int fore = text.getCurrentTextColor();
        // Brightness difference, weighted 299, 587 and 114 per thousand: white text on black gives
        // 255 × 1000 / 1000 = 255, and gray 128 on white gives 127.
        return Math.abs((Color.red(back) - Color.red(fore)) * 299 + (Color.green(back) - Color.green(fore)) * 587
                + (Color.blue(back) - Color.blue(fore)) * 114) / 1000;
    }

    @Test
    public void theOnlyPhotoDeletedInTheBrowserLeavesTheStory() throws Exception {
        putPhotos(1);
        signIn("13800004013");
        Activity host = host();
        // The progress page URL points at the local test server, on the port taken from the
        // courser.test.port system property.
        PageNavigator.openMyProgress(host, "http://127.0.0.1:" + System.getProperty("courser.test.port") + "/progress");
        Activity story = follow(host);
        View add = story.findViewById(R.id.add_photo_container);
        add.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_second).performClick();
        Activity wall = follow(story);
        GridView grid = wall.findViewById(R.id.gridview);
        assertTrue(runUntil(() -> wallShows(wall, 1), 10000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        wall.findViewById(R.id.finish_btn).performClick();
        // The add tile's parent holds two children: the new photo and the add tile.
        assertEquals(2, ((ViewGroup) add.getParent()).getChildCount());

        // the photo opens in the browser, where it is deleted: the story keeps none
        story.findViewById(R.id.photo_imageview).performClick();
        // The browser's intent is captured, so two browser instances can be built from it.
        Intent browse = shadowOf(story).getNextStartedActivity();
        // turned, the browser still shows the photo
        ViewGroup turned = org.robolectric.Robolectric.buildActivity(PhotoBrowserActivity.class, browse).setup().recreate().get().findViewById(R.id.viewpager);
        // The first page must be an ImageView with a drawable, or the cast throws.
        assertTrue(runUntil(() -> turned.getChildCount() > 0 && ((android.widget.ImageView) turned.getChildAt(0)).getDrawable() != null, 10000));
        Activity browser = launch(PhotoBrowserActivity.class, browse);
        browser.findViewById(R.id.delete_photo_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_ok).performClick();
        assertTrue(browser.isFinishing());
        // Robolectric does not route results between activities, so the browser's result code and
        // intent are handed to the story by hand.
        shadowOf(story).receiveResult(browse, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        runFor(300);
        show(story, "photo-4-story-photo-deleted");
        // Only the add tile is left once the photo is deleted.
        assertEquals(1, ((ViewGroup) story.findViewById(R.id.add_photo_container).getParent()).getChildCount());
    }

    @Test
    public void anAvatarPickedFromTheAlbumGoesToASquareCrop() throws Exception {
        // putPhotos returns file paths; the first becomes the file Uri that the pick answer
        // carries.
        Uri photo = Uri.fromFile(new File(putPhotos(1).get(0)));
        signIn("13800004012");
        Activity host = host();
        PageNavigator.openMyUserInfo(host);
        Activity info = follow(host);
        runFor(500);
        info.findViewById(R.id.register_supply_header_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_second).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the ACTION_PICK request as a gallery would, with RESULT_OK and the photo's Uri.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        assertEquals(300, crop.getIntExtra("outputX", 0));
        assertEquals(300, crop.getIntExtra("outputY", 0));
        // The crop writes to the activity's imageFile, so the info screen must be a
        // CropImageBaseActivity for this cast to hold.
        assertEquals(Uri.fromFile(((CropImageBaseActivity) info).imageFile), crop.getParcelableExtra("output"));
    }
}
