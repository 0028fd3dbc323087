package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.course.EvaluateView;
import com.lorrorex.courser.xutils.download.DownloadInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Video live action bar, can be used in all modules for actions like <b>share</b>.
 */
public class ActionBar extends RelativeLayout {

    /**
     * Receives the user's actions from this bar.
     */
    public interface OnActionListener {
        /**
         * Some action has been done by user.
         *
         * @param type action type
         */
        void onAction(ActionType type);
    }

    public enum ActionType {
        Download, Favorite, Like, Unlike, Share, Question, Back, Chat, Evaluate
    }

    // XML ELEMENTS ------>
    private ActionBarItem downloadItem;
    private ActionBarItem shareItem;
    private ActionBarItem favoriteItem;

    private LinearLayout chatContainer;
    private ActionBarItem evaluateItem;
    EvaluateView evaluateView;
    // <------- XML ELEMENTS
    // NON XML ATTRIBUTES ------>
    EvaluateView.EvaluateListener evaluateListener;
    Course course;
    private boolean downloaded;
    OnActionListener actionListener;
    // <--------- NON XML ATTRIBUTES
    // EVENT HANDLERS ------>
    private View.OnClickListener clickListener = new ActionBarClickListener(this);

    /**
     * Evaluate item auto invisible callback.
     */
    private Runnable hideEvaluateTask = new HideEvaluateTask(this);

    /**
     * Evaluate view callback.
     */
    private EvaluateView.EvaluateListener evaluateCallback = new ActionBarEvaluateListener(this);
    // <---------- EVENT HANDLERS

