/*
 * Home-screen header that shows the user's avatar, name, level, study statistics and current study
 * plan. Each constructor calls initViews, which inflates the layout, wires clicks and ends with
 * refreshData. setData stores a StudyInfoSummaryData and redraws. With data, refreshData fills
 * every field and picks showPlan or showNoPlan from business_missions; without it, the view shows
 * SignInUser's avatar and name with zeroed figures. Taps on the top container or either plan panel
 * open the study centre or login, while the add-plan button is handled by
 * UserStudyInfoClickListener, which reads summaryData from this view.
 */
package com.lorrorex.courser.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.BusinessMissionData;
import com.lorrorex.courser.model.contact.StudyInfoSummaryData;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CircularImage;
import com.lorrorex.courser.view.widget.NumPicTextView;

import org.apache.http.util.TextUtils;

public class UserStudyInfoView extends LinearLayout implements View.OnClickListener {

    private View mainContainer;

    private CircularImage userAvatar;
    private TextView userName;
    private TextView userLevel;
    private TextView userExperienceInfo;
    private ProgressBar userLevelProgress;

    private NumPicTextView maxContinuousStudyDays;
    private NumPicTextView studyCourseCompletedCount;
    private NumPicTextView studyCourseCompleteness;
    private NumPicTextView studyCourseTotalBuyCount;
    private NumPicTextView studyCourseBeyondOthers;

    private View topContainer;
    private ProgressBar studyProgress;
    private TextView studyProgressText;
    private TextView studyTitle;
    private Button addPlanButton;

    private View addStudyPlanView;
    private View lookStudyPlanView;

    /**
     * Package-private so UserStudyInfoClickListener can read pay_url; stays null until setData is
     * called.
     */
    StudyInfoSummaryData summaryData;
    /**
     * Last avatar URL handed to ImageRender, compared in refreshData so an unchanged image is not
     * requested again.
     */
    private String avatarUrl;

    public UserStudyInfoView(Context context) {
        super(context);
        initViews();
    }

    public UserStudyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserStudyInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews() {
        // Attaches the inflated layout to this view, so the findViewById lookups below search its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_studyinfoview, this, true);
        mainContainer = findViewById(R.id.user_study_center_main_container);
        userAvatar = (CircularImage) findViewById(R.id.user_avator);
        userName = (TextView) findViewById(R.id.user_name);
        userLevel = (TextView) findViewById(R.id.user_level);
        userExperienceInfo = (TextView) findViewById(R.id.user_experience_info_text);
        userLevelProgress = (ProgressBar) findViewById(R.id.user_level_progress);

        maxContinuousStudyDays = (NumPicTextView) findViewById(R.id.max_continuous_study_day_count);
        studyCourseCompletedCount = (NumPicTextView) findViewById(R.id.study_course_completed_count);
        studyCourseCompleteness = (NumPicTextView) findViewById(R.id.study_course_completeness);
        studyCourseTotalBuyCount = (NumPicTextView) findViewById(R.id.study_course_total_buy_count);
        studyCourseBeyondOthers = (NumPicTextView) findViewById(R.id.study_course_beyond_others);

        topContainer = findViewById(R.id.user_study_center_top_container);
        studyProgress = (ProgressBar) findViewById(R.id.home_study_view_progress);
        studyProgressText = (TextView) findViewById(R.id.home_study_view_progress_text);
        studyTitle = (TextView) findViewById(R.id.study_title_tx);
        addPlanButton = (Button) findViewById(R.id.add_courser_learning_plan);

        addStudyPlanView = findViewById(R.id.add_study_plan_view);
        lookStudyPlanView = findViewById(R.id.look_study_plan_view);

        // Three views share this class's onClick, which opens the study centre; the add-plan
        // button gets its own listener.
        topContainer.setOnClickListener(this);
        addStudyPlanView.setOnClickListener(this);
        lookStudyPlanView.setOnClickListener(this);
        addPlanButton.setOnClickListener(new UserStudyInfoClickListener(this));

        // summaryData is still null here, so this draws the fallback from SignInUser's avatar and
        // name with zeroed figures.
        refreshData();
    }

    /**
     * Shows the add-plan panel instead of the plan summary; the progress bar and its text keep
     * whatever they last showed.
     */
    public void showNoPlan() {
        addStudyPlanView.setVisibility(View.VISIBLE);
        lookStudyPlanView.setVisibility(View.GONE);
        studyTitle.setText("暂无学习计划");
    }

    /**
     * Reads summaryData directly, so setData must have run first; refreshData only calls this when
     * business_missions is present.
     */
    public void showPlan() {
        addStudyPlanView.setVisibility(View.GONE);
        lookStudyPlanView.setVisibility(View.VISIBLE);

        if (summaryData.business_missions != null) {
            studyTitle.setText(summaryData.business_missions.business_title);
        }

        updateMissionProgress(summaryData.business_missions);
    }

