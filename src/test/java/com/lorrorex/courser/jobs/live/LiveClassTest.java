package com.lorrorex.courser.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.pay.ProductPayActivity;
import com.lorrorex.courser.activity.videolive.LiveActivity;
import com.lorrorex.courser.activity.videolive.LiveCourseListActivity;
import com.lorrorex.courser.activity.videolive.LiveDetailActivity;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.view.chat.ContributionItemView;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.teacher.FansItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

/** The live list, a live's detail and sign-up, and the live room with its chat, danmaku, gifts and gift rank. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveClassTest extends LiveJobsBase {

    @Test
    public void listDetailSignUpAndLiveRoom() {
        String sid = signIn("13800003001").session_id;
        Application app = RuntimeEnvironment.getApplication();
        PageNavigator.openLiveCourseList(app);
        Activity list = launch(LiveCourseListActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(runUntil(() -> textsOf(list).contains("英语作文提分直播"), 10000));
        assertTrue(textsOf(list).contains("高考数学冲刺直播"));
        show(list, "live-list");

        // The paid live: sign-up fails while the diamond balance is short, then succeeds.
        ListView rows = list.findViewById(R.id.livecourse_listview);
        rows.performItemClick(null, 2, 0);
        Activity detail = follow(list);
        assertTrue(detail instanceof LiveDetailActivity);
        assertTrue(runUntil(() -> textsOf(detail).contains("立即报名"), 10000));
        int taken = 50 - serverGet("live/detail?live_id=202&sid=" + sid).get("left_head").getAsInt();
        assertTrue(textsOf(detail).contains("已报名 " + taken + "/50"));
        detail.findViewById(R.id.live_detail_courseLL).performClick();
        assertTrue(runUntil(() -> toast().equals("支付失败"), 10000));
        serverGet("stub/wallet?sid=" + sid + "&diamond_balance=120");
        detail.findViewById(R.id.live_detail_courseLL).performClick();
        assertTrue(runUntil(() -> textsOf(detail).contains("进入课堂"), 10000));
        assertEquals("报名成功", toast());
        assertEquals(70, serverGet("stub/wallet?sid=" + sid).get("diamond_balance").getAsInt());
        show(detail, "live-detail-enrolled");

        // The free live that is on now: enter the room (past the non-wifi prompt) and chat.
        rows.performItemClick(null, 1, 0);
        Activity onAir = follow(list);
        assertTrue(runUntil(() -> textsOf(onAir).contains("进入课堂"), 10000));
        onAir.findViewById(R.id.live_detail_courseLL).performClick();
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_ok).performClick();
        ActivityController<LiveActivity> turn = Robolectric.buildActivity(LiveActivity.class,
                shadowOf(onAir).getNextStartedActivity()).setup();
        Activity room = turn.get();
        assertTrue(runUntil(() -> textsOf(room).contains("欢迎来到直播间"), 10000));
        EditText input = room.findViewById(R.id.et_sendmessage);
        input.setText("老师好");
        room.findViewById(R.id.btn_send).performClick();
        assertTrue(runUntil(() -> textsOf(room).contains("老师好"), 10000));
        show(room, "live-room");
        // a tap on the video shows the player's back, title, feedback, play and full screen apart, sized, the buttons
        // with their placeholders
        View video = room.findViewById(R.id.video_player_surfaceView);
        long now = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(runUntil(() -> room.findViewById(R.id.video_player_title_bar).isShown(), 10000));
        apart(room.findViewById(R.id.video_player_back_btn), room.findViewById(R.id.video_player_title),
                room.findViewById(R.id.live_video_player_feedback), room.findViewById(R.id.video_player_controll_play_btn),
                room.findViewById(R.id.video_player_controll_full_screen));
        show(room, "live-player");
        // the back button shows its word whole
        ImageView back = room.findViewById(R.id.video_player_back_btn);
        assertTrue(whole(back) && worded(drawn(back)));
        // play and full screen show their words; paused, the button shows 播放, playing 暂停 in its own colour
        View play = room.findViewById(R.id.video_player_controll_play_btn);
        play.performClick();
        Bitmap paused = drawn(play);
        assertTrue(worded(paused) && worded(drawn(room.findViewById(R.id.video_player_controll_full_screen))));
        play.performClick();
        assertTrue(runUntil(() -> !drawn(play).sameAs(paused), 10000) && worded(drawn(play)));
        play.performClick();
        assertTrue(drawn(play).sameAs(paused));
        // the teacher-only toggle, on the player and in the chat's head, shows its word on a colour that tells its
        // state: on, the student's 老师好 leaves the chat; off, it is back
        View onPlayer = room.findViewById(R.id.video_player_filter_msg_image);
        View inHead = room.findViewById(R.id.chatroom_header_filter_msg_image);
        Bitmap offPlayer = drawn(onPlayer);
        Bitmap offHead = drawn(inHead);
        assertTrue(inWindow(onPlayer) && inWindow(inHead) && worded(offPlayer) && worded(offHead));
        onPlayer.performClick();
        assertTrue(runUntil(() -> !textsOf(room).contains("老师好"), 10000));
        show(room, "live-teacher-only");
        assertTrue(worded(drawn(onPlayer)) && worded(drawn(inHead)));
        assertFalse(drawn(onPlayer).sameAs(offPlayer) || drawn(inHead).sameAs(offHead));
        inHead.performClick();
        assertTrue(runUntil(() -> textsOf(room).contains("老师好"), 10000));
        assertTrue(drawn(inHead).sameAs(offHead));
        // full screen turns the screen, on a phone whose real screen is taller than its usable area (a navigation bar):
        // the video fills it with its title and controls, the chat's head and list are gone and what is left of the
        // chat sits under the title
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(room.getResources().getDisplayMetrics().heightPixels + 48);
        room.findViewById(R.id.video_player_controll_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        turn.configurationChange();
        assertTrue(runUntil(() -> room.findViewById(R.id.video_player_title_bar).isShown(), 10000));
        show(room, "live-fullscreen");
        assertEquals(room.getWindow().getDecorView().getHeight(), room.findViewById(R.id.live_videoplayview).getHeight());
        assertTrue(inWindow(room.findViewById(R.id.video_player_back_btn)) && inWindow(room.findViewById(R.id.video_refresh_button_container)));
        // the title's danmaku and small-screen switches and the chat's 表情 and 礼物 show their words
        for (int button : new int[] {R.id.video_player_dammun_image, R.id.video_player_small_screen_container,
                R.id.btn_show_expression_landscape, R.id.videolive_gift_image_landscape}) {
            assertTrue(inWindow(room.findViewById(button)) && worded(drawn(room.findViewById(button))));
        }
        // 播放, 暂停, 刷新 and the count are light on the video
        for (int console : new int[] {R.id.video_console_play, R.id.video_console_pause, R.id.video_refresh_button_container,
                R.id.message_text_num_landscape}) {
            assertTrue(Color.luminance(((TextView) room.findViewById(console)).getCurrentTextColor()) > 0.8f);
        }
        assertFalse(room.findViewById(R.id.chatroom_header_container).isShown());
        assertFalse(room.findViewById(R.id.chatroom_message_listview).isShown());
        int[] chat = new int[2];
        room.findViewById(R.id.live_chatroom_container).getLocationInWindow(chat);
        assertTrue(chat[1] >= room.findViewById(R.id.video_player_title_bar).getBottom());
        // and back, the chat's head and list show again under the video
        room.onBackPressed();
        RuntimeEnvironment.setQualifiers("+port");
        turn.configurationChange();
        assertTrue(runUntil(() -> inWindow(room.findViewById(R.id.chatroom_header_container))
                && room.findViewById(R.id.chatroom_message_listview).isShown(), 10000));

        // the emoji and more buttons show with a size; more opens 礼物/图片/拍照
        for (int button : new int[] {R.id.btn_show_expression, R.id.btn_more}) {
            View b = room.findViewById(button);
            int least = Math.round(20 * b.getResources().getDisplayMetrics().density);
            assertTrue(inWindow(b) && b.getWidth() >= least && b.getHeight() >= least && worded(drawn(b)));
        }
        assertEquals("表情", ((TextView) room.findViewById(R.id.btn_show_expression)).getText().toString());
        // A gift for the teacher: two flowers go to the pay screen.
        openGifts(room);
        room.findViewById(R.id.sendgiftview_add_gift).performClick();
        tap(room, "赠送");
        Intent pay = shadowOf(room).getNextStartedActivity();
        assertEquals("productGift", pay.getStringExtra("productType"));
        assertEquals("505", pay.getStringExtra("productID"));
        assertEquals(2, pay.getIntExtra("productNum", 0));
        assertEquals(1, pay.getIntExtra("teacherID", 0));
        // paid from the balance, they count in the rank of that teacher's live on air
        Activity giftPay = launch(ProductPayActivity.class, pay);
        assertTrue(runUntil(() -> textsOf(giftPay).contains("余额：70钻石"), 10000));
        giftPay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        assertTrue(runUntil(giftPay::isFinishing, 10000));
        assertEquals(4, contribution(201));

        // A study-coin gift is bought directly, with the live's id, and counts in the live's rank.
        serverGet("user/follow?sid=" + sid + "&teacher_id=2");
        serverGet("task/reward?sid=" + sid + "&taskid=3");
        openGifts(room);
        GridView gifts = room.findViewById(R.id.gridview_gift);
        assertEquals("棒棒糖", ((GiftData) gifts.getAdapter().getItem(2)).gift_name);
        // the gift and the count buttons show, sized, within the room's window
        assertTrue(runUntil(() -> gifts.getChildCount() == 3, 10000));
        show(room, "live-gift");
        assertTrue(inWindow(gifts.getChildAt(2)) && inWindow(room.findViewById(R.id.sendgiftview_add_gift))
                && inWindow(room.findViewById(R.id.sendgiftview_minus_gift)));
        gifts.performItemClick(null, 2, 2);
        runFor(300);
        tap(room, "赠送");
        assertTrue(runUntil(() -> contribution(201) == 9, 10000));
        assertEquals(1, serverGet("live/gift_rank?live_id=201").getAsJsonArray("users").size());
        assertEquals(0, serverGet("user/balance?sid=" + sid).get("coin_gold").getAsInt());
        // A free gift (掌声) keeps 赠送 in sight, without the count, and is sent for nothing.
        chooseGift(room, 1, "掌声");
        show(room, "live-gift-free");
        assertTrue(inWindow(room.findViewById(R.id.sendgiftview_givegift)));
        assertFalse(room.findViewById(R.id.sendgiftview_add_gift).isShown());
        tap(room, "赠送");
        assertTrue(runUntil(() -> serverGet("pay/order_list?sid=" + sid).toString().contains("掌声"), 10000));
        tap(room, "在线粉丝");
        assertTrue(runUntil(() -> room.findViewById(R.id.lv_chat_members) != null
                && ((ListView) room.findViewById(R.id.lv_chat_members)).getChildAt(0) instanceof ContributionItemView
                && fansRow(room.findViewById(R.id.lv_chat_members)) != null, 10000));
        show(room, "live-gift-rank");
        // the giver's rank row shows avatar, name, figure and rank icon apart, each sized
        View giver = ((ListView) room.findViewById(R.id.lv_chat_members)).getChildAt(0);
        apart(giver.findViewById(R.id.messageitemview_avatar), giver.findViewById(R.id.messageitemview_title),
                giver.findViewById(R.id.contribution_value_text), giver.findViewById(R.id.contribition_rank_imageview));
        assertTrue(giver.findViewById(R.id.messageitemview_avatar).getHeight() >= 32 * giver.getResources().getDisplayMetrics().density);
        // an online fan's row shows the avatar, then the name
        View fan = fansRow(room.findViewById(R.id.lv_chat_members));
        View avatar = fan.findViewById(R.id.messageitemview_avatar);
        TextView name = fan.findViewById(R.id.messageitemview_title);
        assertTrue(avatar.isShown() && avatar.getWidth() > 0 && name.isShown() && name.getWidth() > 0 && name.length() > 0);
        int[] a = new int[2];
        int[] n = new int[2];
        avatar.getLocationInWindow(a);
        name.getLocationInWindow(n);
        assertTrue(a[0] + avatar.getWidth() <= n[0] && n[0] + name.getWidth() <= fan.getRight());
    }

    /** The first fan row that the member list shows. */
    private static FansItemView fansRow(ListView members) {
        for (int i = 0; i < members.getChildCount(); i++) {
            if (members.getChildAt(i) instanceof FansItemView) {
                return (FansItemView) members.getChildAt(i);
            }
        }
        return null;
    }

    /** The first giver's contribution in a live's gift rank, 0 while nobody has given. */
    private static int contribution(int liveId) {
        com.google.gson.JsonArray users = serverGet("live/gift_rank?live_id=" + liveId).getAsJsonArray("users");
        return users.size() == 0 ? 0 : users.get(0).getAsJsonObject().get("contribute").getAsInt();
    }

    /** Each view shows with a size within its window's width, and no two of them overlap. */
    private static void apart(View... views) {
        Rect[] at = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            int[] xy = new int[2];
            views[i].getLocationInWindow(xy);
            at[i] = new Rect(xy[0], xy[1], xy[0] + views[i].getWidth(), xy[1] + views[i].getHeight());
            assertTrue("view " + i, views[i].isShown() && !at[i].isEmpty() && at[i].right <= views[i].getRootView().getWidth());
            for (int j = 0; j < i; j++) {
                assertFalse("views " + j + " and " + i, Rect.intersects(at[i], at[j]));
            }
        }
    }
}
