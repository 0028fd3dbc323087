/*
 * Drives the app under Robolectric through three profile flows and checks each one against the
 * test server's JSON. The flows are a school chosen through a province, city and district picker,
 * an avatar taken through pick and crop intents, and a teacher's album with upload, a note length
 * check, delete and note edit. Each test signs in its own phone number, opens a page from a host
 * activity and follows each activity that a tap starts. It then reads the server back with
 * serverGet and compares that with what the screens show. putPhoto and writeJpeg play the part of
 * the gallery and crop apps by writing real JPEG files at the paths the content resolver hands
 * out.
 */
package com.lorrorex.courser.jobs.user;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.mylexue.SelectSchoolActivity;
import com.lorrorex.courser.activity.user.UploadPhotoActivity;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The school picker, the avatar from the album, and the user's photo album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolAvatarPhotosTest extends AppTestBase {

    @Test
    public void schoolPickedThroughProvinceCityAndDistrictIsSavedToTheProfile() {
        String sid = signIn("13800008001").session_id;
        Activity caller = host();
        PageNavigator.openMyUserInfo(caller);
        Activity info = follow(caller);
        // Tapping the school row starts the picker's first level, which the next assertion checks
        // is a SelectSchoolActivity.
        info.findViewById(R.id.mylexuefragment_school_item).performClick();
        Activity level = follow(info);
        assertTrue(level instanceof SelectSchoolActivity);
        // Every province, 河南省 (the 16th) among them; its capital, then the city's second district.
        ListView provinces = level.findViewById(R.id.selectschoolfragment_listview);
        assertEquals(31, provinces.getAdapter().getCount());
        assertEquals("河南省", provinces.getAdapter().getItem(15));
        // Each pick returns the activity its tap started, so after the three taps level holds the
        // fourth page, the school list.
        for (int pick : new int[]{15, 0, 1}) {
            level = pick(level, pick);
        }
        ListView schools = level.findViewById(R.id.selectschoolfragment_listview);
        // The server's schools for the district, and the adapter's own last row.
        assertTrue(runUntil(() -> schools.getAdapter().getCount() == 4, 10000));
        // The screen's texts are passed as the assertion message, so a failure shows what was
        // actually rendered.
        assertTrue(textsOf(level), textsOf(level).contains("郑州市第一中学 | 郑州市实验中学 | 金水区中学 | 其它学校"));
        show(level, "profile-school");
        // Row 1 is the second school, 郑州市实验中学; picking a school closes the picker instead of
        // opening another level.
        pick(level, 1);
        assertTrue(level.isFinishing());
        // The profile is written asynchronously, so the test waits for the school; province and
        // city are then read from the same profile to show that all three levels were saved.
        assertTrue(runUntil(() -> "郑州市实验中学".equals(str(serverGet("user/profile?sid=" + sid), "school")), 10000));
        JsonObject profile = serverGet("user/profile?sid=" + sid);
        assertEquals("河南省", str(profile, "province"));
        assertEquals("郑州市", str(profile, "city"));
        // The info page, which is still open behind the picker, must show the new school without
        // being reopened.
        assertTrue(textsOf(info), textsOf(info).contains("郑州市实验中学"));
    }

    /** Taps a row of a picker level and opens the level it starts, if any. */
    private static Activity pick(Activity level, int row) {
        ListView list = level.findViewById(R.id.selectschoolfragment_listview);
        // The clicked view is passed as null, and both the position and the id are the row index.
        list.performItemClick(null, row, row);
        // The short run lets the click's handlers start the next level before follow looks for it.
        runFor(100);
        return follow(level);
    }

    @Test
    public void avatarPickedAndCroppedIsUploadedAndSaved() throws Exception {
        String sid = signIn("13800008002").session_id;
        Activity caller = host();
        PageNavigator.openMyUserInfo(caller);
        Activity info = follow(caller);
        info.findViewById(R.id.register_supply_header_container).performClick();
        // The header tap opens a selector dialog, and its second option leads to the album pick
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_second).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        // The pick returns the media store row written by putPhoto, and the page answers by
        // starting a crop intent.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(putPhoto()));
        Intent crop = shadowOf(info).getNextStartedActivity();
        // The crop app writes its square result to the file it was given.
        writeJpeg(((Uri) crop.getParcelableExtra("output")).getPath(), 300, 300);
        // The result needs no data because the cropped image is already in the file that the page
        // chose.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        assertTrue(runUntil(() -> serverGet("user/profile?sid=" + sid).has("user_icon"), 10000));
        JsonObject icon = serverGet("user/profile?sid=" + sid).getAsJsonObject("user_icon");
        // A width of 300 shows that the cropped file, not the 64x48 original, was uploaded.
        assertEquals(300, icon.get("width").getAsInt());
        assertTrue(str(icon, "url").startsWith("http"));
        // Besides the server, the signed-in user's singleton must end up holding the same icon
        // URL.
        assertTrue(runUntil(() -> str(icon, "url").equals(SignInUser.getInstance().getUserIconUrl()), 10000));
    }

    @Test
    public void photoPickedFromTheAlbumIsUploadedWithItsNoteAndListed() throws Exception {
        // a student follows the teacher (2), whose 粉丝 on Me then lists the fan
        UserProfile fan = signIn("13800008005");
        // Following teacher 2 is what makes the teacher's Me page count 粉丝 | 1人.
        serverGet("user/follow?sid=" + fan.session_id + "&teacher_id=2");
        // The album is a teacher's: a teacher seeded on the server signs in by phone and code, and opens it on Me.
        String sid = signIn("13900000002").session_id;
        // one photo is in the album already: Me counts it
        String image = "{\"url\":\"" + System.getProperty("courser.server") + "files/none.jpg\",\"width\":40,\"height\":30}";
        // This seeds one photo in the album, so Me starts at 我的相册 | 1张. The JSON is URL-encoded
        // because it holds quotes, colons and slashes.
        serverGet("user/album/upload?sid=" + sid + "&photo=" + java.net.URLEncoder.encode(image, "UTF-8"));
        Uri photo = putPhoto();
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.onTabSelected(MenuType.Me);
        assertTrue(textsOf(main), runUntil(() -> textsOf(main).contains("我的相册 | 1张"), 10000));
        assertTrue(textsOf(main), textsOf(main).contains("粉丝 | 1人"));
        show(main, "profile-teacher-me");
        main.findViewById(R.id.teacher_fans_list_item_parent).performClick();
        Activity fans = follow(main);
        assertTrue(textsOf(fans), runUntil(() -> textsOf(fans).contains(fan.name), 10000));
        show(fans, "profile-teacher-fans");
        // The album row is tapped on main, whose views stay in place while the fans page is open.
        main.findViewById(R.id.mylexuefragment_teacher_photos_item).performClick();
        Activity photos = follow(main);
        GridView grid = photos.findViewById(R.id.user_photos_gridview);
        assertTrue(runUntil(() -> grid.getAdapter().getCount() == 1, 10000));
        photos.findViewById(R.id.headbar_right_btn_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_custom_selector_second).performClick();
        Intent pick = shadowOf(photos).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The upload page starts only once the pick result has been handled, not during
        // receiveResult, so the test waits for it.
        assertTrue(runUntil(() -> shadowOf(photos).peekNextStartedActivity() != null, 10000));
        Activity upload = follow(photos);
        assertTrue(upload instanceof UploadPhotoActivity);
        assertTrue(textsOf(upload), textsOf(upload).contains("发布"));

        EditText note = upload.findViewById(R.id.publish_content_input);
        // A new char[141] holds 141 NUL characters, and each becomes 字, giving one character over
        // the 140 that the toast names.
        note.setText(new String(new char[141]).replace('\0', '字'));
        upload.findViewById(R.id.headbar_right_btn_container).performClick();
        runFor(300);
        assertEquals("内容不能超过140个字", toast());
        // The over-long note is rejected on the page itself, which stays open.
        assertFalse(upload.isFinishing());
        note.setText("操场上的合影");
        show(upload, "profile-uploadphoto");
        upload.findViewById(R.id.headbar_right_btn_container).performClick();
        assertTrue(runUntil(upload::isFinishing, 10000));

        // Index 0 is read as the new upload, so the test expects the server to list the newest
        // photo first.
        JsonObject saved = serverGet("user/album/list?sid=" + sid).getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals("操场上的合影", str(saved, "note"));
        assertTrue(saved.getAsJsonObject("photo").get("width").getAsInt() > 0);
        // The grid shows 2 photos, the seeded one plus the new one, without the album page being
        // reopened.
        assertEquals(2, grid.getAdapter().getCount());
        // another tab and back to Me: it counts the new photo too
        main.onTabSelected(MenuType.Home);
        main.onTabSelected(MenuType.Me);
        assertTrue(textsOf(main), runUntil(() -> textsOf(main).contains("我的相册 | 2张"), 10000));
        show(main, "profile-teacher-me-after-upload");

        // the first photo is deleted in the browser: back on the album, the grid holds the new one alone
        grid.performItemClick(null, 1, 1);
        // The intent is peeked rather than taken, so the same intent can be handed back to
        // receiveResult after the browser closes.
        Intent browse = shadowOf(photos).peekNextStartedActivity();
        Activity browser = follow(photos);
        runFor(300);
        browser.findViewById(R.id.photo_browser_delete_btn_container).performClick();
        runFor(100);
        show(browser, "profile-photo-delete");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(runUntil(() -> "删除成功".equals(toast()), 10000));
        JsonArray left = serverGet("user/album/list?sid=" + sid).getAsJsonArray("photos");
        assertEquals(1, left.size());
        browser.findViewById(R.id.headbar_left_btn_container).performClick();
        // The browser's own result code is delivered to the album as the answer to the browse
        // intent, with no data.
        shadowOf(photos).receiveResult(browse, shadowOf(browser).getResultCode(), null);
        runFor(300);
        // The grid's only child must be the photo the server still holds, matched by photo_id.
        assertEquals(1, grid.getChildCount());
        assertEquals(left.get(0).getAsJsonObject().get("photo_id").getAsInt(), ((com.lorrorex.courser.model.contact.AlbumPhotoData) grid.getAdapter().getItem(0)).photo_id);
        show(photos, "profile-album-after-delete");
    }

    @Test
    public void photoOpenedFromTheAlbumHasItsNoteEdited() throws Exception {
        String sid = signIn("13800008004").session_id;
        String image = "{\"url\":\"" + System.getProperty("courser.server") + "files/none.jpg\",\"width\":40,\"height\":30}";
        // The note and the image JSON are each URL-encoded, because one holds non-ASCII text and
        // the other holds quotes and slashes.
        serverGet("user/album/upload?sid=" + sid + "&note=" + java.net.URLEncoder.encode("旧的说明", "UTF-8")
                + "&photo=" + java.net.URLEncoder.encode(image, "UTF-8"));
        Activity caller = host();
        PageNavigator.openUserPhotos(caller);
        Activity photos = follow(caller);
        GridView grid = photos.findViewById(R.id.user_photos_gridview);
        assertTrue(runUntil(() -> grid.getAdapter().getCount() == 1, 10000));
        grid.performItemClick(null, 0, 0);
        Activity browser = follow(photos);
        runFor(300);
        browser.findViewById(R.id.photo_browser_edit_btn_container).performClick();
        Activity edit = follow(browser);
        EditText note = edit.findViewById(R.id.publish_content_input);
        // The edit page opens already filled with the photo's current note.
        assertEquals("旧的说明", note.getText().toString());
        note.setText("新的说明");
        edit.findViewById(R.id.headbar_right_btn_container).performClick();
        assertTrue(runUntil(edit::isFinishing, 10000));
        assertEquals("新的说明", str(serverGet("user/album/list?sid=" + sid).getAsJsonArray("photos").get(0).getAsJsonObject(), "note"));
        // The album's adapter item is updated in place, so the grid needs no reload to show the
        // new note.
        assertEquals("新的说明", ((com.lorrorex.courser.model.contact.AlbumPhotoData) grid.getAdapter().getItem(0)).note);
    }

    /**
     * Returns null for a missing or JSON-null key, so a comparison such as "x".equals(str(...))
     * fails the assertion instead of throwing.
     */
    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Adds a JPEG photo to the media store (empty otherwise) as a camera app would; returns its row. */
    static Uri putPhoto() throws Exception {
        android.content.ContentValues row = new android.content.ContentValues();
        // The nanoTime suffix gives each call its own display name, so repeated calls add separate
        // rows.
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + System.nanoTime() + ".jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert returns the new row's Uri, which callers hand to the app as picked data.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The DATA column gives the file path the store assigned to the row. The image is written
        // there so that readers of the Uri find real JPEG bytes.
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The cursor starts before the first row, so it must be moved before getString.
            c.moveToFirst();
            writeJpeg(c.getString(0), 64, 48);
            return uri;
        }
    }

    private static void writeJpeg(String path, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filling the bitmap with one opaque colour gives a valid image of the requested size to
        // compress.
        bitmap.eraseColor(0xFF1565C0);
        // The parent directory may not exist for a freshly assigned path, and FileOutputStream
        // would fail without it.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
