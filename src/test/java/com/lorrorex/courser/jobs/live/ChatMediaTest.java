/*
 * Checks that a picked image and a recorded voice message each reach chat room 302, where a second
 * client, started by openRoom in the same process, hears them, and that the room then shows them
 * as sent rows. Each test also has that second client send the same media back, with a sender name
 * in its extra, and waits for a received row naming it. The heard list and the other client are
 * shared between openRoom, heardOf and the tests, so openRoom must run before either is used, and
 * each test logs the other client out at its end.
 */
package com.lorrorex.courser.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.chat.VoiceRecorder;
import com.lorrorex.courser.chat.view.NewImageMessageReceivedView;
import com.lorrorex.courser.chat.view.NewImageMessageSentView;
import com.lorrorex.courser.chat.view.NewVoiceMessageReceivedView;
import com.lorrorex.courser.chat.view.NewVoiceMessageSentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

/** A picked image and a recorded voice message go to the chat room, and come back from another client. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMediaTest extends LiveJobsBase {

    /**
     * A copy-on-write list lets heardOf walk it during runUntil polling while the second client's
     * listener may still be appending messages.
     */
    private final List<Message> heard = new CopyOnWriteArrayList<>();
    /**
     * Null until openRoom runs; each test sends its reply through it and then logs it out.
     */
    private RongIMClient other;

    /** Opens room 302 from the chat room list, with a second client listening in it. */
    private Activity openRoom() {
        Activity room = openEnglishRoom();
        other = listenerIn302("rong-media", heard);
        return room;
    }

    /**
     * Counts only the ListView's current child views, the rows laid out on screen, not every
     * message in its adapter.
     */
    private static int rows(Activity room, Class<?> kind) {
        ListView list = room.findViewById(R.id.chatroom_message_listview);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            n += kind.isInstance(list.getChildAt(i)) ? 1 : 0;
        }
        return n;
    }

    /** The first message of the given kind that the other client heard, or null. */
    private <T> T heardOf(Class<T> kind) {
        // Scans in arrival order, so a later message of the same kind is never returned.
        for (Message m : heard) {
            if (kind.isInstance(m.getContent())) {
                return kind.cast(m.getContent());
            }
        }
        return null;
    }

    @Test
    public void pickedImageIsUploadedSentAndShown() throws Exception {
        signIn("13800007001");
        Activity room = openRoom();
        room.findViewById(R.id.btn_more).performClick();
        runFor(500);
        room.findViewById(R.id.chatroom_select_pic).performClick();
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 120x80 PNG is written so the app is handed a file it can decode and upload, not
        // an empty path.
        File picture = File.createTempFile("picked", ".png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E88E5);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the picker's result back to the room as a file Uri, as a gallery app would.
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertTrue(runUntil(() -> heardOf(ImageMessage.class) != null, 10000));
        String url = String.valueOf(heardOf(ImageMessage.class).getRemoteUri());
        // The image must have been uploaded to the local test server before being sent; its remote
        // URI is that server's address.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        assertTrue(runUntil(() -> rows(room, NewImageMessageSentView.class) == 1, 10000));

        // The reply reuses the uploaded URL as both the local and the remote URI, so the received
        // row has a picture it can load.
        ImageMessage back = ImageMessage.obtain(Uri.parse(url), Uri.parse(url));
        // The JSON extra carries the sender's name, which the received row shows and the check
        // below looks for.
        back.setExtra("{\"user\":{\"name\":\"小红\"}}");
        other.sendMessage(Conversation.ConversationType.CHATROOM, "302", back, null, null, null);
        assertTrue(runUntil(() -> rows(room, NewImageMessageReceivedView.class) == 1 && textsOf(room).contains("小红"), 10000));
        show(room, "chat-image");
        other.logout();
    }

    @Test
    public void recordedVoiceIsUploadedSentAndShown() throws Exception {
        // Voice input is the teacher's: 李秀兰, seeded on the server, signs in by phone and code.
        signIn("13900000002");
        // A phone with its storage mounted (Robolectric starts with none).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity room = openRoom();
        // Her entry names her once as a teacher, not 李秀兰老师老师.
        assertTrue(runUntil(() -> textsOf(room).contains("李秀兰老师 | 进入了聊天室"), 10000));
        room.findViewById(R.id.btn_keyboard_or_voice).performClick();
        View press = room.findViewById(R.id.press_to_speak_layout);
        assertEquals(View.VISIBLE, press.getVisibility());

        // A release before a second has passed is too short, and nothing goes out.
        press.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The press is held for only 300 ms, well under the one second the recorder needs.
        runFor(300);
        press.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertTrue(runUntil(() -> toast().equals("录音时间太短"), 10000));
        assertNull(heardOf(VoiceMessage.class));

        press.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The microphone writes the file that the recorder was given (Robolectric's recorder writes none).
        Files.write(new File(VoiceRecorder.getInstance().getFilePath()).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Holding for 2200 ms gives a recording whose duration is reported as 2 below.
        runFor(2200);
        press.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));

        assertTrue(runUntil(() -> heardOf(VoiceMessage.class) != null, 10000));
        VoiceMessage voice = heardOf(VoiceMessage.class);
        assertEquals(2, voice.getDuration());
        // The URI it carries ends in .amr, the recorder's output format.
        assertTrue(voice.getUri().toString().endsWith(".amr"));
        assertTrue(runUntil(() -> rows(room, NewVoiceMessageSentView.class) == 1, 10000));

        // The reply points at the same uploaded voice file, with a duration of 5.
        VoiceMessage back = VoiceMessage.obtain(voice.getUri(), 5);
        back.setExtra("{\"user\":{\"name\":\"小红\"}}");
        other.sendMessage(Conversation.ConversationType.CHATROOM, "302", back, null, null, null);
        assertTrue(runUntil(() -> rows(room, NewVoiceMessageReceivedView.class) == 1 && textsOf(room).contains("小红"), 10000));
        show(room, "chat-voice");
        other.logout();
    }

    private static MotionEvent touch(int action) {
        // Down time and event time are both the current uptime, and (10, 10) falls inside the
        // press-to-speak area.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }
}
