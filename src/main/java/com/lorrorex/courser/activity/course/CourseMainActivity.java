/*
 * Shows one course video and everything around it: the player with its ad player, tabbed info,
 * test and comment pages, a watch-or-buy button, a landscape bullet-comment input bar, a reply box
 * and an in-player problem feedback panel. onCreate reads the selected course from GlobalData,
 * shows cached detail, then asks CourseDetailModel for fresh detail and ad data. The results
 * return as EventBus events that replace selectedCourse and currentCourse and rebuild the pages.
 * Play, buy and download requests go through handlePlayerAction, which branches on the price
 * fields, ownership and sign-in, may call purchase or location endpoints, and reaches
 * onVideoReady. loadCertForPlay then asks PlayerCertPresenter for a playback certificate, whose
 * outcome comes back through the IPlayerCertView callbacks. Listener objects built in the
 * constructor hold this activity and call back into its package-visible members and static
 * forwarding helpers.
 */
package com.lorrorex.courser.activity.course;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.ADEvent;
import com.lorrorex.courser.bean.AddNextDanmakuMetaFileEvent;
import com.lorrorex.courser.bean.ControlReplyViewEvent;
import com.lorrorex.courser.bean.DeletePriceContainerEvent;
import com.lorrorex.courser.bean.DiamondBalanceEvent;
import com.lorrorex.courser.bean.KickedOfflineByOtherClientEvent;
import com.lorrorex.courser.bean.LoadDanmakuFileEvent;
import com.lorrorex.courser.bean.MainActionEvent;
import com.lorrorex.courser.bean.PayResultEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.TrySeeBuyNowEvent;
import com.lorrorex.courser.bean.UpdateCommentEvent;
import com.lorrorex.courser.bean.UpdateMainCourseSendMsgUIEvent;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.bean.VideoChangeStatusEvent;
import com.lorrorex.courser.bean.VideoPlayEvent;
import com.lorrorex.courser.bean.VideoPlayProgressEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.business.bury.BuryControl;
import com.lorrorex.courser.business.video.bean.PlayerCert;
import com.lorrorex.courser.business.video.presenter.PlayerCertPresenter;
import com.lorrorex.courser.business.video.view.IPlayerCertView;
import com.lorrorex.courser.business.video.view.PlayerCertWarnDialog;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.config.FeedbackPrefs;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.fragment.course.CourseCommentFragment;
import com.lorrorex.courser.fragment.course.CourseInfoFragment;
import com.lorrorex.courser.fragment.course.CourseTestFragment;
import com.lorrorex.courser.fragment.feedback.HelpFeedBackFragment;
import com.lorrorex.courser.model.BulletScreenModel;
import com.lorrorex.courser.model.CourseDetailModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.ADData;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.CourseTeacherReplyData;
import com.lorrorex.courser.model.contact.FeedBackTypeTagBean;
import com.lorrorex.courser.model.contact.FeedBackTypeTagData;
import com.lorrorex.courser.model.contact.HelpFeedBackData;
import com.lorrorex.courser.model.contact.HelpFeedBackResultData;
import com.lorrorex.courser.model.contact.HelpFeedBackTypeTagModel;
import com.lorrorex.courser.model.contact.LorrorexDanmakuBean;
import com.lorrorex.courser.model.contact.PayBuyData;
import com.lorrorex.courser.model.contact.PayFinishData;
import com.lorrorex.courser.model.contact.PlayerConfig;
import com.lorrorex.courser.model.contact.RealVideoInfo;
import com.lorrorex.courser.model.contact.VideoLocation;
import com.lorrorex.courser.model.contact.VideoLocationResponse;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.network.FileRequest;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.SDCardUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ThreadPoolManager;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.SDcardChooseListener;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.course.EvaluateView;
import com.lorrorex.courser.view.course.feedback.FeedBackTag;
import com.lorrorex.courser.view.course.feedback.NewTagView;
import com.lorrorex.courser.view.player.VideoPlayADView;
import com.lorrorex.courser.view.player.VideoPlayView;
import com.lorrorex.courser.view.shared.ActionBar;
import com.lorrorex.courser.view.shared.PageTitleBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.ExpressionView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.MyEditView;
import com.lorrorex.courser.view.widget.NonSwipeableViewPager;
import com.lorrorex.courser.view.widget.ReplyInputView;
import com.lorrorex.courser.xutils.download.CourserDao;
import com.lorrorex.courser.xutils.download.DownloadInfo;
import com.lorrorex.courser.xutils.download.DownloadManager;
import com.lorrorex.courser.xutils.download.DownloadState;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the click listener for the landscape send button, the advisory row, the watch/buy row
 * and the two feedback buttons, and as the view that PlayerCertPresenter reports certificate
 * results, dialogs and loading state to.
 */
public class CourseMainActivity extends BaseActivity implements View.OnClickListener, IPlayerCertView {

    /**
     * Page indexes follow the order buildFragments adds pages: info at 0, test at 1 and comment at
     * 2; the comment index is used as a literal 2 in showCourse.
     */
    public static final int TAB_INFO = 0;

    private static final int NOVALUEINT = -1;

    public static final int TAB_TEST = 1;

    /**
     * Intent extra key read into tabParam; showCourse compares its value with the test and comment
     * values to pick the first page.
     */
    public static final String TAB_KEY = "tab";

    public static final String TEST_TAB_VALUE = "test";

    public static final String COMMENT_TAB_VALUE = "comment";

    public static final String SUB_VIDEO_TAB_VALUE = "subvideo";

    /**
     * Aliases the test page index.
     */
    public static final int DEFAULT_TAB_INDEX = TAB_TEST;

    private static final int INVALID_CODE_BASE = 100001;

    PageTitleBar titleBar;

    /**
     * Course taken from GlobalData at creation; when a matching detail load completes it is
     * replaced by the model's copy and written back to GlobalData, so other screens see the fresh
     * data.
     */
    Course selectedCourse;

    /**
     * Last action given to handlePlayerAction, or set to Play by handleVideoLocation on success;
     * onVideoReady, onPlayStarted and stopPlayOnError branch on it, so it must be set before a
     * purchase or location response arrives.
     */
    private MainActionEvent.ActionType pendingAction;

    /**
     * Reply box shown and hidden on ControlReplyViewEvent; its dim layer is toggled together with
     * it.
     */
    private ReplyInputView replyInputView;

    private FrameLayout replyDimLayer;

    /**
     * Download record for the current video; loaded from the database in loadCourseDetail and
     * replaced from DownloadManager in the Download branch, and its video id takes precedence over
     * the course id when a certificate is requested.
     */
    private DownloadInfo downloadInfo;

    Dialog loadingDialog;

    /**
     * Set only when a download record points to a video file that exists on disk; while true, load
     * and request failures do not switch the player to its error view.
     */
    private boolean downloadedLocally;

    private boolean unusedFlag;

    /**
     * Page selected when tabParam names neither the test nor the comment page.
     */
    int initialTab;

    /**
     * Course that the buy, play and download logic works on; assigned from selectedCourse after
     * creation and after each completed detail load.
     */
    Course currentCourse;

    /**
     * Ad data delivered by ADEvent and passed to the ad player together with the current course.
     */
    ADData adData;

    private RelativeLayout videoContainer;

    private boolean paused;

    /**
     * Raw value of the tab extra from the launching intent; may be null.
     */
    private String tabParam;

    /**
     * Comment id, user id and text of the post being replied to, copied from
     * ControlReplyViewEvent; the comment id is sent as cid by sendTeacherReply.
     */
    private int replyCommentId;

    int replyUserId;

    String replyContent;

    private TextView watchButton;

    private LinearLayout videoLayout;

    private View advisoryLayout;

    private View bottomLayout;

    /**
     * When true the first back press routes through PageNavigator.routeFromSplash instead of
     * closing the page, and the flag is cleared so the next back press behaves normally.
     */
    private boolean skipFromPush;

    /**
     * Guards EventBus registration so register and unregister each take effect at most once per
     * registration cycle.
     */
    private boolean eventBusRegistered;

    /**
     * Problem-feedback panel; while it is visible the landscape input bar is kept hidden.
     */
    View feedbackPanel;

    /**
     * Ad player callback; when present, a play request goes through checkAdData so the ad logic
     * runs before the video, otherwise the player plays directly.
     */
    private VideoPlayADView.AdPlayerCallback adListener;

    /**
     * Layout holding the pay view; hidden while the feedback panel is open and shown again when it
     * closes.
     */
    View payViewLayout;

    private EditText contactPhoneInput;

    EditText courseNameInput;

    NewTagView tagView;

    TextView charCountText;

    private PlayerCertWarnDialog certWarnDialog;

    PlayerCertPresenter playerCertPresenter;

    /**
     * Location response whose URL playVideo falls back to when no downloaded file is found.
     */
    VideoLocationResponse videoLocationResponse;

    /**
     * Lazily created DAO reused by getLocalVideoPath.
     */
    private CourserDao courserDao;

    /**
     * Page fragments are created once and reused each time buildFragments runs, so their state
     * survives a rebuild of the pager.
     */
    private CourseTestFragment testFragment;

    private CourseCommentFragment commentFragment;

    private List<Fragment> fragments;

    CourseInfoFragment infoFragment;

    /**
     * Records whether the last showCourse call came from a network refresh (true) or from cached
     * data (false).
     */
    private boolean shouldRefresh;

    /**
     * Makes the "VideoView" tracking event fire at most once for this activity instance.
     */
    private boolean videoViewReported;

    private View sendButton;

    private View decorView;

    EditText replyInput;

    TextView textNumView;

    /**
     * Tracks the last orientation seen in onConfigurationChanged; used to restore the bars on the
     * way back to portrait and to leave fullscreen before buying.
     */
    private boolean isLandscape;

    /**
     * Flags read by onVideoReady: shouldPlayAfterAd and playAfterAuth force the path that leaves
     * try-see mode before playing, and enoughCoinPending starts playback or the ad once the course
     * is bought; onVideoReady clears shouldPlayAfterAd and enoughCoinPending after use.
     */
    boolean shouldPlayAfterAd;

    boolean enoughCoinPending;

    /**
     * Set by the Play branch for an unbought course with no coin or diamond price, before
     * handleBuyAction fetches the playable address.
     */
    private boolean playAfterAuth;

    View showExpressionBtn;

    View keyboardModeBtn;

    private View landscapeContent;

    InputMethodManager inputMethodManager;

    MyEditView landscapeMessageEdit;

    FrameLayout expressionContainer;

    TextView landscapeTextNum;

    Button landscapeSendButton;

    /**
     * Bullet comments sent from this page, created on the first send.
     */
    private List<LorrorexDanmakuBean> sentDanmakus;

    private boolean phoneReceiverRegistered;

    public ExpressionView expressionView;

    CustomDialog loadErrorDialog;

    private RelativeLayout contentContainer;

    private View backContainer;

    private ImageView backButton;

    NonSwipeableViewPager viewPager;

    CommonFragmentPagerAdapter pagerAdapter;

    VideoPlayView videoPlayView;

    private VideoPlayADView adPlayView;

    ActionBar actionBar;

    /**
     * Four labels shown by the advisory dialog, filled in initServiceData in a fixed order.
     */
    private List<String> serviceOptions = new ArrayList<>();

    /**
     * Number of selected feedback tags; initFeedbackTags and resetFeedbackTags set it to 1 because
     * the first tag starts selected, and submitFeedback refuses to send below 1.
     */
    int selectedTagCount = 0;

    /**
     * When true, submitFeedback rejects an empty or whitespace-only description.
     */
    public boolean descRequired = false;

    /**
     * Limit for the reply input; its value is the starting text of the counter and
     * updateSendButtonState compares the input length with it.
     */
    int replyMaxLength = 500;

    /**
     * Set when a bullet-comment index download starts so a second call does not start a parallel
     * download while it stays set.
     */
    private boolean danmakuDownloading = false;

    /**
     * True from creation until the first matching detail load completes or fails;
     * handlePlayerAction drops every action while it is true.
     */
    private boolean loadingCourse = true;

    private final int defaultMessageLength;

    /**
     * Length cap for the landscape bullet-comment input, applied both by the LengthFilter and by
     * insertExpressionText.
     */
    int messageMaxLength;

    /**
     * Last visibility value from UpdateMainCourseSendMsgUIEvent; nonzero means the landscape input
     * bar should be shown when the portrait layout is restored.
     */
    private int bigPlayVisible;

    /**
     * Tags shown in the feedback panel; submitFeedback joins the selected ones into the request.
     */
    public List<FeedBackTag> feedbackTags;

    Dialog feedbackDialog;

    /**
     * Description length limit checked by submitFeedback.
     */
    int maxFeedbackLength;

    boolean feedbackPending;

    /**
     * Six fixed contact numbers filled in initServiceData.
     */
    List<String> qqNumbers;

    private InputFilter messageInputFilter;

    private VideoPlayView.ForwardListener playerForwardListener;

    private IMediaPlayer.OnErrorListener playerErrorListener;

    private View.OnTouchListener editTouchListener;

    Runnable inputRunnable;

    private Runnable refreshRunnable;

    private ExpressionView.OnExpressionListener expressionListener;

    TextWatcher courseNameWatcher;

