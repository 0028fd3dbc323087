package com.lorrorex.courser.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.chat.data.ChatExtraMsgGift;
import com.lorrorex.courser.chat.data.ExpressionData;
import com.lorrorex.courser.chat.data.ChatUserProfileInfo;
import com.lorrorex.courser.model.contact.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Messages in a chat room, between the app and a second client in the same process. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMessageTest extends LiveJobsBase {

    @Test
    public void twoClientsSeeEachOthersTextAndGifts() {
        UserProfile me = signIn("13800003201");
        Activity room = openEnglishRoom();

        // A second client in the same room, as another phone would be.
        List<Message> got = new ArrayList<>();
        RongIMClient other = listenerIn302("rong-other", got);

        EditText input = room.findViewById(R.id.et_sendmessage);
        input.setText("Hello everyone");
        room.findViewById(R.id.btn_send).performClick();
        assertTrue(runUntil(() -> !got.isEmpty(), 10000));
        TextMessage heard = (TextMessage) got.get(0).getContent();
        assertEquals("Hello everyone", heard.getContent());
        assertEquals(me.name, new Gson().fromJson(heard.getExtra(), ChatExtraMsgGift.class).user.name);
        assertTrue(runUntil(() -> textsOf(room).contains("Hello everyone"), 10000));

        ChatExtraMsgGift extra = new ChatExtraMsgGift();
        extra.user = new ChatUserProfileInfo();
        extra.user.name = "小红";
        TextMessage hi = TextMessage.obtain("你好呀");
        hi.setExtra(new Gson().toJson(extra));
        other.sendMessage(Conversation.ConversationType.CHATROOM, "302", hi, null, null, null);
        assertTrue(runUntil(() -> textsOf(room).contains("小红 | 你好呀"), 10000));
        extra.giftUrl = "http://127.0.0.1:" + System.getProperty("courser.test.port") + "/img/gift1.png";
        extra.giftCount = 3;
        TextMessage gift = TextMessage.obtain("");
        gift.setExtra(new Gson().toJson(extra));
        other.sendMessage(Conversation.ConversationType.CHATROOM, "302", gift, null, null, null);
        assertTrue(runUntil(() -> textsOf(room).contains("小红 | X3，已送出"), 10000));
        // A client that sends its text without a profile (no extra) is shown all the same, at the
        // end of the list, under the default name rather than the last sender's.
        other.sendMessage(Conversation.ConversationType.CHATROOM, "302", TextMessage.obtain("大家好"), null, null, null);
        ListView messages = room.findViewById(R.id.chatroom_message_listview);
        assertTrue(runUntil(() -> {
            messages.setSelection(messages.getCount() - 1);
            return textsOf(room).contains("乐学同学 | 大家好");
        }, 10000));

        // Only blanks: refused with a word, and nothing goes out.
        input.setText("   ");
        room.findViewById(R.id.btn_send).performClick();
        assertTrue(runUntil(() -> toast().equals("输入内容包含非法字符"), 10000));
        assertEquals(1, got.size());
        // the teacher card that came up on entering: a white card over the chat, its picture shown
        // across it, and 确认 on a colour of its own
        Dialog card = ShadowDialog.getLatestDialog();
        ImageView picture = card.findViewById(R.id.display_pic);
        assertEquals(Color.WHITE, drawn((View) picture.getParent()).getPixel(0, 0));
        assertTrue(picture.isShown() && whole(picture) && picture.getWidth() * 2 >= room.getWindow().getDecorView().getWidth());
        Bitmap confirm = drawn(card.findViewById(R.id.btn_confirm));
        assertTrue(dialogText().contains("确认") && worded(confirm) && confirm.getPixel(0, 0) != Color.WHITE);
        show(room, "chat-room");
        other.logout();
    }

    @Test
    public void aChosenFaceAndACaughtTeacherReachTheRoom() {
        UserProfile me = signIn("13800003203");
        Activity room = openEnglishRoom();
        List<Message> got = new CopyOnWriteArrayList<>();
        RongIMClient other = listenerIn302("rong-faces", got);

        // 表情 shows the faces, within the room's window; the one chosen goes to the room
        tap(room, "表情");
        assertTrue(runUntil(() -> room.findViewById(R.id.express_gridview) != null
                && ((ViewGroup) room.findViewById(R.id.express_gridview)).getChildCount() > 0, 10000));
        View faces = room.findViewById(R.id.express_gridview);
        assertTrue(inWindow(faces));
        show(room, "chat-faces");
        String face = ExpressionData.getExpressionData()[0];
        tap(faces, face);
        assertTrue(runUntil(() -> !got.isEmpty(), 10000));
        assertEquals(face, ((TextMessage) got.get(0).getContent()).getContent());
        // catching the room's teacher (the button shows its word) is told to the room
        assertTrue(worded(drawn(room.findViewById(R.id.btn_catch_teacher))));
        room.findViewById(R.id.btn_catch_teacher).performClick();
        assertTrue(runUntil(() -> got.size() == 2, 10000));
        assertEquals(me.name + " 成功抓到了 李秀兰 老师", ((TextMessage) got.get(1).getContent()).getContent());
        other.logout();
    }

    @Test
    public void aGiftInTheRoomGoesToTheRoomsTeacher() {
        String sid = signIn("13800003202").session_id;
        Activity room = openEnglishRoom();
        openGifts(room);
        ViewGroup teachers = room.findViewById(R.id.sendgiftview_teacher_container);
        assertTrue(runUntil(() -> teachers.getChildCount() == 1, 10000));
        runFor(300);
        show(room, "chat-gift");
        // the teacher's avatar shows, and leaves the send button its room
        assertTrue(teachers.isShown() && teachers.getChildAt(0).getWidth() > 0
                && room.findViewById(R.id.sendgiftview_givegift).getHeight() > 0);
        tap(room, "赠送");
        Intent pay = shadowOf(room).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals("505", pay.getStringExtra("productID"));
        assertEquals(2, pay.getIntExtra("teacherID", 0));
        // a study-coin gift (棒棒糖, 5 coins) is paid with coins alone: no diamonds needed
        serverGet("user/follow?sid=" + sid + "&teacher_id=2");
        serverGet("task/reward?sid=" + sid + "&taskid=3");
        chooseGift(room, 2, "棒棒糖");
        tap(room, "赠送");
        assertTrue(runUntil(() -> serverGet("user/balance?sid=" + sid).get("coin_gold").getAsInt() == 0, 10000));
    }
}
