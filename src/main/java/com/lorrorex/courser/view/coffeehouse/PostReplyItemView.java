/*
 * Renders one reply to a post as a single styled text line, "name [host badge] 回复 name [host
 * badge]：content", plus an optional voice clip. setData first builds the plain string, with a
 * placeholder token where each floor-host badge goes. It then wraps the string in a
 * SpannableString and lays colour, image, underline and click spans over character ranges found by
 * offsets or by searching for the tokens. The post whose author counts as floor host is read from
 * GlobalData once, when the layout is inflated. Voice playback is handed to the embedded
 * PostVoiceView, and the play listener is passed through to it.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.view.widget.CenteredImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * =======================================================================================================
 * <p/>
 * <p/>
 * 帖子回复的item view. 根据拼接的语义格式化生成视图
 */
public class PostReplyItemView extends RelativeLayout {

    private TextView contentView;
    private Post selectedPost;
    private PostVoiceView voiceView;
    private String defaultUserName;
    private String anonymousName;
    PostVoiceView.VoicePlayListener voicePlayListener;

    /**
     * Placeholder text that is never shown as such: a CenteredImageSpan covers exactly its 15
     * characters, so the badge icon appears in its place.
     */
    private final String floorHostMarker = "$_$floorhost$_$";
    /**
     * Four characters with the surrounding spaces; the offset arithmetic for the second name below
     * depends on this exact length.
     */
    private final String replyLabel = " 回复 ";

    public PostReplyItemView(Context context) {
        super(context);
    }

