/*
 * A like button that toggles between two images and sends a like or unlike to the server as a GET
 * request. Callers first set the images and interactivity through setResources or
 * setResourcesAndHints. They then set the current state and request URLs through setState or
 * setStateWithUrls, which also draws the matching image. A click reaches onFavoriteClicked, which
 * checks the network, sign-in and the watched flag, then disables the view and calls
 * requestFavorite. That method swaps the image ahead of the reply, queues the request and plays a
 * zoom animation; onRequestSucceeded or onRequestFailed then re-enables the view and either keeps
 * the new state or restores the old image.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

import org.apache.http.util.TextUtils;

/**
 * 收藏按钮，点击后有缩放动画。
 */
public class FavoriteView extends ImageView {

    /**
     * Image resource ids stay zero until one of the setResources methods runs, so that call should
     * come before setState draws an image.
     */
    private int unfavoritedImage;

    private int favoritedImage;

    private String favoriteLabel;

    private String unfavoriteLabel;

    private String favoriteHint;

    private String unfavoriteHint;

    /**
     * favoriteUrl is used while favorited is false and unfavoriteUrl while it is true; a null or
     * empty URL makes the click do nothing.
     */
    private String favoriteUrl;

    private String unfavoriteUrl;

    private FavoriteListener listener;

    /**
     * true：已被赞。false：未点赞。
     */
    boolean favorited;

    /**
     * true：看过了，可以被点赞。false：不可点赞。
     */
    boolean watched;

    /**
     * false：已点赞后不再响应点击。
     */
    boolean interactive = true;

    public FavoriteView(Context context) {
        super(context);

        bindClickListener(context);
    }

    public FavoriteView(Context context, AttributeSet set) {
        super(context, set);

        bindClickListener(context);
    }

