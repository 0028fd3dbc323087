/*
 * Shows one entry of the new-message list: a header for the sender, the message text, the original
 * content and a tap target. setData stores the NewMessage, and updateView turns it into a Post
 * built only to feed PostHeaderView. onClick reads the message's subType again to choose between
 * the comment reply page, the post detail page and the login page.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.view.PageNavigator;

/**
 * 新消息列表
 * 
 */
public class PostMessageItemView extends LinearLayout implements View.OnClickListener {

    private NewMessage message;
    private PostHeaderView headerView;
    private TextView contentText;
    private TextView oriContentText;
    private View bottomView;
    private View fabulousContainer;
    /** 虚拟数据 **/
    private Post post;

    public PostMessageItemView(Context context) {
        super(context);
    }

    public PostMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostMessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        headerView = (PostHeaderView) findViewById(R.id.mypostmessage_item_header_view);
        contentText = (TextView) findViewById(R.id.mypostmessage_item_content);
        oriContentText = (TextView) findViewById(R.id.oriContentTextView);
        bottomView = findViewById(R.id.new_messge_item_bottom_view);
        fabulousContainer = findViewById(R.id.view_fabulous_content_ll);
    }

    public void setData(NewMessage message) {
        this.message = message;
        updateView();
    }

    private void updateView() {
        // The Post is created before the null check, so a null message resets the field but
        // rebinds no child view.
        post = new Post();
        if (message == null) {
            return;
        }
        post.post_time = message.getTime();
        Gson gson = new Gson();
        if (message.getUserProfile() != null) {
            // The profile icon is written to JSON with Gson and read back as ImageInfo, which
            // copies its fields into that type by name.
            String iconJson = gson.toJson(message.getUserProfile().getUser_icon());
            ImageInfo user_icon = gson.fromJson(iconJson, ImageInfo.class);
            post.user_icon = user_icon;
            // The header's user id is taken from the signed-in user. It is set only when the
            // profile has a non-empty user_id and a signed-in id exists.
            if (!TextUtils.isEmpty(message.getUserProfile().user_id) && SignInUser.getInstance().getUserId() != null) {
                post.user_id = Integer.valueOf(SignInUser.getInstance().getUserId());
            }
            post.role = message.getUserProfile().role;
            post.sex = message.getUserProfile().sex;
            post.user_name = message.getUserProfile().getUser_name();
        }
        if (!TextUtils.isEmpty(message.oriContent)) {

        }
        post.post_id = message.postID;
        headerView.setShowDialog(false);
        headerView.setViewHeaderUserIdentityShow(false);
        headerView.setData(post);
        headerView.setFollowTextVisibility(View.GONE);
        // praisePost and praiseComment set a fixed text but keep it hidden, while post and
        // postComment show message.content. Any other subtype, or null, leaves the text and its
        // visibility as a reused row had them.
        if (message.subType != null && message.subType.equals("praisePost")) {
            contentText.setText("赞了我的帖子");
            contentText.setVisibility(View.GONE);
            headerView.setOperationVisibility(View.GONE);
        } else if (message.subType != null && message.subType.equals("praiseComment")) {
            contentText.setText("赞了我的评论");
            contentText.setVisibility(View.GONE);
            headerView.setOperationVisibility(View.GONE);
        } else if (message.subType != null && (message.subType.equals("post") || message.subType.equals("postComment"))) {
            contentText.setText(message.content);
            contentText.setVisibility(View.VISIBLE);
            headerView.setOperationVisibility(View.GONE);
        }
        oriContentText.setText(message.oriContent);

        fabulousContainer.setOnClickListener(this);

        if ("post".equals(message.subType)
                || "postComment".equals(message.subType)) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_fabulous_content_ll:
            try {
                // A null message or no signed-in user sends the tap to the login page.
                if (SignInUser.getInstance().isSignIn() && message != null) {
                    if ("postComment".equals(message.subType)
                            || "praiseComment".equals(message.subType)) {
                        // Comment messages build a separate Post that holds only the post id and
                        // store it as the selected post. The comment stub gets a single space as
                        // its user name and the message text as its content.
                        Post post = new Post();
                        post.post_id = message.postID;
                        GlobalData.getInstance().setSelectedPost(post);
                        PostCommentInfo commentInfo = new PostCommentInfo();
                        commentInfo.user_name = " ";
                        commentInfo.text_content = message.content;
                        // When commentID is zero or less, nothing opens.
                        if (message.commentID > 0) {
                            commentInfo.comment_id = message.commentID;
                            PageNavigator.openCafeReplyFromMessage(getContext(), commentInfo, null, true, post);
                            break;
                        }
                    } else {
                        // Other subtypes open the detail page with the Post built in updateView,
                        // not the local one above.
                        PageNavigator.openCafeDetail(getContext(), post, false);
                        break;
                    }
                } else {
                    PageNavigator.openLoginFromRegister(getContext());
                    break;
                }

            } catch (Exception e) {
                // Any exception from navigation or the singletons is printed and swallowed, so a
                // failed tap changes nothing.
                e.printStackTrace();
            }
            break;
        default:
            break;
        }

    }
}
