package com.lorrorex.courser.util;

import com.google.gson.Gson;
import com.lorrorex.courser.message.MessageDao;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.MessageLocal;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.model.contact.UserProfile;

/**
 * 本地新消息：回复、点赞、老师评论时给对方记一条未读消息（status 0 未读，1 已读），
 * 消息内容是 NewMessage 的 json。
 */
public class NewMsgDBUtils {

    public static final String TYPE_COFFEE = "coffeeMessage";
    public static final String TYPE_COURSE = "courseMessage";
    private static final int UNREAD = 0;

    private static NewMsgDBUtils instance;
    private final Gson gson = new Gson();

    public static synchronized NewMsgDBUtils getInstance() {
        if (instance == null) {
            instance = new NewMsgDBUtils();
        }
        return instance;
    }

    /** 当前用户有没有未读的本地消息 */
    public static boolean haveNewMessage() {
        String userId = SignInUser.getInstance().getUserId();
        if (userId == null || userId.length() == 0) {
            return false;
        }
        return MessageDao.getInstance().hasUnread(userId, UNREAD);
    }

    /** 把某类消息中两个子类型标记为已读 */
    public boolean readedNewFabulousMessage(String userId, String type, String oneSubType, String otherSubType) {
        return MessageDao.getInstance().markReadBySubType(userId, type, oneSubType, otherSubType);
    }

    /** 有人评论了帖子：通知帖子主人 */
    public void sendReplyPostMessage(Post post, PostCommentInfo commentInfo) {
        NewMessage message = newMessage(TYPE_COFFEE, "post");
        message.postID = post.post_id;
        message.commentID = commentInfo.comment_id;
        message.oriContent = post.text_content;
        message.content = commentInfo.text_content;
        message.title = SignInUser.getInstance().getUserName();
        save(String.valueOf(post.user_id), message, null);
    }

    /** 有人回复了评论：通知被回复的人 */
    public void sendReplyCommentMessage(int postId, PostCommentInfo commentInfo, PostReplyInfo replyInfo,
                                        PostReplyInfo previousReply, int previousUserId) {
        NewMessage message = newMessage(TYPE_COFFEE, "postComment");
        message.postID = postId;
        message.commentID = commentInfo == null ? 0 : commentInfo.comment_id;
        message.oriContent = previousReply != null && previousReply.reply_content != null
                ? previousReply.reply_content : (commentInfo == null ? "" : commentInfo.text_content);
        message.content = replyInfo == null ? "" : replyInfo.reply_content;
        message.contentReply = message.content;
        message.title = SignInUser.getInstance().getUserName();
        save(String.valueOf(previousUserId), message, null);
    }

    /** 有人赞了评论：通知评论主人（postId 是评论所在的帖子，PostCommentActionView 记在 postId 里） */
    public void sendPraisedCommentMessage(int postId, PostCommentInfo commentInfo) {
        NewMessage message = newMessage(TYPE_COFFEE, "praiseComment");
        message.postID = postId;
        message.commentID = commentInfo.comment_id;
        message.oriContent = commentInfo.text_content;
        message.content = "赞了你的评论";
        message.title = SignInUser.getInstance().getUserName();
        save(String.valueOf(commentInfo.user_id), message, null);
    }

    /** 有人赞了帖子：通知帖子主人 */
    public void sendPraisedPostMessage(Post post) {
        NewMessage message = newMessage(TYPE_COFFEE, "praisePost");
        message.postID = post.post_id;
        message.oriContent = post.text_content;
        message.content = "赞了你的帖子";
        message.title = SignInUser.getInstance().getUserName();
        save(String.valueOf(post.user_id), message, null);
    }

    /** 老师回复了课程评论：通知评论的人 */
    public void sendTeacherCommentMessage(String comment, String replyUserName, int replyUserId, int videoId) {
        NewMessage message = newMessage(TYPE_COURSE, "courseComment");
        message.content = comment;
        message.onContent = replyUserName;
        message.id = videoId;
        message.title = SignInUser.getInstance().getUserName();
        save(String.valueOf(replyUserId), message, String.valueOf(videoId));
    }

    private NewMessage newMessage(String type, String subType) {
        NewMessage message = new NewMessage();
        message.type = type;
        message.subType = subType;
        // 消息里只带发送人显示用的资料（名字、头像、身份、性别），不带会话和手机号
        UserProfile me = SignInUser.getInstance().getUserProfile();
        if (me != null) {
            message.user_profile = new UserProfile();
            message.user_profile.user_id = me.user_id;
            message.user_profile.user_name = me.user_name;
            message.user_profile.user_icon = me.user_icon;
            message.user_profile.role = me.role;
            message.user_profile.sex = me.sex;
        }
        return message;
    }

    private void save(String userId, NewMessage message, String courseId) {
        MessageLocal local = new MessageLocal();
        local.userId = userId;
        local.type = message.type;
        local.subType = message.subType;
        local.courseId = courseId;
        local.status = UNREAD;
        local.create_time = System.currentTimeMillis() / 1000L;
        local.content = gson.toJson(message);
        if (MessageDao.getInstance().hasSameMessage(local.content, local.type, local.subType, userId)) {
            MessageDao.getInstance().save(local);
        }
    }
}
