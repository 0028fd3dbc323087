/*
 * Runs the coffee house screens end to end under Robolectric against the test server, and checks
 * both what each screen shows and what the server then holds. Each test signs a user in, starts a
 * screen through PageNavigator and takes the activity that was started with follow, then clicks
 * views and waits for the outcome. Posts, comments and likes are set up and checked with
 * serverGet. Several tests change the signed-in user partway through, so that one user's comment
 * or like becomes a message for another user on the same phone. The static helpers at the end find
 * a post in the list, read the message icon, list the posts shown and search a view tree for exact
 * text; ImageBrowseTest uses showPost and findText as well.
 */
package com.lorrorex.courser.jobs.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.cafe.CafeDetailActivity;
import com.lorrorex.courser.activity.cafe.CafePublishBulletinActivity;
import com.lorrorex.courser.activity.cafe.CafeReplyMoreActivity;
import com.lorrorex.courser.activity.cafe.CoffeeHomeActivity;
import com.lorrorex.courser.activity.cafe.MyCafeHouseActivity;
import com.lorrorex.courser.activity.cafe.MyCafeMessageActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.message.MessageDao;
import com.lorrorex.courser.model.CoffeeHouseHomeModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.coffeehouse.MyPostMessageItemView;
import com.lorrorex.courser.view.coffeehouse.PostCommentView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The coffee house. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoffeeHouseTest extends CafeTestBase {

    /**
     * The coffee house's post list is one model for the process. An earlier test's screens, still
     * listening, may have sent it a refresh whose answer the looper's reset dropped, and a model
     * that is refreshing drops the next refresh: each test starts with a new one.
     */
    @Before
    public void newPostListModel() {
        CoffeeHouseHomeModel.reset();
    }

    @Test
    public void homeListsPostsAndPublishesANewOne() {
        signIn("13800004001");
        Activity host = host();
        PageNavigator.openCoffeeHouse(host);
        Activity home = follow(host);
        assertTrue(home instanceof CoffeeHomeActivity);
        // The two newest posts come from the server rather than being written into the test, so
        // the check still holds whatever posts earlier tests have published.
        JsonArray newest = serverGet("post/pub/post_list?page_size=2").getAsJsonArray("posts");
        String first = newest.get(0).getAsJsonObject().get("text_content").getAsString();
        String second = newest.get(1).getAsJsonObject().get("text_content").getAsString();
        assertTrue(runUntil(() -> textsOf(home).contains(first) && textsOf(home).contains(second), 10000));
        show(home, "cafe-1-home");

        home.findViewById(R.id.coffeehouse_add_btn).performClick();
        Activity publish = follow(home);
        assertTrue(publish instanceof CafePublishBulletinActivity);
        runFor(300);
        // With the input still empty, publishing is refused with the 说点什么吧 toast, so only the
        // second click below publishes.
        publish.findViewById(R.id.publish_bulletin_publish_btn).performClick();
        assertEquals("说点什么吧", toast());

        ((EditText) publish.findViewById(R.id.publish_bulletin_content_input)).setText("物理题求讲解：斜面上的小球");
        show(publish, "cafe-2-publish");
        publish.findViewById(R.id.publish_bulletin_publish_btn).performClick();
        // The publish screen finishes itself after a successful publish, and only then is the
        // toast expected to be the success one.
        assertTrue(runUntil(publish::isFinishing, 10000));
        assertEquals("发布成功", toast());
        // The new post is checked on the server first and then on the home screen, which shows
        // that the home list picks up the new post without the test reloading it.
        assertTrue(serverGet("post/pub/post_list?page_size=20").toString().contains("斜面上的小球"));
        assertTrue(runUntil(() -> textsOf(home).contains("斜面上的小球"), 10000));
        show(home, "cafe-3-home-after");
    }

    @Test
    public void postDetailTakesACommentALikeAndAReply() {
        // The session id is kept because the praised flag on post 601 is reported per user and has
        // to be asked for with this user's sid.
        String sid = signIn("13800004002").session_id;
        Activity host = host();
        PageNavigator.openCoffeeHouse(host);
        Activity home = follow(host);
        TextView body = showPost(home, "本周数学直播课时间已定，欢迎报名！");
        body.performClick();
        Activity detail = follow(home);
        assertTrue(detail instanceof CafeDetailActivity);
        // 已报名 only appears once the post detail has loaded, so its presence marks the screen as
        // ready for input.
        assertTrue(runUntil(() -> textsOf(detail).contains("已报名"), 10000));
        EditText input = detail.findViewById(R.id.post_input_edittext);
        // new char[501] holds 501 '\0' characters and each becomes '长', which gives a
        // 501-character comment that is refused with the 内容太长了 toast.
        input.setText(new String(new char[501]).replace('\0', '长'));
        detail.findViewById(R.id.post_input_send_btn).performClick();
        assertEquals("内容太长了", toast());
        input.setText("我也报名了");
        detail.findViewById(R.id.post_input_send_btn).performClick();
        assertTrue(runUntil(() -> textsOf(detail).contains("我也报名了"), 10000));
        show(detail, "cafe-4-detail");
        // The comment is read back from the server without a sid, because comments, unlike the
        // praised flag, do not depend on who asks.
        assertTrue(serverGet("post/pub/post?post_id=601").toString().contains("我也报名了"));

        detail.findViewById(R.id.post_action_praise_container).performClick();
        assertTrue(runUntil(() -> serverGet("post/pub/post?post_id=601&sid=" + sid).getAsJsonObject("post")
                .get("praised").getAsBoolean(), 10000));

        // The code climbs from the comment's text view up to its enclosing PostCommentView, so
        // that the reply button it clicks belongs to this comment and not to some other row.
        View myComment = (View) findText(detail.getWindow().getDecorView(), "我也报名了").getParent();
        while (!(myComment instanceof PostCommentView)) {
            myComment = (View) myComment.getParent();
        }
        myComment.findViewById(R.id.post_action_reply_container).performClick();
        Activity replies = follow(detail);
        assertTrue(replies instanceof CafeReplyMoreActivity);
        assertTrue(runUntil(() -> textsOf(replies).contains("我也报名了"), 10000));
        ((EditText) replies.findViewById(R.id.post_input_edittext)).setText("周六见");
        replies.findViewById(R.id.post_input_send_btn).performClick();
        String name = SignInUser.getInstance().getUserName();
        // A reply is rendered as the replier's name, a full-width colon, then the text.
        String reply = name + "：周六见";
        assertTrue(runUntil(() -> findText(replies.getWindow().getDecorView(), reply) != null, 10000));
        assertTrue(serverGet("post/pub/post?post_id=601").toString().contains("周六见"));
        // a reply to that reply names whom it answers
        ListView replyList = replies.findViewById(R.id.replay_more_listview);
        View replyRow = findText(replyList, reply);
        // Clicking the reply's own row makes it the target of the next reply, which is then
        // rendered as name 回复 name; the same name appears twice because the user is answering
        // their own reply.
        replyList.performItemClick(replyRow, replyList.getPositionForView(replyRow), 0);
        ((EditText) replies.findViewById(R.id.post_input_edittext)).setText("不见不散");
        replies.findViewById(R.id.post_input_send_btn).performClick();
        String answer = name + " 回复 " + name + "：不见不散";
        assertTrue(runUntil(() -> findText(replies.getWindow().getDecorView(), answer) != null, 10000));
        show(replies, "cafe-5-replies");

        // the post opened again reads both replies as they read at once
        replies.finish();
        // Closing both screens and opening the post again from home makes the detail load afresh,
        // so the two replies are checked as the server returns them and not as they were added
        // locally.
        detail.finish();
        showPost(home, "本周数学直播课时间已定，欢迎报名！").performClick();
        Activity again = follow(home);
        assertTrue(runUntil(() -> textsOf(again).contains("已报名"), 10000));
        ListView comments = again.findViewById(R.id.coffeehouse_cafe_detail_listview);
        // The list is scrolled to its last row because a ListView only creates views for visible
        // rows, and findText can only find those.
        comments.setSelection(comments.getCount() - 1);
        // The screen's texts are passed as the assertion message so that a failure shows what was
        // actually on screen.
        assertTrue(textsOf(again), runUntil(() -> findText(again.getWindow().getDecorView(), answer) != null, 10000));
        show(again, "cafe-5-reopened");
        assertTrue(textsOf(again), findText(again.getWindow().getDecorView(), reply) != null);
    }

    @Test
    public void myCafeHouseListsMyPostsAndTheCommentsOnThemAndLeadsToMessages() throws Exception {
        signIn("13800004004");
        UserProfile owner = signIn("13800004003");
        String sid = owner.session_id;
        // The owner's own comment is added through the publish endpoint with a post_id; being the
        // first comment, it takes floor 1, which the last assertion of this test checks.
        Post post = publish(sid, "周末一起刷题吗");
        serverGet("post/pub/publish?sid=" + sid + "&post_id=" + post.post_id + "&text_content=" + enc("周六上午九点"));
        // The other user comments in the app on this phone and likes the owner's comment, which
        // leaves the post's owner two messages.
        String commenter = signIn("13800004004").user_name;
        Activity host = host();
        PageNavigator.openCafeDetail(host, post, true);
        Activity detail = follow(host);
        assertTrue(runUntil(() -> textsOf(detail).contains("周六上午九点"), 10000));
        ((EditText) detail.findViewById(R.id.post_input_edittext)).setText("算我一个");
        detail.findViewById(R.id.post_input_send_btn).performClick();
        assertTrue(runUntil(() -> textsOf(detail).contains("算我一个"), 10000));
        View ownersComment = (View) findText(detail.getWindow().getDecorView(), "周六上午九点").getParent();
        while (!(ownersComment instanceof PostCommentView)) {
            ownersComment = (View) ownersComment.getParent();
        }
        // This is the praise button of the owner's comment, not of the post, so the resulting like
        // message refers to that comment.
        ownersComment.findViewById(R.id.post_action_reply_praise_container).performClick();
        awaitLike(post, owner.user_id);
        // Signing the owner back in lets the owner's screens read the two messages left by the
        // comment and the like.
        signIn("13800004003");

        PageNavigator.openCoffeeHouse(host);
        Activity home = follow(host);
        home.findViewById(R.id.coffeehouse_home_headbar_my_container).performClick();
        Activity mine = follow(home);
        assertTrue(mine instanceof MyCafeHouseActivity);
        assertTrue(runUntil(() -> textsOf(mine).contains("周末一起刷题吗"), 10000));
        ((ViewPager) mine.findViewById(R.id.mycafehouse_viewpager)).setCurrentItem(MyCafeHouseActivity.TAB_MESSAGE);
        assertTrue(runUntil(() -> textsOf(mine).contains("算我一个"), 10000));
        runFor(500);
        show(mine, "cafe-6-mine");
        // the commenter is no 楼主: only the post's owner is
        View message = findText(mine.getWindow().getDecorView(), "算我一个");
        while (!(message instanceof MyPostMessageItemView)) {
            message = (View) message.getParent();
        }
        // The owner badge is hidden on the commenter's message, because the badge marks only the
        // post's owner.
        assertEquals(View.GONE, message.findViewById(R.id.post_header_owner_container).getVisibility());
        // a tap on the commenter's avatar, a student's with no picture, opens nothing
        message.findViewById(R.id.post_header_user_avatar).performClick();
        // getNextStartedActivity returns null when no activity was started, which shows that the
        // avatar tap opened nothing.
        assertNull(shadowOf(mine).getNextStartedActivity());

        // This headbar container on the home screen opens MyCafeMessageActivity, as the next
        // assertion checks.
        home.findViewById(R.id.coffeehouse_home_headbar_filter_container).performClick();
        Activity messages = follow(home);
        assertTrue(messages instanceof MyCafeMessageActivity);
        assertTrue(runUntil(() -> textsOf(messages).contains("评论") && textsOf(messages).contains("点赞"), 5000));
        messages.findViewById(R.id.cafe_house_new_message_comment).performClick();
        Activity comments = follow(messages);
        runFor(300);
        show(comments, "cafe-7-comment-messages");
        ListView list = comments.findViewById(R.id.cafe_house_msg_listview);
        // Each text must be shown with a non-zero size, not merely present in the tree, so that a
        // row whose layout collapses fails the test.
        for (String text : new String[]{commenter, "算我一个", "周末一起刷题吗"}) {
            TextView shown = findText(list, text);
            assertTrue(text, shown != null && shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        messages.findViewById(R.id.cafe_house_new_message_like).performClick();
        Activity likes = follow(messages);
        assertTrue(runUntil(() -> textsOf(likes).contains("周六上午九点"), 5000));
        show(likes, "cafe-8-like-messages");
        likes.findViewById(R.id.view_fabulous_content_ll).performClick();
        Activity liked = follow(likes);
        assertTrue(liked instanceof CafeReplyMoreActivity);
        // The check waits until 加载中 is gone, because the liked comment's text can appear before
        // its floor has loaded from the server.
        assertTrue(textsOf(liked), runUntil(() -> textsOf(liked).contains("周六上午九点") && !textsOf(liked).contains("加载中"), 10000));
        show(liked, "cafe-9-liked-comment");
        // loaded again from the server, the first comment keeps its floor
        assertEquals("1楼", ((TextView) liked.findViewById(R.id.post_header_post_stair)).getText().toString());
    }

    @Test
    public void theTitlesFilterListsOnlyThePickedAuthorsPosts() {
        // Started from the launcher: the splash fetches the online parameters, the filter among them.
        Activity main = startFromLauncher();
        // The test waits until the splash has fetched the coffeeFilter online parameter, since the
        // title's filter choices are built from it.
        assertTrue(runUntil(() -> OnlineConfigAgent.getInstance().getConfigParams(main, "coffeeFilter") != null, 10000));
        // (the coffee house's rules, shown on a first visit, already read)
        com.lorrorex.courser.config.AppPreferences.getInstance(main).setPostRuleShown(true);
        PageNavigator.openCoffeeHouse(main);
        Activity home = follow(main);
        showPost(home, "你最喜欢哪门课？");
        TextView title = ((HeadBar) home.findViewById(R.id.mycafehouse_header)).getTitleTextView();
        title.performClick();
        // The filter opens as a popup window rather than an activity, so its content is reached
        // through the application shadow's latest popup.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView filter = panel.findViewById(R.id.filterview_filter_listview);
        // The test waits for three rows, one per choice.
        assertTrue(runUntil(() -> filter.getChildCount() == 3, 5000));
        // each choice reads on the list's ground, 同学 as 全部
        View row = filter.getChildAt(2);
        // The pixel at x 1, one pixel below the top of row 2 (同学), is taken from a drawing of the
        // list, giving the list's background colour; the assertion needs the row's text colour to
        // differ from it so that the text can be read.
        int ground = drawn(filter).getPixel(1, row.getTop() + 1);
        assertTrue(textsOf(panel), textsOf(panel).startsWith("全部 | 老师 | 同学")
                && ground != ((TextView) row.findViewById(R.id.view_filter_element_title)).getCurrentTextColor());
        // Position 1 is 老师; after picking it, the list must hold the teacher's post alone, and the
        // title changes to 老师.
        filter.performItemClick(filter.getChildAt(1), 1, 0);
        assertTrue(postsListed(home), runUntil(() -> postsListed(home).equals("本周数学直播课时间已定，欢迎报名！|"), 10000));
        assertEquals("老师", title.getText().toString());
        show(home, "cafe-10-filtered");
        runFor(500);
        title.performClick();
        // Picking position 0 (全部) brings back the posts of every author, so both posts must be
        // listed again.
        filter.performItemClick(filter.getChildAt(0), 0, 0);
        assertTrue(postsListed(home), runUntil(() -> postsListed(home).contains("你最喜欢哪门课？|")
                && postsListed(home).contains("本周数学直播课时间已定，欢迎报名！|"), 10000));
        assertEquals("全部", title.getText().toString());
    }

    @Test
    public void signedOutPublishAndMyCafeLeadToLogin() {
        SignInUser.getInstance().clearUserProfile();
        Activity host = host();
        PageNavigator.openCoffeeHouse(host);
        Activity home = follow(host);
        home.findViewById(R.id.coffeehouse_add_btn).performClick();
        // getNextStartedActivity also removes the intent it returns, so the second click below is
        // checked on its own.
        assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.coffeehouse_home_headbar_my_container).performClick();
        assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mySignedOutCafeHouseLetsTheUserBackOutOfTheLogin() {
        signIn("13800005301");
        Activity host = host();
        PageNavigator.openMyCoffeeHouse(host);
        // The activity is built from the started intent through an ActivityController, so the test
        // can drive its pause and resume itself.
        ActivityController<MyCafeHouseActivity> mine = Robolectric.buildActivity(MyCafeHouseActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertTrue(runUntil(() -> textsOf(mine.get()).contains("我的帖子"), 5000));
        // signed out while away, the user is asked to log in on return, backs out of it and is let be
        SignInUser.getInstance().clearUserProfile();
        // Resuming after the sign-out makes the screen ask for a login.
        mine.pause().resume();
        assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(mine.get()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(mine.get()).clearNextStartedActivities();
        // After the login screen has been backed out of, a second resume must start nothing, so
        // the user is not asked again.
        mine.pause().resume();
        runFor(300);
        assertNull(shadowOf(mine.get()).getNextStartedActivity());
        show(mine.get(), "cafe-12-mine-signed-out");
    }

    @Test
    public void aLikedPostMessagesItsAuthor() throws Exception {
        signIn("13800004802");
        UserProfile author = signIn("13800004801");
        String sid = author.session_id;
        Post post = publish(sid, "谁有电学的笔记");
        String liker = signIn("13800004802").user_name;
        Activity host = host();
        PageNavigator.openCafeDetail(host, post, false);
        Activity detail = follow(host);
        assertTrue(runUntil(() -> textsOf(detail).contains("谁有电学的笔记"), 10000));
        detail.findViewById(R.id.post_action_praise_container).performClick();
        awaitLike(post, author.user_id);
        signIn("13800004801");

        PageNavigator.openCoffeeHouse(host);
        Activity home = follow(host);
        // The message icon switches to the home_nav_message_new drawable once the author has an
        // unread like.
        assertTrue(runUntil(() -> messageIcon(home) == R.drawable.home_nav_message_new, 5000));
        home.findViewById(R.id.coffeehouse_home_headbar_filter_container).performClick();
        Activity messages = follow(home);
        messages.findViewById(R.id.cafe_house_new_message_like).performClick();
        Activity likes = follow(messages);
        assertTrue(runUntil(() -> textsOf(likes).contains("谁有电学的笔记") && textsOf(likes).contains(liker), 5000));
        show(likes, "cafe-10-liked-post-message");
        likes.findViewById(R.id.view_fabulous_content_ll).performClick();
        Activity liked = follow(likes);
        // A like on a post opens the post's detail screen, whereas a like on a comment, as in the
        // earlier test, opens CafeReplyMoreActivity.
        assertTrue(liked instanceof CafeDetailActivity);
        assertTrue(runUntil(() -> textsOf(liked).contains("谁有电学的笔记"), 10000));
        // read, the likes are no longer new on a later start
        Activity main = startFromLauncher();
        PageNavigator.openCoffeeHouse(main);
        Activity again = follow(main);
        runFor(500);
        assertEquals(R.drawable.home_nav_message_normal, messageIcon(again));
    }

    @Test
    public void aLikeCountsAtOnceOnThePostsPageAndInTheList() throws Exception {
        String other = signIn("13800005201").session_id;
        Post post = publish(other, "受力分析图怎么画");
        // The other user likes the post on the server first, so the count starts at 1 and this
        // user's like takes it to 2.
        serverGet("post/pub/praise?sid=" + other + "&post_id=" + post.post_id + "&praise=1");
        signIn("13800005202");
        Activity host = host();
        PageNavigator.openCoffeeHouse(host);
        Activity home = follow(host);
        TextView body = showPost(home, "受力分析图怎么画");
        View row = body;
        // The code climbs from the post's text view until it reaches the row that holds the praise
        // count.
        while (row.findViewById(R.id.post_action_praise_title) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.post_action_praise_container).performClick();
        // The count reads 2 straight after the click, before the server has answered, so the list
        // updates locally.
        assertEquals("2", ((TextView) row.findViewById(R.id.post_action_praise_title)).getText().toString());
        assertTrue(runUntil(() -> serverGet("post/pub/post?post_id=" + post.post_id).toString().contains("\"praise_count\":2"), 10000));
        body.performClick();
        Activity detail = follow(home);
        assertTrue(runUntil(() -> textsOf(detail).contains("受力分析图怎么画"), 10000));
        show(detail, "cafe-11-liked-post");
        // The detail screen also shows 2, so the like carries over from the list to the post's
        // page.
        assertEquals("2", ((TextView) detail.findViewById(R.id.post_action_praise_title)).getText().toString());
    }

    /** Scrolls the coffee house's new posts to the one with this text, once loaded; returns its text view. */
    static TextView showPost(Activity home, String text) {
        ListView list = home.findViewById(R.id.mypostfragment_listview);
        // The wait requires more than two items, so that the list has loaded beyond its first few
        // rows before it is searched.
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Post && text.equals(((Post) item).text_content)) {
                // setSelection scrolls the matching row into view; if several posts share the
                // text, the last one wins.
                list.setSelection(i);
            }
        }
        // The code waits again because the selected row's view only exists after the list has laid
        // it out.
        assertTrue(runUntil(() -> findText(list, text) != null, 10000));
        return findText(list, text);
    }

    /** The picture the coffee house's message icon shows, by its drawable's id. */
    static int messageIcon(Activity home) {
        // getCreatedFromResId is read from Robolectric's shadow of the drawable, so the icon is
        // compared by resource id and not by its pixels.
        return shadowOf(((android.widget.ImageView) home.findViewById(R.id.coffeehouse_home_headbar_filter_btn)).getDrawable()).getCreatedFromResId();
    }

    /** The texts of the posts that the coffee house's new-post list holds, each followed by "|". */
    static String postsListed(Activity home) {
        ListView list = home.findViewById(R.id.mypostfragment_listview);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not Post objects add nothing, and a list with no adapter gives an
            // empty string.
            texts.append(item instanceof Post ? ((Post) item).text_content + "|" : "");
        }
        return texts.toString();
    }

    /**
     * Waits for the like to reach the server and for the app to have handled its answer, which
     * messages the author on this phone while the liker is still the one signed in.
     */
    private static void awaitLike(Post post, String authorId) {
        // A non-null result from loadPraiseMessages means the like message has been stored on this
        // phone for the author.
        assertTrue(runUntil(() -> serverGet("post/pub/post?post_id=" + post.post_id).toString().contains("\"praise_count\":1")
                && MessageDao.getInstance().loadPraiseMessages(authorId, 0) != null, 10000));
    }

    /** A new post with this text, published on the server by the session's user. */
    static Post publish(String sid, String text) throws Exception {
        // Only post_id is filled in on the returned Post; the tests that use it rely on nothing
        // else.
        Post post = new Post();
        post.post_id = serverGet("post/pub/publish?sid=" + sid + "&text_content=" + enc(text))
                .getAsJsonObject("post").get("post_id").getAsInt();
        return post;
    }

    static String enc(String s) throws Exception {
        // URL-encodes the text as UTF-8 (a space becomes '+'), so Chinese text can travel in a
        // query string.
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    static TextView findText(View view, String text) {
        // contentEquals compares characters, so a styled text still matches a plain String with
        // the same content.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The tree is searched depth-first, and the first match wins; null means that no view
        // currently built holds exactly this text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
