package com.lorrorex.courser.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.AppTestBase;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.teacher.ChatRoomActivity;
import com.lorrorex.courser.activity.teacher.ChatRoomListActivity;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.PageNavigator;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Steps the tests take as a person would: sign in by SMS code, read a toast, tap a word. The app
 * keeps the signed-in user, its chat connection and the live-room flag in singletons that outlive
 * a test: they are put back after each.
 */
abstract class LiveJobsBase extends AppTestBase {

    @After
    public void putBackAppState() {
        GlobalData.getInstance().setLiving(false);
        if (SignInUser.getInstance().isSignIn()) {
            SignInUser.getInstance().clearUserProfile();
            CourserApplication.logoutRongIM();
        }
    }
    /** Taps the first shown view whose text is exactly the given word; fails when none shows. */
    static void tap(android.app.Activity activity, String word) {
        tap(activity.getWindow().getDecorView(), word);
    }

    /** Opens the room's gift panel as a user does: more, then 礼物, until its 赠送 shows. */
    static void openGifts(Activity room) {
        room.findViewById(R.id.btn_more).performClick();
        assertTrue(runUntil(() -> room.findViewById(R.id.chatroom_chatting_plus_container).isShown(), 10000));
        tap(room, "礼物");
        assertTrue(runUntil(() -> textsOf(room).contains("赠送"), 10000));
    }

    /** A second client, as another phone would be, listening in room 302: what it hears goes into heard. */
    static RongIMClient listenerIn302(String id, List<Message> heard) {
        RongIMClient other = new RongIMClient().connectAs(id, null);
        other.setReceiveListener((m, left) -> heard.add(m));
        other.joinChatRoom("302", 0, null);
        return other;
    }

    /** Whether the view shows, with a size, wholly within its window. */
    static boolean inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[1] + v.getHeight() <= v.getRootView().getHeight();
    }

    /** Opens the gift panel and chooses the gift at the position, which must be the named one. */
    static void chooseGift(Activity room, int position, String name) {
        openGifts(room);
        GridView gifts = room.findViewById(R.id.gridview_gift);
        assertEquals(name, ((GiftData) gifts.getAdapter().getItem(position)).gift_name);
        gifts.performItemClick(null, position, position);
        runFor(300);
    }

    /** Taps the first shown view within the given one whose text is exactly the word. */
    static void tap(android.view.View within, String word) {
        android.view.View v = find(within, word);
        if (v == null) {
            throw new AssertionError("no \"" + word + "\" in " + within.getClass().getSimpleName());
        }
        v.performClick();
    }

    private static android.view.View find(android.view.View v, String word) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && word.contentEquals(((android.widget.TextView) v).getText())) {
            android.view.View clickable = v;
            while (!clickable.isClickable() && clickable.getParent() instanceof android.view.View) {
                clickable = (android.view.View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens room 302 (李老师英语角) from the chat room list. */
    static Activity openEnglishRoom() {
        Application app = RuntimeEnvironment.getApplication();
        PageNavigator.openChatRoomList(app);
        Activity list = launch(ChatRoomListActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(runUntil(() -> textsOf(list).contains("李老师英语角"), 10000));
        show(list, "chat-list");
        ListView rooms = list.findViewById(R.id.chatroomlistfragment_listview);
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            Object item = rooms.getAdapter().getItem(i);
            if (item instanceof ChatRoomInfo && ((ChatRoomInfo) item).room_id == 302) {
                rooms.performItemClick(null, i, 0);
            }
        }
        assertTrue(runUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        Activity room = follow(list);
        assertTrue(room instanceof ChatRoomActivity);
        assertTrue(runUntil(() -> textsOf(room).contains("李老师英语角"), 10000));
        return room;
    }

    protected static UserProfile signIn(String phone) {
        UserProfile profile = AppTestBase.signIn(phone);
        CourserApplication.connectRongIM(serverGet("chat/rongyun_token?sid=" + profile.session_id).get("token").getAsString());
        return profile;
    }
}
