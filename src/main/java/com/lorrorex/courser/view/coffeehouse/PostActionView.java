/*
 * Builds the comment, praise and collect bar under a post and sends the praise and collect
 * requests. setData stores the Post and redraws the counts and icons; taps on the three containers
 * all go to one PostActionClickListener built with this view. togglePraise and toggleCollect each
 * check an online switch, the network and sign-in, update local state at once, and post a task to
 * the main handler; the task sends a GET request. Collect state lives in the shared GlobalData
 * collection map keyed by post id: the task flips it before the request, onCollectFailed restores
 * it, and onCollectToggled redraws from it and posts refresh events.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.cafe.CoffeeHomeActivity;
import com.lorrorex.courser.activity.cafe.MyCafeHouseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.fragment.cafe.FollowPostFragment;
import com.lorrorex.courser.fragment.cafe.MyPostCollectionFragment;
import com.lorrorex.courser.fragment.cafe.MyPostFragment;
import com.lorrorex.courser.fragment.cafe.NewPostFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

public class PostActionView extends LinearLayout {

    private Dialog shareDialog;
    private View commentClickArea;
    private View praiseContainer;
    private View collectionContainer;
    private TextView commentTitle;
    private ImageView praiseIcon;
    private TextView praiseTitle;
    private View commentContainer;
    private ImageView collectionIcon;
    private ImageView dummyIcon;

    public static final int ACTION_TYPE_0 = 0;
    public static final int ACTION_TYPE_1 = 1;
    public static final int ACTION_TYPE_2 = 2;
    public static final int ACTION_TYPE_3 = 3;
    public static final int ACTION_TYPE_4 = 4;
    public static final int ACTION_TYPE_5 = 5;

    /**
     * Package-private and cleared in onDetachedFromWindow.
     */
    OnActionOperatorListener actionListener;
    /**
     * Last praise task posted to the main handler; a new toggle on the same post removes it if it
     * has not run yet.
     */
    private PraiseTask pendingPraise;
    /**
     * Same role as pendingPraise, for collect requests.
     */
    private CollectTask pendingCollect;
    private Dialog dialog;

    Post post;

    public void setData(Post post) {
        this.post = post;
        updateViews();
    }

    /**
     * Created during construction, so it exists by the time onFinishInflate attaches it to the
     * three containers.
     */
    private View.OnClickListener clickListener = new PostActionClickListener(this);

    public PostActionView(Context context) {
        super(context);

    }

    public PostActionView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener on detach means a detached bar keeps no reference to the screen
        // that set it.
        actionListener = null;
        super.onDetachedFromWindow();
    }

    private void initViews() {
        commentClickArea = findViewById(R.id.post_action_comment_container);
        praiseContainer = findViewById(R.id.post_action_praise_container);
        collectionContainer = findViewById(R.id.post_action_collection_container);
        collectionIcon = (ImageView) findViewById(R.id.post_action_collection_icon);
        commentTitle = (TextView) findViewById(R.id.post_action_comment_title);
        praiseTitle = (TextView) findViewById(R.id.post_action_praise_title);
        praiseIcon = (ImageView) findViewById(R.id.post_action_praise_icon);
        collectionContainer.setOnClickListener(clickListener);
        commentClickArea.setOnClickListener(clickListener);
        praiseContainer.setOnClickListener(clickListener);
        dummyIcon = new ImageView(getContext());
    }

    private void updateViews() {
        if (post != null) {
            // With zero comments the label falls back to a fixed word with 0 dp top padding; with
            // a count it shows AppUtils.getCountText's text with 2 dp padding.
            commentTitle.setText(post.getCommented() > 0 ? AppUtils.getCountText(post.getCommented()) : "评论");
            commentTitle.setPadding(0, post.getCommented() > 0 ? DisplayUtils.dpToPx(getContext(), 2) : DisplayUtils.dpToPx(getContext(), 0), 0, 0);
            updatePraiseView();
            updateCollectionIcon();
        }
    }

    private void updatePraiseView() {
        praiseTitle.setPadding(0, post.getPraisCount() > 0 ? DisplayUtils.dpToPx(getContext(), 2) : DisplayUtils.dpToPx(getContext(), 0), 0, 0);
        praiseTitle.setText(post.getPraisCount() > 0 ? AppUtils.getCountText(post.getPraisCount()) : "赞");
        // The orange text follows either the server field or the local praise flag, while the icon
        // follows getPraised alone.
        praiseTitle.setTextColor(post.praised || post.isLocalPraised() ? Color.parseColor("#f37e00") :
                getResources().getColor(R.color.cafe_house_praise_text_color));
        praiseIcon.setImageResource(post.getPraised() ? R.drawable.list_coffee_praise_selected : R.drawable.list_coffee_praise_selector);
    }

    private void updateCollectionIcon() {
        // The filled icon appears only for a signed-in user whose shared map holds this post's id;
        // an empty map or a signed-out user always gives the normal icon.
        if (SignInUser.getInstance().isSignIn()) {
            if (GlobalData.getInstance().getCollectionStateMap().size() > 0) {
                int drawableRes = GlobalData.getInstance().getCollectionStateMap().containsKey(post.post_id) ? R.drawable.coffee_collection : R.drawable.coffee_collection_normal;
                collectionIcon.setImageResource(drawableRes);
            } else {
                collectionIcon.setImageResource(R.drawable.coffee_collection_normal);
            }
        } else {
            collectionIcon.setImageResource(R.drawable.coffee_collection_normal);
        }
    }

    private void sharePost() {
        if (post != null) {
            // The logo is decoded on every share, stored in GlobalData, and wrapped for the share
            // dialog, which is opened with the post's share_url.
            Bitmap bmpLogo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_app);
            UMImage iconBitmap = new UMImage(getContext(), bmpLogo);
            GlobalData.getInstance().setSharedBitmap(bmpLogo);

            shareDialog = DialogUtils.dialogCustomSharedView(getContext(), "", getContext().getString(R.string.post_card_shared_slogan),
                    post.share_url, iconBitmap, null, CustomSharedView.ShareType.post);
            shareDialog.show();
        }
    }

    final void toggleCollect() {
        // The remote switch under the DEV plus UPDATESYSTEM key defaults to true, so only an
        // explicit false blocks the action with a toast.
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            return;
        }
        if (!NetworkUtils.isConnected(getContext())) {
            ToastManager.getInstance().showToastCenter(getContext(),
                    getContext().getString(R.string.no_internet_available), ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        // The checks run in this order: switch, network, sign-in. A signed-out user is sent to
        // login and nothing changes.
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getContext());
            return;
        }

        if (post != null) {
            boolean isEnabled = !post.isCollect();
            // Flips the post's own flag, while the request direction is decided later in
            // CollectTask from the shared map.
            post.setCollect(isEnabled);
            // Removing a task that has not run means two quick taps on the same post send only the
            // last task; once a task has run, its request is out and removeCallbacks does nothing.
            if (pendingCollect != null && pendingCollect.getPost() == post) {
                CourserApplication.getMainHandler().removeCallbacks(pendingCollect);
            }
            pendingCollect = new CollectTask(post);
            CourserApplication.getMainHandler().post(pendingCollect);
        }
    }

    final void togglePraise() {
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            return;
        }
        // Unlike toggleCollect, sign-in is checked before the network, and the network check only
        // runs when a post is set.
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getContext());
            return;
        }
        if (post != null) {
            if (!NetworkUtils.isConnected(getContext())) {
                ToastManager.getInstance().showToastCenter(getContext(),
                        getContext().getString(R.string.no_internet_available), ToastManager.TOAST_TYPE.ERROR);
                return;
            }
            // The count moves based on the old flag before the flag flips. For example, praised
            // with 5 becomes 4 and not praised; not praised with 5 becomes 6 and praised.
            post.praise_count = post.getPraised() ? post.praise_count - 1 : post.praise_count + 1;
            post.setPraised(!post.getPraised());
            // Redrawn right away, before any server response.
            updatePraiseView();
            // Replacing a queued task is enough because PraiseTask reads getPraised when it runs,
            // so after several taps the request carries the final state.
            if (pendingPraise != null && pendingPraise.getPost() == post) {
                CourserApplication.getMainHandler().removeCallbacks(pendingPraise);
            }
            pendingPraise = new PraiseTask(post);
            CourserApplication.getMainHandler().post(pendingPraise);
        }
    }

    final void onPraiseFailed(Post post, boolean success) {
    }

    /**
     * Redraws the icon from the shared map. Then, depending on the host activity and its static
     * selected tab, it posts one RefreshDataEvent per fragment class, named by its simple class
     * name.
     */
    final void onCollectToggled(Post post, boolean isCollected) {
        // The shared collection map took the new state when the request went out.
        updateCollectionIcon();

        if(getContext() instanceof CoffeeHomeActivity){
            // Tab 0 posts for FollowPostFragment, MyPostFragment and MyPostCollectionFragment; tab
            // 1 posts for NewPostFragment, MyPostFragment and MyPostCollectionFragment; any other
            // tab posts nothing.
            switch (CoffeeHomeActivity.selectedTab){
                case 0:
                    EventBus.getDefault().post(RefreshDataEvent.build(FollowPostFragment.class.getSimpleName()));
                    EventBus.getDefault().post(RefreshDataEvent.build(MyPostFragment.class.getSimpleName()));
                    EventBus.getDefault().post(RefreshDataEvent.build(MyPostCollectionFragment.class.getSimpleName()));
                    break;
                case 1:
                    EventBus.getDefault().post(RefreshDataEvent.build(NewPostFragment.class.getSimpleName()));
                    EventBus.getDefault().post(RefreshDataEvent.build(MyPostFragment.class.getSimpleName()));
                    EventBus.getDefault().post(RefreshDataEvent.build(MyPostCollectionFragment.class.getSimpleName()));
                    break;
                default:
                    break;
            }

        }
        if(getContext() instanceof MyCafeHouseActivity){
            // TAB_MY_POST leaves out MyPostFragment; every other tab posts for all four fragment
            // classes.
            switch (MyCafeHouseActivity.selectedTab){

                case MyCafeHouseActivity.TAB_MY_POST:
                    EventBus.getDefault().post(RefreshDataEvent.build(NewPostFragment.class.getSimpleName()));
                    EventBus.getDefault().post(RefreshDataEvent.build(FollowPostFragment.class.getSimpleName()));
                    EventBus.getDefault().post(RefreshDataEvent.build(MyPostCollectionFragment.class.getSimpleName()));
                    break;
                default:
                    EventBus.getDefault().post(RefreshDataEvent.build(NewPostFragment.class.getSimpleName()));
                    EventBus.getDefault().post(RefreshDataEvent.build(FollowPostFragment.class.getSimpleName()));
                    EventBus.getDefault().post(RefreshDataEvent.build(MyPostFragment.class.getSimpleName()));
                    EventBus.getDefault().post(RefreshDataEvent.build(MyPostCollectionFragment.class.getSimpleName()));
                    break;
            }
        }

    }

    final void onShareFailed(Post post, boolean success) {

    }

    /**
     * isCollected is the state before the request. For example, true means the task removed the
     * id, and this puts it back as true.
     */
    final void onCollectFailed(Post post, boolean isCollected) {
        // The map took the new state when the request went out: a failed request puts back the
        // state it was built from.
        if (isCollected) {
            GlobalData.getInstance().getCollectionStateMap().put(post.post_id, true);
        } else {
            GlobalData.getInstance().getCollectionStateMap().remove(post.post_id);
        }
    }


    public void setOnActionOperatorListener(OnActionOperatorListener actionOperatorListener) {
        this.actionListener = actionOperatorListener;
    }

    //====================Inner class =====================
    public interface OnActionOperatorListener {
        /**
         * Receives an action type plus the post and optional comment and reply objects.
         */
        public void onAction(int actionType, Post post, PostCommentInfo replay, PostReplyInfo replayToSubComment);
    }

    /**
     * Sends one praise request for its post when run; it does nothing if the post is null or the
     * device is offline at run time, which leaves the local flip with no request.
     */
    class PraiseTask implements Runnable {
        final PostActionView actionView = PostActionView.this;
        private Post post;

        public PraiseTask(Post post) {
            this.post = post;
        }

        public Post getPost() {
            return this.post;
        }

        public void run() {
            if (post != null && NetworkUtils.isConnected(getContext())) {
                // Raises the post's in-flight praise counter before sending. Both listeners
                // receive this task, the post and the state that was sent.
                post.setPraiseRequestingCount(post.getPraiseRequestingCount() + 1);
                Post localTag = post;
                boolean praised = post.getPraised();
                String url = String.format(ApiUrls.praisePostUrl, SignInUser.getInstance().getSessionId(),
                        post.getPostID(), praised ? 1 : 0);

                Class<ContractBase> clazz = ContractBase.class;
                PostPraiseResponseListener listener = new PostPraiseResponseListener(this, localTag, praised);
                PostPraiseErrorListener errorListener = new PostPraiseErrorListener(this, localTag, praised);
                GsonRequest<ContractBase> request = new GsonRequest<ContractBase>
                        (Request.Method.GET, url, clazz, null, listener, errorListener);
                RequestManager.addRequest(request, this);
            }
        }
    }

    /**
     * Sends one collect request for its post when run, under the same null and network conditions
     * as PraiseTask.
     */
    class CollectTask implements Runnable {
        final PostActionView actionView = PostActionView.this;
        private Post post;

        public CollectTask(Post post) {
            this.post = post;
        }

        public Post getPost() {
            return this.post;
        }

        public void run() {
            if (post != null && NetworkUtils.isConnected(getContext())) {
                Post localTag = post;
                // The direction comes from the shared map, not from post.isCollect.
                boolean collectioned = GlobalData.getInstance().getCollectionStateMap().containsKey(post.post_id);
                // The map takes the new state at once, so a tap before the response goes the other way.
                if (collectioned) {
                    GlobalData.getInstance().getCollectionStateMap().remove(post.post_id);
                } else {
                    GlobalData.getInstance().getCollectionStateMap().put(post.post_id, true);
                }
                String url = String.format(ApiUrls.postCollectUrl, SignInUser.getInstance().getSessionId(),
                        post.getPostID(), collectioned ? 0 : 1);

                Class<ContractBase> clazz = ContractBase.class;
                // The prior state is passed to both listeners; onCollectFailed puts it back.
                PostFavoriteResponseListener listener = new PostFavoriteResponseListener(this, localTag, collectioned);
                PostFavoriteErrorListener errorListener = new PostFavoriteErrorListener(this, localTag, collectioned);
                GsonRequest<ContractBase> request = new GsonRequest<ContractBase>
                        (Request.Method.GET, url, clazz, null, listener, errorListener);
                RequestManager.addRequest(request, this);
            }
        }
    }


}