    public PostReplyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostReplyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * voiceView is only assigned in onFinishInflate, so this must be called on an inflated view or
     * it throws a NullPointerException.
     */
    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener listener) {
        this.voicePlayListener = listener;
        voiceView.setOnVoicePlayListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Captured once per inflated view, so a view keeps comparing against the post that was
        // selected when it was inflated, even if the selection changes later.
        selectedPost = GlobalData.getInstance().getSelectedPost();
        defaultUserName = getContext().getString(R.string.defult_user_name);
        anonymousName = getContext().getString(R.string.defult_anonymous_name);
        contentView = (TextView) findViewById(R.id.post_replay_all_content);
        voiceView = (PostVoiceView) findViewById(R.id.post_body_voice_view);
    }

    public void setData(PostReplyInfo reply) {
        // Name priority is anonymous label, then the default name when user_name is null or empty,
        // then the real name; the replied-to name on the next line follows the same rule.
        String firstUserName = reply.isAnonymous() ? anonymousName : TextUtils.isEmpty(reply.user_name) ? defaultUserName : reply.user_name;
        String secondUserName = reply.isRepliedAnonymous() ? anonymousName : TextUtils.isEmpty(reply.replied_user_name) ? defaultUserName : reply.replied_user_name;

        StringBuilder builder = new StringBuilder();
        builder.append(firstUserName);

        String urlTarget = null;

        if (isFloorHostUser(reply)) {
            builder.append(" ").append(floorHostMarker).append(" ");
        }
        // A replied_user_id of zero or below means a direct reply, so the " 回复 name" part and its
        // badge are left out.
        if (reply.replied_user_id > 0) {
            builder.append(replyLabel).append(secondUserName);
            if (isRepliedFloorHostUser(reply)) {
                builder.append(" ").append(floorHostMarker).append(" ");
            }
        }
        String contentTxt = reply.reply_content;
        Pattern pattern = Pattern.compile("lexuegaokao://([^ ]*)");
        Matcher matcher = pattern.matcher(contentTxt);
        if (matcher.find()) {
            urlTarget = "lexuegaokao://" + matcher.group(1);
        }
        // Every occurrence of the matched link text is removed from the content, and a "<<传送门>>"
        // label on its own line takes its place at the end.
        if (!TextUtils.isEmpty(urlTarget)) {
            // 把 urlTarget 替换掉
            contentTxt = contentTxt.replace(urlTarget, "");
            contentTxt += "\n<<传送门>>";
        }
        builder.append("：").append(contentTxt);

        SpannableString contentSpan = new SpannableString(builder.toString());
        // Roles 1 and 3 get the red name colour, but never when the reply is anonymous; everyone
        // else gets blue.
        boolean ishightLightName = (reply.role == 3 || reply.role == 1) && !reply.isAnonymous();
        // 设置第一个名字的颜色
        int leftColor = getResources().getColor(ishightLightName ? R.color
                .post_card_username_red_color : R.color.post_card_replay_blue_color);
        contentSpan.setSpan(new ForegroundColorSpan(leftColor), 0, firstUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CenteredImageSpan firstImageSpan = null;
        // 设置左边的名字是否要有楼主标识
        if (isFloorHostUser(reply)) {
            firstImageSpan = new CenteredImageSpan(getContext(), R.drawable.postdetails_floorhost_icon);
            // indexOf finds the first token, which is always the first name's badge because that
            // token is appended right after the first name.
            int firstStart = builder.indexOf(floorHostMarker);
            contentSpan.setSpan(firstImageSpan, firstStart, firstStart + floorHostMarker.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (reply.replied_user_id > 0) {
            // Worked offsets for "Ann" as floor host: the name covers 0–2, a space, the token at
            // 4–18, a space, then " 回复 " at 20–23, so secondStart = 3 + 15 + 2 + 4 = 24. Without
            // the badge it is 3 + 4 = 7.
            int secondStart = firstUserName.length();
            if (firstImageSpan != null) {
                // 添加了标识的长度, = 标识 + 两个空格的长度
                secondStart += floorHostMarker.length() + 2;
            }
            secondStart += replyLabel.length();
            boolean secondNameHightLigt = (reply.replied_user_role == 3 || reply.replied_user_role == 1) && !reply.isRepliedAnonymous();
            // 设置第二个名字的颜色
            int rightColor = getResources().getColor(secondNameHightLigt ? R.color.post_card_username_red_color : R.color.post_card_replay_blue_color);
            contentSpan.setSpan(new ForegroundColorSpan(rightColor), secondStart, secondStart + secondUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置右边的名字是否要有楼主标识
            if (isRepliedFloorHostUser(reply)) {
                CenteredImageSpan secondImageSpan = new CenteredImageSpan(getContext(), R.drawable.postdetails_floorhost_icon);
                // lastIndexOf picks the second badge token when both names are the floor host;
                // when only the replied user is, it is the only token.
                int secondLastStart = builder.lastIndexOf(floorHostMarker);
                contentSpan.setSpan(secondImageSpan, secondLastStart, secondLastStart + floorHostMarker.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(urlTarget)) {
            // 添加传送门
            String flag = "<<传送门>>";
            // LinkMovementMethod is what lets the TextView dispatch taps to the clickable span
            // below; without it the label is styled but does nothing.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // Searching from the end picks the label appended above, even if the reply text itself
            // happens to contain the same characters.
            int portalStart = builder.lastIndexOf(flag);
            contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R
                    .color.album_photo_picker_finish_enabled)), portalStart, portalStart + flag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(new UnderlineSpan(), portalStart, portalStart + flag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The click span receives this view and the full matched link, so it acts on the link
            // that was cut out of the visible text.
            contentSpan.setSpan(new LinkClickableSpan(this, urlTarget), portalStart, portalStart + flag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(contentSpan);

        // Hidden first so that a recycled item does not keep a previous reply's clip;
        // PostVoiceView.setData makes it visible again when audio is present.
        voiceView.setVisibility(View.GONE);
        //Set voice and voice content
        if (reply.audio_content != null) {
            voiceView.setData(reply.audio_content);
        }

        voiceView.setOnVoicePlayListener(voicePlayListener);
    }

    /**
     * A user is only badged as floor host when a post is selected, the ids match and the reply is
     * not anonymous; the method below applies the same test to the replied-to user.
     */
    private boolean isFloorHostUser(PostReplyInfo reply) {
        return selectedPost != null && selectedPost.user_id == reply.user_id && !reply.isAnonymous();
    }

    private boolean isRepliedFloorHostUser(PostReplyInfo reply) {
        return selectedPost != null && selectedPost.user_id == reply.replied_user_id && !reply.isRepliedAnonymous();
    }
}
