/*
 * Shows the learning-center screen: profile counters, level progress, business tasks and a
 * seven-day check-in grid, all filled from StudyCenterModel and CampusRewardModel results that
 * arrive as EventBus events. Each onResume shows the loading state and asks StudyCenterModel to
 * load under the page key, and the matching LoadDataCompletedEvent binds the cached
 * StudyCenterData. Binding the grid can send one automatic sign-in through CampusRewardModel. Its
 * result comes back under the key "checkin" and, like a CampusRewardEvent, is shown through
 * showRewardData. A level change posts a delayed runnable that credits coins and opens the
 * level-up dialog. The activity stays registered on EventBus from onCreate until onDestroy.
 */
package com.lorrorex.courser.activity.mylexue;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.adapter.mylexue.CheckInListAdapter;
import com.lorrorex.courser.adapter.mylexue.StudyTaskAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.BusinessTaskRefreshEvent;
import com.lorrorex.courser.bean.CampusRewardEvent;
import com.lorrorex.courser.bean.PayStudyPlanEvent;
import com.lorrorex.courser.bean.RefreshMyStudyInfoEvent;
import com.lorrorex.courser.bean.RefreshTaskCompleteEvent;
import com.lorrorex.courser.model.CampusRewardModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.StudyCenterModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.BusinessMissionData;
import com.lorrorex.courser.model.contact.CampusRewardData;
import com.lorrorex.courser.model.contact.CheckInData;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.StudyCenterData;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ViewUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.CircularImage;
import com.lorrorex.courser.view.widget.InScrollListView;
import com.lorrorex.courser.view.widget.NumPicTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 我的乐学界面
 *
 */
public class StudyCenterActivity extends BaseActivity {
    private ScrollView scrollView;
    private TextView userNameView;           // 用户昵称的View
    private TextView firstGradeLevelView;    // 第一个等级的Level 例如第12级
    private TextView firstGradeNameView;     // 第一个等级的Model 例如荣耀
    private TextView secondGradeLevelView;   // 第二个等级的Level 例如第12级
    private TextView secondGradeNameView;    // 第二个等级的Model 例如勇气校园
    private TextView gradeProgressText;      // 升级进度的文字
    private TextView animationPlus;          // 动画中的加分文字
    private ProgressBar gradeProgressBar;    // 升级进度条
    private NumPicTextView finishCourseView; //完成课程
    private NumPicTextView persistentLearnView; //持续学习
    private NumPicTextView totalLearnView; //总共学习时间
    private NumPicTextView beyondOthersView; //超过其他学生
    private CircularImage userHeaderImage;   // 用户头像
    private GridView signInGrid;             // 签到日历
    private CheckInListAdapter signInAdapter;// 签到日历的Adapter
    private StudyTaskAdapter businessTaskAdapter;     // 任务的Adapter
    private View animationContainer;         // 动画容器

    private ImageView animationStar;         // 动画中的星星
    /**
     * Package-visible so the level-up runnables can store the dialog they open; onStop dismisses
     * it if it is still showing.
     */
    Dialog levelUpDialog;                    // 升级弹窗

    /**
     * Last level seen. It is set from the first successful load and then compared with each new
     * result, so that a change posts a level-up runnable.
     */
    private int currentLevel;                // 当前等级的等级数
    /**
     * Holds the size of the checkins list before padding, so checkinCount - 1 indexes the most
     * recent reported day; for example, three entries give 3 and index 2.
     */
    private int checkinCount;                // 上次签到的星期数

    /**
     * Cleared just before the first automatic sign-in request and never set again, so later
     * rebinds in this activity instance send no further request.
     */
    private boolean autoSignInPending = true; //是否还需要自动签到
    /**
     * Stays true until a successful load that carries user_level; that load syncs currentLevel
     * without showing a dialog.
     */
    private boolean isFirstLoad = true;

