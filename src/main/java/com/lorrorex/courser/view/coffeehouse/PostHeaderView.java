/*
 * Renders the header strip of a coffeehouse card (avatar, name, gender and identity badges, follow
 * button, time, floor number, owner marker) in one of three modes, chosen by the entry point
 * called: a post via setData(Post) or bindPost, a comment via bindPostAndComment, or a
 * notification message via setData(MyPostMessageData). The child views are looked up in
 * onFinishInflate, so every bind must come after inflation. The bound currentPost, currentComment
 * and currentMessage are then shared state for the actions. Sharing, reporting, deleting and
 * pinning read them to build a GET URL queued through RequestManager. The on...Succeeded and
 * on...Failed methods show a toast and forward the item to the registered listener.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.fragment.cafe.MyPostFragment;
import com.lorrorex.courser.fragment.cafe.NewPostFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.MyPostMessageData;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.lorrorex.courser.view.widget.CircularImage;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * 帖子卡片头部显示控件
 */
public class PostHeaderView extends RelativeLayout {
    /**
     * Last URL built by submitTeacherChoice or submitPostAction; reportPost keeps its URL in a
     * local variable instead.
     */
    private String requestUrl;
    private ImageView subjectIcon;
    /**
     * Package-private, like the other unmarked fields, so classes in this package that are
     * constructed with this view can reach it. The bind methods only ever switch the avatar's
     * enabled state on, never off.
     */
    CircularImage avatarView;
    private ImageView genderIcon;
    private ImageView identityIcon;
    private TextView userNameText;
    /**
     * Off-screen target created in initViews and never added to the layout; sharePost loads the
     * post's first image into it before the share dialog opens.
     */
    ImageView shareImageView;
    private TextView followText;
    private TextView postTimeText;
    private TextView stairText;
    private TextView repliedTypeText;
    /**
     * 右侧的更多操作
     */
    private View operationView;
    /**
     * 发帖时间左边的竖线，评论时不显示
     */
    private View commonLine;
    /**
     * 帖子作者标记
     */
    private View ownerContainer;
    /**
     * Whichever of these are non-null decide what the actions operate on; each action checks them
     * in its own fixed order, described at that action.
     */
    Post currentPost;
    PostCommentInfo currentComment;
    MyPostMessageData currentMessage;

    boolean showDialog = true;
    /**
     * Kept so sharePost can refuse to open a second share dialog while this one is still showing.
     */
    Dialog shareDialog;


    private boolean isPostMode;
    private boolean isOwner;
    private boolean isMessageMode;
    private MoreOperationListener moreOperationListener;
    private DeleteMessageListener deleteMessageListener;
    private DeleteCommentListener deleteCommentListener;
    /**
     * Created on the first share of a post with images, then reused by calling show() on later
     * shares.
     */
    Dialog progressDialog;

    /**
     * Records the item a delete request was sent for, set by submitPostAction; each is overwritten
     * only by its own kind of delete, so the other two may hold values from earlier requests.
     */
    Post targetPost;
    PostCommentInfo targetComment;
    MyPostMessageData targetMessage;
    View followView;

    /**
     * Read only by bindPostFields, where it hides the identity badge after all other post-mode
     * rules; it has no effect on comment or message headers.
     */
    private boolean showIdentity = true;
    private int selectedIndex;

    public PostHeaderView(Context context) {
        super(context);
    }

    public PostHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMoreOperationListener(MoreOperationListener listener) {
        this.moreOperationListener = listener;
    }

    public void setOnDeleteMyMessageListener(DeleteMessageListener listener) {
        this.deleteMessageListener = listener;
    }

    public void setDeleteCommentListener(DeleteCommentListener listener) {
        this.deleteCommentListener = listener;
    }