    public FavoriteView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        bindClickListener(context);
    }

    /**
     * 设置各种资源。
     *
     * @param unfavoritedImage 未点赞的图片
     * @param favoritedImage   已点赞的图片
     * @param favoriteLabel    已点赞的标题
     * @param unfavoriteLabel  未点赞的标题
     * @param createModel      是否交互
     */
    public void setResources(int unfavoritedImage, int favoritedImage, String favoriteLabel, String unfavoriteLabel, boolean createModel) {
        // No hints are given on this path, so both hint fields are set to null.
        setResourcesAndHints(unfavoritedImage, favoritedImage, favoriteLabel, unfavoriteLabel, null, null, createModel);
    }

    /**
     * 设置各种资源。
     *
     * @param unfavoritedImage 未点赞的图片
     * @param favoritedImage   已点赞的图片
     * @param favoriteLabel    已点赞的标题
     * @param unfavoriteLabel  未点赞的标题
     * @param favoriteHint     已点赞的提示
     * @param unfavoriteHint   未点赞的提示
     * @param createModel      是否交互
     */
    public void setResourcesAndHints(int unfavoritedImage, int favoritedImage, String favoriteLabel, String unfavoriteLabel, String favoriteHint, String unfavoriteHint, boolean createModel) {
        this.unfavoritedImage = unfavoritedImage;
        this.favoritedImage = favoritedImage;
        this.favoriteLabel = favoriteLabel;
        this.unfavoriteLabel = unfavoriteLabel;
        this.favoriteHint = favoriteHint;
        this.unfavoriteHint = unfavoriteHint;
        // createModel becomes interactive: when it is false, clicks on a favorited view are
        // ignored, but an unfavorited view still accepts one.
        this.interactive = createModel;
    }

    /**
     * 设置当前点赞状态。
     *
     * @param favorited  true：已点赞。
     * @param url        提交点赞的地址。
     * @param isWatched  true：看过了。
     */
    public void setState(boolean favorited, String url, boolean isWatched) {
        // The unlike URL is null here, so once favorited, a click finds an empty URL and only
        // re-enables the view; unliking cannot happen through this path.
        setStateWithUrls(favorited, url, null, isWatched);
    }

    /**
     * 设置当前点赞状态。
     *
     * @param favorited    true：已点赞。
     * @param favoriteUrl  提交点赞的地址。
     * @param unfavoriteUrl  提交取消点赞的地址。
     * @param isWatched  true：看过了。
     */
    public void setStateWithUrls(boolean favorited, String favoriteUrl, String unfavoriteUrl, boolean isWatched) {
        this.favorited = favorited;
        this.favoriteUrl = favoriteUrl;
        this.unfavoriteUrl = unfavoriteUrl;
        this.watched = isWatched;
        // updateImage also calls setEnabled(true), so setting the state re-enables a view left
        // disabled by a click.
        updateImage();
    }

    public void setOnFavoriteListener(FavoriteListener l) {
        listener = l;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    private void bindClickListener(Context context) {
        setOnClickListener(new FavoriteViewClickListener(this));
    }

    public void onFavoriteClicked() {
        // 不可交互且已点赞时，忽略点击。
        if (interactive || !favorited) {
            // The checks run in order (network, sign-in, watched), and the first that fails shows
            // a toast or opens login and stops, leaving the view enabled.
            if (!NetworkUtils.isConnected(getContext())) {
                ToastManager.getInstance().showToastCenter(getContext(),  R.string.no_internet_available);
            } else if (!SignInUser.getInstance().isSignIn()) {
                PageNavigator.openLoginFromRegister(getContext());
            } else if (!watched) {
                ToastManager.getInstance().showToastCenter(getContext(),  "看过才能评价哦", ToastManager.TOAST_TYPE.ATTENTION);
            } else {
                // 在onRequestSucceeded()和onRequestFailed()前都不允许再点击。
                setEnabled(false);

                requestFavorite();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void updateImage() {
        setEnabled(true);
        if (!favorited) {
            setImageResource(unfavoritedImage);
        } else {
            setImageResource(favoritedImage);
        }
    }

    final void requestFavorite() {
        // 根据状态获取Url。
        String reqUrl = null;
        // The URL is chosen from the state before it flips: an unfavorited view sends favoriteUrl.
        if (!favorited) {
            reqUrl = favoriteUrl;
        } else {
            reqUrl = unfavoriteUrl;
        }

        // 没有点赞的访问地址，不需要点赞动作，立刻返回继续接收点击事件。
        if (TextUtils.isEmpty(reqUrl)) {
            // onFavoriteClicked disabled the view before calling this method, so returning early
            // must re-enable it, or later clicks would be lost.
            setEnabled(true);
            return;
        }

        // 变图片要放在判断后面，因为前面可能认为这次点击无效，仍然保持原来的效果。
        if (favorited) {
            // Shows the image of the state the request should produce, so a success needs no
            // redraw; a failure redraws from the unchanged favorited flag.
            setImageResource(unfavoritedImage);
        } else {
            setImageResource(favoritedImage);
        }

        // The response is parsed as ContractBase, and the outcome arrives through the success or
        // error listener built around this view.
        RequestManager.add(new GsonRequest(Request.Method.GET, reqUrl, ContractBase.class, null, new FavoriteSuccessListener(this), new FavoriteErrorListener(this)), this);

        // 开启动画之前，先请求。异常处理放在请求回调里面做。
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.action_zoom_anim));
        if (listener != null) {
            listener.onRequestStarted();
        }
    }

    final void onRequestFailed() {
        // updateImage picks the image from favorited, which has not changed, so it undoes the swap
        // made in requestFavorite.
        setEnabled(true);
        // 回归原图标。
        updateImage();

        if (listener != null) {
            listener.onFailed();
        }
    }

    final void onRequestSucceeded() {
        setEnabled(true);

        // 更改当前状态。以后还可以再点吧。
        favorited = !favorited;

        if (listener != null) {
            listener.onToggled();
        }
    }

    /**
     * onRequestStarted fires after the request is queued, onToggled after a successful reply, and
     * onFailed after an error.
     */
    public static interface FavoriteListener {

        /**
         * 当向服务器发送请求时回调。
         */
        void onRequestStarted();

        /**
         * 更改后，回调。使用者可以重新从服务器取数据~
         */
        void onToggled();

        /**
         * 某些原因更改失败了。
         */
        void onFailed();
    }

}