    /**
     * Taken from each successful load; PayStudyPlanEvent does nothing while it is null or empty.
     */
    private String payUrl;

    /**
     * Created in onCreate, then released and nulled in onDestroy. soundId is the coin sound loaded
     * into it, and the two are passed together to the reward animation.
     */
    private SoundPool soundPool;
    int soundId;
    /**
     * Set to this activity in onCreate. The level-up runnables check that it is a
     * StudyCenterActivity that is not finishing before they show the dialog.
     */
    Context activityContext;

    /**
     * Target types for CampusRewardModel. TYPE_CHECKIN is also the event key that routes
     * LoadDataCompletedEvent to the check-in branch.
     */
    public static final String TYPE_CHECKIN = "checkin";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_TASK = "task";
    public static final String TYPE_BUSINESS = "business";

    /**
     * Caps passed to setNumberWithLimit for the learning-time, learning-days and beyond-others
     * counters.
     */
    public static final int MAX_LEARNING_TIME = 99999;
    public static final int MAX_LEARNING_DAYS = 9999;

    /**
     * Number of cells in the check-in grid; padCheckins fills to this size and bindSignInDays
     * reads exactly this many entries.
     */
    public static final int DAYS_PER_WEEK = 7;


    /**
     * Package-visible so StudyCenterLevelUpRunnable can read level_up_coin from the latest load.
     */
    StudyCenterData studyCenterData; // 最近一次加载的StudyCenterData数据

