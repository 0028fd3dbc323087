/*
 * Shows a comment's reply and praise counts and handles taps on them. setData stores the comment
 * and the post id, then redraws. A praise tap flips the praised flag and the count at once, then
 * queues a PraiseTask on the main handler, which sends the request two seconds later. Both taps
 * are also reported to the listener from setOnActionOperatorListener, which is cleared when the
 * view detaches.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

/**
 * 回复选项
 */
public class PostCommentActionView extends LinearLayout implements View.OnClickListener {

    private TextView replyCountText;
    private TextView praiseCountText;
    private ImageView praiseIcon;


    /**
     * Captured by each PraiseTask when it is created, so a later setData does not change a queued
     * request.
     */
    int postId;
    PostCommentInfo commentInfo;

    private PostActionView.OnActionOperatorListener actionListener;

    /**
     * The latest queued praise request, kept so that another tap on the same comment can cancel
     * it.
     */
    private PraiseTask praiseTask;

    public PostCommentActionView(Context context) {
        super(context);
    }

    public PostCommentActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PostCommentInfo commentInfo, int postId) {
        this.commentInfo = commentInfo;
        this.postId = postId;
        updateViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the listener stops taps from reaching the host after detach; queued praise
        // tasks stay on the handler.
        actionListener = null;
        super.onDetachedFromWindow();
    }

    private void bindViews() {
        replyCountText = (TextView) findViewById(R.id.post_action_comment_title);
        praiseCountText = (TextView) findViewById(R.id.post_action_praise_title);
        praiseIcon = (ImageView) findViewById(R.id.post_action_praise_icon);

        findViewById(R.id.post_action_reply_container).setOnClickListener(this);
        findViewById(R.id.post_action_reply_praise_container).setOnClickListener(this);
    }

    /**
     * A null comment leaves the views as they were. A count of zero shows the reply or praise word
     * with no top padding; for example, praise_count 12 shows 12 with 2 dp of top padding.
     */
    private void updateViews() {
        if (commentInfo != null) {
            praiseIcon.setImageResource(commentInfo.praised ?
                    R.drawable.list_coffee_praise_selected : R.drawable.list_coffee_praise_selector);
            praiseCountText.setTextColor(commentInfo.praised? Color.parseColor("#f37e00") :
                    getResources().getColor(R.color.cafe_house_praise_text_color));

            replyCountText.setPadding(0, commentInfo.reply_total > 0 ? DisplayUtils.dpToPx(getContext(), 2) :
                    DisplayUtils.dpToPx(getContext(), 0), 0, 0);

            praiseCountText.setPadding(0, commentInfo.praise_count > 0 ? DisplayUtils.dpToPx(getContext(), 2) :
                    DisplayUtils.dpToPx(getContext(), 0), 0, 0);

            replyCountText.setText(commentInfo.reply_total == 0 ? "回复" : String.valueOf(commentInfo.reply_total));
            praiseCountText.setText(commentInfo.praise_count == 0 ? "赞" : String.valueOf(commentInfo.praise_count));
        }
    }

    public void setOnActionOperatorListener(PostActionView.OnActionOperatorListener listener) {
        actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reply taps report code 3 and praise taps report code 4; code 4 is reported even when
        // onPraiseClicked stopped early.
        switch (v.getId()) {
            case R.id.post_action_reply_container:
                if (actionListener != null) {
                    actionListener.onAction(3, null, commentInfo, null);
                }
                break;
            case R.id.post_action_reply_praise_container:
                onPraiseClicked();
                if (actionListener != null) {
                    actionListener.onAction(4, null, commentInfo, null);
                }
                break;
        }
    }

    /**
     * Checks run in this order: the online config switch, sign-in, a null comment, then
     * connectivity. Any failure returns before the comment's state changes.
     */
    private void onPraiseClicked() {
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(getContext(),OnlineConfig.getInstance().DEV+OnlineConfig.getInstance().UPDATESYSTEM,true)){
            ToastManager.getInstance().showToast(getContext(),
                    "系统调整中，请稍后操作");
            return;
        }
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getContext());
            return;
        }

        if (commentInfo == null) return;

        if (!NetworkUtils.isConnected(getContext())) {
            ToastManager.getInstance().showToastCenter(getContext(),getContext().getString(R.string.no_internet_available),
                    ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        // Optimistic update: praise_count 7 with praised false becomes 8 with praised true, and a
        // second tap brings it back to 7 and false.
        commentInfo.praise_count = commentInfo.praised ? commentInfo.praise_count - 1 : commentInfo.praise_count + 1;
        commentInfo.praised = !commentInfo.praised;
        updateViews();

        // a pending request for the same comment is replaced, so only the last toggle is sent
        if(praiseTask != null && praiseTask.getComment() == commentInfo){
            CourserApplication.getMainHandler().removeCallbacks(praiseTask);
        }
        // A queued task for a different comment object is not removed and still runs; only the
        // newest task is remembered.
        praiseTask = new PraiseTask(commentInfo);
        CourserApplication.getMainHandler().postDelayed(praiseTask, 2000);
    }

    void notifyPraiseChanged(PostCommentInfo comment, boolean praised) {
    }

    final void notifyPraiseUpdated(PostCommentInfo comment, boolean praiseSuccess) {
    }

    /**
     * Runs on the main handler after the delay and sends one GET request for its comment.
     */
    class PraiseTask implements Runnable {
        final PostCommentActionView actionView = PostCommentActionView.this;

        private PostCommentInfo comment;
        final int postId = PostCommentActionView.this.postId;

        public PraiseTask(PostCommentInfo commentInfo) {
            comment = commentInfo;
        }

        public PostCommentInfo getComment() {
            return comment;
        }

        @Override
        public void run() {
            // Sends nothing when offline at run time; the local count and flag stay as toggled.
            if (comment == null || !NetworkUtils.isConnected(getContext())) {
                return;
            }

            PostCommentInfo praiseComment = comment;
            final boolean oldPraised = praiseComment.praised;

            // praised is read when the task runs, so after two taps within 2 s the request carries
            // the restored state. postId is the one captured when the task was queued.
            String url = String.format(ApiUrls.praiseCommentUrl, SignInUser.getInstance().getSessionId(),
                    postId,praiseComment.comment_id, oldPraised ? 1 : 0);
            // Both listeners receive this task, the comment and the praised value that the request
            // carries.
            PostCommentPraiseResponseListener listener = new PostCommentPraiseResponseListener(this, praiseComment, oldPraised);
            PostCommentPraiseErrorListener errorListener = new PostCommentPraiseErrorListener(this, praiseComment, oldPraised);

            GsonRequest request = new GsonRequest(Request.Method.GET,
                    url, ContractBase.class, null, listener, errorListener);
            RequestManager.addRequest(request, this);
        }
    }
}
