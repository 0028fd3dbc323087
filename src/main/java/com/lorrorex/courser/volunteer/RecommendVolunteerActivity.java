/*
 * Shows a recommendation summary for the saved volunteer settings (score, subject, province):
 * three risk tiers, each with an admission probability and a college count, plus a pie of the
 * counts. Loads go through the shared RecommentDetailModel, and results come back on EventBus as
 * LoadDataCompletedEvent or LoadDataErrorEvent. Only events whose key matches getEventKey, which
 * is built from the current settings, are applied. Before data arrives, and on offline errors, the
 * tiers show probabilities of 90, 70 and 40 with zero counts. UserInfoChangedEvent updates the
 * score label and can trigger a reload, and tapping a tier leads to the separate zhiyuan app.
 */
package com.lorrorex.courser.volunteer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.bean.RecommendBrief;
import com.lorrorex.courser.bean.UserInfoChangedEvent;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.RecommentDetailModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.NumPicTextView;

import de.greenrobot.event.EventBus;

/**
 * 志愿推荐
 */
public class RecommendVolunteerActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_TIMEOUT_MS = 20000;
    public static final int PIE_ID_TOTAL = 10000;
    public static final int PIE_ID_LOW_RISK = 10001; // 保守
    public static final int PIE_ID_MID_RISK = 10002; // 稳妥
    public static final int PIE_ID_HIGH_RISK = 10003; // 冲刺
    private static final int MAX_RECOMMEND_COUNT = 5;

    private PieButtonLayout pieLayout;
    private TextView scoreText;
    private TextView areaText;
    private TextView subjectText;

    private RecommendBrief recommendBrief;

    private View lowRiskContainer;
    private TextView lowRiskProbability;
    private NumPicTextView lowRiskCount;

    private View midRiskContainer;
    private TextView midRiskProbability;
    private NumPicTextView midRiskCount;

    private View highRiskContainer;
    private TextView  highRiskProbability;
    private NumPicTextView highRiskCount;

    private View loadingView;
    protected BaseErrorView errorView12;
    private Dialog progressDialog;
    private ShimmerAnimator shimmerAnimator;
    private ShimmerTextView recommendSetScoreTip;

    /**
     * Both are reset by each matching Refresh completion; loadFailed is set when a load fails
     * while the network is connected.
     */
    private int refreshIndex = 0;
    private boolean loadFailed = false;
    /**
     * onContentReady removes any pending copy of this task from the main handler before it
     * requests data.
     */
    private Runnable defaultRestoreTask = new DefaultRecommendRestoreTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_volunteer);
        // Registered for the whole span from create to destroy, so events that arrive while the
        // activity is stopped still update its views.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        lowRiskContainer = findViewById(R.id.recomment_low_risk_college_container);
        lowRiskProbability = (TextView) findViewById(R.id.low_risk_probability);
        lowRiskCount = (NumPicTextView) findViewById(R.id.low_risk_college_count);

        midRiskContainer = findViewById(R.id.recomment_mid_risk_college_container);
        midRiskProbability = (TextView) findViewById(R.id.mid_risk_probability);
        midRiskCount = (NumPicTextView) findViewById(R.id.mid_risk_college_count);

        highRiskContainer = findViewById(R.id.recomment_high_risk_college_container);
        highRiskProbability = (TextView) findViewById(R.id.high_risk_probability);
        highRiskCount = (NumPicTextView) findViewById(R.id.high_risk_college_count);


        scoreText = (TextView) findViewById(R.id.text_score);
        areaText = (TextView) findViewById(R.id.text_area);
        subjectText = (TextView) findViewById(R.id.text_subject);
        loadingView = findViewById(R.id.recommend_loading_view);
        recommendSetScoreTip = (ShimmerTextView)findViewById(R.id.recommend_set_score_tip);

        pieLayout = (PieButtonLayout) findViewById(R.id.pie_layout);
        setupPieButtons();
        findViewById(R.id.circle_container).setOnClickListener(this);
        findViewById(R.id.recomment_high_risk_college_container).setOnClickListener(this);
        findViewById(R.id.recomment_mid_risk_college_container).setOnClickListener(this);
        findViewById(R.id.recomment_low_risk_college_container).setOnClickListener(this);
        findViewById(R.id.activity_recommend_volunteer).setOnClickListener(this);
        findViewById(R.id.set_score_container).setOnClickListener(this);
        findViewById(R.id.subject_and_area_container).setOnClickListener(this);
        findViewById(R.id.volunteer_back_layout).setOnClickListener(this);
        findViewById(R.id.volunteer_back).setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.view_shared_headbar_height);

        ViewGroup rootView = (ViewGroup) findViewById(R.id.activity_recommend_volunteer);
        // The error view starts hidden, and this class only ever hides it, including after a
        // Refresh completes or a load fails with the network connected.
        addErrorView(rootView);
        hideError();
    }

    @Override
    protected void onContentReady() {
        // Zeroes the pie slices and the tier texts and shows the loading view before asking the
        // model for data, so stale counts are not shown while the request runs; this call passes
        // false to updatePies, while a completed Refresh passes true.
        pieLayout.getPieButton(PIE_ID_LOW_RISK).setCount(0);
        pieLayout.getPieButton(PIE_ID_MID_RISK).setCount(0);
        pieLayout.getPieButton(PIE_ID_HIGH_RISK).setCount(0);
        pieLayout.updatePies(false);
        loadingView.setVisibility(View.VISIBLE);
        showDefaultRecommend();

        CourserApplication.getMainHandler().removeCallbacks(defaultRestoreTask);

        RecommentDetailModel.getInstance(this).loadData(getEventKey());
    }

    /**
     * Joins the class name with the score, subject and province. For example, score 600, subject 2
     * and province 北京 give RecommendVolunteerActivity600,2,北京, with no comma after the class name.
     * Events carrying a key built from earlier settings no longer match and are ignored.
     */
    private String getEventKey() {
        AppSettings settings = AppSettings.getInstance(getApplicationContext());
        return RecommendVolunteerActivity.class.getSimpleName() + settings.getWakeUpVolunteerScore() + "," +
                settings.getWakeUpVolunteerSubject() + "," + settings.getWakeUpVolunteerProvince();
    }

    @Override
    protected void onStart() {
        super.onStart();
        RecommentDetailModel.getInstance(this).loadData(getEventKey(), false);
        // Any dialog left from an earlier start is dismissed before a new progress dialog replaces
        // it; the load event handlers dismiss the new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = DialogUtils.dialogSigleProgress(this, false);
        startShimmer();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the labels pick up settings changed on other screens.
        refreshUserInfo();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The model's shared request is cancelled while hidden; onStart issues a new load on
        // return.
        RecommentDetailModel.getInstance(this).gsonRequest.cancel();
    }

    /**
     * Cancelling first keeps at most one running animator on the tip text across repeated onStart
     * calls.
     */
    public void startShimmer() {
        stopShimmer();
        shimmerAnimator = new ShimmerAnimator();
        shimmerAnimator.start(recommendSetScoreTip);
    }

    /**
     * An animator that has already finished stays in the field and is simply replaced by the next
     * startShimmer.
     */
    public void stopShimmer() {
        if (shimmerAnimator != null && shimmerAnimator.isAnimating()) {
            shimmerAnimator.cancel();
            shimmerAnimator = null;
        }
    }

    private void refreshUserInfo() {
        scoreText.setText(AppSettings.getInstance(getApplicationContext()).getWakeUpVolunteerScore() + "");

        String province = AppSettings.getInstance(getApplicationContext()).getWakeUpVolunteerProvince();
        // A missing or empty province falls back to the label 北京.
        if (province != null && !province.equals("")) {
            areaText.setText(StringUtils.getSimpleProvinceName(province));
        } else {
            areaText.setText("北京");
        }

        // Subject code 1 maps to arts, 2 to science and 3 to the none label; any other value, such
        // as 0, keeps the not-set string.
        String subject = getResources().getString(R.string.mylexuefragment_not_set);
        switch (AppSettings.getInstance(getApplicationContext()).getWakeUpVolunteerSubject()) {
            case 1:
                subject = getResources().getString(R.string.account_subjects_arts);
                break;
            case 2:
                subject = getResources().getString(R.string.account_subjects_science);
                break;
            case 3:
                subject = getResources().getString(R.string.account_subjects_none_1);
                break;
        }
        subjectText.setText(subject);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volunteer_back_layout:
            case R.id.volunteer_back:
                finish();
                break;

            case R.id.set_score_container:
                showScoreDialog();
                break;

            case R.id.subject_and_area_container: // 选择考试科目和省份
                PageNavigator.openEntryVolunteer(this);
                break;

            case R.id.recomment_high_risk_college_container:
            case R.id.recomment_mid_risk_college_container:
            case R.id.recomment_low_risk_college_container:
                // 打开志愿应用，没有的话就下载
                openZhiyuanApp();
                break;
        }
    }

    private void openZhiyuanApp() {
        // Null when com.lorrorex.zhiyuan is not installed. The confirm label then offers a download,
        // and the null intent is still handed to ZhiyuanDialogListener, which has to handle it.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.lorrorex.zhiyuan");
        String tip = "去星途报考看大学咯~ ", ok = "下载实现梦想", cancel = "稍后再看", url = "";
        if (intent != null) {
            ok = "本宝宝马上看";
        }
        DialogUtils.dialogMessage(this, tip, url, ok, cancel, new ZhiyuanDialogListener(this, intent));
    }

    private void showScoreDialog() {
        // Preselects the score shown in the label, which must hold only an integer here, because
        // parseInt throws otherwise.
        DialogUtils.showScoreDialog(this, VolunteerData.getScoreOptions(), Integer.parseInt(scoreText.getText().toString().trim()), false, true);
    }

    private void setupPieButtons() {
        // The pie is for display only: it is disabled, and its three slices are added in mid,
        // high, low order, each starting at count 0.
        pieLayout.setEnabled(false);
        pieLayout.addPieButton(pieLayout.createPieButton(PIE_ID_MID_RISK, getResources().getString(R.string.recomment_suggest),
                getResources().getColor(R.color.risk_mid_bg), 0));
        pieLayout.addPieButton(pieLayout.createPieButton(PIE_ID_HIGH_RISK, getResources().getString(R.string.recomment_sprint),
                getResources().getColor(R.color.risk_high_bg), 0));
        pieLayout.addPieButton(pieLayout.createPieButton(PIE_ID_LOW_RISK, getResources().getString(R.string.recomment_safe),
                getResources().getColor(R.color.risk_low_bg), 0));
    }

    /**
     * The progress dialog is dismissed for every completed load, even one for another key. A
     * matching Refresh clears the retry state and hides the loading and error views. The brief is
     * then applied to the tier texts and the pie, with true passed to updatePies only for Refresh.
     * A Refresh whose low_risk_count is 0 or less also shows the score-too-low toast.
     */
    public void onEvent(LoadDataCompletedEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (event != null && event.getEventKey() != null && getEventKey().equals(event.getEventKey())) {


            if (event.getType() == LoadDataType.Refresh) {
                refreshIndex = 0;
                loadFailed = false;
                loadingView.setVisibility(View.GONE);
                hideError();
            }

            // A null brief leaves the tier texts and the pie as they were.
            recommendBrief = (RecommendBrief) event.getData();
            showRecommendData();
            if (event.getType() == LoadDataType.Refresh) {
                if (recommendBrief != null && recommendBrief.low_risk_count <= 0) {
                    ToastManager.getInstance().showToast(this, R.string.score_too_low);
                }
            }

            if (recommendBrief != null) {
                pieLayout.getPieButton(PIE_ID_LOW_RISK).setCount(recommendBrief.low_risk_count);
                pieLayout.getPieButton(PIE_ID_MID_RISK).setCount(recommendBrief.mid_risk_count);
                pieLayout.getPieButton(PIE_ID_HIGH_RISK).setCount(recommendBrief.high_risk_count);
                pieLayout.updatePies(event.getType() == LoadDataType.Refresh);
            }

        }
    }

    /**
     * On a matching failure with the network connected, the views keep their current values and
     * loadFailed is set. When offline, a toast appears and the tiers return to their defaults. The
     * loading view is hidden in both cases.
     */
    public void onEvent(LoadDataErrorEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (event != null && event.getEventKey() != null && getEventKey().equals(event.getEventKey())) {
            if (NetworkUtils.isConnected(this)) {
                hideError();
                loadFailed = true;
            } else {
                showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                showDefaultRecommend();
            }
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showRecommendData() {
        if (recommendBrief != null) {
            MyLogger.e("推荐学校 更新", "...进来了");
            lowRiskProbability.setText(String.format(getString(R.string.admission_probility_des), recommendBrief.low_risk_possibility));
            setRiskNumber(recommendBrief.low_risk_count, lowRiskCount);

            midRiskProbability.setText(String.format(getString(R.string.admission_probility_des), recommendBrief.mid_risk_possibility));
            setRiskNumber(recommendBrief.mid_risk_count, midRiskCount);

            highRiskProbability.setText(String.format(getString(R.string.admission_probility_des), recommendBrief.high_risk_possibility));
            setRiskNumber(recommendBrief.high_risk_count, highRiskCount);
        }
    }

    /**
     * Fixed tier probabilities of 90, 70 and 40 with zero counts, used when content becomes ready
     * and when a load fails offline.
     */
    void showDefaultRecommend() {
        MyLogger.e("推荐学校恢复默认", "...进来了");
        lowRiskProbability.setText(String.format(getString(R.string.admission_probility_des), 90));
        setRiskNumber(0, lowRiskCount);

        midRiskProbability.setText(String.format(getString(R.string.admission_probility_des), 70));
        setRiskNumber(0, midRiskCount);

        highRiskProbability.setText(String.format(getString(R.string.admission_probility_des), 40));
        setRiskNumber(0, highRiskCount);
    }

    /**
     * 设置推荐学校数目
     */
    private void setRiskNumber(int riskCount, NumPicTextView riskCountView) {
        if (riskCountView != null) {
            riskCountView.setNumber(riskCount);
        }
    }

    /**
     * The score label takes event.value when isScoreChanged is set, and otherwise re-reads the
     * saved score. isRecVolunteer reloads under the key from the current settings and shows
     * progressDialog, which is created in onStart and dismissed by the load event handlers.
     */
    public void onEvent(UserInfoChangedEvent event) {
        if (event != null && SignInUser.getInstance() != null) {
            if (event.isScoreChanged) {
                scoreText.setText(event.value);
            } else {
                scoreText.setText(AppSettings.getInstance(getApplicationContext()).getWakeUpVolunteerScore() + "");
            }
            if (event.isRecVolunteer) {
                RecommentDetailModel.getInstance(this).loadData(getEventKey(), false);
                progressDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; after this, model events no longer reach the
        // destroyed views.
        EventBus.getDefault().unregister(this);
        stopShimmer();
        super.onDestroy();
    }
}