    private EvaluateView.EvaluateListener evaluateListener;

    private BroadcastReceiver phoneReceiver;

    private TextWatcher replyTextWatcher;

    View.OnClickListener extraClickListener;

    View.OnClickListener serviceOptionListener;

    /**
     * Builds every listener once with a reference to this activity so onCreate and initViews only
     * attach them; the message cap starts at 100 characters and the feedback description cap at
     * 140.
     */
    public CourseMainActivity() {
        defaultMessageLength = 100;
        messageMaxLength = 100;
        bigPlayVisible = 0;
        feedbackTags = null;
        feedbackDialog = null;
        maxFeedbackLength = 140;
        feedbackPending = false;
        qqNumbers = new ArrayList<>();
        messageInputFilter = new CourseInputFilter(this);
        playerForwardListener = new VideoSchemeUrlListener(this);
        playerErrorListener = new PlayerErrorListener(this);
        editTouchListener = new CourseMainTouchListener(this);
        inputRunnable = new HideSoftInputRunnable(this);
        refreshRunnable = new CourseMainViewSwapRunnable(this);
        expressionListener = new CourseMainExpressionListener(this);
        courseNameWatcher = new CommentTextWatcher(this);
        evaluateListener = new CourseEvaluateListener(this);
        phoneReceiver = new PhoneStateReceiver(this);
        replyTextWatcher = new InputCounterWatcher(this);
        extraClickListener = new QqLineCopyClickListener(this);
        serviceOptionListener = new CustomerServiceClickListener(this);
    }

    // Accessors used by the listener classes of this package.
    static void access$9800(CourseMainActivity activity, int videoId, String serverTradeNo) {
        // Starts the pay-finish request for a listener in this package.
        activity.checkPayResult(videoId, serverTradeNo);
    }

    static void access$10700(CourseMainActivity activity, String url, int videoId, int diamond) {
        // Dismisses the loading dialog and continues as a diamond purchase with cost 0 and the
        // given diamond balance.
        activity.onPayWithVideoLocation(url, videoId, diamond);
    }

    static void access$12100(CourseMainActivity activity, int videoId) {
        // Both failure forwards end in handleRequestError with a null error, so the error toast
        // text comes from ErrorMessages with no Volley detail.
        activity.handleRequestFailure(videoId);
    }

    static void access$12400(CourseMainActivity activity, int videoId) {
        activity.handleNullError(videoId);
    }

