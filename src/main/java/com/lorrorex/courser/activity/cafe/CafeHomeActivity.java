/*
 * Shows the post list loaded by CoffeeHouseHomeModel, with pull-to-refresh and load-more from
 * RefreshLoadMoreListActivity, and a filter popup whose choices come from an online config JSON.
 * onCreate wires the head bar, filter view and click listeners and shows the loading state, while
 * the overrides supply the adapter, model, model parameters and event key. Load results arrive as
 * LoadDataCompletedEvent or LoadDataErrorEvent and are accepted only when their key is "POSTHOME"
 * plus postFilterKey, so changing postFilterKey changes which results this screen shows. Publish
 * and delete events edit the adapter in place, and onResume schedules a delayed refresh task.
 */
package com.lorrorex.courser.activity.cafe;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.RefreshLoadMoreListActivity;
import com.lorrorex.courser.adapter.coffeehouse.PostListAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.DeletePostEvent;
import com.lorrorex.courser.bean.PublishPostEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.chat.VoicePlayer;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.model.CoffeeHouseHomeModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostListData;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.filter.CoffeeFilterView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.List;

/**
 * 圈子首页
 * */
public class CafeHomeActivity extends RefreshLoadMoreListActivity<PostListData> {
    private static final int DELAY_MILLIS = 5000;

    //title headbar
    HeadBar headBar;

    //筛选器
    private CoffeeFilterView filterView;
    /**
     * Created lazily by ensurePopupWindow on the first showFilter and then reused; onDestroy and
     * dismissFilter check it for null because the filter may never have been opened.
     */
    private PopupWindow popupWindow;
    /**
     * Parsed from the online config in onCreate and handed to filterView.setData before any filter
     * is shown.
     */
    private List<FilterElement> filterElements;
    private View containerView;

    /**
     * Passed to the model in initModelParams and appended to the event key, so the default key
     * becomes "POSTHOMEALLPOST".
     */
    String postFilterKey = "ALLPOST";

    private View myContainer;
    private View filterContainer;
    View newMsgView;
    PostListAdapter postAdapter;
    View toTopButton;
    /**
     * Stays -1 until a PublishPostEvent stores the position returned by addPost; onResume uses a
     * value of 0 or more to choose the adapter refresher.
     */
    int newPostPosition = -1;

    /**
     * Holds the refresh flag of the last PublishPostEvent.
     */
    boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headBar = (HeadBar) findViewById(R.id.coffeehouse_home_headbar);
        headBar.setOnHeadBarClickListener(headBarListener);

        // The first title is "全部" with the fold icon, because showExpansion is false.
        this.updateTitle("全部", false);

        myContainer = findViewById(R.id.coffeehouse_home_headbar_my_container);
        filterContainer = findViewById(R.id.coffeehouse_home_headbar_filter_container);

        filterView = new CoffeeFilterView(this);

        newMsgView = findViewById(R.id.coffeehouse_home_headbar_new_msg);

        toTopButton = findViewById(R.id.coffeehouse_to_top_btn);

        // The config key is the DEV prefix plus "coffeeFilter"; the fallback is an object with an
        // empty filter_elements array, so parsing still succeeds when nothing is configured.
        parseFilters(OnlineConfig.getInstance().getStringOnlineValue(this,
                OnlineConfig.getInstance().DEV + "coffeeFilter", "{\"filter_elements\":[]}"));
        filterView.setData(filterElements);
        filterView.setOnFilterListener(filterListener);

        myContainer.setOnClickListener(clickListener);
        filterContainer.setOnClickListener(clickListener);

        toTopButton.setOnClickListener(clickListener);

        findViewById(R.id.coffeehouse_add_btn).setOnClickListener(clickListener);

        //default error is invoked at first startup
        super.addErrorView((RelativeLayout) this.findViewById(R.id.coffeehouse_errorview_container),
                0);

        // The loading state stays until the first completed or error event replaces it.
        this.showError(BaseErrorView.ErrorViewState.Loading);

