/*
 * Renders one study-center card in one of four modes: business task, daily task, my-course (a
 * BusinessMissionData with business_type 0) or my-lesson, chosen by the data passed to setData.
 * The show*State helpers each make one of three action buttons visible (start, receive reward,
 * completed) and hide the other two. Reward claiming is asynchronous: requestCampusReward starts a
 * load on the CampusRewardModel singleton, and the onEvent handlers later react to completion or
 * error events keyed "task" or "business". On completion with a request pending, the card switches
 * to completed and posts the reward data, plus a business refresh event, on the default EventBus.
 * The view is registered on that bus from inflation until detach, and the click listeners receive
 * the view itself.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.BusinessTaskRefreshEvent;
import com.lorrorex.courser.bean.CampusRewardEvent;
import com.lorrorex.courser.model.CampusRewardModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.BusinessMissionData;
import com.lorrorex.courser.model.contact.CampusRewardData;
import com.lorrorex.courser.model.contact.DailyMissionData;
import com.lorrorex.courser.model.contact.MyLessonData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;

import de.greenrobot.event.EventBus;

public class StudyCenterTaskItemView extends RelativeLayout {
    private View addCoursePlanView; // 添加学习计划
    private TextView titleText; // 当前任务标题
    private View notCompleteContainer; // 没有完成的任务内容
    private TextView notCompleteContent; // 没有完成的任务显示内容
    private Button startLearnButton; // 开始学习
    /**
     * Package-visible, like the data fields and pendingReward, so code in this package that is
     * handed the view can read or change it.
     */
    Button receivedRewardButton; // 领取奖励
    private Button hasCompletedButton; // 已完成
    private TextView peopleNumText; // 有多少人完成或学习
    private LinearLayout liveTitleLayout; // 直播名字的layout
    private RelativeLayout studyCenterLayout; // 获取布局点击事件
    private ProgressBar progressBar; // 进度条 任务
    private TextView progressText; // 等级
    private View progressContainer; // 等级看板container
    private ImageView iconView; // 图片
    private View dailyLine; // 日常任务的分割线
    private View businessLine; // 活动任务的分割线
    private View addPlanTitleView;
    private View addPlanClickView;
    MyLessonData myLesson; // 我的课程数据
    DailyMissionData dailyMission; // 显示数据源，日常任务
    /**
     * Gates the success handling: a matching completion event is ignored unless this is true, and
     * the handler resets it to false.
     */
    boolean pendingReward; // 领奖请求进行中
    BusinessMissionData businessMission; // 活动任务数据
    private CampusRewardData campusRewardData; // 领奖返回数据
    /**
     * When true, bindMyCourse hides the add-plan title and click views.
     */
    private boolean showBottomTitle = false;

    public void setShowBottomTitle(boolean showBottomTitle) {
        this.showBottomTitle = showBottomTitle;
    }

    /**
     * One listener instance is shared by the start button and the whole card layout, so both taps
     * go through the same handler.
     */
    View.OnClickListener clickListener = new StartLearnClickListener(this);

    public StudyCenterTaskItemView(Context context) {
        super(context);
    }

    public StudyCenterTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyCenterTaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        // Child views exist only after inflation, so they are looked up here; the constructors do
        // nothing beyond the superclass.
        super.onFinishInflate();
        initViews();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked because initViews already registers after inflation, and greenrobot EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override protected void onDetachedFromWindow() {
        // Unregistering on detach stops a detached card from reacting to reward events and
        // releases the bus's reference to it.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initViews() {
        // Registers as soon as inflation finishes, before the card is attached, so events can
        // arrive even before onAttachedToWindow.
        EventBus.getDefault().register(this);

        titleText = (TextView) findViewById(R.id.taskitemview_title);
        notCompleteContainer = findViewById(R.id.taskitemview_not_complete_task_container);
        notCompleteContent = (TextView) findViewById(R.id.taskitemview_not_complete_task_content);
        startLearnButton = (Button) findViewById(R.id.taskitemview_start_learn);
        studyCenterLayout = (RelativeLayout) findViewById(R.id.study_center_Rl);
        receivedRewardButton = (Button) findViewById(R.id.taskitemview_received_reward);
        hasCompletedButton = (Button) findViewById(R.id.taskitemview_has_completed);
        peopleNumText = (TextView) findViewById(R.id.taskitemview_people_num);
        liveTitleLayout = (LinearLayout) findViewById(R.id.study_center_live_title_Rl);
        progressBar = (ProgressBar) findViewById(R.id.taskitemview_progress);
        progressText = (TextView) findViewById(R.id.taskitemview_progress_text);
        progressContainer = findViewById(R.id.taskitemview_progress_container);
        iconView = (ImageView) findViewById(R.id.taskitemview_icon);
        dailyLine = findViewById(R.id.taskitemview_daily_line);
        businessLine = findViewById(R.id.taskitemview_business_line);
        addPlanTitleView = findViewById(R.id.add_study_plan_title_view);
        addPlanClickView = findViewById(R.id.add_study_plan_click_view);
        addCoursePlanView = findViewById(R.id.add_courser_learning_plan);


        startLearnButton.setOnClickListener(clickListener);
        studyCenterLayout.setOnClickListener(clickListener);
        addCoursePlanView.setOnClickListener(new AddPlanClickListener(this));

        liveTitleLayout.setEnabled(false);
        // Starts enabled; both onEvent handlers also set it back to enabled once a load finishes
        // or fails.
        receivedRewardButton.setEnabled(true);
        receivedRewardButton.setOnClickListener(new ReceiveRewardClickListener(this)); // 领取奖励
    }

    private void showStartState() {
        // Each of the three state helpers returns without change if any button is missing, so they
        // do nothing before initViews has run.
        if (startLearnButton == null
                || receivedRewardButton == null
                || hasCompletedButton == null) {
            return;
        }
        startLearnButton.setVisibility(VISIBLE);
        receivedRewardButton.setVisibility(GONE);
        hasCompletedButton.setVisibility(GONE);
    }

    private void showReceivedState() {
        if (startLearnButton == null
                || receivedRewardButton == null
                || hasCompletedButton == null) {
            return;
        }
        receivedRewardButton.setVisibility(VISIBLE);
        // 领取奖励
        receivedRewardButton.setText(getResources().getString(R.string.learning_center_received_reward));

        startLearnButton.setVisibility(GONE);
        hasCompletedButton.setVisibility(GONE);
    }

    private void showCompletedState() {
        if (startLearnButton == null
                || receivedRewardButton == null
                || hasCompletedButton == null) {
            return;
        }
        hasCompletedButton.setVisibility(VISIBLE);

        startLearnButton.setVisibility(GONE);
        receivedRewardButton.setVisibility(GONE);
    }

    // 请求领取奖励
    final void requestCampusReward( int where_from, String idNum ) {
        // Sets the request data on the singleton and then starts loadData with the same idNum;
        // nothing is returned, and the outcome reaches this card only through the onEvent
        // handlers.
        CampusRewardModel.getInstance().setRequestData( where_from, idNum );
        CampusRewardModel.getInstance().loadData( idNum, true );
    }

    public void onEvent(LoadDataCompletedEvent event) {
        // Every registered card receives every completion event, so it keeps only the keys "task"
        // and "business" and acts only when this card has a reward request pending.
        if (event == null || event.getEventKey() == null
                || (!event.getEventKey().equals("task")
                && !event.getEventKey().equals("business"))) {
            return;
        }
        if ((event.getEventKey().equals("task")
                || event.getEventKey().equals("business"))
                && pendingReward) {
            pendingReward = false;
            showCompletedState(); // 显示完成
            receivedRewardButton.setEnabled(true);
            // Reward data is read back from the model under the event's own key; for example, a
            // "business" event reads getCampusRewardData("business").
            if (event.getEventKey().equals("task")) {
                campusRewardData = loadCampusReward("task");
            } else {
                campusRewardData = loadCampusReward("business");
            }

            // The reward event is posted even if the model returned null for that key.
            CampusRewardEvent campusRewardEvent = new CampusRewardEvent();
            campusRewardEvent.setCampusRewardData(campusRewardData);
            EventBus.getDefault().post(campusRewardEvent);

            // The refresh event is posted only when a business or my-course bind has stored
            // businessMission; a card that only ever bound daily or lesson data stops after the
            // reward event.
            if (businessMission != null) {
                BusinessTaskRefreshEvent refreshEvent = new BusinessTaskRefreshEvent(businessMission);
                EventBus.getDefault().post(refreshEvent);
            }
        }
    }

    public void onEvent(LoadDataErrorEvent event) {
        // Only "task" errors are handled, so a failed "business" load leaves this card as it is.
        if (event == null || event.getEventKey() == null || !event.getEventKey().equals("task")) {
            return;
        }
        // Both branches re-enable the button; the connectivity check only picks which error toast
        // is shown.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            receivedRewardButton.setEnabled(true);
            ToastManager.getInstance().showToastCenter(getContext(), getResources().getString(R.string.no_internet),
                    ToastManager.TOAST_TYPE.ERROR);
        } else {
            receivedRewardButton.setEnabled(true);
            ToastManager.getInstance().showToastCenter(getContext(), getResources().getString(R.string.no_internet_available),
                    ToastManager.TOAST_TYPE.ERROR);
        }
    }

    private CampusRewardData loadCampusReward(String idNum) {
        return CampusRewardModel.getInstance().getCampusRewardData(idNum);
    }

    public void setData(Object data) {
        // Dispatches on the runtime type, and null or any other type is ignored. A
        // BusinessMissionData passed as Object goes straight to bindBusinessMission and skips the
        // business_type check made in the typed overload.
        if (data == null) {
            return;
        }

        if(data instanceof MyLessonData) {
            bindMyLesson((MyLessonData)data);
        } else if (data instanceof DailyMissionData) {
            bindDailyMission((DailyMissionData) data);
        } else if (data instanceof BusinessMissionData) {
            bindBusinessMission((BusinessMissionData) data);
        }
    }

    /**
     * Java picks this overload when the argument's static type is BusinessMissionData;
     * business_type 0 draws the card as my-course.
     */
    public void setData(BusinessMissionData businessMissionData) {
        if (businessMissionData == null) {
            return;
        }
        if (businessMissionData.business_type == 0) {
            bindMyCourse(businessMissionData);
        } else {
            bindBusinessMission(businessMissionData);
        }
    }

    private void bindBusinessMission(final BusinessMissionData businessMissionData) {
        businessMission = businessMissionData;
        // 设置布局的title
        titleText.setText(businessMissionData.business_title == null
                ? getResources().getString(R.string.learning_center_business_task)
                : businessMissionData.business_title);
        iconView.setImageResource(R.drawable.studycentre_activity_icon);
        iconView.setVisibility(View.GONE);
        liveTitleLayout.setVisibility(View.GONE);
        businessLine.setVisibility(View.VISIBLE); // businessLine
        notCompleteContainer.setVisibility(View.GONE); // 没有完成的任务
        peopleNumText.setVisibility(View.GONE); // 完成人数
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The bar's max counts online and offline lessons together, with lesson_to_learns as
        // primary and total_lessons as secondary progress; for example, total 10, offline 2 and
        // to-learn 4 give max 12, progress 4 and secondary 10.
        int lessons = businessMissionData.total_lessons + businessMissionData.lesson_to_offlearns;
        progressBar.setMax(lessons);
        progressBar.setProgress(businessMissionData.lesson_to_learns);
        progressBar.setSecondaryProgress(businessMissionData.total_lessons);
        if (businessMissionData.lesson_to_learns >= 0 && businessMissionData.total_lessons > 0) {
            // The percentage uses total_lessons only and integer division: 4 * 100 / 10 gives 40,
            // and 3 * 100 / 7 gives 42. A zero total skips the division and shows 0%.
            int progress = businessMissionData.lesson_to_learns * 100 / businessMissionData.total_lessons;
            progressText.setText(progress + "%");
        } else {
            progressText.setText("0%");
        }
        progressText.setVisibility(View.VISIBLE); // 等级

        // Any business_status other than 0, 1 or 2 leaves the buttons as the previous bind left
        // them.
        if (businessMissionData.business_status == 0) {
            showStartState();
        } else if (businessMissionData.business_status == 1) {
            showReceivedState();
        } else if (businessMissionData.business_status == 2) {
            // 显示完成状态
            showCompletedState();
        }
    }
    // 绑定日常任务状态
    private void bindDailyMission(DailyMissionData dailyMissionData) {
        dailyMission = dailyMissionData;
        liveTitleLayout.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.learning_center_daily_task));
        iconView.setImageResource(R.drawable.studycenter_task_icon);
        iconView.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.VISIBLE);
        startLearnButton.setText(getResources().getString(R.string.learning_center_start_do_task));
        notCompleteContainer.setVisibility(View.GONE);
        businessLine.setVisibility(View.GONE);
        dailyLine.setVisibility(View.VISIBLE);
        // A negative finish_users hides the count, while zero is still shown.
        if (dailyMissionData.finish_users >= 0) {
            peopleNumText.setVisibility(View.VISIBLE);
            peopleNumText.setText(String.format(getResources().getString(R.string.learning_center_people_has_complete_task), dailyMissionData.finish_users));
        } else {
            peopleNumText.setVisibility(View.GONE);
        }
        if (dailyMissionData.daily_target > 0) {
            progressBar.setVisibility(View.VISIBLE);
            // This value is a percentage, so the bar's max is set back to 100. bindBusinessMission
            // changes that max.
            progressBar.setMax(100);
            // Integer percentage: 3 completes of a target of 5 gives 60; completes above the
            // target give over 100, which ProgressBar clamps to its max.
            progressBar.setProgress(dailyMissionData.daily_completes * 100 / dailyMissionData.daily_target);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // The text shows the raw completes and target, even when the target is 0 and the bar is
        // hidden.
        progressText.setText(String.format(getResources().getString(R.string.learning_center_grade_level), dailyMissionData.daily_completes, dailyMissionData.daily_target)); // 等级
        // At or over the target, finish picks completed (true) or receive reward (false); below
        // it, start is shown. A target of 0 with completes of 0 or more never shows start.
        if (dailyMissionData.daily_completes >= dailyMissionData.daily_target) {
            if (dailyMissionData.finish) {
                showCompletedState();
            } else {
                showReceivedState();
            }
        } else {
            showStartState();
        }
    }

    private void bindMyCourse(BusinessMissionData businessMissionData) {
        // These views are set only during this bind, so setShowBottomTitle must be called before
        // setData to take effect.
        addPlanTitleView.setVisibility(showBottomTitle ? GONE : VISIBLE);
        addPlanClickView.setVisibility(showBottomTitle ? GONE : VISIBLE);
        liveTitleLayout.setVisibility(View.VISIBLE);
        businessMission = businessMissionData;
        // 设置这个条目的标题
        titleText.setText(getResources().getString(R.string.learning_center_my_course));
        businessLine.setVisibility(View.VISIBLE); // businessLine
        dailyLine.setVisibility(View.GONE); // dailyLine
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(R.drawable.studycenter_mycourse_icon);
        // The uncompleted count is total_lessons minus lesson_to_learns, for example 10 and 4 give
        // 6; a negative lesson_to_learns hides the line.
        if (businessMissionData.lesson_to_learns >= 0) {
            notCompleteContainer.setVisibility(View.VISIBLE);
            notCompleteContent.setText(String.format(getResources().getString(R.string.learning_center_uncomplete_course),
                    businessMissionData.total_lessons - businessMissionData.lesson_to_learns));
        } else {
            notCompleteContainer.setVisibility(View.GONE);
        }
        if (businessMissionData.learned_users >= 0) {
            peopleNumText.setVisibility(View.VISIBLE);
            peopleNumText.setText(String.format(getResources().getString(R.string.learning_center_people_has_learn),
                    businessMissionData.learned_users));
        } else {
            peopleNumText.setVisibility(View.GONE);
        }
        // The my-course card always shows the start button with the start-learn label and hides
        // the progress area.
        showStartState();
        startLearnButton.setText(getResources().getString(R.string.learning_center_start_learn));
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Draws the same as bindMyCourse but stores myLesson. It does not touch the add-plan views
     * or liveTitleLayout.
     */
    private void bindMyLesson(MyLessonData myLesson) {
        this.myLesson = myLesson;
        // 设置这个条目的标题
        titleText.setText(getResources().getString(R.string.learning_center_my_course));
        businessLine.setVisibility(View.VISIBLE); // businessLine
        dailyLine.setVisibility(View.GONE); // dailyLine
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.studycenter_mycourse_icon);
        if (myLesson.lesson_to_learns >= 0) {
            notCompleteContainer.setVisibility(View.VISIBLE);
            notCompleteContent.setText(String.format(getResources().getString(R.string.learning_center_uncomplete_course),
                    myLesson.total_lessons - myLesson.lesson_to_learns));
        } else {
            notCompleteContainer.setVisibility(View.GONE);
        }
        if (myLesson.learned_users >= 0) {
            peopleNumText.setVisibility(View.VISIBLE);
            peopleNumText.setText(String.format(getResources().getString(R.string.learning_center_people_has_learn),
                    myLesson.learned_users));
        } else {
            peopleNumText.setVisibility(View.GONE);
        }

        showStartState();

        startLearnButton.setText(getResources().getString(R.string.learning_center_start_learn));
        progressContainer.setVisibility(View.GONE);
    }
}