    public void updateMissionProgress(BusinessMissionData businessMissionData) {
        // The bar's max covers both lesson counts, primary progress is lessons to learn and
        // secondary is total lessons. For example, total_lessons 20, lesson_to_offlearns 5 and
        // lesson_to_learns 8 give max 25, progress 8 and secondary 20.
        int total = businessMissionData.total_lessons + businessMissionData.lesson_to_offlearns;
        studyProgress.setMax(total);
        studyProgress.setProgress(businessMissionData.lesson_to_learns);
        studyProgress.setSecondaryProgress(businessMissionData.total_lessons);
        // The percentage uses total_lessons alone and is skipped when either count is zero, which
        // also avoids dividing by zero; with the numbers above, 8 * 100 / 20 gives 40%. When
        // skipped, the previous text remains.
        if (businessMissionData.lesson_to_learns > 0 && businessMissionData.total_lessons > 0) {
            studyProgressText.setText((businessMissionData.lesson_to_learns * 100) / businessMissionData.total_lessons
                    + "%");
        }
    }

    private void refreshData() {
        SignInUser signInUser = SignInUser.getInstance();

        // With summary data every figure comes from it; otherwise the else branch falls back to
        // SignInUser and zeros.
        if (summaryData != null) {

            // 加载avatar
            if ((avatarUrl == null) || summaryData.user_icon == null
                    || (summaryData.user_icon != null && !avatarUrl.equals(summaryData.user_icon.url))) {

                // Reached when nothing is cached yet, when the summary has no icon, or when its
                // icon URL differs from the cached one, so the same URL twice skips the request.
                avatarUrl = summaryData.user_icon == null ? null : summaryData.user_icon.url;

                ImageRender.getInstance().setImage(userAvatar, avatarUrl, AppUtils.getDefaultAvatarPlaceholder(),
                        AppUtils.getMyDefaultAvatar());
            }
            // A null or empty user_name falls back to the default name string.
            userName.setText(TextUtils.isEmpty(summaryData.user_name) ? getResources().getString(
                    R.string.defult_user_name) : summaryData.user_name);

            // Learning days and beyond-others are passed with caps of 9999 and 99999; the other
            // counts are shown as given.
            maxContinuousStudyDays.setNumberWithLimit(summaryData.learning_days, 9999);
            studyCourseCompletedCount.setNumber(summaryData.finish_lesson_count);
            studyCourseTotalBuyCount.setNumber(summaryData.total_lessons);
            // Completeness is a truncated integer percentage; for example, 7 of 9 lessons gives
            // 700 / 9 = 77. Zero total lessons shows 0 instead of dividing by zero.
            if (summaryData.total_lessons != 0) {
                studyCourseCompleteness.setNumber((summaryData.finish_lesson_count * 100) / summaryData.total_lessons);
            } else {
                studyCourseCompleteness.setNumber(0);
            }
            studyCourseBeyondOthers.setNumberWithLimit(summaryData.learn_time_beyond, 99999);

            // Without user_level, the level text, bar and experience text keep their previous
            // values.
            if (summaryData.user_level != null) {
                userLevel.setText("Lv" + summaryData.user_level.user_current_level);

                // Scales current experience to the bar's max with integer division; for example,
                // max 100 with 30 of 120 experience gives 25.
                long progressBarWidth = userLevelProgress.getMax() * summaryData.user_level.user_current_exp
                        / summaryData.user_level.need_exp;
                userLevelProgress.setProgress((int) progressBarWidth);

                userExperienceInfo.setText(summaryData.user_level.user_current_exp + "/"
                        + summaryData.user_level.need_exp);
            }

            // 加载计划信息
            if (summaryData.business_missions != null) {
                showPlan();
            } else {
                showNoPlan();
            }

        } else {

            // The fallback reads SignInUser afresh and does not update avatarUrl.
            ImageRender.getInstance().setImage(userAvatar, SignInUser.getInstance().getUserIconUrl(),
                    AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getMyDefaultAvatar());

            userName.setText(TextUtils.isEmpty(signInUser.getUserName()) ? getResources().getString(
                    R.string.defult_user_name) : signInUser.getUserName());
            userLevel.setText("Lv0");
            userExperienceInfo.setText("0/0");
            maxContinuousStudyDays.setNumber(0);
            studyCourseCompletedCount.setNumber(0);
            studyCourseTotalBuyCount.setNumber(0);
            studyCourseCompleteness.setNumber(0);
            studyCourseBeyondOthers.setNumber(0);
            userLevelProgress.setProgress(0);

        }
    }

    /**
     * Stores the summary and redraws at once; passing null returns the view to the SignInUser
     * fallback.
     */
    public void setData(StudyInfoSummaryData studyInfoSummaryData) {
        summaryData = studyInfoSummaryData;
        refreshData();
    }

    private void openStudyCenter() {
        // Signed-in users get a StudyCenter analytics event and the study centre; others are sent
        // to the login flow.
        if (SignInUser.getInstance().isSignIn()) {
            CourserApplication.getAnalytics().onEvent("StudyCenter");
            PageNavigator.openStudyCenter(getContext());
        } else {
            PageNavigator.openLoginFromRegister(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_study_center_top_container:
            case R.id.look_study_plan_view:
            case R.id.add_study_plan_view:
                openStudyCenter();
                break;
            default:
                break;
        }
    }
}