        listView.setDelegateOnScrollListener(new CafeHomeScrollListener(this));
        // Both labels use the same string; setupAdapter also sets these texts, so whichever of the
        // two calls runs later decides what is shown.
        listView.setPullAndRefreshTexts(
                this.getResources().getString(R.string.coffeehouse_refresh_info),
                this.getResources().getString(R.string.coffeehouse_refresh_info));

    }

    /**
     * Sets the title text and a right-side icon: the expansion icon when showExpansion is true,
     * the fold icon otherwise; a null titleStr keeps the current text and changes only the icon.
     */
    public void updateTitle(String titleStr, boolean showExpansion) {

        if (showExpansion) {
            // show title bar with an expansion symbol
            if (titleStr != null) {
                headBar.getTitleTextView().setText("" + titleStr);
            }
            Drawable drawable = this.getResources().getDrawable(R.drawable.coffee_filter_expansion);
            // setCompoundDrawables draws the drawable at the bounds it already has, so they are
            // set here to 10 by 5 dp, with 4 dp of padding to the text.
            drawable.setBounds(0, 0, DeviceUtils.dip2px(this, 10), DeviceUtils.dip2px(this, 5));

            headBar.getTitleTextView().setCompoundDrawablePadding(DeviceUtils.dip2px(this, 4));
            headBar.getTitleTextView().setCompoundDrawables(null, null, drawable, null);
        } else {
            // show the title bar
            if (titleStr != null) {
                headBar.getTitleTextView().setText("" + titleStr);
            }
            Drawable drawable = this.getResources().getDrawable(R.drawable.coffee_filter_fold);
            drawable.setBounds(0, 0, DeviceUtils.dip2px(this, 10), DeviceUtils.dip2px(this, 5));
            headBar.getTitleTextView().setCompoundDrawablePadding(DeviceUtils.dip2px(this, 4));

            headBar.getTitleTextView().setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // only refresh after publishing a post or coming back from a post page
        if (newPostPosition >= 0 && listView != null && postAdapter != null) {
            // A pending new post schedules CafeHomeAdapterRefresher after 1000 ms; otherwise a
            // non-empty list schedules ResumeRefreshTask after 500 ms. The null checks skip both
            // while the list or adapter has not been set up.
            CourserApplication.getMainHandler().postDelayed(new CafeHomeAdapterRefresher(this), 1000);
        } else if (listView != null && postAdapter != null && postAdapter.getCount() > 0) {
            //resume to from detail refresh postInfo
            CourserApplication.getMainHandler().postDelayed(new ResumeRefreshTask(this), 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped when the screen is left.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().onPlaybackFinished();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing popup before destruction keeps its window from leaking past the
        // activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Hides the filter only when both the popup and the filter view are showing; default back
        // handling then runs either way.
        dismissFilter();
        super.onBackPressed();
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Results whose key belongs to another filter are ignored.
        if (event != null && this.getEventKey().equals(event.getEventKey())) {
            PostListData postListData = CoffeeHouseHomeModel.getInstance().getResult();
            // When handleStatus returns true for the result's status, the list scrolls to the top,
            // is hidden and the network error view is shown; the refresh and load-more state below
            // is then left unchanged.
            if (postListData != null &&
                    ResponseHandler.handleStatus(listView.getContext(), postListData.getStatus(),
                            postListData.getErrorInfo())) {
                listView.smoothScrollToPosition(0);
                listView.setVisibility(View.INVISIBLE);
                this.showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                return;
            }
            switch (event.getType())
            {
                case Refresh:
                    listView.onRefreshComplete();
                    break;
                case LoadMore:
                    // Passes 1 if the model reports more pages, else 0.
                    listView.setHas(getModel().hasMore()? 1 : 0);
                    break;
            }
            // A null or empty post list shows the NotFound view for any load type, including
            // load-more.
            if (postListData!=null
                    &&postListData.getPosts()!=null
                    &&postListData.getPosts().size()>0) {
                showPosts(postListData,event.getType() == LoadDataType.Refresh ? true : false);
            }else {
                listView.smoothScrollToPosition(0);
                listView.setVisibility(View.INVISIBLE);
                this.showError(BaseErrorView.ErrorViewState.NotFound);
            }

        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // listView is checked too, so an error event that arrives before the list exists is
        // dropped.
        if (event != null && this.getEventKey().equals(event.getEventKey())
                && listView != null) {
            switch (event.getType()) {
                case Refresh:
                    listView.onRefreshComplete();
                    // After a failed refresh the list stays visible under the network error view.
                    listView.setVisibility(View.VISIBLE);
                    this.showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    break;
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    // The toast appears only when the device is offline; other load-more failures
                    // stay silent.
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showCenterToast(R.string.no_internet_available,
                                ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
                case LoadFromCache:
                    // Clearing loadingFromCache lets a later cache load start again.
                    loadingFromCache = false;
                    break;
            }
        }
    }

    /**
     * Adds the published post to the adapter at once and keeps its position for the refresh that
     * onResume schedules.
     */
    public void onEvent(PublishPostEvent postEvent) {
        if (postEvent != null && postEvent.post != null) {
            needRefresh = postEvent.refresh;
            newPostPosition = postAdapter.addPost(postEvent.post);
        }
    }

    public void onEvent(DeletePostEvent deletePostEvent) {
        if (deletePostEvent != null && deletePostEvent.post != null) {
            postAdapter.removePost(deletePostEvent.post);
        }
    }

    /**
     * Calls the base hook onContentReady again after sign-in.
     */
    public void onEvent(SignInEvent signInEvent) {
        onContentReady();
    }

    /**
     * Replaces the adapter data with the loaded posts, then shows the posting rule dialog once per
     * install.
     */
    private void showPosts(PostListData resultData,boolean showAnimation){
        hideError();
        listView.setVisibility(View.VISIBLE);
        postAdapter.setData(resultData.getPosts());
        //获取更新的发帖准则
        if (!AppPreferences.getInstance(this).isRuleShown()) {
            String rule = resultData.getPostRule();
            if (!TextUtils.isEmpty(rule)) {
                //更新规则
                TextView tv = DialogUtils.dialogSigleButtonMessage(
                        this,
                        getResources().getString(
                                R.string.coffeehouse_rule_title),
                        rule,
                        null).getMessageView();
                if (tv != null) {
                    // Multi-line rule text is aligned left instead of the dialog's default
                    // gravity.
                    tv.setGravity(Gravity.LEFT);
                }
                AppPreferences.getInstance(this).setRuleShown(true);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coffeehouse_coffeehouseactivity;
    }

    @Override
    protected int getListViewId() {
        return R.id.coffeehouse_home_listview;
    }

    @Override
    protected BaseListAdapter<List<Post>> getAdapter() {
        return postAdapter;
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created once and kept, since the publish and delete handlers edit this
        // same instance.
        if (postAdapter == null) {
            postAdapter = new PostListAdapter(this);
        }
        listView.setPullAndRefreshTexts(
                this.getString(R.string.pull_init_post_label),
                this.getString(R.string.pull_refresh_teacher_label));
        listView.setAdapter(postAdapter);
    }

    @Override
    protected ModelBase<PostListData> getModel() {
        return CoffeeHouseHomeModel.getInstance();
    }

    @Override
    protected void initModelParams() {
        CoffeeHouseHomeModel.getInstance().setCurrentFilterKey(postFilterKey);
    }

    @Override
    protected boolean shouldLoadFromCache() {
        // Returns false so the base class is told not to load from cache.
        return false;
    }

    @Override
    protected String getEventKey() {
        return "POSTHOME" + postFilterKey;
    }

    // ///////// end of model related ///////////
    // ///////////////// filter related /////////////////
    private void parseFilters(String filterJson) {
        // Gson maps the JSON onto FilterSection; malformed JSON makes fromJson throw in onCreate.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        FilterSection filterSection = gson.fromJson(filterJson, FilterSection.class);
        filterElements = filterSection.getFilterElements();
    }

    /**
     * Builds the popup once, as wide as the screen and as tall as its content; being focusable and
     * outside-touchable lets a touch outside the popup dismiss it.
     */
    private void ensurePopupWindow(View parent) {
        if (popupWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            popupWindow = new PopupWindow(null, dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
    }

    private void dismissFilter() {
        if (popupWindow != null && popupWindow.isShowing() && filterView != null && filterView.isShowing()) {
            filterView.hide();
        }
    }

    final void showFilter(View view) {
        // Playback stops before the filter opens.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().onPlaybackFinished();
        }

        // If the filter view is recreated here, it gets the listener again but not the filter
        // data.
        if (filterView == null) {
            filterView = new CoffeeFilterView(this);
            filterView.setOnFilterListener(filterListener);
        }
        ensurePopupWindow(view);
        // The filter view is given the popup so it can reach the window that shows it.
        filterView.popupWindow = popupWindow;
        popupWindow.setContentView(filterView);

        // Shown at the bottom of the window of the given view, with no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        popupWindow.update();
        filterView.show();
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);

        // A new dismiss listener replaces the old one each time the filter opens.
        popupWindow.setOnDismissListener(new FilterDismissListener(this));
    }
    // ///////// end of filter related ///////////

    private View.OnClickListener clickListener = new CafeHomeClickListener(this);

    /**
     * These listener fields, like clickListener above, are set when the activity object is built,
     * so they are non-null when onCreate registers them.
     */
    private HeadBar.HeadBarClickListener headBarListener = new CafeHomeHeadBarClickListener(this);

    private CoffeeFilterView.OnCoffeeFilterListener filterListener = new FilterChangeListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