    /**
     * 一周的中文名称
     */
    private List<String> weekDayNames;   // 星期名称

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_center_view);
        // Registered before any load is requested so the onEvent handlers receive the results; it
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The pool must exist before any reward animation, because the animation takes soundPool
        // and soundId.
        initSoundPool();
        activityContext = this;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the figures and can
        // trigger a level-up check.
        loadStudyCenterData();
    }

    private void initViews() {
        userNameView = (TextView) findViewById(R.id.learningcenteractivity_user_name);
        userHeaderImage = (CircularImage) findViewById(R.id.learningcenteractivity_user_header_img);
        finishCourseView = (NumPicTextView) findViewById(R.id.learningcenteractivity_complete_course);
        persistentLearnView = (NumPicTextView) findViewById(R.id.learningcenteractivity_persistent_learn);
        totalLearnView = (NumPicTextView) findViewById(R.id.learningcenteractivity_total_learn);

        firstGradeLevelView = (TextView) findViewById(R.id.learningcenteractivity_first_grade_level);
        firstGradeNameView = (TextView) findViewById(R.id.learningcenteractivity_first_grade_name);

        secondGradeLevelView = (TextView) findViewById(R.id.learningcenteractivity_second_grade_level);
        secondGradeNameView = (TextView) findViewById(R.id.learningcenteractivity_second_grade_name);

        gradeProgressBar = (ProgressBar) findViewById(R.id.learningcenteractivity_grade_progeress);
        gradeProgressText = (TextView) findViewById(R.id.learningcenteractivity_grade_progeress_text);

        signInGrid = (GridView) findViewById(R.id.learningcenteractivity_sign_in_days);

        animationContainer = findViewById(R.id.learningcenteractivity_animation_container);
        animationStar = (ImageView) findViewById(R.id.learningcenteractivity_animation_star);
        animationPlus = (TextView) findViewById(R.id.learningcenteractivity_animation_plus);

        scrollView = (ScrollView) findViewById(R.id.learningcenteractivity_scrollview);

        beyondOthersView = (NumPicTextView) findViewById(R.id.study_course_beyond_others);

        InScrollListView businessTaskListView = (InScrollListView) findViewById(R.id.learningcenteractivity_businesstask_listview);

        HeadBar headBar = (HeadBar) findViewById(R.id.learningcenteractivity_headbar);
        headBar.setOnHeadBarClickListener(new StudyCenterHeadBarListener(this));

        signInAdapter = new CheckInListAdapter(this);
        businessTaskAdapter = new StudyTaskAdapter(this);
        businessTaskListView.setAdapter(businessTaskAdapter);
        signInGrid.setAdapter(signInAdapter);

        // Counters show zero until the first successful load binds real values.
        setNumberView(0, finishCourseView);
        setNumberView(0, persistentLearnView);
        setNumberView(0, totalLearnView);

        setNumberView(0, beyondOthersView);

        animationContainer.setOnTouchListener(new StudyCenterTouchListener(this));

        // Day names must exist before any check-in binding, because bindSignInDays indexes them.
        initWeekDayNames();

        addErrorView((RelativeLayout) findViewById(R.id.learningcenteractivity_errorview_container));
        errorView.setErrorListener(new StudyCenterErrorListener(this));

        // Keeps the nested task list from taking focus inside the ScrollView.
        businessTaskListView.setFocusable(false);
        scrollView.smoothScrollTo(0, 20);
    }

    private void initWeekDayNames() {
        weekDayNames = new ArrayList<String>();
        weekDayNames.add("周一");
        weekDayNames.add("周二");
        weekDayNames.add("周三");
        weekDayNames.add("周四");
        weekDayNames.add("周五");
        weekDayNames.add("周六");
        weekDayNames.add("周日");
    }

    /**
     * 显示加载状态并请求我的乐学数据
     */
    final void loadStudyCenterData() {
        // The result arrives later as a LoadDataCompletedEvent or LoadDataErrorEvent, which the
        // handlers below match against getPageKey().
        showError(BaseErrorView.ErrorViewState.Loading);
        StudyCenterModel.getInstance().loadData(getPageKey());
    }

    /**
     * 签到并加载数据
     *
     * @param targetType      要签到的target
     */
    private void signInAndLoad(int signInWeek, String targetType) {
        // Records the analytics event, stores the week and target as the request, and then loads
        // under the target type; a check-in result is handled in onEvent(LoadDataCompletedEvent)
        // under the "checkin" key.
        CourserApplication.getAnalytics().onEvent("SignIn");
        CampusRewardModel.getInstance().setRequestData(signInWeek, targetType);
        CampusRewardModel.getInstance().loadData(targetType);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, then frees the sound pool and nulls it.
        EventBus.getDefault().unregister(this);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns "StudyCenterActivity", which serves both as the StudyCenterModel load key and as the
     * key for recognising this page's completion and error events.
     */
    private String getPageKey() {
        return StudyCenterActivity.class.getSimpleName();
    }

    /**
     * 我的乐学界面的缓存
     */
    private StudyCenterData getStudyCenterCache() {
        return StudyCenterModel.getInstance().getLearningCenterData(getPageKey());
    }

    /**
     * Check In （签到）界面的缓存
     */
    private CampusRewardData getCheckinCache() {
        // Reads the result of the last check-in request, which CampusRewardModel keeps under
        // TYPE_CHECKIN.
        return CampusRewardModel.getInstance().getCampusRewardData(TYPE_CHECKIN);
    }

    /**
     * Rewards delivered directly by this event are treated as task rewards, so they animate; an
     * event without data is ignored.
     */
    public void onEvent(CampusRewardEvent event) {
        if (event != null) {
            if (event.getCampusRewardData() != null) {
                handleRewardEvent(event.getCampusRewardData(), TYPE_TASK);
            }
        }
    }

    /**
     * A completed task refreshes the whole page through the normal load path.
     */
    public void onEvent(RefreshTaskCompleteEvent event) {
        if (event != null) {
            loadStudyCenterData();
        }
    }

    /**
     * Removes the finished mission from the list without reloading the page.
     */
    public void onEvent(BusinessTaskRefreshEvent event) {
        if (event != null && event.getBusinessMissionData() != null) {
            if (businessTaskAdapter != null) {
                businessTaskAdapter.removeMission(event.getBusinessMissionData());
            }
        }
    }

    /**
     * Opens payUrl as a shared web page and also uses it as the Post's share URL.
     */
    public void onEvent(PayStudyPlanEvent event) {
        if (!TextUtils.isEmpty(payUrl)) {
            CourserApplication.getAnalytics().onEvent("CenterAddCourse");
            Post post = new Post();
            post.setShareURL(payUrl);
            PageNavigator.openSharedWebPage(this, "", payUrl, false, post, "LXPlan");
        }
    }

    /**
     * Applies only successful rewards. Check-in and task rewards play the animation, video rewards
     * do not, and any other target type is ignored.
     */
    private void handleRewardEvent(CampusRewardData data, String targetType) {
        if (data != null) {
            if (data.isSeccuss()) {
                if (targetType.equals(TYPE_CHECKIN)) {
                    showRewardData(data, true);
                } else if (targetType.equals(TYPE_TASK)) {
                    showRewardData(data, true);
                } else if (targetType.equals(TYPE_VIDEO)) {
                    showRewardData(data, false);
                }
            }
        }
    }

    /**
     * 把签到的7天的信息补全
     *
     * @param checkins   原始签到数据
     * @return 补充后的数据
     */
    public List<Integer> padCheckins(List<Integer> checkins) {
        // Appends the fill value 2 to the given list itself, not to a copy, until it holds seven
        // entries; for example, [1, 1, 0] becomes [1, 1, 0, 2, 2, 2, 2]. Lists of seven or more
        // come back unchanged, and null gives null.
        if (checkins != null) {
            List<Integer> retList = checkins;

            int days = DAYS_PER_WEEK - checkins.size();
            if (checkins.size() < DAYS_PER_WEEK) {
                for (int i = 0; i < days; ++i) {
                    retList.add(2);
                }
            }

            return retList;
        }
        return null;
    }

    private void setNumberView(int number, NumPicTextView view) {
        if (view != null) {
            view.setNumber(number);
        }
    }

    /**
     * 初始化SoundPool
     */
    private void initSoundPool() {
        // Allows up to four simultaneous streams on the music stream, and the coin sound is loaded
        // with the application context.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundId = soundPool.load(CourserApplication.getAppContext(), R.raw.sound_coins_prize, 1);
    }

    private void showRewardData(CampusRewardData data, boolean showAnimation) {
        firstGradeNameView.setText(String.format(getResources().getString(R.string.learning_center_grade_name), data.user_level.current_level_name));
        secondGradeNameView.setText(String.format(getResources().getString(R.string.learning_center_grade_name), data.user_level.next_level_name));
        firstGradeLevelView.setText(String.format(getResources().getString(R.string.learning_center_grade), data.user_level.user_current_level));
        secondGradeLevelView.setText(String.format(getResources().getString(R.string.learning_center_grade), data.user_level.user_next_level));
        gradeProgressText.setText(String.format(getResources().getString(R.string.learning_center_grade_level), data.user_level.user_current_exp, data.user_level.need_exp));
        // Progress is max * current_exp / need_exp in integer arithmetic, multiplied first so the
        // fraction is not truncated to 0; for example, a max of 100 with 30 of 120 exp gives 3000
        // / 120 = 25. A need_exp of zero or less shows 0 and avoids dividing.
        if (data.user_level.need_exp > 0) {
            gradeProgressBar.setProgress(gradeProgressBar.getMax() * data.user_level.user_current_exp / data.user_level.need_exp);
        } else {
            gradeProgressBar.setProgress(0);
        }
        if (showAnimation) {
            ViewUtils.setStudyCenterAnimation(this, animationContainer, animationStar, animationPlus, soundPool, soundId);
        }
        // Padding changes data.checkins in place. checkinCount is not updated here, so the auto
        // sign-in check keeps using the count from the last page load.
        bindSignInDays(padCheckins(data.checkins));

        // Any change of level, up or down, posts the level-up runnable through the application's
        // main handler with a 1000 ms delay.
        if (currentLevel != data.user_level.user_current_level) {
            currentLevel = data.user_level.user_current_level;
            CourserApplication.getMainHandler().postDelayed(new StudyCenterLevelUpRunnable(this), 1000);
        }
    }

    /**
     * 把每个页面的信息填充到View上
     *
     * @param data 我的会员中心的数据模型
     */
    private void bindStudyCenterData(StudyCenterData data) {
        // Null data binds nothing.
        if (data != null) {
            // 用户头像
            ImageRender.getInstance().setImage(userHeaderImage,
                    data.user_icon == null ? null : data.user_icon.url,
                    AppUtils.getDefaultAvatarPlaceholder(),
                    AppUtils.getMyDefaultAvatar());

            // Falls back to the default name when user_name is null or empty.
            userNameView.setText(TextUtils.isEmpty(data.user_name) ? getResources().getString(R.string.defult_user_name) : data.user_name);
            setNumberView(data.finish_lesson_count, finishCourseView);
            persistentLearnView.setNumberWithLimit(data.learning_days, MAX_LEARNING_DAYS);
            totalLearnView.setNumberWithLimit(data.learning_time, MAX_LEARNING_TIME);

            // Without user_level, the beyond-others counter shows 0.
            beyondOthersView.setNumberWithLimit(data.user_level != null ? data.user_level.learn_time_beyond : 0, MAX_LEARNING_TIME);

            if (data.user_level != null) {
                firstGradeNameView.setText(String.format(getResources().getString(R.string.learning_center_grade_name), data.user_level.current_level_name));
                secondGradeNameView.setText(String.format(getResources().getString(R.string.learning_center_grade_name), data.user_level.next_level_name));
                firstGradeLevelView.setText(String.format(getResources().getString(R.string.learning_center_grade), data.user_level.user_current_level));
                secondGradeLevelView.setText(String.format(getResources().getString(R.string.learning_center_grade), data.user_level.user_next_level));
                gradeProgressText.setText(String.format(getResources().getString(R.string.learning_center_grade_level), data.user_level.user_current_exp, data.user_level.need_exp));
                // Same progress formula and zero guard as in showRewardData.
                if (data.user_level.need_exp > 0) {
                    gradeProgressBar.setProgress(gradeProgressBar.getMax() * data.user_level.user_current_exp / data.user_level.need_exp);
                } else {
                    gradeProgressBar.setProgress(0);
                }
            }

            // A new list is always passed, so a page without missions clears the adapter instead
            // of keeping old ones.
            List<BusinessMissionData> tasks = new ArrayList<BusinessMissionData>();
            if (data.business_missions != null && data.business_missions.size() > 0) {
                tasks.addAll(data.business_missions);
            }

            businessTaskAdapter.setMissions(tasks);

            // Read before padCheckins below, which appends to this same list; three reported days
            // give checkinCount 3 even though the grid then holds seven cells.
            checkinCount = data.checkins != null ? data.checkins.size() : 0;

            // Only a rise in level opens the dialog on this path.
            if (data.user_level != null && currentLevel < data.user_level.user_current_level) {
                currentLevel = data.user_level.user_current_level;
                CourserApplication.getMainHandler().postDelayed(new StudyCenterLevelUpDataRunnable(this, data), 1000);
            }


            bindSignInDays(padCheckins(data.checkins));
        }
    }

    @Override
    protected void onStop() {
        // Closes a dialog opened by a level-up runnable so it does not stay showing once the
        // activity is hidden.
        if (levelUpDialog != null && levelUpDialog.isShowing()) {
            levelUpDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * 用来绑定签到的数据
     *
     * @param checkins 签到的信息
     */
    private void bindSignInDays(List<Integer> checkins) {
        // A null or empty list hides the grid. Both callers pass padCheckins output, so a
        // non-empty list has at least seven entries and indices 0 to 6 exist.
        if (checkins != null && checkins.size() > 0) {
            List<CheckInData> ins = new ArrayList<CheckInData>();

            for (int i = 0; i < DAYS_PER_WEEK; ++i) {
                CheckInData checkInData = new CheckInData();
                checkInData.setDay(weekDayNames.get(i));
                checkInData.setLineSign(checkins.get(i));
                ins.add(checkInData);
            }

            signInAdapter.setCheckIns(ins);
            signInGrid.setVisibility(View.VISIBLE);


            //最近一天未签到且尚未自动签到时，发送签到请求
            if ((checkinCount - 1) >= 0 && checkins.get(checkinCount - 1) == 0 && autoSignInPending) {
                autoSignInPending = false;
                signInAndLoad(checkinCount, TYPE_CHECKIN);
            }
        } else {
            signInGrid.setVisibility(View.GONE);
        }
    }

    public void onEvent(final LoadDataCompletedEvent e) {
        if (e != null && e.getEventKey() != null) {
            // A result read from cache is dropped while there is no connection; network results,
            // and cache results while connected, continue to be bound.
            switch (e.getType()) {
                case LoadFromCache:
                    if (!NetworkUtils.isConnected(this)) {
                        return;
                    }
                    break;
                case LoadFromNetwork:
                    break;
            }

            if (e.getEventKey().equals(getPageKey())) {
                // Reads the cached StudyCenterData instead of an event payload and keeps it in
                // studyCenterData for StudyCenterLevelUpRunnable.
                studyCenterData = getStudyCenterCache();
                // When handleStatus takes over the status, nothing else happens. Otherwise null
                // data shows NoData, a failed status shows Error, and success hides the error view
                // and binds the data.
                if (studyCenterData == null || !ResponseHandler.handleStatus(this, studyCenterData.status, studyCenterData.getErrorInfo())) {
                    if (studyCenterData == null) {
                        showError(BaseErrorView.ErrorViewState.NoData);
                    } else if (!studyCenterData.isSeccuss()) {
                        showError(BaseErrorView.ErrorViewState.Error);
                    } else {
                        hideError();
                        // Done before bindStudyCenterData, so its level comparison already sees
                        // the synced level and the first load shows no dialog.
                        if (isFirstLoad && studyCenterData.user_level != null) {
                            //第一次加载的时候，需要同步下等级
                            currentLevel = studyCenterData.user_level.user_current_level;
                            //同步升级发的学币数
                            GlobalData.getInstance().setLevelUpCoin(studyCenterData.user_level.level_up_coin);
                            isFirstLoad = false;
                        }
                        // 购买学习方案的Url
                        payUrl = studyCenterData.pay_url;
                        bindStudyCenterData(studyCenterData);
                    }
                }
            } else if (e.getEventKey().equals(TYPE_CHECKIN)) {
                final CampusRewardData data = getCheckinCache();
                // Check-in results go to handleRewardEvent unless handleStatus takes over the
                // status; a null result is passed on and ignored there.
                if (data != null && ResponseHandler.handleStatus(this, data.status, data.getErrorInfo())) {
                } else {
                    handleRewardEvent(data, TYPE_CHECKIN);
                }
            }
        }
    }

    public void onEvent(final LoadDataErrorEvent e) {
        if (e != null && e.getEventKey() != null) {
            // Only failures for this page are shown: NetworkNotAvailable when the application
            // context has no connection, otherwise Error.
            if (e.getEventKey().equals(getPageKey())) {
                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                } else {
                    showError(BaseErrorView.ErrorViewState.Error);
                }
            }
        }
    }

    /**
     * 返回时通知刷新我的学习信息
     */
    @Override
    public void onBackPressed() {
        // The event is posted before finishing, and finish() is called directly in place of the
        // default back handling.
        EventBus.getDefault().post(new RefreshMyStudyInfoEvent());
        finish();
    }
}