    /**
     * Binds a post as someone else's: isOwner is false, so the owner marker stays hidden.
     */
    public void setData(Post post) {
        bindPost(post, false);
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * isOwner decides whether the owner marker shows and the identity badge is hidden; the caller
     * works it out, this view does not.
     */
    public void bindPost(Post post, boolean isOwner) {
        this.currentPost = post;
        this.isOwner = isOwner;
        bindPostFields();
    }

    /**
     * Owner here means the comment's author is the post's author (equal user_id). A non-empty
     * comment share_url is written into the Post object itself, so the share link for this header,
     * and for anything else holding the same Post instance, becomes the comment's link. comment is
     * dereferenced for user_id, so it must not be null.
     */
    public void bindPostAndComment(Post post, PostCommentInfo comment) {
        this.currentPost = post;
        if (comment != null && !TextUtils.isEmpty(comment.share_url))
            this.currentPost.share_url = comment.share_url;
        this.currentComment = comment;
        this.isOwner = (post.user_id == comment.user_id);
        bindCommentFields();
    }

    /**
     * The post comes from GlobalData's selected post rather than from the message;
     * bindMessageFields reads its followed flag when the sender is not role 0 or 2 and the viewer
     * is not a teacher, so a post must be selected before this call.
     */
    public void setData(MyPostMessageData message) {
        this.currentMessage = message;
        this.currentPost = GlobalData.getInstance().getSelectedPost();
        bindMessageFields();
    }

    /**
     * Must be called before bindPost to take effect, because the flag is read only during binding.
     */
    public void setViewHeaderUserIdentityShow(boolean flag) {
        this.showIdentity = flag;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 通知头部显示
     */
    private void bindMessageFields() {
        // Nothing in the message path resets earlier state first, so visibility, images and
        // listeners left by a previous bind remain wherever a branch below does not overwrite
        // them.
        if (currentMessage == null) {
            return;
        }
        // The avatar becomes clickable only for roles other than 0 and 2 with a non-zero
        // teacher_id; it is never disabled here.
        if (currentMessage.role != 0 && currentMessage.role != 2 && currentMessage.teacher_id != 0) {
            avatarView.setEnabled(true);
        }
        isMessageMode = true;
        // Sex 0 selects the boy icon, 1 the girl icon and any other value the unknown icon. Roles
        // 1 and 3 then get a teacher badge in the matching gender, role 0 a badge chosen by the
        // identify label, and any other role leaves the badge as it was.
        commonLine.setVisibility(View.VISIBLE);
        repliedTypeText.setVisibility(View.VISIBLE);

        // gender
        genderIcon.setImageResource(currentMessage.sex == 0 ? R.drawable.coffee_sex_boy
                : currentMessage.sex == 1 ? R.drawable.coffee_sex_girl : R.drawable.coffee_sex_unknow);

        // identity
        if (currentMessage.role == 1 || currentMessage.role == 3) {// teacher
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon
                    .setImageResource(currentMessage.sex == 1 ? R.drawable.coffee_teacher_woman
                            : R.drawable.coffee_teacher_man);
        } else if (currentMessage.role == 0) {// student
            // Label 0 hides the badge; 1 shows the other-card icon, 2 the year-card icon, 3 the
            // green diamond and 4 the yellow diamond. Any other label leaves the badge untouched.
            if (currentMessage.getUserIdentifyLabel() == 0) {
                identityIcon.setVisibility(View.GONE);
            } else if (currentMessage.getUserIdentifyLabel() == 2) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.coffee_yearcard_icon);
            } else if (currentMessage.getUserIdentifyLabel() == 1) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.coffee_othercard_icon);
            }else if (currentMessage.getUserIdentifyLabel() == 3) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.green_diamond_icon);
            }else if (currentMessage.getUserIdentifyLabel() == 4) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.yellow_diamond_icon);
            }
        }

        // click
        avatarView.setOnClickListener(new MessageAvatarClickListener(this));
        // Both click listeners are built with this view, so they can read whatever message is
        // bound at click time.
        identityIcon.setOnClickListener(new MessageIdentityClickListener(this));

        /* follow visibility */
        if (SignInUser.getInstance().isSignIn()
                && SignInUser.getInstance().isTeacher()) {
            // A signed-in teacher never sees a follow button, whatever the sender's role.
            followView.setVisibility(View.GONE);
        } else {
            // Senders with role 0 or 2 get no follow button. For other roles only the
            // already-followed case is restyled here (disabled, icon removed, grey followed text);
            // when not followed the view keeps whatever look and listener it already had.
            if (currentMessage.role == 0 || currentMessage.role == 2) {
                followView.setVisibility(View.GONE);
            } else {
                followView.setVisibility(View.VISIBLE);
                if (currentPost.isFollowed()) {
                    followView.setEnabled(false);
                    followText.setCompoundDrawables(null, null, null, null);
                    followText.setText(getContext().getResources().getString(R.string.coffee_followed));
                    followText.setTextColor(getContext().getResources().getColor(R.color.color_999999));

                }
            }
        }

        /* name + head */
        int normalColorID = R.color.post_card_username_normal_color;
        // Anonymous senders show the gender's default avatar from a local resource and the fixed
        // anonymous name in the normal colour; their real name and icon are not used.
        if (currentMessage.isAnonymous()) {
            int resID = getAnonymousAvatarRes(currentMessage.sex);
            avatarView.setImageResource(resID);
            userNameText.setText(R.string.defult_anonymous_name);
            userNameText.setTextColor(getContext().getResources().getColor(normalColorID));
        } else {
            // Roles 1 and 3 get the red name colour; every other role gets the normal one.
            if (currentMessage.role == 3 || currentMessage.role == 1) {// teacher
                userNameText.setTextColor(getContext().getResources()
                        .getColor(R.color.post_card_username_red_color));
            } else {// student
                userNameText.setTextColor(getContext().getResources().getColor(normalColorID));
            }
            // An empty or null user_name falls back to the default user name string.
            userNameText
                    .setText(TextUtils.isEmpty(currentMessage.user_name) ? getContext().getResources()
                            .getString(R.string.defult_user_name) : currentMessage.user_name);
            // A missing user_icon sends a null URL, together with the placeholder and the gender's
            // default avatar.
            ImageRender.getInstance().setImage(avatarView,
                    currentMessage.user_icon == null ? null : currentMessage.user_icon.url,
                    AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(currentMessage.sex));
        }

        /* posttime */
        postTimeText.setText(DateTimeUtils.javaDateToTimeSpan(getContext(), new Date(currentMessage.post_time * 1000l)));

        // 通知内容是否有详细内容
        if (currentMessage.isNotHasDetail()) {
            // The post time set just before treats post_time as seconds and multiplies by 1000, so
            // 120 becomes 120000 ms. When isNotHasDetail is true the replied-type label becomes
            // INVISIBLE, keeping its space, rather than GONE.
            repliedTypeText.setVisibility(View.INVISIBLE);
        } else {
            // replied type
            repliedTypeText.setVisibility(View.VISIBLE);
            // msg_type 1 shows the commented-on-you text; every other type shows the
            // replied-to-you text.
            repliedTypeText.setText(currentMessage.msg_type == 1 ? getResources().getString(
                    R.string.post_message_comment_you) : getResources().getString(
                    R.string.post_message_replied_you));
        }

        // post owner
        if (currentMessage.isPostOwner() && !currentMessage.isAnonymous()) {
            // The owner marker wins over the identity badge: it is shown and the badge hidden only
            // for a non-anonymous post owner.
            this.ownerContainer.setVisibility(View.VISIBLE);
            identityIcon.setVisibility(View.GONE);
        } else {
            this.ownerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Affects only the label; the surrounding followView that the bind methods show or hide is
     * left alone.
     */
    public void setFollowTextVisibility(int flag) {
        this.followText.setVisibility(flag);
    }

    /**
     * No bind method touches operationView, so a visibility set here lasts across rebinds.
     */
    public void setOperationVisibility(int flag) {
        this.operationView.setVisibility(flag);
    }

    /**
     * A later bind recomputes the badge and can override this; for post headers
     * setViewHeaderUserIdentityShow(false) is the setting that survives binding.
     */
    public void setIdentityVisibility(int flag) {
        this.identityIcon.setVisibility(flag);
    }

    /**
     * 加载布局完成
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run here, after the layout's children exist; a bind before this point
        // would meet null view fields.
        initViews();
    }

    /**
     * 如果是匿名用户(没有提供头像链接),需要把头像资源提供给用户显示
     *
     * @param gender 0 - boy, 1 - girl
     */
    private String getAnonymousAvatarUrl(int gender) {
        return "drawable://" + AppUtils.getDefaultAvatar(gender);
    }

    private int getAnonymousAvatarRes(int gender) {
        return AppUtils.getDefaultAvatar(gender);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // A fresh ImageView not attached to this layout, used only as an image-loading target when
        // sharing.
        shareImageView = new ImageView(getContext());
        subjectIcon = (ImageView) this.findViewById(R.id.post_header_user_subject);
        avatarView = (CircularImage) this.findViewById(R.id.post_header_user_avatar);
        genderIcon = (ImageView) this.findViewById(R.id.post_header_user_gender_icon);
        identityIcon = (ImageView) this.findViewById(R.id.post_header_user_identity);
        userNameText = (TextView) this.findViewById(R.id.post_header_user_name);
        followView = this.findViewById(R.id.post_header_follow_view);
        followText = (TextView) this.findViewById(R.id.post_header_follow_tv);
        postTimeText = (TextView) this.findViewById(R.id.post_header_post_time);
        stairText = (TextView) this.findViewById(R.id.post_header_post_stair);
        repliedTypeText = (TextView) this.findViewById(R.id.post_header_post_replied_type);
        // Hidden by default; only the message bind shows it.
        repliedTypeText.setVisibility(View.GONE);
        operationView = this.findViewById(R.id.post_header_operation_view);
        commonLine = this.findViewById(R.id.post_header_common_line);
        ownerContainer = this.findViewById(R.id.post_header_owner_container);

        // The more-operation button is wired once at inflation rather than per bind, so its
        // listener meets whatever data is bound when it is clicked.
        operationView.setOnClickListener(new MoreMenuClickListener(this));
    }


    /**
     * 获取老师ID，并把头像和名字保存到全局数据
     */
    int getTeacherID() {
        // Sources are checked in the order message, comment, post, so a header holding both a
        // message and the selected post reports the message sender. With nothing bound it returns
        // 0 and still writes null image and name into GlobalData.
        String imageUrl = null;
        String teacherName = null;
        int role = 0;
        int teacherId = 0;
        if (currentMessage != null) {
            if (currentMessage.isAnonymous()) {
                // Anonymous authors get the local avatar URL and no name.
                imageUrl = getAnonymousAvatarUrl(currentMessage.sex);
            } else {
                // The name is stored only when an icon exists; a non-anonymous author without an
                // icon leaves both image and name null.
                if (currentMessage.user_icon != null) {
                    imageUrl = currentMessage.user_icon.url;
                    teacherName = currentMessage.user_name;
                }
            }
            role = currentMessage.role;
            // 这里填写老师 id
            if (role == 1 || currentMessage.role == 1) {
                // For messages and comments only role 1 yields a teacher id; role 3 returns 0
                // here, unlike the post branch below.
                teacherId = currentMessage.teacher_id;
            } else {
                teacherId = 0;
            }
        } else if (currentComment != null) {
            if (currentComment.isAnonymous()) {
                imageUrl = getAnonymousAvatarUrl(currentComment.sex);
            } else {
                if (currentComment.user_icon != null) {
                    imageUrl = currentComment.user_icon.url;
                    teacherName = currentComment.user_name;
                }
            }
            role = currentComment.role;
            // 这里填写老师 id
            if (role == 1 || currentComment.role == 1) {
                teacherId = currentComment.teacher_id;
            } else {
                teacherId = 0;
            }
        } else if (currentPost != null) {
            if (currentPost.isAnonymous()) {
                imageUrl = getAnonymousAvatarUrl(currentPost.getSex());
            } else {
                if (currentPost.getUserIcon() != null) {
                    imageUrl = currentPost.getUserIcon().url;
                    teacherName = currentPost.getUserName();
                }
            }
            role = currentPost.getRole();
            // 这里填写老师 id
            if (role == 1 || role == 3) {
                // Posts treat both role 1 and role 3 as teachers.
                teacherId = currentPost.teacher_id;
            } else {
                teacherId = 0;
            }
        }
        // These GlobalData writes happen on every call, whichever branch ran: chatroom quitting is
        // switched off and the image URL and name are replaced, null values included.
        GlobalData.getInstance().setCanQuitChatroom(false);
        GlobalData.getInstance().setImageUrl(imageUrl);// 加载老师头像
        GlobalData.getInstance().setTeacherName(teacherName);// 老师名字
        return teacherId;
    }

    /**
     * The chosen item is handled by a HeaderMenuClickListener built with this view; this class
     * itself never calls the method.
     */
    void showReportDialog(boolean isPostOwner, boolean isTeacher) {
        DialogUtils.dialogCustomReportSelectView(getContext(), isPostOwner, isTeacher,
                new HeaderMenuClickListener(this));
    }

    /**
     * 老师操作选项
     */
    final void showTeacherOptionDialog() {
        // Choices go to an OwnerMenuClickListener built with this view.
        DialogUtils.dialogCustomTeacherOptionSelectView(getContext(), new OwnerMenuClickListener(this));
    }

    /**
     * 老师置顶帖子
     */
    final void submitTeacherChoice() {
        // Without a network connection an error toast is shown and no request is built.
        if (!NetworkUtils.isConnected(getContext())) {
            ToastManager.getInstance().showToastCenter(getContext(), R.string.no_internet_available,
                    ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        // The request also needs the teacher selected in GlobalData; if that or currentPost is
        // null the call does nothing and shows no message.
        Teacher teacher = GlobalData.getInstance().getSelectedTeacher();
        if (currentPost != null && teacher != null) {
            // The format is filled with the session id, the selected teacher's id and the post id,
            // in that order.
            requestUrl = String.format(ApiUrls.teacherTopUrl,
                    SignInUser.getInstance().getSessionId(),
                    teacher.teacher_id,
                    currentPost.getPostID());

            PostActionResponseListener listener = new PostActionResponseListener(this);
            PostActionErrorListener errorListener = new PostActionErrorListener(this);
            GsonRequest request = new GsonRequest(Request.Method.GET,
                    requestUrl,
                    ContractBase.class,
                    null,
                    listener,
                    errorListener);
            // Queued with this view passed as the second argument; the response and error
            // listeners are built with this view.
            RequestManager.addRequest(request, PostHeaderView.this);
        }
    }

    /*
     * 分享帖子
     */
    final void sharePost() {
        // The analytics event is logged even when the method then returns without sharing.
        CourserApplication.getAnalytics().onEvent("SharePost");
        // && binds tighter than ||, so this returns when there is no post, or when a share dialog
        // exists and is currently showing.
        if (currentPost == null || shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        // Posts with at least one image load the first image before sharing, with the progress
        // dialog covering the wait. Posts with a null or empty image list go straight to the share
        // dialog.
        if (currentPost.image_content != null && currentPost.image_content.size() > 0) {
            if (progressDialog == null) {
                progressDialog = DialogUtils.dialogSigleProgress(getContext(), true);
                if (progressDialog != null) {
                    // Cancelling the progress dialog is routed to a ShareCancelListener built with
                    // this view.
                    progressDialog.setOnCancelListener(new ShareCancelListener(this));
                }
            } else {
                // Later shares reuse the same dialog instance.
                progressDialog.show();
            }
            // The loading outcome is passed to a ShareImageLoadingListener built with this view;
            // showShareDialog is not called directly on this path.
            ImageRender.getInstance().setImage(shareImageView, currentPost.image_content.get(0).url,
                    0, 0, true, new ShareImageLoadingListener(this));
        } else {
            showShareDialog();
        }
    }

    final void showShareDialog() {
        if (currentPost == null) {
            return;
        }
        // The shared picture is always the app icon resource, not the post image; the decoded
        // bitmap is also stored in GlobalData.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_app);
        UMImage mImage = new UMImage(getContext(), bmp);
        GlobalData.getInstance().setSharedBitmap(bmp);
        // The title is empty, the text is the fixed slogan and the link is the post's share_url,
        // which bindPostAndComment may have replaced with a comment's link.
        shareDialog = DialogUtils.dialogCustomSharedView(getContext(),
                "",
                getContext().getString(R.string.post_card_shared_slogan),
                currentPost.share_url,
                mImage, null, CustomSharedView.ShareType.post);
        // The returned dialog is kept in shareDialog, so sharePost can tell it is still showing.
        shareDialog.show();
    }

    /**
     * 绑定帖子数据
     */
    private void bindPostFields() {
        // Nothing happens for a null post, and earlier view state remains.
        if (currentPost == null) {
            return;
        }
        isPostMode = true;
        // The divider before the post time is visible here and in message mode but hidden for
        // comments.
        commonLine.setVisibility(View.VISIBLE);
        // gender
        genderIcon.setImageResource(currentPost.getSex() == 0 ? R.drawable.coffee_sex_boy
                : currentPost.getSex() == 1 ? R.drawable.coffee_sex_girl : R.drawable.coffee_sex_unknow);
        // identity
        if (currentPost.getRole() == 1 || currentPost.getRole() == 3) {// teacher
            // Same role and identify-label rules as the message header: roles 1 and 3 get a
            // teacher badge by sex, role 0 a label badge, other roles keep the previous badge.
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon
                    .setImageResource(currentPost.getSex() == 1 ? R.drawable.coffee_teacher_woman
                            : R.drawable.coffee_teacher_man);
        } else if (currentPost.getRole() == 0) {// student
            if (currentPost.getUserIdentifyLabel() == 0) {
                identityIcon.setVisibility(View.GONE);
            } else if (currentPost.getUserIdentifyLabel() == 2) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.coffee_yearcard_icon);
            } else if (currentPost.getUserIdentifyLabel() == 1) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.coffee_othercard_icon);
            }else if (currentPost.getUserIdentifyLabel() == 3) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.green_diamond_icon);
            }else if (currentPost.getUserIdentifyLabel() == 4) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.yellow_diamond_icon);
            }
        }
        // click
        identityIcon.setOnClickListener(new PostIdentityClickListener(this));

        /* follow visibility */
        if (SignInUser.getInstance().isSignIn() && SignInUser.getInstance().isTeacher()) { // teacher
            // A signed-in teacher viewer never sees a follow button, but the avatar of a teacher
            // author (role 1 or 3) is made clickable.
            followView.setVisibility(View.GONE);
            if (currentPost.getRole() == 1 || currentPost.getRole() == 3) {// teacher
                avatarView.setEnabled(true);
            }
        } else { // student
            // For other viewers the follow button and clickable avatar appear only when the author
            // is neither role 0 nor role 2 and has a non-zero teacher_id. Example: role 1 with
            // teacher_id 0 hides the button and leaves the avatar's enabled state as it was.
            if (currentPost.getRole() == 0 || currentPost.getRole() == 2 || currentPost.teacher_id == 0) {
                followView.setVisibility(View.GONE);
            } else {
                avatarView.setEnabled(true);
                followView.setVisibility(View.VISIBLE);
                // Already followed: the button is disabled, loses its icon and shows grey followed
                // text, and no click listener is set.
                if (currentPost.isFollowed()) {
                    followView.setEnabled(false);
                    followText.setCompoundDrawables(null, null, null, null);
                    followText.setText(getContext().getResources().getString(R.string.coffee_followed));
                    followText.setTextColor(getContext().getResources()
                            .getColor(R.color.color_999999));
                } else {
                    // Not followed: the follow icon gets bounds from its minimum size, which
                    // setCompoundDrawables needs in order to draw it, plus 4 dp of padding
                    // converted to pixels, blue text and a PostFollowClickListener.
                    followView.setEnabled(true);
                    Drawable drawable = getContext().getResources().getDrawable(
                            R.drawable.coffee_follow_icon);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    followText.setCompoundDrawables(drawable, null, null, null);
                    followText.setCompoundDrawablePadding(DeviceUtils.dip2px(getContext(), 4.0F));
                    followText.setText(getContext().getResources().getString(R.string.coffee_unFollow));
                    followText.setTextColor(getContext().getResources()
                            .getColor(R.color.color_0099FF));
                    followView.setOnClickListener(new PostFollowClickListener(this));
                }
            }
        }

        // The avatar listener is set on every post bind, whether or not the avatar was enabled
        // above.
        avatarView.setOnClickListener(new PostAvatarClickListener(this));

        /* name + head */
        int normalColorID = R.color.post_card_username_normal_color;
        // Anonymous posts skip the subject icon, so a subject icon loaded by an earlier bind
        // stays.
        if (currentPost.isAnonymous()) {
            int resID = getAnonymousAvatarRes(currentPost.getSex());
            avatarView.setImageResource(resID);
            userNameText.setText(R.string.defult_anonymous_name);
            userNameText.setTextColor(getContext().getResources().getColor(normalColorID));
        } else {
            // A missing icon sends a null URL together with the placeholder and the gender's
            // default avatar.
            ImageRender.getInstance().setImage(avatarView,
                    currentPost.getUserIcon() == null ? null : currentPost.getUserIcon().url,
                    AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(currentPost.getSex()));

            // A subject icon URL is requested only when non-empty; otherwise setImage is still
            // called, with a null URL and the transparent colour, rather than leaving the view
            // alone.
            if (currentPost != null && currentPost.teacher_subject_icons != null &&
                    !TextUtils.isEmpty(currentPost.teacher_subject_icons.url)) {
                ImageRender.getInstance().setImage(subjectIcon,
                        currentPost.teacher_subject_icons.url
                        ,R.color.transparent);
            } else {
                ImageRender.getInstance().setImage(subjectIcon,
                        null
                        ,R.color.transparent);
            }

            // Roles 1 and 3 are drawn in red, others in the normal colour. The emptiness test
            // reads the user_name field, while the displayed name comes from getUserName(); the
            // default user name is used when the field is empty.
            if (currentPost.getRole() == 3 || currentPost.getRole() == 1) {// teacher
                userNameText.setTextColor(getContext().getResources()
                        .getColor(R.color.post_card_username_red_color));
            } else {// student
                userNameText.setTextColor(getContext().getResources().getColor(normalColorID));
            }
            userNameText.setText(TextUtils.isEmpty(currentPost.user_name) ? getContext().getResources()
                    .getString(R.string.defult_user_name) : currentPost.getUserName());
        }
        /* posttime */
        postTimeText.setText(DateTimeUtils.javaDateToTimeSpan(getContext(), new Date(currentPost.getPostTime() * 1000l)));

        // The owner marker follows isOwner, and an owner's identity badge is then hidden. The time
        // above scales seconds by 1000, so 60 becomes 60000 ms.
        this.ownerContainer.setVisibility(isOwner ? View.VISIBLE : View.GONE);// 我的 icon
        if (isOwner) {
            identityIcon.setVisibility(View.GONE);
        }
        // Applied last so it overrides every badge rule above.
        if (!showIdentity) {
            identityIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定评论数据
     */
    private void bindCommentFields() {
        // Nothing happens for a null comment, and earlier view state remains.
        if (currentComment == null) {
            return;
        }

        // Same avatar rule as messages: clickable only for roles other than 0 and 2 with a
        // non-zero teacher_id.
        if (currentComment.role != 0 && currentComment.role != 2 && currentComment.teacher_id != 0) {
            avatarView.setEnabled(true);
        }
        // Comments hide the divider before the time.
        commonLine.setVisibility(View.GONE);
        // gender
        genderIcon.setImageResource(currentComment.sex == 0 ? R.drawable.coffee_sex_boy
                : currentComment.sex == 1 ? R.drawable.coffee_sex_girl : R.drawable.coffee_sex_unknow);
        // identity
        if (currentComment.role == 1 || currentComment.role == 3) {// teacher
            // Same role and identify-label badge rules as the post and message headers.
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon
                    .setImageResource(currentComment.sex == 1 ? R.drawable.coffee_teacher_woman
                            : R.drawable.coffee_teacher_man);
        } else if (currentComment.role == 0) {// student
            if (currentComment.getUserIdentifyLabel() == 0) {
                identityIcon.setVisibility(View.GONE);
            } else if (currentComment.getUserIdentifyLabel() == 2) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.coffee_yearcard_icon);
            } else if (currentComment.getUserIdentifyLabel() == 1) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.coffee_othercard_icon);
            }else if (currentComment.getUserIdentifyLabel() == 3) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.green_diamond_icon);
            }else if (currentComment.getUserIdentifyLabel() == 4) {
                identityIcon.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.yellow_diamond_icon);
            }
        }
        // click
        identityIcon.setOnClickListener(new CommentIdentityClickListener(this));

        /* follow visibility */
        if (SignInUser.getInstance().isSignIn() && SignInUser.getInstance().isTeacher()) { // teacher
            // Teacher viewers get no follow button; a teacher commenter's avatar is made touchable
            // through setEnableTouch rather than setEnabled.
            followView.setVisibility(View.GONE);
            if (currentComment.role == 1 || currentComment.role == 3) {// teacher
                avatarView.setEnableTouch(true);
            }
        } else { // student
            // Unlike posts, teacher_id is not checked here: any commenter outside roles 0 and 2
            // shows the follow button.
            if (currentComment.role == 0 || currentComment.role == 2) {
                followView.setVisibility(View.GONE);
            } else {
                followView.setVisibility(View.VISIBLE);
                // The followed flag comes from the comment itself, not from the post.
                if (currentComment.followed) {
                    followView.setEnabled(false);
                    followText.setCompoundDrawables(null, null, null, null);
                    followText.setText(getContext().getResources().getString(R.string.coffee_followed));
                    followText.setTextColor(getContext().getResources()
                            .getColor(R.color.color_999999));
                } else {
                    // Same not-followed styling as posts, but clicks go to a
                    // CommentFollowClickListener.
                    followView.setEnabled(true);
                    Drawable drawable = getContext().getResources().getDrawable(
                            R.drawable.coffee_follow_icon);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    followText.setCompoundDrawables(drawable, null, null, null);
                    followText.setCompoundDrawablePadding(DeviceUtils.dip2px(getContext(), 4.0F));
                    followText.setText(getContext().getResources().getString(R.string.coffee_unFollow));
                    followText.setTextColor(getContext().getResources()
                            .getColor(R.color.color_0099FF));
                    followView.setOnClickListener(new CommentFollowClickListener(this));
                }
            }
        }

        avatarView.setOnClickListener(new CommentAvatarClickListener(this));

        /* name + head */
        int normalColorID = R.color.post_card_username_normal_color;
        // Anonymous comments hide the owner marker even when the author wrote the post, and leave
        // the subject icon untouched.
        if (currentComment.isAnonymous()) {
            int resID = getAnonymousAvatarRes(currentComment.sex);
            avatarView.setImageResource(resID);
            userNameText.setText(R.string.defult_anonymous_name);
            userNameText.setTextColor(getContext().getResources().getColor(normalColorID));
            ownerContainer.setVisibility(View.GONE);
        } else {
            // isOwner here is the post-author check made in bindPostAndComment.
            this.ownerContainer.setVisibility(isOwner ? View.VISIBLE : View.GONE);// 我的
            if (isOwner) {
                identityIcon.setVisibility(View.GONE);
            }
            ImageRender.getInstance().setImage(avatarView,
                    currentComment.user_icon == null ? null : currentComment.user_icon.url,
                    AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(currentComment.sex));

            // Same subject-icon handling as posts: a null URL with the transparent colour is still
            // sent when no icon URL is available.
            if (currentComment != null && currentComment.teacher_subject_icons != null &&
                    !TextUtils.isEmpty(currentComment.teacher_subject_icons.url)) {
                ImageRender.getInstance().setImage(subjectIcon,
                        currentComment.teacher_subject_icons.url
                        ,R.color.transparent);
            } else {
                ImageRender.getInstance().setImage(subjectIcon,
                        null
                        ,R.color.transparent);
            }


            // Roles 1 and 3 get the red name colour; empty names fall back to the default string.
            if (currentComment.role == 3 || currentComment.role == 1) {// teacher
                userNameText.setTextColor(getContext().getResources()
                        .getColor(R.color.post_card_username_red_color));
            } else {// student
                userNameText.setTextColor(getContext().getResources().getColor(normalColorID));
            }
            userNameText.setText(TextUtils.isEmpty(currentComment.user_name) ? getContext().getResources()
                    .getString(R.string.defult_user_name) : currentComment.user_name);
        }
        /* posttime */
        postTimeText.setText(DateTimeUtils.javaDateToTimeSpan(getContext(), new Date(currentComment.post_time * 1000l)));

        // Shows the floor number with the suffix 楼, so stair 5 shows 5楼; it is made visible here
        // and no other bind hides it again.
        stairText.setText(currentComment.stair + "楼");
        stairText.setVisibility(View.VISIBLE);
    }


    final void reportPost() {
        // The online switch under DEV plus UPDATESYSTEM defaults to true; when it is configured
        // false, reporting is blocked with a toast before any network check.
        boolean canSubmit = OnlineConfig.getInstance().getBooleanOnlineValue(getContext(),
                OnlineConfig.getInstance().DEV +
                        OnlineConfig.getInstance().UPDATESYSTEM, true);
        if (!canSubmit) {
            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            return;
        }

        if (!NetworkUtils.isConnected(getContext())) {
            ToastManager.getInstance().showToastCenter(getContext(), R.string.no_internet_available,
                    ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        // The confirmation toast shows before the request is sent, so it appears whatever the
        // server answers.
        ToastManager.getInstance().showToastCenter(getContext(), R.string.coffeehouse_report_toast_text,
                ToastManager.TOAST_TYPE.ATTENTION);

        String reportUrl;
        // Priority is post plus comment, then post alone, then message; with nothing bound the
        // method returns after the toast has already shown.
        if (currentPost != null && currentComment != null) {
            reportUrl = String.format(ApiUrls.reportCommentUrl,
                    SignInUser.getInstance().getSessionId(),
                    currentPost.getPostID(),
                    currentComment.comment_id);
        } else if (currentPost != null) {
            reportUrl = String.format(ApiUrls.reportPostUrl,
                    SignInUser.getInstance().getSessionId(),
                    currentPost.getPostID());
        } else if (currentMessage != null) {
            // A message with comment_id 0 reports a comment, using replied_id as the comment id;
            // otherwise it reports a reply identified by post_id, comment_id and replied_id.
            if (currentMessage.comment_id == 0) { //comment
                reportUrl = String.format(ApiUrls.reportCommentUrl,
                         SignInUser.getInstance().getSessionId(),
                         currentMessage.post_id,
                         currentMessage.replied_id);
            } else {
                reportUrl = String.format(ApiUrls.reportReplyUrl,
                         SignInUser.getInstance().getSessionId(),
                         currentMessage.post_id,
                         currentMessage.comment_id,
                         currentMessage.replied_id);
            }
        } else {
            return;
        }

        // The report result goes to the delete listeners, built with this view and currentPost,
        // which is null when only a message is bound.
        PostDeleteResponseListener listener = new PostDeleteResponseListener(this, currentPost);
        PostDeleteErrorListener errorListener = new PostDeleteErrorListener(this, currentPost);
        GsonRequest request = new GsonRequest(Request.Method.GET,
                reportUrl,
                ContractBase.class,
                null,
                listener,
                errorListener);
        RequestManager.addRequest(request, PostHeaderView.this);
    }

    void onPostSuccess(Post post) {

    }

    void onPostFailure(Post post) {

    }

    final void submitPostAction() {
        // Deletes whatever is bound: requires a connection first, then at least one bound item.
        if (!NetworkUtils.isConnected(getContext())) {
            ToastManager.getInstance().showToastCenter(getContext(), R.string.no_internet_available,
                    ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        if (currentPost == null && currentMessage == null && currentComment == null) {
            return;
        }

        // A comment is deleted only when a post is bound too, using both ids; a post without a
        // comment deletes the post itself; the message branch runs only when currentPost is null.
        if (currentComment != null && currentPost != null) {
            targetComment = currentComment;
            requestUrl = String.format(ApiUrls.deleteCommentUrl,
                    SignInUser.getInstance().getSessionId(),
                    currentPost.getPostID(),
                    currentComment.comment_id);
        } else if (currentPost != null) {
            targetPost = currentPost;
            requestUrl = String.format(ApiUrls.deletePostUrl,
                    SignInUser.getInstance().getSessionId(),
                    currentPost.getPostID());
        } else {
            targetMessage = currentMessage;
            // Clears the notification by the session id and its msg_id.
            requestUrl = String.format(ApiUrls.msgClearByIdUrl,
                    SignInUser.getInstance().getSessionId(),
                    currentMessage.msg_id);
        }

        // Results go to refresh listeners built with this view, not to the delete listeners that
        // reportPost uses.
        PostRefreshResponseListener listener = new PostRefreshResponseListener(this);
        PostRefreshErrorListener errorListener = new PostRefreshErrorListener(this);
        GsonRequest request = new GsonRequest(Request.Method.GET,
                requestUrl,
                ContractBase.class,
                null,
                listener,
                errorListener);
        RequestManager.addRequest(request, PostHeaderView.this);
    }

    void onDeleteMessageFailed(MyPostMessageData message) {
        // Each result callback returns early when the view has no context and otherwise shows a
        // toast; this one only reports the failure.
        if (getContext() == null) {
            return;
        }
        ToastManager.getInstance().showToastCenter(getContext(), "删除失败", ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * The listener is told only when both the message and a registered listener exist.
     */
    void onDeleteMessageSucceeded(MyPostMessageData message) {
        if (getContext() == null) {
            return;
        }
        ToastManager.getInstance().showToastCenter(getContext(), "删除成功", ToastManager.TOAST_TYPE.DONE);
        if (message != null && deleteMessageListener != null) {
            deleteMessageListener.onMessageDeleted(message);
        }
    }

    void onDeletePostFailed(Post post) {
        if (getContext() == null) {
            return;
        }

        ToastManager.getInstance().showToastCenter(getContext(), "删除失败", ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * Reports success, then passes the pinned post to moreOperationListener when both are present.
     */
    void onTopPostSucceeded(Post post) {
        if (getContext() == null) {
            return;
        }
        ToastManager.getInstance().showToastCenter(getContext(), "置顶成功", ToastManager.TOAST_TYPE.DONE);

        if (post != null && moreOperationListener != null) {
            moreOperationListener.onPostTopped(post);
        }
    }

    final void onTopPostFailed() {
        if (getContext() == null) {
            return;
        }
        ToastManager.getInstance().showToastCenter(getContext(), "置顶失败", ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * 删除帖子成功：提示并刷新帖子列表
     */
    void onDeletePostSucceeded(Post post) {
        // Refresh events tagged with the simple names of MyPostFragment and NewPostFragment go out
        // on the default EventBus before the listener is called, even with no listener set; a null
        // post skips both the events and the listener.
        if (getContext() == null) {
            return;
        }
        ToastManager.getInstance().showToastCenter(getContext(), "删除成功", ToastManager.TOAST_TYPE.DONE);
        if (post != null) {
            // 刷新
            EventBus.getDefault().post(RefreshDataEvent.build(MyPostFragment.class.getSimpleName()));
            EventBus.getDefault().post(RefreshDataEvent.build(NewPostFragment.class.getSimpleName()));

            if (moreOperationListener != null) {
                moreOperationListener.onPostDeleted(post);
            }
        }
    }

    /**
     * Hands the deleted comment to deleteCommentListener when both exist.
     */
    void onDeleteCommentSucceeded(PostCommentInfo comment) {
        if (getContext() == null) {
            return;
        }
        ToastManager.getInstance().showToastCenter(getContext(), "删除成功", ToastManager.TOAST_TYPE.DONE);
        if (comment != null && deleteCommentListener != null) {
            deleteCommentListener.onCommentDeleted(comment);
        }
    }

    void onDeleteCommentFailed(PostCommentInfo comment) {
        if (getContext() == null) {
            return;
        }
        ToastManager.getInstance().showToastCenter(getContext(), "删除失败", ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * 打开用户等级说明页面
     */
    final void openUserLevelInfo(int uid) {
        // The page URL comes from online config under DEV plus coffeeUserLevelInfo, defaulting to
        // an empty string.
        String url = OnlineConfig.getInstance().getStringOnlineValue(getContext(),
                OnlineConfig.getInstance().DEV +
                        "coffeeUserLevelInfo", "");

        // A uid of 0 is sent as -1.
        if (uid == 0) uid = -1;

        // With no configured URL nothing opens. The uid is appended with & when the URL already
        // has a query and with ? otherwise: level?x=1 with uid 42 gives level?x=1&uid=42, while
        // level with uid 0 gives level?uid=-1.
        if (url != null && !url.equals("")) {
            if (url.contains("?")) {
                url = url + "&uid=" + uid;
            } else {
                url = url + "?uid=" + uid;
            }
            PageNavigator.openWebPageOptions(getContext(), "", url, false);
        }
    }

    /**
     * 删除回复接口
     */
    public interface DeleteCommentListener {

        /**
         * Called from onDeleteCommentSucceeded with a non-null comment.
         */
        public void onCommentDeleted(PostCommentInfo comment);
    }

    /**
     * 通知中删除消息接口
     */
    public interface DeleteMessageListener {

        /**
         * Called from onDeleteMessageSucceeded with a non-null message.
         */
        public void onMessageDeleted(MyPostMessageData postmsg);
    }

    /**
     * 更多操作（置顶、删除）回调
     */
    public interface MoreOperationListener {

        /**
         * Called from onTopPostSucceeded with a non-null post.
         */
        public void onPostTopped(Post post);

        /**
         * Called from onDeletePostSucceeded with a non-null post, after the refresh events have
         * been posted.
         */
        public void onPostDeleted(Post post);
    }

}