    /**
     * Must be set before the player view is wired in initViews, because only a non-null callback
     * is handed to the player there.
     */
    public void setAdListener(VideoPlayADView.AdPlayerCallback callback) {
        this.adListener = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the course is known before any view is built; a null
        // course closes the page right after the layout is set.
        selectedCourse = GlobalData.getInstance().getSelectedCourse();
        // Keeps the screen on for as long as this window is shown, so the display does not sleep
        // during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_coursemainactivity);
        activityTracker.onEvent("VideoDetail");
        Intent intent = getIntent();

        // A push launch changes how back behaves; the tab extra decides the first page shown.
        skipFromPush = intent.getBooleanExtra("skipFromPush", false);
        tabParam = intent.getStringExtra(TAB_KEY);
        if (selectedCourse == null) {
            finish();
            return;
        }
        // The adapter must exist before initViews and loadCourseDetail, because showCourse hands
        // it the fragments.
        pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), null);
        feedbackTags = new ArrayList<>();
        // Registered before the loads below start so the completion, error and ad events they post
        // reach this subscriber.
        registerEventBus();
        initServiceData();
        initViews();
        // The presenter and warning dialog are created after initViews; certificate requests only
        // start later from play or download actions.
        this.playerCertPresenter = new PlayerCertPresenter(this, this);
        this.certWarnDialog = new PlayerCertWarnDialog(this);
        // 首先加载缓存数据
        if (selectedCourse != null) {
            // Shows whatever detail the model already holds, with download and progress
            // information merged in, before the network result arrives.
            loadCourseDetail(selectedCourse);
        }
        // Offline: the error view switches to the no-network state, and the player shows its error
        // unless a downloaded copy exists.
        if (!NetworkUtils.isConnected(this)) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            if (!downloadedLocally) {
                videoPlayView.showError();
            }
        }
        // 然后再获取网络数据
        loadCourseData();
        // The action logic works on currentCourse, so it is aligned with the selected course
        // before the button text is computed.
        currentCourse = selectedCourse;
        updateBuyButton();

        // The expression panel starts hidden; insertExpressionText is reached through
        // expressionListener.
        if (expressionView == null) {
            expressionView = new ExpressionView(this);
        }
        expressionView.setExpressionListener(expressionListener);
        expressionView.setVisibility(View.GONE);

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        showExpressionBtn = findViewById(R.id.course_btn_show_expression_landscape);
        keyboardModeBtn = findViewById(R.id.course_btn_set_mode_keyboard_landscape);
        landscapeContent = findViewById(R.id.course_content_landscape);
        landscapeMessageEdit = (MyEditView) findViewById(R.id.course_et_sendmessage_landscape);
        expressionContainer = (FrameLayout) findViewById(R.id.course_expression_container_landscape);
        landscapeTextNum = (TextView) findViewById(R.id.course_message_text_num_landscape);
        // The counter starts at the full cap, 100 characters.
        landscapeTextNum.setText(String.valueOf(messageMaxLength));
        landscapeSendButton = (Button) findViewById(R.id.course_videolive_btn_send_landscape);

        findViewById(R.id.course_btn_show_expression_landscape)
                .setOnClickListener(new ShowExpressionClickListener(this));

        keyboardModeBtn.setOnClickListener(new ShowTextClickListener(this));
        landscapeSendButton.setOnClickListener(this);
        // The custom filter runs first, then the length cap; a LengthFilter truncates input that
        // would pass the cap.
        landscapeMessageEdit.setFilters(new InputFilter[] {
                messageInputFilter, new InputFilter.LengthFilter(messageMaxLength)
        });
        landscapeMessageEdit.addTextChangedListener(new CourseInputWatcher(this));
        landscapeMessageEdit.setOnEditorActionListener(new CourseMainEditorActionListener(this));
        // The touch listener, the editor action listener and the text watcher all call back into
        // this activity for keyboard and counter handling.
        landscapeMessageEdit.setOnTouchListener(editTouchListener);
    }

    /**
     * The four service labels must stay in this order, since the dialog listener receives choices
     * from this list.
     */
    private void initServiceData() {
        qqNumbers.add("10000001");
        qqNumbers.add("10000002");
        qqNumbers.add("10000003");
        qqNumbers.add("10000004");
        qqNumbers.add("10000005");
        qqNumbers.add("10000006");

        serviceOptions.add(getResources().getString(R.string.problem_daily));
        serviceOptions.add(getResources().getString(R.string.feedBack));
        serviceOptions.add(getResources().getString(R.string.QQ_online));
        serviceOptions.add(getResources().getString(R.string.call_customer_service));
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
     */
    void showSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /***
     * 隐藏表情框
     */
    final void hideExpressionPanel() {
        expressionView.setVisibility(View.GONE);
    }

    /***
     * 显示表情和键盘的切换按钮
     */
    private void showLandscapeInputBar() {
        // 默认是软键盘
        keyboardModeBtn.setVisibility(View.GONE);
        // Leaves the bar in keyboard state: keyboard toggle hidden, expression toggle shown and
        // the panel closed.
        showExpressionBtn.setVisibility(View.VISIBLE);
        expressionView.setVisibility(View.GONE);
    }

    /***
     * 控制弹出刷新
     */
    public void scheduleLayoutRefresh() {
        // Removing before posting collapses repeated calls into a single pending run of the
        // view-swap task.
        CourserApplication.getMainHandler().removeCallbacks(refreshRunnable);
        CourserApplication.getMainHandler().post(refreshRunnable);
    }

    /*** 切换到软键盘 */
    public void switchToKeyboardMode() {

        this.showExpressionBtn.setVisibility(View.GONE);
        this.keyboardModeBtn.setVisibility(View.VISIBLE);
        CourserApplication.getMainHandler().removeCallbacks(refreshRunnable);
        CourserApplication.getMainHandler().post(refreshRunnable);
    }

    /**
     * Inserts at the caret only when the result fits the cap: with 95 characters typed and a
     * 6-character expression, 101 > 100, so nothing is inserted; otherwise the caret moves to just
     * after the inserted text.
     */
    void insertExpressionText(String text) {
        EditText inputView = landscapeMessageEdit;
        String str = inputView.getText().toString();
        if (str.length() + text.length() <= messageMaxLength && !(text == null)) {
            int index = inputView.getSelectionEnd();
            StringBuilder stringBuilder = new StringBuilder(str);
            inputView.setText(stringBuilder.insert(index, text).toString());
            inputView.setSelection(index + text.length());
        }
    }

    private void loadCourseDetail(Course copy) {
        // existing is the model's cached copy of the same video, if any; it supplies fallback
        // progress and is merged into the passed course at the end.
        Course existing = this.getCourseById(copy.video_id);
        // Looks up this user's download record for the video; the course counts as bought only
        // when the recorded video file exists on disk.
        this.downloadInfo = ((new CourserDao())).queryOne(String.valueOf(copy.video_id),
                SignInUser.getInstance().getUserId());
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getVideoFilePath())
                && new File(downloadInfo.getVideoFilePath()).exists()) {
            downloadedLocally = true;
            if (existing != null) {
                // Both copies are marked bought so the button and player checks that read either
                // copy agree.
                existing.bought = true;
            }
            copy.bought = true;
        }
        // Builds the pages from the passed course before the players are configured.
        applyCourse(copy);
        // 初始化点播广告
        adPlayView.setData(copy, adData, videoContainer);
        // Ad data may still be null here; onEvent(ADEvent) calls setData again when it arrives.
        videoPlayView.setVideoId(copy == null ? -1 : copy.video_id);
        videoPlayView.setCoverAndTitle(copy == null || copy.video_cover == null ? null
                : copy.video_cover.url, copy.video_title);
        // Progress is kept in seconds and the player takes milliseconds. The GlobalData cache wins
        // whenever it holds a value of 0 or more (cached 0 restarts from 0 even if the course says
        // 120); otherwise the course progress, then the cached copy's progress, is used if
        // positive; e.g. 120 becomes 120000 ms.
        int existingProgress = GlobalData.getInstance().getVideoWatchProgress(copy.video_id);
        if (existingProgress >= 0) {
            videoPlayView.setCurrentDuration(existingProgress * 1000);
        } else {
            if (copy.watch_progress > 0) {
                videoPlayView.setCurrentDuration(copy.watch_progress * 1000);
            } else {
                if (existing != null && existing.watch_progress > 0) {
                    videoPlayView.setCurrentDuration(existing.watch_progress * 1000);
                }
            }
        }
        // The same error listener serves the video and the ad player.
        videoPlayView.setOnErrorListener(playerErrorListener);
        // 广告监听error
        adPlayView.setOnErrorListener(playerErrorListener);
        if (existing != null) {
            // Merges the cached copy into the course only after the progress lookup above has read
            // both.
            copy.merge(existing);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing paused lets MainActionEvent be handled again.
        paused = false;
        videoPlayView.restoreControls();
        adPlayView.onResume();
        updateBuyButton();
        // The phone-state receiver is registered only while the page is in the foreground; onPause
        // removes it.
        registerPhoneReceiver();
        // Hides any keyboard left open on the reply input when the page returns.
        hideSoftKeyboard(this, replyInput);
    }

    /**
     * Does nothing for a null view, because a window token is needed to hide the keyboard.
     */
    public static void hideSoftKeyboard(Context context, View pView) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (pView != null) {
            imm.hideSoftInputFromWindow(pView.getWindowToken(), 0);
        }
    }

    /**
     * Checks and updates the flag together, so repeated registration attempts have no effect.
     */
    private void registerEventBus() {
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    private void unregisterEventBus() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
    }

    /**
     * After a successful payment the detail is reloaded, try-see mode is left and the button text
     * is refreshed.
     */
    public void onEvent(PayResultEvent payResultEvent) {
        if (payResultEvent.payResultType == PayResult.SUCCESS) {
            loadCourseData();
            resumePlayback();
            updateBuyButton();
        }
    }

    /**
     * Only events whose key is this video's id as a string are handled; a cache-sourced event is
     * dropped while offline and any other event continues.
     */
    public void onEvent(LoadDataCompletedEvent loadCompletedEvent) {
        if (loadCompletedEvent == null) {
            return;
        }

        if (selectedCourse == null || !String.valueOf(selectedCourse.video_id).equals(
                loadCompletedEvent.getEventKey())) {
            return;
        }

        switch (loadCompletedEvent.getType()) {
            case LoadFromCache:
                if (!NetworkUtils.isConnected(this)) {
                    return;
                }
                break;
            default:
                break;
        }
        // The first accepted result ends the loading state, which lets handlePlayerAction run.
        loadingCourse = false;

        Course course = getCourseById(selectedCourse.video_id);
        if (course != null) {
            // Passes the course's status and error info to the shared response handler before the
            // data is used.
            ResponseHandler.handleStatus(this, course.getStatus(), course.getErrorInfo());
        }
        if (course != null && selectedCourse.video_id == course.video_id) {
            // A changed watcher count is copied over and announced with -1 for the two optional
            // fields.
            if (selectedCourse.watcher_count != course.watcher_count) {
                selectedCourse.watcher_count = course.watcher_count;
                EventBus.getDefault().post(
                        VideoWatchCountChangedEvent.build(selectedCourse.video_id,
                                course.watcher_count, -1, -1));
            }
            // The model's copy becomes the selected and current course and is published to the
            // comment page and GlobalData.
            selectedCourse = course;
            EventBus.getDefault().post(UpdateCommentEvent.build(selectedCourse));
            GlobalData.getInstance().setSelectedCourse(selectedCourse);
            currentCourse = selectedCourse;
            updateBuyButton();
            // A bullet-comment index URL starts its download.
            if (!TextUtils.isEmpty(currentCourse.danmaIndexFileUrl)) {
                loadDanmakuIndex(currentCourse.danmaIndexFileUrl);
            }

            // Rebuilds the pages with refresh set.
            showCourse(selectedCourse, true);

            if (commentFragment != null) {
                commentFragment.setCourse(selectedCourse);
            }

            actionBar.setData(selectedCourse);
            hideError();

            if (selectedCourse.video_cover != null) {
                ImageLoader.getInstance().loadImage(selectedCourse.video_cover.url,
                        new CourseMainImageLoadListener(this));
            }

            // A bought course leaves try-see mode; otherwise the try-see view type is chosen by
            // price kind, diamond price first, then coin price, and the preview redirection option
            // is applied.
            if (course.bought) {
                videoPlayView.exitTrySee();
            } else {
                if (course.real_diamond_price > 0) {
                    videoPlayView.setTrySeeViewType(17);
                } else if (course.video_price > 0) {
                    videoPlayView.setTrySeeViewType(157);
                }
                videoPlayView.setTrySeePreviewOption(course.previewRedirection);
            }
        } else {
            showError(BaseErrorView.ErrorViewState.NoData);
        }
    }

    /**
     * Same key filter as the completion handler, but against currentCourse; any error is shown as
     * no network and ends the loading state.
     */
    public void onEvent(LoadDataErrorEvent loadErrorEvent) {
        if (loadErrorEvent == null) {
            return;
        }

        if (currentCourse == null || !String.valueOf(currentCourse.video_id).equals(
                loadErrorEvent.getEventKey())) {
            return;
        }

        // 如果没有网络时，弹出错误提示框
        showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        if (!downloadedLocally) {
            videoPlayView.showError();
        }
        loadingCourse = false;
    }

    /**
     * Signing in can change ownership and progress, so the detail is reloaded.
     */
    public void onEvent(SignInEvent signInEvent) {
        loadCourseData();
    }

    /**
     * Ignored while paused and for other videos; only Play and Buy are forwarded to
     * handlePlayerAction.
     */
    public void onEvent(MainActionEvent event) {
        if (paused) {
            return;
        }

        if (event != null && currentCourse != null
                && String.valueOf(currentCourse.video_id).equals(event.getEventKey())) {
            switch (event.type) {
                case Play:
                    handlePlayerAction(event.type);
                    break;
                case Buy:
                    handlePlayerAction(event.type);
                    break;
                default:
                    break;
            }
        }
    }

    // 支付成功之后处理
    public void onEvent(ProductPaidEvent event) {
        if (event != null && currentCourse != null
                && String.valueOf(currentCourse.product_id).equals(event.getProductId())
                && "productVideo".equals(event.getProductType())) {
            requestVideoLocation();
            resumePlayback();
        }
    }

    /**
     * Keeps the landscape input bar hidden while the feedback panel is open and otherwise follows
     * the event's flag, which is also stored for the next return to portrait.
     */
    public void onEvent(UpdateMainCourseSendMsgUIEvent event) {
        if (event != null && landscapeContent != null) {

            if (feedbackPanel.getVisibility() == View.VISIBLE) {
                landscapeContent.setVisibility(View.GONE);
            } else {
                landscapeContent
                        .setVisibility(event.bigPlayVisible != 0 ? View.VISIBLE : View.GONE);

            }
            bigPlayVisible = event.bigPlayVisible;

        }

    }

    /**
     * Only leaves try-see mode; playback itself is started elsewhere.
     */
    private void resumePlayback() {
        if (null == videoPlayView) {
            return;
        }
        videoPlayView.exitTrySee();
    }

    @Override
    protected void onPause() {
        // Setting paused first makes MainActionEvent handlers ignore events for the rest of the
        // pause.
        paused = true;
        // Progress is saved unless the course is priced and not bought, so preview positions are
        // never uploaded.
        if (!isPaidCourse(currentCourse)) {
            saveWatchProgress();
        }
        // Clears pending toasts, removes the phone receiver and takes focus off the reply input
        // before pausing both players.
        ToastManager.getInstance().onDistroy();
        unregisterPhoneReceiver();
        if (replyInput != null) {
            replyInput.clearFocus();
        }

        if (null != videoPlayView) {
            videoPlayView.pausePlayback();
        }

        if (null != adPlayView) {
            adPlayView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Pauses both players again in case playback resumed between onPause and onStop.
        super.onStop();
        if (null != videoPlayView) {
            videoPlayView.pausePlayback();
        }
        if (null != adPlayView) {
            adPlayView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Each view is null-checked because onCreate may have finished the page before initViews
        // ran.
        if (null != videoPlayView) {
            videoPlayView.pausePlayback();
            videoPlayView.destroy();
        }
        if (null != adPlayView) {
            adPlayView.onPause();
            adPlayView.stopPlayer();
        }

        // Starts sending the collected tracking data as the page is destroyed.
        BuryControl.getInstance().startSentService();

        ToastManager.getInstance().onDistroy();
        // Unregisters before the views are torn down so no event handler runs on a destroyed page.
        unregisterEventBus();
        // hideReplyBox tolerates missing views, which matters when onCreate finished early.
        hideReplyBox();
        if (certWarnDialog != null) {
            certWarnDialog.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the expression panel first, then handles a push launch once, and only then
        // goes through onBackRequested.
        if (null != expressionView && expressionView.getVisibility() == View.VISIBLE) {
            expressionView.setVisibility(View.GONE);
        } else if (skipFromPush) {
            skipFromPush = false;
            PageNavigator.routeFromSplash(this);
        } else {
            onBackRequested();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The landscape bar is reset to keyboard mode on every orientation change.
        switchToKeyboardMode();
        showLandscapeInputBar();

        try {
            // 检测实体屏幕的方向
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 由竖屏切换为横屏
                isLandscape = true;

                MyLogger.d("CourseMainActivity", "onConfigurationChanged ORIENTATION_LANDSCAPE");

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                videoPlayView.setLayoutParams(params);
                videoPlayView.setFullScreen(true);
                adPlayView.setLayoutParams(params);
                adPlayView.setFullScreen(true);
                contentContainer.setVisibility(View.GONE);
                backContainer.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Coming back from landscape, the landscape bar stays hidden while the feedback
                // panel is open; otherwise the pay view returns and the bar follows
                // bigPlayVisible.
                if (isLandscape) {
                    if (feedbackPanel.getVisibility() == View.VISIBLE) {
                        landscapeContent.setVisibility(View.GONE);

                    } else {
                        payViewLayout.setVisibility(View.VISIBLE);
                        landscapeContent.setVisibility(bigPlayVisible != 0 ? View.VISIBLE : View.GONE);

                    }
                }
                isLandscape = false;
                MyLogger.d("CourseMainActivity", "onConfigurationChanged ORIENTATION_PORTRAIT");
                // 由横屏切换为竖屏
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(
                                R.dimen.coursemain_videoplay_height));
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                videoPlayView.setLayoutParams(params);
                videoPlayView.setFullScreen(false);
                adPlayView.setLayoutParams(params);
                adPlayView.setFullScreen(false);
                backContainer.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
        }

    }

    public void pauseVideo() {
        if (null != videoPlayView) {
            videoPlayView.pausePlayback();
        }
    }

    /**
     * Puts the error view into its loading state and starts both requests keyed by the video id
     * string, the same key the event handlers filter on.
     */
    final void loadCourseData() {

        if (selectedCourse != null) {
            showError(BaseErrorView.ErrorViewState.Loading);
            CourseDetailModel.getInstance().loadData(String.valueOf(selectedCourse.video_id));

            // 广告 get请求
            CourseDetailModel.getInstance().loadADData(selectedCourse.video_id, String.valueOf(selectedCourse.video_id));
        }
    }

    /**
     * Clears the fullscreen flag, asks for portrait and restores the system bars; the per-view
     * layout changes are made in onConfigurationChanged.
     */
    final void exitFullscreen() {
        try {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showSystemUi(decorView);
        } catch (Exception e) {
            if (ServerConfig.loggingEnabled) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the fullscreen flag, allows either landscape direction by sensor and hides the system
     * bars.
     */
    final void enterFullscreen() {
        try {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            hideSystemUi(decorView);
        } catch (Exception e) {
            if (ServerConfig.loggingEnabled) {
                e.printStackTrace();
            }
        }

    }

    private void hideSystemUi(View rootView) {
        DeviceUtils.hideSystemUI(rootView);
    }

    private void showSystemUi(View rootView) {
        DeviceUtils.showSystemUI(rootView);
    }

    /**
     * 创建fragment
     */
    private List<Fragment> buildFragments(Course course) {
        // Clears the reused list instead of replacing it, so the adapter's list and this field
        // stay the same object.
        if (null != fragments) {
            fragments.clear();
        }
        if (null == fragments) {
            fragments = new ArrayList<Fragment>();
        }

        // Each page is created on the first call only; the comment page gets the course then and
        // is updated later through setCourse.
        if (null == infoFragment) {
            infoFragment = new CourseInfoFragment();
            infoFragment.setActionListener(new CourseInfoActionListener(this));
        }
        fragments.add(infoFragment);

        if (null == testFragment) {
            testFragment = new CourseTestFragment();
        }
        fragments.add(testFragment);

        if (null == commentFragment) {
            commentFragment = new CourseCommentFragment();
            commentFragment.setCourse(course);
        }
        fragments.add(commentFragment);

        return fragments;
    }

    /**
     * 生成tab导航的标题
     */
    private String[] getTabTitles(Course course) {
        // The three titles are fixed resource strings, in the same order as the pages.
        String[] titles = {
                getResources().getString(R.string.course_main_course_info_title),
                getResources().getString(R.string.course_main_course_test_title),
                getResources().getString(R.string.course_main_course_comment_title)
        };

        return titles;
    }

    /**
     * Shows cached data; the network path calls showCourse with refresh set.
     */
    private void applyCourse(Course newCourse) {
        showCourse(newCourse, false);
    }

    /**
     * Does nothing for a null course. Each call re-attaches the adapter and listeners and selects
     * the first page: test when tabParam says test, 2 when it says comment, otherwise initialTab.
     */
    private void showCourse(Course newCourse, boolean refresh) {
        if (newCourse != null) {
            shouldRefresh = refresh;
            hideError();
            // A limit of 3 keeps all three pages alive while switching tabs.
            viewPager.setOffscreenPageLimit(3);
            titleBar.setVisibility(View.VISIBLE);

            titleBar.setTitles(getTabTitles(newCourse), TEST_TAB_VALUE.equals(tabParam) ? TAB_TEST : initialTab);
            titleBar.setOnTitleClickListener(new PageTitleTabListener(this, newCourse));

            viewPager.setOnPageChangeListener(new CoursePageChangeListener(this));
            pagerAdapter.setFragments(buildFragments(newCourse));
            viewPager.setAdapter(pagerAdapter);
            if (TEST_TAB_VALUE.equals(tabParam)) {
                viewPager.setCurrentItem(TAB_TEST, false);
            } else if (COMMENT_TAB_VALUE.equals(tabParam)) {
                viewPager.setCurrentItem(2, false);
            } else {
                viewPager.setCurrentItem(initialTab, false);
            }
            videoPlayView.setCoverAndTitle(newCourse == null || newCourse.video_cover == null ? null
                    : newCourse.video_cover.url, newCourse.video_title);
            videoPlayView.setCourseInfo(newCourse.forward_note, newCourse.forward);
            // A missing recommendation is passed as id -1 with no title or cover.
            if (newCourse.recommend_video == null) {
                videoPlayView.showRecommend(-1, null, null);
            } else {
                videoPlayView.showRecommend(
                        newCourse.recommend_video.video_id,
                        newCourse.recommend_video.video_title,
                        newCourse.recommend_video.video_cover == null ? null
                                : newCourse.recommend_video.video_cover.url);
            }
            // The cached progress (seconds) wins when it is 0 or more; otherwise the course
            // progress is used, even when it is 0.
            int existingProgress = GlobalData.getInstance().getVideoWatchProgress(
                    newCourse.video_id);
            if (existingProgress >= 0) {
                videoPlayView.setCurrentDuration(existingProgress * 1000);
            } else {
                videoPlayView.setCurrentDuration(newCourse.watch_progress * 1000);
            }
            videoPlayView.setAnchors(newCourse.anchors);

            // A known download record is pushed to the action bar and the info page so they show
            // the download state.
            if (downloadInfo != null) {
                actionBar.setDownloadInfo(downloadInfo);
                infoFragment.onDownloadChanged(downloadInfo);
            }
        }
    }

    /**
     * Shows the input and its dim layer; the dim layer's click listener is wired in initViews.
     */
    public void showReplyBox() {
        replyInputView.showInput();
        replyInputView.setVisibility(View.VISIBLE);
        replyDimLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Null-safe, because onDestroy calls it even when initViews never ran.
     */
    public void hideReplyBox() {
        if (replyInputView != null) {
            replyInputView.clearInput();
            replyInputView.setVisibility(View.GONE);
        }
        if (replyDimLayer != null) {
            replyDimLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Finds and wires every view used by the rest of the class; feedback types are requested only
     * when GlobalData has none yet.
     */
    private void initViews() {

        if (GlobalData.getInstance().getFeedBackTypeTagData() == null) {
            loadFeedbackTypes();
        }
        decorView = getWindow().getDecorView();
        // errorView is inherited; it starts in the loading state until a detail load result
        // arrives.
        errorView = (DefaultErrorView) this.findViewById(R.id.course_main_error_view);
        errorView.setErrorListener(new CourseErrorListener(this));
        showError(BaseErrorView.ErrorViewState.Loading);

        backContainer = findViewById(R.id.course_main_back_container);
        backButton = (ImageView) findViewById(R.id.course_main_back_btn);
        backContainer.setOnClickListener(new BackClickListener(this));
        contentContainer = (RelativeLayout) findViewById(R.id.course_main_content_container);
        titleBar = (PageTitleBar) findViewById(R.id.course_main_pagetitlebar);

        viewPager = (NonSwipeableViewPager) this.findViewById(R.id.course_main_viewpager);

        videoContainer = (RelativeLayout) this.findViewById(R.id.course_main_videoplayview_container);
        // 广告view
        adPlayView = (VideoPlayADView) this
                .findViewById(R.id.course_main_videoplayviewad);
        // The ad player's callback is stored before the main player is found so the player can be
        // linked to it right away.
        this.setAdListener(adPlayView.playerCallback);

        videoPlayView = (VideoPlayView) this.findViewById(R.id.course_main_videoplayview);
        if (adListener != null) {
            videoPlayView.setVideoPlayADListener(adListener);
        }

        replyInputView = (ReplyInputView) findViewById(R.id.reply_input_box_view);
        sendButton = findViewById(R.id.btn_send);
        replyInput = (EditText) findViewById(R.id.et_sendmessage);
        textNumView = (TextView) findViewById(R.id.view_show_text_num_tv);
        replyDimLayer = (FrameLayout) findViewById(R.id.reply_input_bg_dim);
        replyDimLayer.setOnClickListener(new ReplyDimClickListener(this));

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        videoPlayView.setAudioManager(audioManager);
        videoPlayView.setOnScreenChangedListener(new ScreenChangedListener(this));
        replyInput.addTextChangedListener(replyTextWatcher);
        textNumView.setText("" + replyMaxLength);
        videoPlayView.setOnForwardListener(playerForwardListener);

        videoPlayView.setOnPlayCompletedListener(new PlayCompletedListener(this));

        videoPlayView.setOnVideoTrySeeViewBtnClickListener(new TrySeeOverListener(this));

        // The debug HUD is shown and attached only outside production.
        TableLayout hudView = (TableLayout) findViewById(R.id.tl_video_info_hud);
        if (ServerConfig.isProduction()) {
            hudView.setVisibility(View.GONE);
        } else {
            hudView.setVisibility(View.VISIBLE);
            videoPlayView.setHudView(hudView);
        }

        sendButton.setOnClickListener(new CommentSendClickListener(this));

        actionBar = (ActionBar) findViewById(R.id.course_main_actionbar);
        actionBar.setVisibility(View.GONE);
        // The action bar starts hidden and gets the evaluate and action listeners.
        actionBar.setOnEvaluateListener(evaluateListener);
        actionBar.setOnActionListener(new CourseActionBarListener(this));

        // Applies the stored player configuration to the player.
        PlayerConfig playerConfig = AppPreferences.getInstance(this).getPlayerConfig();
        videoPlayView.applyPlayerConfig(playerConfig);

        watchButton = (TextView) findViewById(R.id.course_video_view);
        videoLayout = (LinearLayout) findViewById(R.id.course_videoLL);
        advisoryLayout = findViewById(R.id.view_advisory_ll);
        videoLayout.setOnClickListener(this);
        advisoryLayout.setOnClickListener(this);
        // The buy button text is set as soon as the button exists.
        updateBuyButton();
        bottomLayout = findViewById(R.id.course_buttom_rl);
        feedbackPanel = findViewById(R.id.problem_container);
        courseNameInput = (EditText) findViewById(R.id.input_course_name);
        courseNameInput.addTextChangedListener(courseNameWatcher);
        charCountText = (TextView) findViewById(R.id.text_input_char_num);
        contactPhoneInput = (EditText) findViewById(R.id.contact_phone_num_input);
        payViewLayout = findViewById(R.id.course_pay_view_layout);
        findViewById(R.id.media_feedback_cancel).setOnClickListener(this);
        findViewById(R.id.media_feedback_submit).setOnClickListener(this);
        tagView = (NewTagView) findViewById(R.id.course_main_tagView);
        tagView.setOnTagClickListener(new FeedbackSelectListener(this));

        // A layout listener on the main content reacts to size changes, such as the keyboard
        // opening.
        findViewById(R.id.course_main_content).addOnLayoutChangeListener(
                new CourseLayoutChangeListener(this));
        initFeedbackTags();
    }

    private void loadFeedbackTypes() {
        // Results go to FeedbackTypeTagListener and FeedbackTypeTagErrorListener.
        new HelpFeedBackTypeTagModel(this).HelpFeedBackTypeTag(
                new FeedbackTypeTagListener(this), new FeedbackTypeTagErrorListener(this));
    }

    final void showSelectTipToast() {
        ToastManager.getInstance().showToastCenter(this,
                getResources().getString(R.string.select_tip_message), ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * Builds the feedback tags from the first basis type only; it returns early, leaving the tags
     * empty, when GlobalData has no usable data yet.
     */
    private void initFeedbackTags() {
        FeedBackTypeTagData feedBackTypeTagData = GlobalData
                .getInstance().getFeedBackTypeTagData();
        if (feedBackTypeTagData == null || feedBackTypeTagData.body == null
                || feedBackTypeTagData.body.basis_type_list == null
                || feedBackTypeTagData.body.basis_type_list.size() < 1
                ) {
            return;
        }
        FeedBackTypeTagBean.FeedBackTypeTag feedBackTypeTag = feedBackTypeTagData.body.basis_type_list.get(0);
        if (null == feedBackTypeTag || feedBackTypeTag.tag_list == null) {
            return;
        }
        ArrayList<FeedBackTag> tmpTags = new ArrayList<FeedBackTag>();
        // Every tag starts unclickable with a thin border and 12-point text; the first tag is
        // preselected in the highlight color and the rest use the grey color, so selectedTagCount
        // starts at 1.
        for (int i = 0; i < feedBackTypeTag.tag_list.size(); i++) {
            FeedBackTag tag = new FeedBackTag(feedBackTypeTag.tag_list.get(i).tag_id,
                    feedBackTypeTag.tag_list.get(i).title, this);
            tag.clickable = false;
            tag.borderWidth = 0.5f;
            tag.textSize = 12.0f;

            if (i == 0) {
                tag.selected = true;
                selectedTagCount = 1;
                tag.textColor = getResources().getColor(R.color.color_0099FF);
                tag.borderColor = getResources().getColor(R.color.color_0099FF);
            } else {
                tag.textColor = getResources().getColor(R.color.color_666666);
                tag.borderColor = getResources().getColor(R.color.color_666666);
            }

            tag.backgroundColor = getResources().getColor(R.color.color_FFFFFF);
            tag.selectedBackgroundColor = getResources().getColor(R.color.color_FFFFFF);
            tmpTags.add(tag);
        }
        tagView.setTextPaddingTop(8.0f);
        tagView.setTextPaddingBottom(8.0f);
        tagView.setTextPaddingLeft(10.0f);
        tagView.setTextPaddingRight(10.0f);
        // The padding is set before the tags are given to the view, and the same list becomes
        // feedbackTags so submit sees the selection state.
        tagView.setTags(tmpTags);
        feedbackTags = tmpTags;
    }

    /**
     * Shows "watch now" when there is no course, the course is bought or all three prices are
     * zero, and "buy" otherwise.
     */
    private void updateBuyButton() {
        if (currentCourse == null || currentCourse.bought || watchButton == null ||
                isFreeCourse(currentCourse)) {
            watchButton.setText(this.getString(R.string.right_now_watch));
        } else {
            watchButton.setText(this.getString(R.string.product_detail_buy));
        }
    }

    /**
     * 单节购买
     */
    private boolean showSingleBuyBlocked() {
        boolean result = false;
        // Blocks purchase of a single lesson when the course is not bought and can_buy is 0,
        // showing a one-button dialog; returns true when it blocked.
        if (currentCourse != null && !currentCourse.bought && currentCourse.can_buy == 0) {
            String attachMessage = "";
            DialogUtils.dialogSigleButtonMessage(this,
                    "该课程不允许单节购买，需去商城购买套卡!", attachMessage, "知道了",
                    new DialogButtonListener(this));
            result = true;
        }
        return result;
    }

    /**
     * Goes ahead when both the real diamond and the coin price are zero or the user is signed in;
     * otherwise it opens login. Real diamond price opens a pay page (with validity when
     * expiration_time > 0), diamond price buys directly, and coin price compares the balance:
     * price 30 with 50 coins shows the enough dialog, 20 coins the not-enough one.
     */
    final void handleBuyAction() {
        if ((currentCourse.real_diamond_price == 0 && currentCourse.video_price == 0)
                || SignInUser.getInstance().isSignIn()) {
            if (currentCourse.real_diamond_price > 0) {
                if (currentCourse.expiration_time > 0) {
                    // 单节实体课程
                    if (!showSingleBuyBlocked()) {

                        PageNavigator.openVideoProductPayValidity(
                                this,
                                currentCourse.video_id,
                                String.valueOf(currentCourse.product_id),
                                currentCourse.video_title,
                                currentCourse.video_cover == null ? null
                                        : currentCourse.video_cover.url, true, currentCourse.expiration_time);
                    }
                } else {
                    PageNavigator.openVideoProductPay(
                            this,
                            currentCourse.video_id,
                            String.valueOf(currentCourse.product_id),
                            currentCourse.video_title,
                            currentCourse.video_cover == null ? null
                                    : currentCourse.video_cover.url);
                }
            } else if (currentCourse.diamond_price > 0) {
                // Diamond purchases show a loading dialog, which handleVideoLocation or
                // onPayWithVideoLocation dismisses.
                showLoadingDialog();
                buyVideo();
            } else if (currentCourse.video_price > 0) {
                if (currentCourse.video_price > 0
                        && SignInUser.getInstance().getUserCoinGold() >= currentCourse.video_price) {
                    CourserApplication.getAnalytics().onEvent("LBEnoughWarn");
                    showBuyEnoughDialog();
                } else {
                    CourserApplication.getAnalytics().onEvent("LBNotEnoughWarn");
                    showBuyNotEnoughDialog();
                }
            } else {
                // 当前产品是免费的，直接去拿课程地址播放
                buyVideo();
            }

        } else {
            PageNavigator.openLoginFromRegister(this);
        }

    }

    /**
     * Posts the reply with content, session id, video id and the comment id from
     * ControlReplyViewEvent; the response goes to TeacherReplyListener, which also receives the
     * content.
     */
    void sendTeacherReply(String content) {
        TeacherReplyListener listener = new TeacherReplyListener(this, content);
        TeacherReplyErrorListener errorListener = new TeacherReplyErrorListener(this);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("sid", "" + SignInUser.getInstance().getSessionId());
        params.put("vid", String.valueOf(selectedCourse.video_id));
        params.put("cid", String.valueOf(replyCommentId));
        String url = String.format(ApiUrls.replySaveUrl);
        RequestManager.addRequest(new GsonRequest(Request.Method.POST, url,
                CourseTeacherReplyData.class, params, listener, errorListener), this);
    }

    /**
     * Opens the chat room only when online and signed in; a finishing page or a missing course
     * does nothing.
     */
    final void openChatRoom() {
        if (isFinishing() || selectedCourse == null) {
            return;
        }

        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            ToastManager.getInstance().showToastCenter(this, R.string.no_internet_available,
                    ToastManager.TOAST_TYPE.ERROR);
        } else if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(this);
        } else {
            PageNavigator.openChatRoomDefault(this, selectedCourse.chat_room_id);
        }
    }

    /**
     * Dropped entirely while the first load is running. The action is stored first, so the
     * asynchronous responses know whether to play or download.
     */
    void handlePlayerAction(MainActionEvent.ActionType action) {
        if (loadingCourse) {
            // 如果正在加载数据那么暂时不处理
            return;
        }
        pendingAction = action;
        switch (action) {
            case Play:
                // An unbought course with no coin or diamond price goes through handleBuyAction,
                // whose buyVideo call fetches the address; playAfterAuth makes onVideoReady leave
                // try-see and play.
                if (!currentCourse.bought && currentCourse.real_diamond_price == 0
                        && currentCourse.video_price == 0) {
                    playAfterAuth = true;
                    handleBuyAction();
                    break;
                }
                // Bought or unpriced courses fetch the play address and count a view.
                if (!isPaidCourse(currentCourse)) {
                    videoPlayView.setIsTrySee(false);
                    requestVideoLocation();
                    reportVideoView();
                    break;
                }
                // A priced course with no preview link needs sign-in and then a purchase.
                if (TextUtils.isEmpty(currentCourse.previewUrl)) {
                    // 收费但无试看链接
                    if (!SignInUser.getInstance().isSignIn()) {
                        PageNavigator.openLoginFromRegister(this);
                        break;
                    }
                    handleBuyAction();
                    break;
                }
                // 收费情况，且有试看链接
                videoPlayView.setIsTrySee(true);
                playPreview(currentCourse.previewUrl);
                if (currentCourse.diamond_price > 0) {
                    // 钻石购买
                    CourserApplication.getAnalytics().onEvent("LZWatchFreeWarn");
                    break;
                }
                if (currentCourse.video_price > 0) {
                    // 乐币购买
                    CourserApplication.getAnalytics().onEvent("LBWatchFreeWarn");
                }
                break;

            case Buy:
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(this);
                } else {
                    handleBuyAction();
                }
                break;
            case Download:
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(this);
                    break;
                }
                CourserApplication.getAnalytics().onEvent("VideoDownload");

                // Any existing download, finished or not, sends the user to the download page
                // instead of starting a new one.
                downloadInfo = DownloadManager.getInstance().getDownloadInfoByVideoId(
                        "" + currentCourse.video_id);
                if (downloadInfo != null
                        && downloadInfo.getState().equals(DownloadState.FINISHED)) {
                    PageNavigator.openDownloadPageTracked(this, true);
                    break;
                }
                if (downloadInfo != null) {
                    PageNavigator.openDownloadPageTracked(this, true);
                    break;
                }
                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    ToastManager.getInstance().showToastCenter(this,
                            R.string.no_internet_available,
                            ToastManager.TOAST_TYPE.ERROR);
                    break;
                }
                // Downloads need at least one download entry. Priced unbought courses ask to buy
                // first, with the enough dialog when either balance covers its price; others
                // download over Wi-Fi by certificate request code 2 or after a confirmation on
                // mobile data.
                if (currentCourse.videoDownloads != null
                        && currentCourse.videoDownloads.size() != 0) {
                    if (isPaidCourse(currentCourse)) {
                        // isPaidCourse guarantees one of the two prices is positive, so both being
                        // zero or less does not normally occur here.
                        if (currentCourse.real_diamond_price <= 0 && currentCourse.video_price <= 0) {
                            buyVideo();
                            break;
                        }
                        if ((currentCourse.video_price > 0 && SignInUser
                                .getInstance().getUserCoinGold() >= currentCourse.video_price)
                                || (currentCourse.real_diamond_price > 0 && SignInUser
                                        .getInstance()
                                        .getUserDiamondBalance() >= currentCourse.real_diamond_price)) {
                            showDownloadEnoughDialog();
                            break;
                        }
                        showDownloadNotEnoughDialog();
                        break;
                    }
                    if (NetworkUtils.isWifiConnected(this)) {
                        loadCertForPlay(2);
                        break;
                    }
                    DialogUtils.dialogMessage(
                            this,
                            "",
                            getString(R.string.course_main_dialog_download_non_wifi_title),
                            getString(R.string.course_main_dialog_download_non_wifi_ok),
                            getString(R.string.course_main_dialog_non_wifi_cancel),
                            new CourseOkListener(this));
                    break;
                }
                ToastManager.getInstance().showToastCenter(this,
                        R.string.course_main_download_not_permitted,
                        ToastManager.TOAST_TYPE.ERROR);
                break;
            default:
                break;
        }
    }

    /**
     * A preview plays without a location object.
     */
    private void playPreview(String previewUrl) {
        videoPlayView.setPlayUrlAndLocation(previewUrl, (VideoLocation) null);
    }

    final void showLoadingDialog() {
        LoadingDialogManager.getInstance(this).showLoading(true, getResources()
                .getString(R.string.dialog_loading_info));
    }

    /**
     * Picks where downloads are stored: internal storage when no external card path exists, a
     * chooser dialog when choosing is enabled, otherwise the saved preference; each non-dialog
     * path finishes the callback at once.
     */
    private void chooseDownloadStorage() {
        SDcardChooseListener callback = new SdcardDownloadCallback(this);

        // 弹出SD卡选择
        if (TextUtils.isEmpty(SDCardUtils.getExtSdcardPath())) {
            GlobalData.getInstance().setExtSDcard(false);
            callback.finish();
        } else if (AppPreferences.getInstance(this).isSdcardChooseEnabled()) {
            DialogUtils.dialogSDcardChoose(this, callback).show();
        } else if (AppPreferences.getInstance(this).isExtSdcardSelected()) {
            GlobalData.getInstance().setExtSDcard(true);
            callback.finish();
        } else {
            GlobalData.getInstance().setExtSDcard(false);
            callback.finish();
        }
    }

    /**
     * Uses the first download entry's URL; an empty or missing list shows the not-permitted toast
     * and leaves the URL unchanged.
     */
    final void prepareDownloadUrl() {
        if (currentCourse == null || currentCourse.videoDownloads == null
                || currentCourse.videoDownloads.size() == 0) {
            ToastManager.getInstance().showToastCenter(this,
                    R.string.course_main_download_not_permitted,
                    ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        currentCourse.videoDownloadUrl = currentCourse.videoDownloads.get(0).getUrl();
    }

    /**
     * Reports the view event once per page instance.
     */
    private void reportVideoView() {
        if (!videoViewReported) {
            activityTracker.onEvent("VideoView");
            videoViewReported = true;
        }
    }

    /**
     * Free means all three prices are zero, while isPaidCourse looks only at the coin and real
     * diamond prices and ownership.
     */
    private boolean isFreeCourse(Course course) {
        return course != null && course.real_diamond_price == 0 && course.diamond_price == 0
                && course.video_price == 0;
    }

    private void showDownloadEnoughDialog() {
        // Real diamond price takes precedence: real diamond 8 and coin 30 gives a title with 8
        // using the diamond format; real diamond 0 uses the coin price and format.
        int cost = currentCourse.real_diamond_price > 0 ? currentCourse.real_diamond_price
                : currentCourse.video_price;
        String messageFormat = currentCourse.real_diamond_price > 0 ?
                getResources().getString(
                        R.string.course_main_dialog_download_enough_diamond_title_format) :
                getResources().getString(
                        R.string.course_main_dialog_download_enough_title_format);
        String title = String.format(messageFormat, cost);
        String positiveLabel =
                getResources().getString(R.string.course_main_dialog_download_enough_ok);
        showPurchaseDialog(title, positiveLabel);
    }

    /**
     * Returns without a dialog when single-lesson purchase is blocked.
     */
    private void showBuyEnoughDialog() {
        if (showSingleBuyBlocked()) {
            return;
        }
        String title =
                String.format(
                        getResources()
                                .getString(
                                        currentCourse.real_diamond_price > 0 ? R.string.course_main_dialog_buy_enough_diamond_title_format
                                                : R.string.course_main_dialog_buy_enough_title_format),
                        currentCourse.real_diamond_price > 0 ? currentCourse.real_diamond_price
                                : currentCourse.video_price);
        String positiveLabel = getResources().getString(R.string.course_main_dialog_buy_enough_ok);
        showPurchaseDialog(title, positiveLabel);
    }

    /**
     * The message shows the balance in the currency that applies: diamonds when a real diamond
     * price is set, coins otherwise.
     */
    private void showPurchaseDialog(String title, String positiveLabel) {
        String cancelLabel = getResources().getString(R.string.course_main_dialog_buy_enough_cancel);
        String message =
                String.format(
                        getResources()
                                .getString(
                                        currentCourse.real_diamond_price > 0 ? R.string.course_main_dialog_buy_enough_diamond_content_format
                                                : R.string.course_main_dialog_buy_enough_content_format),

                        currentCourse.real_diamond_price > 0 ? SignInUser.getInstance()
                                .getUserDiamondBalance() : SignInUser.getInstance()
                                .getUserCoinGold());
        DialogUtils.dialogMessage(this, title, message, positiveLabel, cancelLabel,
                new ConfirmStateListener(this));
    }

    /**
     * Same price choice as the enough dialogs; both not-enough dialogs share showBalanceDialog.
     */
    private void showDownloadNotEnoughDialog() {
        String title =
                String.format(
                        getResources()
                                .getString(
                                        currentCourse.real_diamond_price > 0 ? R.string.course_main_dialog_download_not_enough_diamond_title
                                                : R.string.course_main_dialog_download_not_enough_title),
                        currentCourse.real_diamond_price > 0 ? currentCourse.real_diamond_price
                                : currentCourse.video_price);
        showBalanceDialog(title);
    }

    private void showBuyNotEnoughDialog() {
        String title =
                String.format(
                        getResources()
                                .getString(
                                        currentCourse.real_diamond_price > 0 ? R.string.course_main_dialog_buy_not_enough_diamond_title
                                                : R.string.course_main_dialog_buy_not_enough_title),
                        currentCourse.real_diamond_price > 0 ? currentCourse.real_diamond_price
                                : currentCourse.video_price);
        showBalanceDialog(title);
    }


    /**
     * For diamond pricing the message shows the current diamond balance when positive and a
     * zero-balance text otherwise; coin pricing uses one fixed text.
     */
    private void showBalanceDialog(String title) {
        String message;
        if (currentCourse.real_diamond_price > 0) {
            message =
                    SignInUser.getInstance().getUserDiamondBalance() > 0 ? String.format(
                            getResources()
                                    .getString(
                                            R.string.course_main_dialog_buy_not_enough_diamond_content_format),
                            SignInUser.getInstance().getUserDiamondBalance()) : getResources()
                            .getString(
                                    R.string.course_main_dialog_buy_zero_diamond_content_format);

        } else {
            message =
                    getResources().getString(
                            R.string.course_main_dialog_buy_not_enough_content_format);
        }
        String cancelLabel =
                getResources().getString(R.string.course_main_dialog_buy_lorrorex_coin);
        String positiveLabel =
                getResources().getString(
                        currentCourse.real_diamond_price > 0 ? R.string.course_main_dialog_buy_not_enough_diamond_ok
                                : R.string.course_main_dialog_buy_not_enough_ok);

        DialogUtils.dialogMessage(this, title, message, positiveLabel, cancelLabel,
                new RechargeDialogListener(this));
    }

    /**
     * Handles a play-address or purchase response: dismisses the loading dialog, treats a null
     * response as a playback failure, and otherwise maps three server codes to the status codes
     * ResponseHandler understands.
     */
    void handleVideoLocation(VideoLocationResponse response, int videoId, int price,
                                     boolean buyWithDiamond, int diamond) {
        LoadingDialogManager.getInstance(this).dismissLoading();
        if (response != null) {
            int errorCode;
            switch (response.rpco) {
                case 40101:
                    errorCode = 16;
                    break;
                case 40102:
                    errorCode = 29;
                    break;
                case 40103:
                    errorCode = 78;
                    break;
                default:
                    errorCode = 0;
                    break;
            }
            // Continues only when the code maps to 0 or ResponseHandler did not consume it.
            if (errorCode <= 0 || !ResponseHandler.handleStatus(actionBar.getContext(), errorCode, response.msg)) {
                // Code 200: stores the server progress for signed-in users, announces the balance
                // change, and plays the returned address as a Play action.
                if (response.rpco == 200) {
                    if (SignInUser.getInstance().isSignIn()) {
                        currentCourse.watch_progress = response.getVideoLocation().getProgress();
                    }
                    EventBus.getDefault().post(DiamondBalanceEvent.build(buyWithDiamond));
                    pendingAction = MainActionEvent.ActionType.Play;
                    onVideoReady(response.getVideoLocation().toUrl(), videoId, price, buyWithDiamond, diamond);
                    onPlayStarted();
                    updateBuyButton();
                } else if (response.rpco == 20002 || response.rpco == 20001) {
                    currentCourse.bought = false;
                    selectedCourse.bought = false;
                    videoPlayView.stopPlayer();
                    loadCourseData();
                    ToastManager.getInstance().showToastCenter(this, response.msg, ToastManager.TOAST_TYPE.ATTENTION);
                } else {
                    ToastManager.getInstance().showToastCenter(this,
                            getString(R.string.no_internet_available), ToastManager.TOAST_TYPE.ERROR);
                }
            }
        } else {
            stopPlayOnError(videoId);
        }
    }

    /**
     * Dismisses loading, shows the player error where applicable and toasts the network message; a
     * null error is passed through to ErrorMessages.
     */
    void handleRequestError(VolleyError error, int videoId) {
        LoadingDialogManager.getInstance(this).dismissLoading();
        stopPlayOnError(videoId);
        String message = ErrorMessages.getNetworkUnavailableMessage(error, this);
        showCenterToast(message, ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * Refuses to buy when the online switch reads false (it defaults to true when unset);
     * otherwise posts one unit of the product with session id and channel tag to the purchase URL
     * formatted with the device id.
     */
    private void buyProduct(int videoId, int productId, String productName, String coverUrl) {
        boolean result = OnlineConfig.getInstance().getBooleanOnlineValue(this,
                OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM,
                true);
        if (!result) {
            ToastManager.getInstance().showToast(this, "系统调整中，请稍后操作");
            return;
        }
        PayBuyResponseListener listener = new PayBuyResponseListener(this, videoId, productId, productName, coverUrl);
        PayBuyErrorListener errorListener = new PayBuyErrorListener(this, videoId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", "" + SignInUser.getInstance().getSessionId());
        params.put("product_id", String.valueOf(productId));
        params.put("num", "1");
        params.put("OEMTag", "" + AppUtils.getChannel(CourserApplication.getAppContext()));

        String url2 = String.format(ApiUrls.payBuyUrl,
                CourserApplication.getAppDeviceId());
        RequestManager.addRequest(new GsonRequest(Request.Method.POST, url2,
                PayBuyData.class, params, listener, errorListener), this);
    }

    /**
     * Confirms a purchase by its server trade number; the outcome goes to PayFinishResponseListener and
     * PayFinishErrorListener.
     */
    private void checkPayResult(int videoId, String server_trade_no) {
        // Posts the session id and server trade number to the pay-finish URL formatted with the
        // device id; the result goes to the pay-finish listeners for this video.
        PayFinishResponseListener listener = new PayFinishResponseListener(this, videoId);
        PayFinishErrorListener errorListener = new PayFinishErrorListener(this, videoId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", "" + SignInUser.getInstance().getSessionId());
        params.put("server_trade_no", server_trade_no);

        String url2 = String.format(ApiUrls.payFinishUrl,
                CourserApplication.getAppDeviceId());
        RequestManager.addRequest(new GsonRequest(Request.Method.POST, url2,
                PayFinishData.class, params, listener, errorListener), this);
    }

    private void handleRequestFailure(int videoId) {
        handleRequestError((VolleyError) null, videoId);
    }

    /**
     * Treats a purchase that returned an address as a diamond purchase with cost 0, passing the
     * returned diamond balance on.
     */
    private void onPayWithVideoLocation(String url, int videoId, int diamond) {
        LoadingDialogManager.getInstance(this).dismissLoading();
        onVideoReady(url, videoId, 0, true, diamond);
    }

    private void handleNullError(int videoId) {
        handleRequestError((VolleyError) null, videoId);
    }

    /**
     * A diamond or real diamond price goes through buyProduct, and onPlayStarted runs immediately
     * without waiting for the purchase response; otherwise a GET to the buy-video URL with video
     * id and session id returns the real video info.
     */
    final void buyVideo() {
        CourserApplication.getAnalytics().onEvent("PurchaseVideo");
        CourserApplication.getAnalytics().onEvent("FilePayNow");

        int videoId = currentCourse.video_id;

        int cost;
        if (currentCourse.diamond_price <= 0 && currentCourse.real_diamond_price <= 0) {
            cost = currentCourse.video_price;
        } else {
            cost = currentCourse.real_diamond_price;
        }
        boolean buyWithDiamond = currentCourse.diamond_price > 0 || currentCourse.real_diamond_price > 0;
        if (buyWithDiamond) {
            buyProduct(videoId, currentCourse.product_id, currentCourse.video_title,
                    currentCourse.video_cover != null ? currentCourse.video_cover.url : null);
            onPlayStarted();
        } else {
            String url = String.format(ApiUrls.buyVideoUrl, Integer.valueOf(videoId),
                    "" + SignInUser.getInstance().getSessionId());
            RealVideoInfoListener listener = new RealVideoInfoListener(this);
            VideoErrorListener errorListener = new VideoErrorListener(this, videoId);
            RequestManager.addRequest(new GsonRequest(Request.Method.GET, url, RealVideoInfo.class, null,
                    listener, errorListener), this);
        }
    }

    /**
     * Resumes the player only when the pending action is Play.
     */
    public void onPlayStarted() {
        if (pendingAction != null && pendingAction == MainActionEvent.ActionType.Play) {
            videoPlayView.resumeAfterBuy();
        }
    }

    /**
     * 请求视频播放地址
     */
    final void requestVideoLocation() {
        showLoading();

        if (hasLocalVideo()) {
            startPlayback((String) null);
        } else {
            int videoId = currentCourse.video_id;

            String sid = SignInUser.getInstance().getSessionId();
            if (sid == null) {
                sid = "";
            }
            String dnsServers = IjkMediaPlayer.getDnsPremium();
            if (TextUtils.isEmpty(dnsServers)) {
                dnsServers = ServerConfig.vodHost;
            } else if (dnsServers.contains(";")) {
                dnsServers = dnsServers.split(";")[0];
            }

            String url = String.format(ApiUrls.videoLocationUrl, Integer.valueOf(videoId), Integer.valueOf(1),
                    dnsServers, String.valueOf(8193), sid);
            VideoLocationListener listener = new VideoLocationListener(this, videoId);
            VideoLocationErrorListener errorListener = new VideoLocationErrorListener(this, videoId);
            RequestManager.addRequest(new GsonRequest(Request.Method.GET, url, VideoLocationResponse.class, null,
                    listener, errorListener), this);
        }
    }

    /**
     * Needs a signed-in user id. It returns the record's save path when the record has a video
     * file path, and null for a signed-out user or no record.
     */
    private String getLocalVideoPath() {
        String result = null;
        String userId = SignInUser.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            if (null == courserDao) {
                courserDao = new CourserDao();
            }
            DownloadInfo info = courserDao.queryOne(
                    String.valueOf(currentCourse.video_id), userId);
            if (info != null
                    && !TextUtils.isEmpty(info.getVideoFilePath())) {
                result = info.getFileSavePath();
            }
        }
        return result;
    }

    private boolean hasLocalVideo() {
        return !TextUtils.isEmpty(getLocalVideoPath());
    }

    /**
     * Downloads the index file to <danmaku dir>/<id>/<id>.index, creating the folder first; the
     * FileRequest is tagged "ChatHistoryFile", and the flag stops a second start while set.
     */
    private void loadDanmakuIndex(String url) {
        if (!TextUtils.isEmpty(url) && !danmakuDownloading) {
            danmakuDownloading = true;

            String path = FilePathManager.getVideoDanmakuPath() + currentCourse.video_id + "/";
            File file = new File(path + currentCourse.video_id + ".index");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            FileDownloadListener listener = new FileDownloadListener(this);
            FileDownloadErrorListener errorListener = new FileDownloadErrorListener(this);
            RequestManager.addRequest(new FileRequest(Request.Method.GET, url, file,
                    listener, errorListener), "ChatHistoryFile");
        }
    }

    /**
     * Stores each meta file as <id>_<fileName>.meta in the same folder; video 42 with fileName "3"
     * gives 42/42_3.meta. The listener gets the folder, name and time for later parsing.
     */
    void loadDanmakuMeta(String url, String fileName, int time) {
        String path = FilePathManager.getVideoDanmakuPath() + currentCourse.video_id + "/";
        File file = new File(path + currentCourse.video_id + "_" + fileName + ".meta");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        MetaFileDownloadListener listener = new MetaFileDownloadListener(this, path, fileName, time);
        MetaFileDownloadErrorListener errorListener = new MetaFileDownloadErrorListener(this);
        RequestManager.addRequest(new FileRequest(Request.Method.GET, url, file,
                listener, errorListener), "ChatHistoryMetaFile");
    }

    /**
     * Both loaders run on the shared thread pool so file parsing stays off the main thread.
     */
    final void sendDanmakuIndex() {
        ThreadPoolManager.getInstance().addAsyncTask(new DanmakuIndexLoader(this));
    }

    void runBackgroundTask(String path, int time) {
        ThreadPoolManager.getInstance().addAsyncTask(new DanmakuListLoader(this, path, time));
    }

    /**
     * Acts on the response only when it belongs to the current video or the user is signed out;
     * otherwise it only adjusts the balance: a coin cost of 20 with 50 coins leaves 30, and a
     * diamond cost stores the returned diamond balance.
     */
    private void onVideoReady(String url, int videoId, int cost, boolean buyWithDiamond, int userDiamond) {
        if ((currentCourse != null && currentCourse.video_id == videoId) ||
                !SignInUser.getInstance().isSignIn()) {
            if (pendingAction != null) {
                switch (pendingAction) {
                    case Play:
                        if (SignInUser.getInstance().isSignIn()) {
                            // Without the ad or auth flags the URL plays directly and an empty URL
                            // does nothing; with them the player leaves try-see first, and an
                            // empty URL fetches the address again.
                            if (!shouldPlayAfterAd && !playAfterAuth) {
                                if (!TextUtils.isEmpty(url)) {
                                    startPlayback(url);
                                }
                            } else {
                                if (shouldPlayAfterAd) {
                                    CourserApplication.getAnalytics().onEvent("LBEnoughPlay");
                                }
                                videoPlayView.exitTrySee(); // 播放新视频时触发退出试听状态
                                shouldPlayAfterAd = false;
                                if (TextUtils.isEmpty(url)) {
                                    requestVideoLocation();
                                } else {
                                    startPlayback(url);
                                }
                            }
                            // A purchase is settled locally: diamonds take the balance returned by
                            // the server, while coins subtract the coin price, e.g. 50 - 30 = 20.
                            // The course is then marked bought and the profile refreshed.
                            if (isPaidCourse(currentCourse)) {
                                if (buyWithDiamond) {
                                    SignInUser.getInstance().setUserDiamondBalance(userDiamond);
                                } else {
                                    SignInUser.getInstance().setUserCoinGold(
                                            SignInUser.getInstance().getUserCoinGold() - currentCourse.video_price);
                                }
                                currentCourse.bought = true;
                                EventBus.getDefault().post(new UserProfileEvent());
                            }
                            // Tells other views to remove this video's price display.
                            DeletePriceContainerEvent event = new DeletePriceContainerEvent();
                            event.videoId = currentCourse.video_id;
                            EventBus.getDefault().post(event);

                        } else {
                            // 未登录, 也设置成bought, 切换按钮和状态
                            currentCourse.bought = true;
                            if (!TextUtils.isEmpty(url)) {
                                startPlayback(url);
                            } else {
                                requestVideoLocation();
                            }
                        }
                        // 播放增加一个观看人数
                        currentCourse.watcher_count++;
                        EventBus.getDefault().post(
                                VideoWatchCountChangedEvent.build(currentCourse.video_id,
                                        currentCourse.watcher_count, (selectedCourse != null && selectedCourse.teacher != null) ? selectedCourse.teacher.teacher_id
                                                : -1, -1));
                        EventBus.getDefault().post(VideoPlayProgressEvent.build(
                                currentCourse.video_id, videoPlayView.getCurrentPosition()));
                        EventBus.getDefault().post(
                                VideoChangeStatusEvent.build(selectedCourse.video_id));
                        // Playback or the ad only starts here when a coin purchase was pending and
                        // the course is now bought.
                        if (enoughCoinPending && currentCourse.bought) {
                            if (adListener != null) {
                                // 如果有广告走广告逻辑
                                adListener.checkAdData();
                            } else {
                                videoPlayView.playVideo();
                            }

                        }
                        videoPlayView.maybeToggleFullScreen();
                        enoughCoinPending = false;
                        break;
                    case Download:
                        // Settles a signed-in purchase for download the same way as for play,
                        // clears the pending flags, and starts the download on Wi-Fi or asks first
                        // on mobile data.
                        if (SignInUser.getInstance().isSignIn()) {
                            if (isPaidCourse(currentCourse)) {
                                currentCourse.bought = true;
                                enoughCoinPending = false;
                                shouldPlayAfterAd = false;
                                updateBuyButton();
                                if (buyWithDiamond) {
                                    SignInUser.getInstance().setUserDiamondBalance(userDiamond);
                                } else {
                                    SignInUser.getInstance().setUserCoinGold(
                                            SignInUser.getInstance().getUserCoinGold() - currentCourse.video_price);
                                }
                                EventBus.getDefault().post(new UserProfileEvent());
                            }
                            if (NetworkUtils.isWifiConnected(this)) {
                                startDownload();
                            } else {
                                DialogUtils
                                        .dialogMessage(
                                                this,
                                                "",
                                                getString(R.string.course_main_dialog_download_non_wifi_title),
                                                getString(R.string.course_main_dialog_download_non_wifi_ok),
                                                getString(R.string.course_main_dialog_non_wifi_cancel),
                                                new ActionOkListener(this));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            if (cost > 0) {
                if (buyWithDiamond) {
                    SignInUser.getInstance().setUserDiamondBalance(userDiamond);
                } else {
                    SignInUser.getInstance().setUserCoinGold(
                            SignInUser.getInstance().getUserCoinGold() - cost);
                }
            }
        }

    }

    /**
     * Request code 1 marks playback; playVideo later chooses between the downloaded file and
     * videoLocationResponse.
     */
    private void startPlayback(String playUrl) {
        loadCertForPlay(1);
    }

    /**
     * 加载点播视频鉴权信息
     */
    void loadCertForPlay(int requestCode) {
        String videoId =
                downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getVideoId()) ? downloadInfo.getVideoId()
                        : String.valueOf(currentCourse.video_id);

        boolean isFree =
                currentCourse.video_price <= 0 && currentCourse.orig_price <= 0
                        && currentCourse.diamond_price <= 0
                        && currentCourse.real_diamond_price <= 0;
        playerCertPresenter.load(String.valueOf(videoId), isFree, requestCode);
    }

    /**
     * Uses the same id and free rules as loadCertForPlay, but asks the presenter to refresh the
     * download certificate and then play.
     */
    final void refreshDownloadCert() {
        String videoId =
                downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getVideoId()) ? downloadInfo.getVideoId()
                        : String.valueOf(currentCourse.video_id);
        boolean isFree =
                currentCourse.video_price <= 0 && currentCourse.orig_price <= 0
                        && currentCourse.diamond_price <= 0
                        && currentCourse.real_diamond_price <= 0;
        playerCertPresenter.refreshDownloadVideoCertAndPlay(String.valueOf(videoId), isFree);
    }


    /**
     * Marks the UI as downloaded, prepares the first download URL, publishes the course for the
     * download service, removes the price display and starts the service with the download action.
     */
    final void startDownload() {
        actionBar.setDownloadStatus(true);
        infoFragment.setDownloaded(true);
        prepareDownloadUrl();

        GlobalData.getInstance().setDownloadCourse(currentCourse);
        ToastManager.getInstance().showToastCenter(this,
                this.getString(R.string.add_ok),
                ToastManager.TOAST_TYPE.DONE);
        DeletePriceContainerEvent event = new DeletePriceContainerEvent();
        event.videoId = currentCourse.video_id;
        EventBus.getDefault().post(event);

        PageNavigator.startDownloadCourse(this, currentCourse, DownloadManagerService.ACTION_DOWNLOAD_COURSE);
        EventBus.getDefault().post(VideoChangeStatusEvent.build(selectedCourse.video_id));
    }

    /**
     * Shows the player error only for a pending Play action and only when no local copy exists.
     */
    private void stopPlayOnError(int videoId) {
        if (pendingAction != null && pendingAction == MainActionEvent.ActionType.Play
                && !downloadedLocally) {
            videoPlayView.showError();
        }
    }

    /**
     * Reads the model's cached course; null when the model has not loaded this id.
     */
    Course getCourseById(int videoId) {
        return CourseDetailModel.getInstance().getCourse(videoId);
    }

    /**
     * Synchronized and flag-guarded so the receiver for outgoing calls and phone-state changes is
     * registered at most once at a time.
     */
    private synchronized void registerPhoneReceiver() {
        if (!phoneReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_NEW_OUTGOING_CALL);
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            registerReceiver(phoneReceiver, intentFilter);
            phoneReceiverRegistered = true;
        }
    }

    private synchronized void unregisterPhoneReceiver() {
        if (phoneReceiver != null && phoneReceiverRegistered) {
            unregisterReceiver(phoneReceiver);
            phoneReceiverRegistered = false;
        }
    }

    /**
     * A hidden content container means landscape fullscreen; in that case back leaves fullscreen
     * and returns true so the page stays open.
     */
    private boolean handleBackInFullscreen() {
        boolean fullscreen = false;
        if (contentContainer.getVisibility() == View.GONE) {
            adPlayView.setFullScreen(false);
            exitFullscreen();
            fullscreen = true;
        }
        return fullscreen;
    }

    public void onBackRequested() {
        finishPage(true);
    }

    /**
     * Records a tracking event when the route flag is set, then finishes only when the back press
     * was not used to leave fullscreen.
     */
    public void finishPage(boolean routeBackToMainActivity) {
        if (routeBackToMainActivity) {
            CourserApplication.getAnalytics().onEvent("BackTeacher");
        }

        if (!handleBackInFullscreen()) {
            CourserApplication.getAnalytics().onEvent("BackHome");
            finish();
        }
    }

    /**
     * Saves progress only for the video the player holds and only from one second on: a position
     * of 125400 ms uploads 125, while 900 ms uploads nothing. Signed-in users use the URL with a
     * session id, others the one without. Both cache the seconds locally and announce them.
     */
    private void saveWatchProgress() {
        if (selectedCourse != null
                && selectedCourse.video_id == videoPlayView.getVideoId()
                && videoPlayView.getCurrentPosition() / 1000 > 0
                && SignInUser.getInstance().isSignIn()) {

            String url = String.format(ApiUrls.progressUrl,
                    Integer.valueOf(selectedCourse.video_id), "" + SignInUser.getInstance().getSessionId(),
                    Integer.valueOf(videoPlayView.getCurrentPosition() / 1000),
                    Integer.valueOf(videoPlayView.getPlayTotalTime() / 1000),
                    Integer.valueOf(videoPlayView.getMaxProgress() / 1000));
            PostReplyUploader.uploadPostReply(url, this);
            selectedCourse.watch_progress = videoPlayView.getCurrentPosition() / 1000;
            GlobalData.getInstance().cacheVideoWatchProgress(selectedCourse.video_id, selectedCourse.watch_progress);
            EventBus.getDefault().post(
                    VideoChangeStatusEvent.build(selectedCourse.video_id,
                            videoPlayView.getCurrentPosition()));
        }

        // 未登录时也记录视频播放位置
        if (selectedCourse != null
                && selectedCourse.video_id == videoPlayView.getVideoId()
                && videoPlayView.getCurrentPosition() / 1000 > 0
                && !SignInUser.getInstance().isSignIn()) {

            String url = String.format(ApiUrls.progressNoSidUrl,
                    Integer.valueOf(selectedCourse.video_id),
                    Integer.valueOf(videoPlayView.getCurrentPosition() / 1000),
                    Integer.valueOf(videoPlayView.getPlayTotalTime() / 1000),
                    Integer.valueOf(videoPlayView.getMaxProgress() / 1000));
            PostReplyUploader.uploadPostReply(url, this);
            selectedCourse.watch_progress = videoPlayView.getCurrentPosition() / 1000;
            GlobalData.getInstance().cacheVideoWatchProgress(selectedCourse.video_id, selectedCourse.watch_progress);
            EventBus.getDefault().post(
                    VideoChangeStatusEvent.build(selectedCourse.video_id,
                            videoPlayView.getCurrentPosition()));
        }
    }

    /**
     * Event type 0 opens the feedback panel, hides the pay view and landscape bar, and fills the
     * phone field with the saved contact phone or the account mobile number.
     */
    public void onEvent(VideoPlayEvent vpe) {
        if (vpe != null && vpe.type == 0) {
            feedbackPanel.setVisibility(View.VISIBLE);
            payViewLayout.setVisibility(View.GONE);
            landscapeContent.setVisibility(View.GONE);
            String userPhone = FeedbackPrefs.getInstance(this).getContactPhone();
            if (TextUtils.isEmpty(userPhone)) {
                contactPhoneInput.setText(SignInUser.getInstance()
                        .getUserMobile());
            } else {
                contactPhoneInput.setText(userPhone);
            }
        }
    }

    /**
     * Shows or hides the reply box and stores which comment is being replied to.
     */
    public void onEvent(ControlReplyViewEvent event) {
        if (event != null) {
            if (event.bool) {
                showReplyBox();
            } else {
                hideReplyBox();
            }
            replyCommentId = event.comment_id;
            replyUserId = event.userId;
            replyContent = event.stuPostContent;
        }
    }

    /**
     * Leaves fullscreen first so the purchase screens appear in portrait, then starts the buy flow
     * and records which currency the course uses.
     */
    public void onEvent(TrySeeBuyNowEvent event) {
        if (event != null && String.valueOf(selectedCourse.video_id).equals(event.getEventKey())) {
            if (isLandscape) {
                exitFullscreen();
            }
            handleBuyAction();
            if (null != currentCourse && isPaidCourse(currentCourse)) {
                if (selectedCourse.real_diamond_price > 0) {
                    CourserApplication.getAnalytics().onEvent("LZWatchingBuy");
                } else if (selectedCourse.video_price > 0) {
                    CourserApplication.getAnalytics().onEvent("LBWatchingBuy");
                }
            }
        }
    }

    /**
     * Shows a dialog on the main thread that cannot be dismissed by back or outside touches, so
     * the user must confirm through ExitDialogListener.
     */
    public void onEventMainThread(KickedOfflineByOtherClientEvent event) {
        CustomDialog correct = DialogUtils.dialogSigleButtonMessage(this,
                getString(R.string.status_sign_in_other_device_content), "",
                new ExitDialogListener(this));

        if (correct != null) {
            correct.setCancelable(false);
            correct.setCanceledOnTouchOutside(false);
            correct.show();
        }
    }

    /**
     * Retries the index download only when online.
     */
    public void onEvent(LoadDanmakuFileEvent event) {
        if (event != null && NetworkUtils.isConnected(this)) {
            loadDanmakuIndex(currentCourse.danmaIndexFileUrl);
        }
    }

    public void onEvent(AddNextDanmakuMetaFileEvent event) {
    }

    /**
     * With no reply input the send button is disabled; otherwise the counter is disabled when the
     * text exceeds the limit and enabled when it fits.
     */
    final void updateSendButtonState() {
        if (replyInput == null) {
            sendButton.setEnabled(false);
        } else if (replyInput.length() > replyMaxLength) {
            textNumView.setEnabled(false);
        } else {
            textNumView.setEnabled(true);
        }

    }

    /**
     * 判断是否是付费课程
     */
    private boolean isPaidCourse(Course courseTmp) {
        // Paid means not bought and with a positive coin or real diamond price; coin price 10 and
        // not bought is paid, while a course with only a diamond price is not.
        return courseTmp != null && !courseTmp.bought
                && (courseTmp.video_price > 0 || courseTmp.real_diamond_price > 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Landscape send posts a bullet comment; the advisory row opens the service option
            // dialog.
            case R.id.course_videolive_btn_send_landscape:
                sendDanmaku();
                break;
            case R.id.view_advisory_ll:
                CourserApplication.getAnalytics().onEvent("VideoConsult");
                DialogUtils.dialogCustomSelectView(this, serviceOptions, serviceOptionListener);
                break;
            case R.id.course_videoLL:
                // For an unbought course the watch row first checks the online switch; then a real
                // diamond price goes through handleBuyAction, and a coin price needs sign-in and
                // picks the enough or not-enough dialog by balance.
                if (currentCourse != null && !currentCourse.bought && videoPlayView != null) {
                    boolean result = OnlineConfig.getInstance().getBooleanOnlineValue(this,
                            OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM,
                            true);
                    if (!result) {
                        ToastManager.getInstance().showToast(this, "系统调整中，请稍后操作");
                        break;
                    }
                    CourserApplication.getAnalytics().onEvent("Buy");
                    if (currentCourse.real_diamond_price > 0) {
                        handleBuyAction();
                    } else if (currentCourse.video_price > 0) {
                        if (!SignInUser.getInstance().isSignIn()) {
                            PageNavigator.openLoginFromRegister(this);
                        } else if (currentCourse.video_price > 0
                                && SignInUser.getInstance().getUserCoinGold() >= currentCourse.video_price) {
                            CourserApplication.getAnalytics().onEvent("LBEnoughWarn");
                            showBuyEnoughDialog();
                        } else {
                            CourserApplication.getAnalytics().onEvent("LBNotEnoughWarn");
                            showBuyNotEnoughDialog();
                        }
                    }
                    // An unbought course with neither price plays at once, through the ad callback
                    // when one is set.
                    if (!currentCourse.bought && currentCourse.real_diamond_price == 0
                            && currentCourse.video_price == 0) {
                        if (adListener != null) {
                            adListener.checkAdData();
                            break;
                        }
                        videoPlayView.playVideo();
                    }
                    break;
                }
                // A bought or missing course plays through the ad logic when present, otherwise
                // directly.
                if (adListener != null) {
                    CourserApplication.getAnalytics().onEvent("View");
                    // 如果有广告走广告逻辑
                    adListener.checkAdData();
                    break;
                }
                videoPlayView.playVideo();
                break;
            // Cancel closes the feedback panel and restores the pay view, plus the landscape bar
            // in portrait.
            case R.id.media_feedback_cancel:
                feedbackPanel.setVisibility(View.GONE);
                payViewLayout.setVisibility(View.VISIBLE);
                if (!isLandscape) {
                    landscapeContent.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.media_feedback_submit:
                CourserApplication.getAnalytics().onEvent("FeedBackSubmit");
                submitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the text as plain clip data and confirms with a toast.
     */
    final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);

        showCenterToast("复制成功", ToastManager.TOAST_TYPE.ATTENTION);
    }

    /**
     * An empty number shows a toast. Otherwise the launch intent for a fixed package is started,
     * and any failure, such as the app being absent, shows an install prompt.
     */
    final void openQqChat(String num) {
        if (StringUtils.isEmpty(num)) {
            showCenterToast("客服QQ号为空", ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        try {
            this.startActivity(this.getPackageManager()
                    .getLaunchIntentForPackage("com.tencent.mobileqq"));
        } catch (Exception e) {
            // 无法启动时通常是因为没有安装手机QQ
            Toast.makeText(this, "请安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates in order: at most one submission per 30 seconds (last at 1000 s and now 1025 s is
     * rejected, 1031 s is allowed), network, at least one tag, optional required description, the
     * 140-character limit and the phone format; the shared data object collects fields before
     * postFeedback sends them.
     */
    private void submitFeedback() {
        long lastFeedbackTime = FeedbackPrefs
                .getInstance(this).getLastFeedbackTime();
        long current = System
                .currentTimeMillis() / 1000L;
        if (lastFeedbackTime != 0
                && current - lastFeedbackTime <= 30) {
            showCenterToast(R.string.feedback_too_frequently_tip, ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        if (selectedTagCount < 1) {
            showCenterToast(R.string.feedback_problem_specific_tip, ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        HelpFeedBackData helpFeedBackData = HelpFeedBackData
                .getInstance();
        StringBuffer tagIds = new StringBuffer();
        StringBuffer tagContent = new StringBuffer();
        // Selected tags are joined with commas and the trailing comma is removed: tags 3 and 7
        // give "3,7" and their titles likewise.
        if (feedbackTags != null && feedbackTags.size() >= 1) {
            for (int i = 0; i < feedbackTags.size(); i++) {
                if (feedbackTags.get(i).selected) {
                    tagIds.append(String.valueOf(feedbackTags.get(i).tagId) + ",");
                    tagContent.append(feedbackTags.get(i).title + ",");
                }
            }
            helpFeedBackData.putSingleParame(HelpFeedBackData.BASIS_TAG_IDS,
                    tagIds.deleteCharAt(tagIds.length() - 1)
                            .toString());
            helpFeedBackData.putSingleParame(HelpFeedBackData.CONTENT_LIST,
                    tagContent.deleteCharAt(tagContent.length() - 1)
                            .toString());
        }
        if (descRequired) {
            if (courseNameInput == null || courseNameInput.getText().length() == 0
                    || courseNameInput.getText().toString().trim().length() == 0) {
                showCenterToast(R.string.feedback_problem_des_tip, ToastManager.TOAST_TYPE.ERROR);
                return;
            }
        }

        if (courseNameInput.length() > maxFeedbackLength) {
            showCenterToast(R.string.feedback_problem_des_limit, ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        if (!StringUtils.isEmpty((courseNameInput.getText()
                .toString().trim()))) {
            helpFeedBackData.putSingleParame(HelpFeedBackData.DETAIL,
                    courseNameInput.getText().toString()
                            .trim());
        }

        String mobileNum = contactPhoneInput.getText().toString().trim();
        if (!StringUtils.isEmpty(mobileNum)) {
            if (!StringUtils.isMobileNum(mobileNum)) {
                ToastManager.getInstance().showToastCenter(
                        this,
                        this.getString(R.string.invalid_number),
                        ToastManager.TOAST_TYPE.ERROR);
                return;
            }
            helpFeedBackData.putSingleParame(HelpFeedBackData.MOBILE,
                    mobileNum);
        }
        // Keeps the loading dialog so the success and error callbacks can dismiss it.
        feedbackDialog = LoadingDialogManager.getInstance(this)
                .showLoading(true, getResources().getString(R.string.doing_commit));
        postFeedback();
    }

    /**
     * Adds the media type, session id, course title and id, a unique index (session id, current
     * time and a random 0–99 value concatenated) and the discovery time to the shared map, then
     * posts it.
     */
    private void postFeedback() {
        FeedBackResponseListener listener = new FeedBackResponseListener(this, this);
        ErrorMessageListener errorListener = new ErrorMessageListener(this);
        HelpFeedBackData.getInstance().putSingleParame(
                HelpFeedBackData.BASIS_TYPE,
                String.valueOf(HelpFeedBackFragment.TYPE_MEDIA));
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.SID, "" + SignInUser.getInstance().getSessionId());
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.TARGET_NAME, GlobalData.getInstance().getSelectedCourse().video_title);
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.TARGET_ID,
                String.valueOf(GlobalData.getInstance().getSelectedCourse().video_id));
        String uniqueIndex = SignInUser.getInstance().getSessionId()
                + DateTimeUtils.getCurrentTime()
                + String.valueOf((int) (Math.random() * 100.0));
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.UNIQUE_INDEX, uniqueIndex);

        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.DISCOVER_TIME,
                DateTimeUtils.getTenTime(System.currentTimeMillis()));

        String url = ApiUrls.basisSubmitUrl;
        RequestManager.addRequest(new GsonRequest(Request.Method.POST, url,
                HelpFeedBackResultData.class, HelpFeedBackData.getInstance().getMap(), listener, errorListener), this);
    }

    /**
     * On success the shared data is cleared, the tags reset and the dialog closed; a changed phone
     * is saved for signed-in users, the submit time is stored in seconds for the 30-second
     * throttle, and an open panel is closed.
     */
    void onFeedbackSuccess(HelpFeedBackResultData response) {
        showToast(getString(R.string.feedback_post_success), ToastManager.TOAST_TYPE.DONE);
        HelpFeedBackData.getInstance().clearValue();
        resetFeedbackTags();
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }
        if (SignInUser.getInstance().isSignIn()
                && !SignInUser.getInstance().getUserMobile()
                .equals(contactPhoneInput.getText().toString().trim())) {
            FeedbackPrefs.getInstance(this)
                    .saveContactPhone(contactPhoneInput.getText().toString().trim());
        }
        FeedbackPrefs.getInstance(this)
                .saveLastFeedbackTime(Long.valueOf(System.currentTimeMillis() / 1000L));
        if (feedbackPanel.getVisibility() == View.VISIBLE) {
            feedbackPanel.setVisibility(View.GONE);
            payViewLayout.setVisibility(View.VISIBLE);
            if (!isLandscape) {
                landscapeContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes the loading dialog and shows the server message, or a generic network error when it
     * is empty.
     */
    final void onFeedbackError(String message) {
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }
        showToast(StringUtils.isEmpty(message) ?
                getResources().getString(R.string.no_internet_error) : message, ToastManager.TOAST_TYPE.ERROR);
    }


    /**
     * Restores the initial selection, with only the first tag selected, redraws the tags, sets the
     * count back to 1 and clears the description.
     */
    private void resetFeedbackTags() {
        for (int i = 0; i < feedbackTags.size(); i++) {
            FeedBackTag tag = feedbackTags.get(i);
            if (i == 0) {
                tag.selected = true;
                tag.textColor = getResources().getColor(R.color.color_0099FF);
                tag.borderColor = getResources().getColor(R.color.color_0099FF);
            } else {
                tag.selected = false;
                tag.textColor = getResources().getColor(R.color.color_666666);
                tag.borderColor = getResources().getColor(R.color.color_666666);
            }
            tag.backgroundColor = getResources().getColor(R.color.color_FFFFFF);
            tag.selectedBackgroundColor = getResources().getColor(R.color.color_FFFFFF);
        }
        tagView.refreshTags();
        selectedTagCount = 1;
        courseNameInput.setText("");
    }

    /**
     * Takes the phone number from the online config and toasts when it is empty; the call dialog
     * is made non-cancelable, with CourseMainDialListener receiving the number.
     */
    final void callCustomerService() {
        String telephoneNumber = OnlineConfig.getInstance().getStringOnlineValue(this,
                OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().REPORTINFOTEL,
                "");
        if (StringUtils.isEmpty(telephoneNumber)) {
            showCenterToast("客服电话为空", ToastManager.TOAST_TYPE.ERROR);
        } else {
            CustomDialog callService = DialogUtils.callCustomerService(this,
                    getString(R.string.call_customer_service_title), telephoneNumber, getString(R.string.call_customer_service_attached_msg),
                    new CourseMainDialListener(this, telephoneNumber));
            callService.setCancelable(false);
            callService.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Signed-out users are sent to login. Empty text is rejected and cleared; otherwise the
     * comment is stored, shown at once in the player (teachers with the teacher flag), the bar is
     * reset, and the text is sent with the current position in seconds.
     */
    public void sendDanmaku() {
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(this);
        } else {
            LorrorexDanmakuBean bean = new LorrorexDanmakuBean();
            bean.setChatTime((int) (System.currentTimeMillis() / 1000L));
            String content = landscapeMessageEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastManager.getInstance().showToast(this, R.string.input_illegal_tip);
                landscapeMessageEdit.setText("");
            } else {
                bean.setContent(content);
                if (sentDanmakus == null) {
                    sentDanmakus = new ArrayList<>();
                }
                sentDanmakus.add(bean);
                if (SignInUser.getInstance().isTeacher()) {
                    videoPlayView.addDanmaku(content, true, -1L, true);
                } else {
                    videoPlayView.addDanmaku(content, false, -1L, true);
                }
                landscapeMessageEdit.setText("");
                switchToKeyboardMode();
                showLandscapeInputBar();
                new BulletScreenModel(content, videoPlayView.getCurrentPosition() / 1000, selectedCourse.video_id)
                        .send(new DanmakuSendListener(this), new DanmakuSendErrorListener(this));
                CourserApplication.getAnalytics().onEvent("vd_send_bar");
            }
        }
    }

    /**
     * Ad data for this video replaces the stored data and is passed to the ad player with the
     * current course.
     */
    public void onEvent(ADEvent event) {
        if (event != null && String.valueOf(selectedCourse.video_id).equals(event.getEventKey())
                && adPlayView != null) {
            adData = event.adData;
            MyLogger.i("onEvent", " xyz onEvent---------------------adData =" + adData);
            adPlayView.setData(currentCourse, adData, videoContainer);
        }
    }

    @Override
    public void showLoading() {
        // Certificate callbacks share the loading dialog manager used by the purchase flow.
        LoadingDialogManager.getInstance(this).showLoading(true, "正在加载...");
    }

    @Override
    public void dismissLoading() {
        LoadingDialogManager.getInstance(this).dismissLoading();

    }

    @Override
    public void showCertTimeOutDialog() {
        // Timeout and authentication warnings use separate confirm listeners.
        this.certWarnDialog.showTimeOutDialog(new CourseMainConfirmListener(this));
    }

    @Override
    public void showCertAuthErrorDialog() {
        this.certWarnDialog.showCertAuthError(new CourseMainDialogListener(this));
    }

    @Override
    public void dismissCertTimeOutDialog() {
        this.certWarnDialog.dismissTimeOutDialog();

    }

    @Override
    public void dismissCertAuthErrorDialog() {
        this.certWarnDialog.dismissCertAuthErrorDialog();

    }

    @Override
    public void playVideo(PlayerCert playerCert) {
        // Gives the player its certificate, then plays the downloaded file if one is recorded,
        // otherwise the address from the last location response; with neither, it shows the
        // no-network toast and the player error.
        this.videoPlayView.setPlayerCert(playerCert);

        VideoLocation videoLocation = null;
        String localVideoPath = getLocalVideoPath();
        if (localVideoPath == null && videoLocationResponse != null) {
            videoLocation = videoLocationResponse.getVideoLocation();
            localVideoPath = videoLocation.toUrl();
        }
        if (!TextUtils.isEmpty(localVideoPath)) {
            videoPlayView.setPlayUrlAndLocation(localVideoPath, videoLocation);
        } else {
            ToastManager.getInstance().showToastCenter(this, R.string.no_internet_available,
                    ToastManager.TOAST_TYPE.ERROR);
            videoPlayView.showError();
        }
    }

    @Override
    public void downloadVideo() {
        // A successful download certificate continues with choosing the storage location.
        chooseDownloadStorage();
    }

    @Override
    public void loadCertError(int code, String message) {
        // Maps the same three codes as handleVideoLocation and falls through when the code is
        // unmapped or not consumed by ResponseHandler.
        int errorCode;
        switch (code) {
            case 40101:
                errorCode = 16;
                break;
            case 40102:
                errorCode = 29;
                break;
            case 40103:
                errorCode = 78;
                break;
            default:
                errorCode = 0;
                break;
        }
        if (errorCode <= 0 || !ResponseHandler.handleStatus(actionBar.getContext(), errorCode, message)) {
            // Other codes show a retry dialog, created once and reused, when offline with a
            // downloaded copy, and a no-network toast otherwise; codes 20001 and 20002 revoke
            // ownership and reload. Every path that falls through ends with the player error view.
            if (code != 20001 && code != 20002) {
                if (!NetworkUtils.isConnected(this) && hasLocalVideo()) {
                    if (loadErrorDialog == null) {
                        loadErrorDialog =
                                DialogUtils.dialogMessage(this, null,
                                        "网络请求失败缓存视频暂时无法播放", "重试",
                                        "取消", new LoadErrorRetryListener(this));
                    }
                    if (loadErrorDialog != null) {
                        loadErrorDialog.show();
                    }
                } else {
                    ToastManager.getInstance().showToastCenter(this,
                            R.string.no_internet_available,
                            ToastManager.TOAST_TYPE.ERROR);
                }
            } else {
                currentCourse.bought = false;
                selectedCourse.bought = false;
                videoPlayView.stopPlayer();
                loadCourseData();
                ToastManager.getInstance().showToastCenter(this, message,
                        ToastManager.TOAST_TYPE.ATTENTION);
            }
            videoPlayView.showError();
        }
    }

    @Override
    public void doLogin() {
        // The presenter asks for login through the same login screen as the buy flow.
        PageNavigator.openLoginFromRegister(this);
    }
}