    public ActionBar(Context context) {
        super(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Specify the listener to receive callback.
     *
     * @param listener listener
     */
    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Set data to action bar.
     *
     * @param course course to show
     */
    public void setData(Course course) {
        // Needs onFinishInflate to have bound the views first, or updateCourseUi fails.
        this.course = course;
        updateCourseUi();
    }

    public void setDownloadInfo(DownloadInfo info) {
        // A null info means not downloaded. Any other info counts as downloaded.
        boolean itemDownloaded = true;
        if (info == null) {
            itemDownloaded = false;
        }
        setDownloadStatus(itemDownloaded);
    }


    /**
     * Refresh download status.
     *
     * @param downloaded whether this video has been downloaded
     */
    public void setDownloadStatus(boolean downloaded) {
        this.downloaded = downloaded;
        // Picks the icon from the downloaded flag, keeping the disabled icon for a priced course.
        if (course != null && !(course.real_diamond_price <= 0 && course.diamond_price <= 0)) {
            downloadItem.setActionItemIcon(R.drawable.toolbar_download_btn_disabled);
            return;
        }
        downloadItem.setActionItemIcon(downloaded ? R.drawable.toolbar_download_btn_finish : R.drawable.tab_download_btn_selector);
    }

    /**
     * Set up course evaluate view callback.
     *
     * @param listener listener
     */
    public void setOnEvaluateListener(EvaluateView.EvaluateListener listener) {
        this.evaluateListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void updateCourseUi() {
        if (course != null) {
            // Download is offered only when both prices are at most 0. For example,
            // real_diamond_price 0 and diamond_price 5 shows the disabled icon and text.
            downloadItem.setActionItemIcon(course.real_diamond_price <= 0 && course.diamond_price <= 0
                    ? (downloaded ? R.drawable.toolbar_download_btn_finish : R.drawable.tab_download_btn_selector)
                    : R.drawable.toolbar_download_btn_disabled);
            downloadItem.setActionItemText(course.real_diamond_price <= 0 && course.diamond_price <= 0
                    ? R.string.actionbar_download
                    : R.string.actionbar_download_disabled);
            // While the course is not collected, tapping sends the "true" URL. Once collected, it
            // sends the "false" URL.
            favoriteItem.setToggleUrls(course.collect, buildEvaluateUrl(course.video_id, false),
                    buildEvaluateUrl(course.video_id, true));
            // A course already praised or criticised cannot be evaluated again. Praise wins for
            // the icon.
            if (course.praised || course.criticaled) {
                evaluateItem.setEnabled(false);
                evaluateItem.setActionItemIcon(course.praised ? R.drawable.toolbar_appraise_good_btn_selected : R.drawable.toolbar_appraise_bad_btn_selected);
            } else {
                evaluateItem.setActionItemIcon(R.drawable.tab_good_btn_selector);
            }
            evaluateView.setVideoId(course.video_id);
        }
    }

    /**
     * Bind XML defined views.
     */
    private void bindViews() {
        // Generic action region.
        downloadItem = (ActionBarItem) findViewById(R.id.view_shared_actionbar_download);
        shareItem = (ActionBarItem) findViewById(R.id.view_shared_actionbar_share);
        favoriteItem = (ActionBarItem) findViewById(R.id.view_shared_actionbar_favorite);

        // Chat action region.
        chatContainer = (LinearLayout) findViewById(R.id.view_shared_actionbar_chat);
        evaluateItem = (ActionBarItem) findViewById(R.id.view_shared_actionbar_evaluate);
        evaluateView = (EvaluateView) findViewById(R.id.view_shared_actionbar_evalute_container);

        // Icon setup.
        downloadItem.setActionItemIcon(R.drawable.tab_download_btn_selector);
        shareItem.setActionItemIcon(R.drawable.tab_share_btn_selector);

        // Text setup.
        downloadItem.setActionItemText(R.string.actionbar_download);
        shareItem.setActionItemText(R.string.actionbar_share);
        evaluateItem.setActionItemText(R.string.actionbar_evaluate);

        // Set up event handler callbacks.
        downloadItem.setOnClickListener(clickListener);
        shareItem.setOnClickListener(clickListener);
        chatContainer.setOnClickListener(clickListener);
        evaluateItem.setOnClickListener(clickListener);
        // Builds the favorite item with identical normal and selected text, text shown, and a zoom
        // animation on click.
        evaluateView.setOnEvaluateListener(evaluateCallback);

        // Set up favorite item configurations.
        favoriteItem.configureItem(
                // Icons.
                R.drawable.tab_collection_btn_selector, R.drawable.toolbar_collection_btn_default,
                // Texts.
                R.string.actionbar_favorite, R.string.actionbar_favorite,
                // Behaviours.
                true, true);
        favoriteItem.setOnActionListener(new FavoriteClickListener(this));
    }

    /**
     * Return a url to change video favorite.
     *
     * @param videoId        specified video id
     * @param cancelFavorite true for the url that removes the favorite
     * @return favorite url
     */
    private String buildEvaluateUrl(int videoId, boolean cancelFavorite) {
        if (cancelFavorite) {
            // The arguments must match the placeholder order in ApiUrls.collectUrl: video id,
            // flag, then session id.
            return String.format(ApiUrls.collectUrl, videoId, "false", SignInUser.getInstance().getSessionId());
        } else {
            return String.format(ApiUrls.collectUrl, videoId, "true", SignInUser.getInstance().getSessionId());
        }
    }

    public ActionBarItem getEvaluteBtn() {
        return evaluateItem;
    }

    public ImageView getEvaluteImageView() {
        return evaluateItem.getActionItemIconView();
    }

    /**
     * Make evaluate view visible.
     */
    final void showEvaluate() {
        // Fades in over 300 ms, then hides itself 2000 ms later.
        ViewPropertyAnimator.animate(evaluateView).alpha(1f).setDuration(300).setListener(new ShowEvaluateAnimatorListener(this));
        postDelayed(hideEvaluateTask, 2000);
    }

    /**
     * Hide evaluate view.
     */
    final void hideEvaluate() {
        // Drops every pending auto-hide, so a later fade-out cannot follow this one.
        removeCallbacks(hideEvaluateTask);
        ViewPropertyAnimator.animate(evaluateView).alpha(0f).setDuration(300).setListener(new HideEvaluateAnimatorListener(this));
    }
}
