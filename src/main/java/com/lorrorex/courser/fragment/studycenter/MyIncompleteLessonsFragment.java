/*
 * Shows the user's unfinished lessons as a refreshable, paged list backed by MyLessonsModel, and
 * handles the two card actions. Action 1 opens a lesson and marks the list for a refresh when the
 * fragment resumes, so the scroll position can be restored. Action 2 asks CampusRewardModel for a
 * reward under a second event key, showing a non-cancelable loading dialog while it waits. A
 * successful reward plays a star animation with a coin sound, removes the lesson from the adapter
 * and posts the reward result on EventBus. onEvent tells list loads and reward loads apart by key;
 * the rewardReady flag blocks a new reward request until the current one has answered.
 */
package com.lorrorex.courser.fragment.studycenter;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.studycenter.MyLessonsAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshCampusRewardDataEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.CampusRewardModel;
import com.lorrorex.courser.model.MyLessonsModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.CampusRewardData;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.model.contact.MyLessonsData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.ViewUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.course.CourseLearningCard;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

/**
 * 描  述：未完成
 */
public class MyIncompleteLessonsFragment extends RefreshLoadMoreListFragment<MyLessonsData> implements CourseLearningCard.CardListener {

    /**
     * 我的课程适配器
     */
    private MyLessonsAdapter adapter;
    /**
     * Its clicks go to an IncompleteLessonsHeadBarListener that holds this fragment.
     */
    private HeadBar headBar;
    /**
     * Shown while a reward request runs; dismissLoading closes it on any completed event and on
     * every error event.
     */
    private Dialog loadingDialog = null;
    /**
     * The container, star and plus views are handed to ViewUtils.setStudyCenterAnimation after a
     * successful reward.
     */
    private View animationContainer;
    private ImageView starImage;
    private TextView plusText;
    /**
     * Built in createContentView and released in onDestroyView, so each new view gets a fresh
     * pool.
     */
    private SoundPool soundPool;
    /**
     * Handle returned by SoundPool.load for the coin sound, used when the reward animation plays.
     */
    int soundId;
    /**
     * The lesson whose reward request is in flight; it is removed from the adapter only when that
     * request succeeds.
     */
    private MyLessons pendingLesson;
    /**
     * Set from the latest list result or reward result, and action 2 runs only while it is true.
     */
    private boolean canFinishVideo;
    /**
     * Set when a course page is opened and consumed by onResume, so the list refreshes once on
     * return.
     */
    private boolean resumeRefresh;
    /**
     * List position to scroll back to after the next completed list load; 0 means no scroll, and
     * it is cleared to 0 after use.
     */
    private int pendingPosition;
    /**
     * Built once by getRewardKey.
     */
    private String rewardKey;
    /**
     * Cleared when a reward request is sent, and set again when either its completed or its error
     * event arrives.
     */
    private boolean rewardReady = true;  //防止请求奖励重复提交

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_study_center_mylessonsfragment, container, false);
        // The sound pool is set up before the views so that it is ready for the first reward
        // animation.
        initSound();
        initViews(rootView);
        return rootView;
    }

    /**
     * 初始化Views
     *
     * @param rootView
     */
    private void initViews(ViewGroup rootView) {
        headBar = (HeadBar) rootView.findViewById(R.id.studycenter_mylessons_headbar);
        headBar.setOnHeadBarClickListener(new IncompleteLessonsHeadBarListener(this));
        animationContainer = rootView.findViewById(R.id.learningcenteractivity_animation_container);
        starImage = (ImageView) rootView.findViewById(R.id.learningcenteractivity_animation_star);
        plusText = (TextView) rootView.findViewById(R.id.learningcenteractivity_animation_plus);
    }

    @Override
    public void onDestroyView() {
        if (soundPool != null) {
            // Frees the pool's native resources; a later view creation makes a new one through
            // initSound.
            soundPool.release();
        }
        super.onDestroyView();
    }

    private void initSound() {
        // At most 4 streams play at once, on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        // Loading is asynchronous; the returned id is stored straight away and used later for
        // playback.
        soundId = soundPool.load(CourserApplication.getAppContext(), R.raw.sound_coins_prize, 1);
    }

    @Override
    public void onAction(int actionType, final MyLessons data, final int position) {
        // Offline, either action only shows a toast, so no navigation and no reward request
        // happen.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            ToastManager.getInstance().showToastCenter(getHostActivity(), R.string.no_internet_available);
        } else {
            switch (actionType) {
                case 1: //开始观看课程
                    // Remembers the tapped row and asks onResume to refresh, so the list is
                    // current and scrolled back when the user returns.
                    pendingPosition = position;
                    resumeRefresh = true;
                    CourserApplication.getAnalytics().onEvent("CourseStudy");
                    PageNavigator.startCourseFromLessons(getHostActivity(), data);
                    break;
                case 2: //我已看完
                    // Both flags must be true; rewardReady is cleared before the request, so a
                    // second tap during the request is ignored.
                    if (canFinishVideo && rewardReady) {
                        rewardReady = false;
                        // The dialog cannot be cancelled by touch or by the back key, so the user
                        // waits for the reward answer.
                        loadingDialog = LoadingDialogManager.getInstance(getHostActivity()).showLoading(true,
                                getResources().getString(R.string.dialog_loading_info));
                        if (loadingDialog != null) {
                            loadingDialog.setCanceledOnTouchOutside(false);
                            loadingDialog.setCancelable(false);
                        }
                        CourserApplication.getAnalytics().onEvent("CourseFinish");
                        CourserApplication.getAnalytics().onEvent("MyVideoFinish");
                        // The request names the lesson's video_id with type "video", and the load
                        // is tagged with the reward key so its events reach the reward branch of
                        // onEvent.
                        CampusRewardModel.getInstance().setRequestData(data.video_id, "video");
                        CampusRewardModel.getInstance().loadData(getRewardKey(), true);
                        pendingLesson = data;
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        //从课程页返回后刷新列表
        if (resumeRefresh) {
            // The flag is cleared before refreshing, so only one refresh runs per return from the
            // course page.
            resumeRefresh = false;
            refreshData();
        }
        super.onResume();
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        if (event != null) {
            // The loading dialog is dismissed for every completed event, including those with keys
            // this fragment does not handle.
            dismissLoading();
            if (getEventKey().equals(event.getEventKey())) {
                // When handleStatus returns true, a refresh only stops its indicator before the
                // generic Error view is shown, and the adapter is not updated.
                if (getModel() != null && getModel().getResult() != null
                        && ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                    switch (event.getType()) {
                        case Refresh: //刷新
                            listView.onRefreshComplete();
                            break;
                    }
                    showError(BaseErrorView.ErrorViewState.Error);
                } else {
                    switch (event.getType()) {
                        case Refresh: //刷新
                            listView.onRefreshComplete();
                            // A null or empty result after a refresh shows NoData; otherwise any
                            // earlier error view is hidden.
                            if (getModel().getResult() == null || getModel().getResult().getCurrentSize() <= 0) {
                                showError(BaseErrorView.ErrorViewState.NoData);
                            } else {
                                hideErrorView();
                            }
                            break;
                        case LoadMore:  //翻页
                            listView.setHas(getModel().hasMore() == true ? 1 : 0);
                            break;
                    }
                    // Only a non-empty result updates the adapter, the saved scroll position and
                    // the finish permission.
                    if (getModel().getResult() != null && getModel().getResult().getCurrentSize() > 0) {
                        adapter.setData(getModel().getResult());
                        if (pendingPosition > 0) {
                            // Example: opening the lesson at row 5 sets pendingPosition to 5, so
                            // the list selects row 5 after the refresh that follows the return;
                            // row 0 needs no scroll.
                            listView.setSelection(pendingPosition);
                        }
                        pendingPosition = 0;
                        // The server's can_finish_video flag decides whether the adapter offers
                        // the finish action and whether action 2 is accepted.
                        canFinishVideo = getModel().getResult().can_finish_video;
                        adapter.setCanFinish(canFinishVideo);
                    }
                }
            } else if (getRewardKey().equals(event.getEventKey())) {
                // The reward result is read from CampusRewardModel under the same key that started
                // the request.
                CampusRewardData result = CampusRewardModel.getInstance().getCampusRewardData(getRewardKey());
                if (result.isSeccuss()) {
                    ViewUtils.setStudyCenterAnimation(getHostActivity(), animationContainer, starImage, plusText, soundPool, soundId);
                    // The finished lesson is removed locally instead of reloading the list, and
                    // the new can_finish_video value from the reward result replaces the list's
                    // value.
                    adapter.removeLesson(pendingLesson);
                    canFinishVideo = result.can_finish_video;
                    adapter.setCanFinish(canFinishVideo);
                    // Posts the reward result on EventBus so that subscribers can update their
                    // reward display.
                    EventBus.getDefault().post(RefreshCampusRewardDataEvent.build(result));
                } else if (result.isNotFinish()) {
                    // Not-finished results and unrecognised failures get the same generic failure
                    // toast; only the max-error case gets its own message.
                    showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
                } else if (result.isMaxError()) {
                    showToast(R.string.study_center_cant_reward, ToastManager.TOAST_TYPE.ERROR);
                } else {
                    showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
                }
                // Re-enabled after every reward answer, whether it succeeded or not.
                rewardReady = true;
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // Runs before the null check, so the dialog closes even for a null event.
        dismissLoading();
        if (event != null) {
            if (event.getEventKey().equals(getEventKey())) {
                if (listView != null) {
                    switch (event.getType()) {
                        case Refresh:   //刷新
                            listView.onRefreshComplete();
                            // With no rows loaded, a failed refresh shows a full error view chosen
                            // by connectivity; with rows already loaded they stay visible, and the
                            // network error view appears only when offline.
                            if (getModel() == null || getModel().getResult() == null || getModel().isEmpty()) {
                                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                                } else {
                                    showError(BaseErrorView.ErrorViewState.Error);
                                }
                            } else {
                                hideErrorView();
                                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                                }
                            }
                            break;
                        case LoadMore:  //翻页
                            // A failed page keeps the more-pages flag as the model reports it, and
                            // only an offline device gets a toast.
                            listView.setHas(getModel().hasMore() == true ? 1 : 0);
                            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                                showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                            }
                            break;
                    }
                }
            } else if (getRewardKey().equals(event.getEventKey())) {
                // A failed reward request only re-enables the finish action; pendingLesson keeps
                // its value and the row stays in the list.
                rewardReady = true;
            }
        }
    }

    /**
     * 取消加载提示
     */
    private void dismissLoading() {
        // cancel is called only while the dialog is showing, so calling this when no dialog was
        // opened does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same navigation as action 1, including the refresh on return, but without the
        // connectivity check or the analytics event.
        pendingPosition = position;
        resumeRefresh = true;
        MyLessons item = (MyLessons) parent.getAdapter().getItem(position);
        PageNavigator.startCourseFromLessons(getHostActivity(), item);
    }

    @Override
    protected int getListViewId() {
        return R.id.studycenter_mylessons_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        if (adapter == null) {
            // Made once and kept across reloads, with this fragment as the card listener for
            // onAction.
            adapter = new MyLessonsAdapter(getHostActivity());
            adapter.setCardListener(this);
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected ModelBase<MyLessonsData> getModel() {
        return MyLessonsModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Resets the shared model before binding its event key.
        MyLessonsModel.reset();
        MyLessonsModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        return MyIncompleteLessonsFragment.class.getSimpleName();
    }

    private String getRewardKey() {
        if (TextUtils.isEmpty(rewardKey)) {
            // Evaluates to "MyIncompleteLessonsFragmentvideo", which differs from the list key, so
            // reward events go to the reward branch of onEvent.
            rewardKey = getEventKey() + "video";
        }
        return rewardKey;
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        // Shows the loading state before refreshing; MyStudyLessonsFragment calls this after it
        // sets the model's filter key.
        showError(BaseErrorView.ErrorViewState.Loading);
        refreshData();
    }
}
