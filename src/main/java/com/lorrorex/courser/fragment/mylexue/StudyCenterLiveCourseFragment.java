/*
 * List of the user's live and on-demand courses for one business id, built on
 * RefreshLoadMoreListFragment and fed by the shared StudyPlanLiveCoursesModel singleton. initViews
 * points the model at the business id and at this class's event key. Load results come back as
 * EventBus events, which fill the adapter, set the error views and clear the new flag on the live
 * entry. Tapping a row opens live detail or playback, and a card's finish action asks
 * CampusRewardModel for a reward under a second key guarded by canReward; a successful reward
 * plays a coin animation and sound and refreshes the list. needsRefresh makes the next onResume
 * reload after the user leaves for a course page.
 */
package com.lorrorex.courser.fragment.mylexue;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.mylexue.StudyCourseAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadEntryCompletedEvent;
import com.lorrorex.courser.bean.RefreshCampusRewardDataEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.fragment.teacher.TeacherPhotoBrowserFragment;
import com.lorrorex.courser.model.CampusRewardModel;
import com.lorrorex.courser.model.StudyPlanLiveCoursesModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.CampusRewardData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.IeaguerCourse;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.model.contact.MyTicketLessonsData;
import com.lorrorex.courser.util.EntryCheckHelper;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.ViewUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.course.CourseLearningCard;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StudyCenterLiveCourseFragment extends RefreshLoadMoreListFragment<MyTicketLessonsData> implements
        View.OnClickListener, CourseLearningCard.CardListener {

    /**
     * Read from the business_id argument and handed to the model as the ticket id.
     */
    private int businessId;

    private StudyCourseAdapter adapter;

    /**
     * Set when the user leaves for a course page; onResume clears it and reloads once.
     */
    private boolean needsRefresh;

    private View animationContainer;
    private ImageView animationStar;
    private TextView animationPlus;

    private SoundPool soundPool;
    private int coinSoundId;

    private String rewardEventKey;

    /**
     * Copied from the last non-empty result's can_finish_video; the finish action does nothing
     * while it is false.
     */
    private boolean canFinishVideo;
    /**
     * False while a reward request is out and reset by that request's completion or error event,
     * so a second finish tap is ignored.
     */
    private boolean canReward = true;
    private Dialog progressDialog = null;

    public static StudyCenterLiveCourseFragment newInstance(int businessid, boolean haveEdit) {
        StudyCenterLiveCourseFragment fragment = new StudyCenterLiveCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("business_id", businessid);
        fragment.setArguments(bundle);
        // fullScreenLayout is static, so each call overrides it for every instance whose view is
        // built afterwards.
        fullScreenLayout = haveEdit;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            // getInt gives 0 if the key is missing.
            businessId = args.getInt("business_id");
        }
    }

    // 为 true 时列表去掉外边距
    private static boolean fullScreenLayout = false;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup savedScrollLocation, Bundle savedInstanceState) {
        ViewGroup cardListContainer = (ViewGroup) inflater.inflate(R.layout.fragment_study_plan_livecourselist, null);
        animationContainer = cardListContainer.findViewById(R.id.learningcenteractivity_animation_container);
        animationStar = (ImageView) cardListContainer.findViewById(R.id.learningcenteractivity_animation_star);
        animationPlus = (TextView) cardListContainer.findViewById(R.id.learningcenteractivity_animation_plus);
        // Runs on each view creation; initSoundPool releases any earlier pool first.
        initSoundPool();
        // Replaces the list's layout params with full-size ones and zero margins, dropping the
        // margins from the layout file.
        if (fullScreenLayout) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.setMargins(0, 0, 0, 0);
            cardListContainer.findViewById(R.id.livecourse_listview).setLayoutParams(rl);
        }

        return cardListContainer;
    }

    @Override
    protected int getListViewId() {
        return R.id.livecourse_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Null until the first onDataLoaded.
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        // Created once and kept across reloads, so the card listener is set only once.
        if (adapter == null) {
            adapter = new StudyCourseAdapter(getHostActivity());
            adapter.setCardListener(this);
        }
        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_study_courses_card_label),
                getHostActivity().getString(R.string.pull_refresh_live_courses_label));
        listView.setAdapter(adapter);
    }

    @Override
    protected ModelBase<MyTicketLessonsData> getModel() {
        // The same singleton serves every instance, so the settings from initViews apply to all of
        // them.
        StudyPlanLiveCoursesModel model = StudyPlanLiveCoursesModel.getInstance();
        return model;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        if (soundPool != null) {
            // Frees the loaded coin sound; the pool is not used after this.
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // Must run before a load, so the model requests this business id and tags its events with
        // getEventKey.
        StudyPlanLiveCoursesModel.getInstance().setTicket_id(businessId);
        StudyPlanLiveCoursesModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // The key is the same for every instance and is what the list events are matched against.
        return StudyCenterLiveCourseFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any tap, even on a row that is not a course, marks the list for reload on resume.
        needsRefresh = true;
        Object obj = parent.getAdapter().getItem(position);
        CourserApplication.getAnalytics().onEvent("LiveList");
        // Only IeaguerCourse rows navigate; the adapter converts each one into the live or lesson
        // form its page expects.
        if (obj != null && obj instanceof IeaguerCourse) {
            boolean isLive = ((IeaguerCourse) obj).is_live;
            if (isLive) {// is_live 是直播课
                PageNavigator.openLiveDetail(getHostActivity(), adapter.toLiveCourse((IeaguerCourse) obj));
            } else {// 点播
                PageNavigator.startCourseFromLessons(getHostActivity(), adapter.toMyLessons((IeaguerCourse) obj));
            }
        }
    }

    private void initSoundPool() {
        if (soundPool != null) {
            soundPool.release();
        }
        // Up to 4 streams at once on the music stream; load returns the id that the reward
        // animation plays.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        coinSoundId = soundPool.load(CourserApplication.getAppContext(), R.raw.sound_coins_prize, 1);
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Any non-null event, whatever its key, closes the loading dialog.
        if (event != null) {
            dismissProgressDialog();
            if (getEventKey().equals(event.getEventKey())) {
                // When handleStatus returns true for the result's status, the response is treated
                // as failed: a pending refresh is finished, the network error view is shown and
                // nothing else is updated.
                if (getModel() != null && getModel().getResult() != null && ResponseHandler.handleStatus(getHostActivity(),
                        getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                    if (event.getType() == LoadDataType.Refresh) {
                        listView.onRefreshComplete();
                    }
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    return;
                }

                switch (event.getType()) {
                    case LoadMore:
                        // Tells the list whether another page exists, 1 for yes and 0 for no.
                        listView.setHas(getModel().hasMore() ? 1 : 0);
                        break;
                    case Refresh:
                        listView.onRefreshComplete();
                        // A missing or empty video list after a refresh shows the no-data view.
                        if (getModel().getResult() == null || getModel().getResult().getVideos() == null
                                || getModel().getResult().getVideos().size() <= 0) {
                            showError(BaseErrorView.ErrorViewState.NoData);
                            break;
                        } else {
                            hideErrorView();
                        }
                        break;
                    default:
                        break;
                }

                // The adapter is updated only from a non-empty list, so an empty result keeps the
                // old cards.
                if (!(getModel().getResult() == null || getModel().getResult().getVideos() == null || getModel().getResult().getVideos()
                        .size() <= 0)) {
                    adapter.setCourses(getModel().getResult().getVideos());
                    if ((getModel().getResult().top_live != null) && getModel().getResult().top_live.size() > 0) {
                        // Example: 2 top live courses give a section limit of 2; an empty top list
                        // leaves the previous limit.
                        adapter.setSectionLimit(getModel().getResult().top_live.size());
                    }
                    // Follows the latest non-empty result and switches the cards' edit mode on or
                    // off to match.
                    canFinishVideo = getModel().getResult().can_finish_video;
                    adapter.setEditMode(canFinishVideo);
                }
                // Clears the new marker on the first entry whose forward target is the live page,
                // then reposts the whole entry info as a cache load.
                if (EntryCheckHelper.getInstence().getDBEntryInfo() != null) {
                    List<EntryItem> entries = EntryCheckHelper.getInstence().getDBEntryInfo().getEntries();
                    if (entries != null) {
                        for (EntryItem item : entries) {
                            if ("lexuegaokao://live".equals(item.getForward())) {
                                item.setHasNew(false);
                                EventBus.getDefault().post(
                                        LoadEntryCompletedEvent.build(true, LoadDataType.LoadFromCache,
                                                EntryCheckHelper.getInstence().getDBEntryInfo()));
                                break;
                            }
                        }
                    }
                }
            } else if (getRewardEventKey().equals(event.getEventKey())) {
                // Reward result is read under the reward key; every outcome other than success
                // only shows a toast.
                CampusRewardData responeInfo = CampusRewardModel.getInstance().getCampusRewardData(getRewardEventKey());
                if (responeInfo.isSeccuss()) {
                    ViewUtils.setStudyCenterAnimation(getHostActivity(), animationContainer, animationStar, animationPlus, soundPool, coinSoundId);//领取奖励后显示的动画
                    refreshData();
                    EventBus.getDefault().post(RefreshCampusRewardDataEvent.build(responeInfo));//发送通知消息，刷取最新的颜币数量
                } else if (responeInfo.isNotFinish()) {
                    showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
                } else if (responeInfo.isMaxError()) {
                    showToast(R.string.study_center_cant_reward, ToastManager.TOAST_TYPE.ERROR);
                } else {
                    showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
                }
                // Re-enabled for every reward outcome.
                canReward = true;
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event != null) {
            dismissProgressDialog();
            if (getEventKey().equals(event.getEventKey())) {
                switch (event.getType()) {
                    case LoadMore:
                        // A failed page load still updates the more flag from the model, and warns
                        // only when offline.
                        listView.setHas(getModel().hasMore() ? 1 : 0);
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                        }
                        break;

                    case Refresh:
                        listView.onRefreshComplete();
                        // With data already shown the list stays visible and only an offline state
                        // shows the network view; with no data, offline shows the network view and
                        // anything else the generic error.
                        if (getModel() != null && getModel().getResult() != null && !getModel().isEmpty()) {
                            hideErrorView();
                            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                            }
                        } else {
                            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                            } else {
                                showError(BaseErrorView.ErrorViewState.Error);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (getRewardEventKey().equals(event.getEventKey())) {
                // A failed reward request only re-enables the finish action; no message is shown.
                canReward = true;
            }
        }
    }

    private String getRewardEventKey() {
        if (TextUtils.isEmpty(rewardEventKey)) {
            // Example: the key becomes StudyCenterLiveCourseFragmentvideo, built once and then
            // reused.
            rewardEventKey = getEventKey() + "video";
        }
        return rewardEventKey;
    }

    public void reload() {
        // Shows the loading state until the refresh result replaces it.
        showError(BaseErrorView.ErrorViewState.Loading);
        refreshData();
    }

    @Override
    public void onAction(int type, MyLessons lessons, int position) {
        // Both actions need a network; offline shows a centered toast and nothing else happens.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            ToastManager.getInstance().showToastCenter(getHostActivity(), R.string.no_internet_available);
            return;
        }
        switch (type) {
            // Type 1 plays the lesson; the card position is kept in
            // TeacherPhotoBrowserFragment.currentIndex and the list reloads on return.
            case 1:
                // 播放
                TeacherPhotoBrowserFragment.currentIndex = position;
                needsRefresh = true;
                CourserApplication.getAnalytics().onEvent("CourseStudy");
                PageNavigator.startCourseFromLessons(getHostActivity(), lessons);
                break;
            case 2:
                // Type 2 requests the finish reward only when the result allows finishing and no
                // reward request is pending.
                if (canFinishVideo && canReward) {
                    canReward = false;
                    // Modal loading dialog, closed by the next load event through
                    // dismissProgressDialog.
                    progressDialog = LoadingDialogManager.getInstance(getHostActivity()).showLoading(true,
                            getResources().getString(R.string.dialog_loading_info));
                    if (progressDialog != null) {
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                    }
                    CourserApplication.getAnalytics().onEvent("CourseFinish");
                    CourserApplication.getAnalytics().onEvent("MyVideoFinish");
                    // The reward request carries the lesson's video_id with the type video, and
                    // its events arrive under getRewardEventKey.
                    CampusRewardModel.getInstance().setRequestData(lessons.video_id, "video");
                    CampusRewardModel.getInstance().loadData(getRewardEventKey(), true);
                    selectedLessons = lessons;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lesson of the latest reward request.
     */
    private MyLessons selectedLessons;

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Uses cancel rather than dismiss, so any cancel listener set on the dialog also runs.
            progressDialog.cancel();
        }
    }
}
