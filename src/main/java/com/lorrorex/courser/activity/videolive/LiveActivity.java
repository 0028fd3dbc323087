/*
 * Shows a live class: video player on top, with a chat room or online-member list below it, or a
 * chat overlay in landscape. It also hosts an in-class question box and a problem-feedback form.
 * onCreate reads the intent extras and wires the views, then onContentReady posts a live-login
 * request. A successful login supplies the stream URLs and chat room id and then builds the chat
 * fragments. Question start/stop, player and kick-off events arrive through EventBus. Many fields
 * and package-private methods are driven by the listener classes of this package, which are
 * constructed with this activity and call back into it.
 */
package com.lorrorex.courser.activity.videolive;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.KickedOfflineByOtherClientEvent;
import com.lorrorex.courser.bean.QuestionStartEvent;
import com.lorrorex.courser.bean.QuestionStopEvent;
import com.lorrorex.courser.bean.VideoPlayEvent;
import com.lorrorex.courser.business.bury.BuryControl;
import com.lorrorex.courser.business.video.view.PlayerCertWarnDialog;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.config.FeedbackPrefs;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.fragment.chatroom.ChatMemberFragment;
import com.lorrorex.courser.fragment.chatroom.ChatroomFragment;
import com.lorrorex.courser.fragment.feedback.HelpFeedBackFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.FeedBackTypeTagBean;
import com.lorrorex.courser.model.contact.FeedBackTypeTagData;
import com.lorrorex.courser.model.contact.HelpFeedBackData;
import com.lorrorex.courser.model.contact.HelpFeedBackResultData;
import com.lorrorex.courser.model.contact.HelpFeedBackTypeTagModel;
import com.lorrorex.courser.model.contact.LiveLoginData;
import com.lorrorex.courser.model.contact.PlayerConfig;
import com.lorrorex.courser.model.contact.QuestionStartData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.course.feedback.FeedBackTag;
import com.lorrorex.courser.view.course.feedback.NewTagView;
import com.lorrorex.courser.view.player.LivePlayView;
import com.lorrorex.courser.view.shared.PageTitleBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.videolive.AnswerFinishListener;
import com.lorrorex.courser.view.videolive.AnswerViewPortrait;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播界面
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener,
        PageTitleBar.OnTitleClickListener {

    /**
     * Sentinel for a missing live or teacher id; any negative liveId makes onCreate finish the
     * activity.
     */
    private static final int NO_ID = -1;

    /**
     * 直播ID
     */
    public static final String EXTRA_LIVE_ID = "liveId";
    /**
     * 直播标题
     */
    public static final String EXTRA_LIVE_TITLE = "liveTitle";
    /**
     * 直播封面图url
     */
    public static final String EXTRA_LIVE_COVER_URL = "liveCoverURL";
    /**
     * 教师ID
     */
    public static final String EXTRA_TEACHER_ID = "teacherId";
    /**
     * 教师姓名
     */
    public static final String EXTRA_TEACHER_NAME = "teacherName";
    public static final String EXTRA_START_LIVE = "startLive";

    /**
     * Read from EXTRA_LIVE_ID. It is also used as the target id of feedback posts and in the login
     * and watch-progress requests.
     */
    private int liveId = NO_ID;
    private int teacherId = NO_ID;
    private String teacherName;
    private String liveTitle;
    private String liveCoverUrl;
    private RelativeLayout contentContainer;
    private View videoPlayContainer;
    LivePlayView playView;
    private PlayerCertWarnDialog certWarnDialog;

    private PageTitleBar titleBar;
    private View chatroomContainer;
    ChatroomFragment chatroomFragment;
    private ChatMemberFragment memberFragment;
    private Fragment currentFragment;

    private Dialog loadingDialog;
    private View decorView;
    /**
     * Stays null until onLoginSuccess. Both enterFullscreen variants do nothing while it is null,
     * so the player cannot go landscape before login succeeds.
     */
    private LiveLoginData liveLoginData;
    /**
     * Holds a single Teacher built from teacherId. onLoginSuccess publishes it through GlobalData.
     */
    private List<Teacher> chatroomTeacherList = new ArrayList<>();

    String TAG = LiveActivity.class.getSimpleName();

    /**
     * Replaced by the list built in initFeedBackTags; left empty when no tag data was cached at
     * that point. submitFeedback and resetFeedbackForm walk it by index, and index 0 is the
     * default selection.
     */
    public List<FeedBackTag> feedBackTags = null;
    /**
     * Number of tags currently selected. It is set to 1 whenever the first tag is preselected, and
     * submitFeedback rejects a submit while it is below 1.
     */
    int selectedTagCount = 0;
    private View problemContainer;
    NewTagView tagView;
    EditText descriptionInput;
    private EditText phoneInput;
    public boolean descriptionRequired = false;
    /**
     * Upper bound on description length in characters; submitFeedback rejects a longer text, so
     * 141 characters fail and 140 pass.
     */
    int maxDescriptionLength = 140;

    Dialog submitDialog = null;
    TextView charCountView;
    /**
     * Data of the question currently on screen. It is set by QuestionStartEvent and cleared to
     * null by QuestionStopEvent.
     */
    QuestionStartData questionStartData;
    private RelativeLayout answerContainer;
    AnswerFinishListener answerFinishListener;
    AnswerViewPortrait answerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // GlobalData.setCanQuitChatroom(true) below makes onPause finish this activity. Leaving
        // the screen ends the live session unless the flag is cleared before the pause.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_liveactivity);

        if (getIntent() != null) {
            liveId = getIntent().getIntExtra(EXTRA_LIVE_ID, NO_ID);
            liveTitle = getIntent().getStringExtra(EXTRA_LIVE_TITLE);
            liveCoverUrl = getIntent().getStringExtra(EXTRA_LIVE_COVER_URL);
            teacherId = getIntent().getIntExtra(EXTRA_TEACHER_ID, NO_ID);
            teacherName = getIntent().getStringExtra(EXTRA_TEACHER_NAME);
        }

        GlobalData.getInstance().setCanQuitChatroom(true);

        // With no valid liveId nothing is registered or inflated beyond the layout. onDestroy
        // null-checks playView and certWarnDialog for this path.
        if (liveId < 0) {
            finish();
        } else {
            feedBackTags = new ArrayList<>();

            // Registration must precede any question or player event. onDestroy unregisters it.
            EventBus.getDefault().register(this);
            certWarnDialog = new PlayerCertWarnDialog(this);

            // Order matters: initViews must bind playView before loadVideo sets its cover and
            // title, and before onContentReady starts the login that later feeds it stream URLs.
            initViews();

            loadVideo();

            onContentReady();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playView.onResume();

    }

    @Override
    protected void onPause() {
        // The player is paused before the superclass pause, mirroring onResume, where it resumes
        // after super.onResume.
        playView.onPause();

        super.onPause();

        // The flag is global state shared with other screens, so a pause while it is true ends
        // this activity for good instead of keeping it in the back stack.
        if (GlobalData.getInstance().isCanQuitChatroom()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (playView != null) {
            playView.onDestroy();
        }
        EventBus.getDefault().unregister(this);

        // Closes the native IjkMediaPlayer profiling session at teardown.
        IjkMediaPlayer.native_profileEnd();

        if (certWarnDialog != null) {
            certWarnDialog.release();
            certWarnDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen the first back press only returns to portrait. Watch progress is sent and
        // the activity closed only from portrait.
        BuryControl.getInstance().startSentService();
        if (playView.isFullScreen()) {
            restoreOrientation();
        } else {
            sendWatchProgress();
            super.onBackPressed();
        }
    }

    /**
     * Switches between two layouts. Landscape makes the player fill the screen, with the chat
     * container pinned to the bottom over it. Portrait gives the player a fixed height at the top,
     * with chat filling the space below the video container. Exceptions here are swallowed and
     * printed only in debug builds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                playView.setLayoutParams(params);
                playView.setFullScreen(true);

                RelativeLayout.LayoutParams chatroomContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                chatroomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                chatroomContainer.setLayoutParams(chatroomContainerParams);
                // Landscape always shows the chat overlay, even when the member list was selected.
                // currentFragment is left pointing at the member list so the portrait branch can
                // bring it back.
                if (null != memberFragment && currentFragment == memberFragment) {
                    getSupportFragmentManager().beginTransaction().hide(memberFragment).show(chatroomFragment).commit();
                }

                titleBar.setVisibility(View.GONE);

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.coursemain_videoplay_height));
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                playView.setLayoutParams(params);

                playView.setFullScreen(false);

                RelativeLayout.LayoutParams chatroomContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                chatroomContainerParams.addRule(RelativeLayout.BELOW, videoPlayContainer.getId());
                chatroomContainer.setLayoutParams(chatroomContainerParams);
                // Reverses the landscape swap: if the member list was the selected tab, it is
                // shown again instead of the chat.
                if (null != memberFragment && currentFragment == memberFragment) {
                    getSupportFragmentManager().beginTransaction().hide(chatroomFragment).show(memberFragment).commit();
                }

                titleBar.setVisibility(View.VISIBLE);
            }
            if (chatroomFragment != null) {
                // The chat fragment adapts its input UI to the orientation value passed on.
                chatroomFragment.setInputMode(newConfig.orientation);
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onContentReady() {
        // Shows both a loading dialog and the error view in its Loading state. hideError on login
        // success, or showErrorAndExit on failure, clears them.
        LoadingDialogManager.getInstance(this)
                .showLoading(true, "正在进入...");
        showError(BaseErrorView.ErrorViewState.Loading);

        requestLiveLogin();
    }

    /**
     * Runs only from onLoginSuccess, after the chat room id has been stored in GlobalData. The
     * member fragment reads that id here. Only the chat fragment is added now; the member fragment
     * is created but first added to the container by onTitleSelected.
     */
    private void setupChatroom() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Marks the app as being inside a live session in shared GlobalData.
        GlobalData.getInstance().setLiving(true);
        chatroomFragment = new ChatroomFragment();
        chatroomFragment.setTeacherInfo(teacherId, teacherName, liveId);
        chatroomFragment.setListener(chatroomCallback);
        if (!chatroomFragment.isAdded()) {
            transaction.add(R.id.fl_chat_room, chatroomFragment);
        }

        memberFragment = new ChatMemberFragment();
        int room_id = GlobalData.getInstance().getChatRoomId();
        memberFragment.setLiveAndRoomIds(liveId, room_id);

        transaction.show(chatroomFragment);
        currentFragment = chatroomFragment;

        // enterChatRoom is called after the commit, with the login data that carries the chat room
        // details.
        transaction.commit();
        chatroomFragment.enterChatRoom(liveLoginData);
    }

    private void initViews() {
        // The tag fetch is asynchronous. initFeedBackTags at the end of this method only builds
        // tags if data was already cached in GlobalData.
        if (GlobalData.getInstance().getFeedBackTypeTagData() == null) {
            loadFeedBackTypes();
        }

        decorView = getWindow().getDecorView();

        contentContainer = (RelativeLayout) findViewById(R.id.live_content_container);
        // The error/loading view is inserted into the content container, sized with the portrait
        // video height.
        addErrorView(contentContainer, getResources().getDimensionPixelSize(R.dimen.coursemain_videoplay_height));

        videoPlayContainer = findViewById(R.id.live_videoplayview_container);
        playView = (LivePlayView) findViewById(R.id.live_videoplayview);

        problemContainer = findViewById(R.id.problem_container);
        tagView = (NewTagView) findViewById(R.id.course_main_tagView);
        tagView.setOnTagClickListener(new LiveFeedbackTagListener(this));

        descriptionInput = (EditText) findViewById(R.id.input_course_name);
        descriptionInput.addTextChangedListener(descriptionWatcher);

        charCountView = (TextView) findViewById(R.id.text_input_char_num);
        phoneInput = (EditText) findViewById(R.id.contact_phone_num_input);

        findViewById(R.id.media_feedback_cancel).setOnClickListener(this);
        findViewById(R.id.media_feedback_submit).setOnClickListener(this);

        // Player callbacks go to small listener classes that hold this activity and call back into
        // it, for example enterFullscreen or restoreOrientation.
        playView.setOnScreenChangedListener(new LivePlayerFullScreenListener(this));
        playView.setOnLiveCompletedListener(new LivePlayerActionListener(this));
        playView.setOnBarChangedListener(new LivePlayerModeListener(this));
        playView.setOnMsgFilterChangedListener(new LivePlaybackListener(this));
        playView.setOnBackPressedListener(new LivePlayerCloseListener(this));

        chatroomContainer = findViewById(R.id.live_chatroom_container);

        // The video-info HUD is shown, and handed to the player, only in non-production server
        // configurations.
        TableLayout hudView = (TableLayout) findViewById(R.id.tl_video_info_hud);
        if (ServerConfig.isProduction()) {
            hudView.setVisibility(View.GONE);
        } else {
            hudView.setVisibility(View.VISIBLE);
            playView.setHudView(hudView);
        }

        PlayerConfig config = AppPreferences.getInstance(this).getPlayerConfig();
        playView.applyConfig(config);

        String[] titles = {
                getResources().getString(R.string.classroom_main_chat_title),
                getResources().getString(R.string.classroom_main_fans_online)
        };

        titleBar = (PageTitleBar) findViewById(R.id.ptv_content);
        // Tab 0 is chat and tab 1 is online members, matching the positions handled in
        // onTitleSelected.
        titleBar.setTitles(titles, 0);
        titleBar.setOnTitleClickListener(this);

        answerContainer = (RelativeLayout) findViewById(R.id.answerContainer);
        //把答题框置顶
        answerContainer.bringToFront();
        // Giving the container a click listener makes it clickable, so taps on the answer area are
        // consumed there and do not reach the views beneath it.
        answerContainer.setOnClickListener(new LiveNoOpClickListener(this));
        answerView = (AnswerViewPortrait) findViewById(R.id.rl_answer);
        // The current time at view setup is passed to the player as the live open time.
        String startTime = DateTimeUtils.getCurrentTime();
        playView.setLiveId(liveId);
        playView.setLiveOpenTime(startTime);

        initFeedBackTags();
    }

    private void loadFeedBackTypes() {
        HelpFeedBackTypeTagModel mHelpFeedBackTypeTagModel = new HelpFeedBackTypeTagModel(this);
        mHelpFeedBackTypeTagModel.HelpFeedBackTypeTag(new LiveFeedbackTagsResponseListener(this), new LiveErrorLogListener(this));
    }

    final void showSelectTip() {
        ToastManager.getInstance().showToastCenter(this, getResources().getString(R.string.select_tip_message),
                ToastManager.TOAST_TYPE.ERROR);
    }

    private void initFeedBackTags() {
        FeedBackTypeTagData data = GlobalData.getInstance().getFeedBackTypeTagData();

        // Uses the second entry (index 1) of basis_type_list. Lists with fewer than two entries,
        // or a null tag_list, leave the form without tags.
        if (data != null && data.body != null && data.body.basis_type_list != null && data.body.basis_type_list.size() >= 2) {
            FeedBackTypeTagBean.FeedBackTypeTag courseLastSectionTag = data.body.basis_type_list.get(1);
            if (courseLastSectionTag != null && courseLastSectionTag.tag_list != null) {

                ArrayList<FeedBackTag> courseLastSectionTags = new ArrayList<>();
                for (int i = 0; i < courseLastSectionTag.tag_list.size(); i++) {
                    FeedBackTag tag = new FeedBackTag(courseLastSectionTag.tag_list.get(i).tag_id,
                            courseLastSectionTag.tag_list.get(i).title, LiveActivity.this);
                    // Every tag gets white backgrounds for both states. Selection shows only
                    // through blue (0099FF) versus grey (666666) text and border, with the first
                    // tag preselected blue.
                    tag.enabled = false;
                    tag.borderWidth = 0.5f;
                    tag.textSize = 12;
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
                    courseLastSectionTags.add(tag);
                }
                tagView.setTextPaddingTop(8);
                tagView.setTextPaddingBottom(8);
                tagView.setTextPaddingLeft(10);
                tagView.setTextPaddingRight(10);
                tagView.setTags(courseLastSectionTags);
                // The built list becomes the source of truth for submitFeedback and
                // resetFeedbackForm.
                feedBackTags = courseLastSectionTags;
            }
        }
    }

    private void setChatroomVisibility(int visibility) {
        chatroomContainer.setVisibility(visibility);
    }

    final void onEmptyAction() {

    }

    private void loadVideo() {
        playView.setPlayInfo(liveCoverUrl, liveTitle);
    }

    /**
     * Leaves fullscreen by clearing FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, forcing portrait,
     * restoring system bars and hiding the player's question overlay. Errors are printed only when
     * server logging is enabled.
     */
    final void restoreOrientation() {
        try {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showSystemUI(decorView);
            playView.hideQuestion();
        } catch (Exception e) {
            if (ServerConfig.loggingEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enters fullscreen with FLAG_LAYOUT_NO_LIMITS added, so the window may extend past the system
     * bar areas. The orientation follows the sensor between the two landscape sides.
     */
    final void enterFullscreen() {
        if (liveLoginData != null) {
            try {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                hideSystemUI(decorView);
            } catch (Exception e) {
                if (ServerConfig.loggingEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 全屏但清除FLAG_LAYOUT_NO_LIMITS标志
    final void enterFullscreenNoFlag() {
        if (liveLoginData != null) {
            try {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                hideSystemUI(decorView);
            } catch (Exception e) {
                if (ServerConfig.loggingEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void hideSystemUI(final View view) {
        DeviceUtils.hideSystemUI(view);
    }

    private void showSystemUI(final View view) {
        DeviceUtils.showSystemUI(view);
    }

    /**
     * 登陆失败
     */
    void onLoginFailed(final LiveLoginData err) {
        // A null response maps to code -1 and therefore to the generic network message.
        showError(BaseErrorView.ErrorViewState.Error);

        int errCode = -1;
        if (err != null) {
            errCode = err.status;
        }
        // For example, status 75 gives the "live already ended" text, and the dialog from
        // showErrorAndExit then offers only its exit button.
        String errMessage = getLiveErrorMessage(errCode);
        showErrorAndExit(errMessage);
    }

    /**
     * 登陆成功
     */
    void onLoginSuccess(final LiveLoginData loginData) {
        // A null response is ignored, so the loading state stays on screen.
        if (loginData != null) {
            hideError();
            liveLoginData = loginData;

            Teacher teacher = new Teacher();
            teacher.teacher_id = teacherId;
            chatroomTeacherList.add(teacher);
            GlobalData.getInstance().setChatroomTeacherList(chatroomTeacherList);
            // Must be stored before setupChatroom, which reads the chat room id back from
            // GlobalData for the member fragment.
            GlobalData.getInstance().setChatRoomId(liveLoginData.getChatRoomId());

            // The player gets its stream URLs only here, after login.
            playView.setLiveUrls(liveLoginData.getLiveUrls());

            setupChatroom();
        }
    }

    final void showErrorState() {
        showError(BaseErrorView.ErrorViewState.Error);
    }

    private void showErrorAndExit(final String errMessage) {
        LoadingDialogManager.getInstance(this).dismissLoading();

        showMessageDialog(errMessage);
    }

    /**
     * 显示错误消息对话框
     */
    private void showMessageDialog(String message) {
        // Built with LiveExitDialogListener as its only button action. It cannot be dismissed by
        // back or outside taps, so that button is the only way out.
        CustomDialog messageCustomDialog = DialogUtils.dialogSigleButtonMessage(
                this, message, "", new LiveExitDialogListener(this));

        messageCustomDialog.setCancelable(false);
        messageCustomDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 直播错误码
     */
    private String getLiveErrorMessage(int errCode) {
        String errMessage;

        // Status 74 means the live has not started yet and 75 that it has ended. Any other code,
        // including -1 for a missing response, is reported as a network problem.
        switch (errCode) {
            case 74: {
                errMessage = "直播还未开始，请耐心等待";
                break;
            }
            case 75: {
                errMessage = "直播已经结束";
                break;
            }
            default: {
                errMessage = "网络不给力，请检查网络";
                break;
            }
        }

        return errMessage;
    }

    /**
     * 请求直播登录
     */
    private void requestLiveLogin() {
        // POST with the session id and live id. The two listener classes deliver the outcome back
        // to this activity.
        LiveLoginResponseListener responseListener = new LiveLoginResponseListener(this);
        LiveLoginErrorListener errorListener = new LiveLoginErrorListener(this);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("sid", SignInUser.getInstance().getSessionId() + "");
        parameters.put("live_id", String.valueOf(liveId));
        RequestManager.add(new GsonRequest<LiveLoginData>(Request.Method.POST, ApiUrls.liveLoginUrl, LiveLoginData.class,
                parameters, responseListener, errorListener), this);
    }

    /**
     * 发送观看进度
     */
    public void sendWatchProgress() {
        // 未登录，直接返回
        if (!SignInUser.getInstance().isSignIn())
            return;

        // 直播ID无效，直接返回
        if (liveId < 0)
            return;

        // Builds a GET URL with query parameters. For example, liveId 12 and session "abc" give
        // "<liveProgressUrl>?live_id=12&sid=abc". The request is tagged "live_progress" rather
        // than with the activity.
        String url = String.format(Locale.getDefault(),
                "%s?live_id=%s&sid=%s",
                ApiUrls.liveProgressUrl,
                liveId, SignInUser.getInstance().getSessionId() + "");
        LiveProgressResponseListener responseListener = new LiveProgressResponseListener(this);
        LiveProgressErrorListener errorListener = new LiveProgressErrorListener(this);
        RequestManager.add(new GsonRequest<ContractBase>(url, ContractBase.class,
                responseListener, errorListener), "live_progress");
    }

    /**
     * Taps before setupChatroom has run are ignored, because currentFragment is null until then.
     * Position 1 selects the member list; 0 and any other value select the chat.
     */
    @Override
    public void onTitleSelected(int position) {
        if (currentFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 隐藏当前Fragment
        if (currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }

        // 显示点击所在的Fragment
        switch (position) {
            case 0:
                currentFragment = chatroomFragment;
                break;
            case 1:
                currentFragment = memberFragment;
                break;
            default:
                currentFragment = chatroomFragment;
                break;
        }
        // The member fragment is first attached to the container here, on the first tap of tab 1.
        if (!currentFragment.isAdded()) {
            transaction.add(R.id.fl_chat_room, currentFragment);
        }
        transaction.show(currentFragment);
        transaction.commit();
    }

    /**
     * 收到问题
     */
    public void onEvent(QuestionStartEvent event) {
        questionStartData = event.getQuestionStartData();
        // The same result listener is given to both the player overlay and the portrait answer
        // view, so either can report the finished answer.
        this.answerFinishListener = new LiveQuestionResultListener(this);
        playView.setOnAnswerFinishListener(answerFinishListener);
        // Fullscreen hides the landscape chat overlay, while portrait closes the chat's open
        // panels. The question then appears both in the player and in the portrait answer box.
        if (playView.isFullScreen()) {
            chatroomFragment.hideLandscapeChat();
        } else {
            chatroomFragment.dismissPanels();
        }
        playView.showQuestion(questionStartData);
        showAnswerBox(questionStartData);
    }

    /**
     * The MainThread variant makes EventBus deliver this on the UI thread, where the dialog can be
     * shown.
     */
    public void onEventMainThread(KickedOfflineByOtherClientEvent event) {
        if(event != null) {
            showKickedOfflineDialog();
        }
    }

    private void showKickedOfflineDialog() {
        LiveLogoutDialogListener sure = new LiveLogoutDialogListener(this);

        // Not cancelable, so the user must confirm through LiveLogoutDialogListener.
        CustomDialog messageCustomDialog = DialogUtils.dialogSigleButtonMessage(LiveActivity.this,
                getString(R.string.status_sign_in_other_device_content), null, sure);
        messageCustomDialog.setCancelable(false);
        messageCustomDialog.show();
    }

    /**
     * 收到问题结束
     */
    public void onEvent(QuestionStopEvent event) {
        // Clears both question displays and drops the stored question data.
        playView.hideQuestion();
        this.questionStartData = null;
        hideAnswerBox();
    }

    public void showAnswerBox(QuestionStartData data) {
        // Logs an analytics event each time the portrait answer box is shown.
        CourserApplication.getAnalytics().onEvent("VerticalAnswerBox");
        answerContainer.setVisibility(View.VISIBLE);
        answerView.setOnAnswerFinishListener(this.answerFinishListener);
        answerView.setData(data);
    }

    public void hideAnswerBox() {
        answerContainer.setVisibility(View.GONE);
    }

    public void onEvent(VideoPlayEvent event) {
        // Only event type 1 opens the feedback form; it replaces the chat area until cancel or a
        // successful submit.
        if (event != null && event.type == 1) {
            problemContainer.setVisibility(View.VISIBLE);
            setChatroomVisibility(View.GONE);

            // Prefills the phone field from the phone saved at the last feedback submit, falling
            // back to the signed-in account's mobile when none is saved.
            String mobile = FeedbackPrefs.getInstance(this).getPhone();
            if (TextUtils.isEmpty(mobile)) {
                phoneInput.setText(SignInUser.getInstance().getUserMobile());
            } else {
                phoneInput.setText(mobile);
            }
        }
    }

    /**
     * Initialized with the instance, before onCreate, so it exists when initViews attaches it to
     * the description input.
     */
    TextWatcher descriptionWatcher = new LiveTextLimitWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.media_feedback_cancel:
                // Cancelling only hides the form and restores the chat. Tag selection and typed
                // text are kept.
                problemContainer.setVisibility(View.GONE);
                setChatroomVisibility(View.VISIBLE);
                break;

            case R.id.media_feedback_submit:

                CourserApplication.getAnalytics().onEvent("FeedBackSubmit");

                submitFeedback();

                break;
        }
    }

    /**
     * Checks run in order: a 30-second throttle, connectivity, at least one tag, description
     * rules, then phone format. Failing checks show a centered toast and send nothing.
     */
    private void submitFeedback() {

        long lastSubmitTime = FeedbackPrefs.getInstance(this).getSubmitTime();
        // Both times are in seconds. A stored 0 means no earlier submit. For example, last 1000
        // and now 1030 gives a difference of 30 ≤ 30 and is rejected; 1031 is allowed.
        long currentTime = System.currentTimeMillis() / 1000;
        if (lastSubmitTime != 0 && currentTime - lastSubmitTime <= 30) {
            showCenterToast(R.string.feedback_too_frequently_tip, ToastManager.TOAST_TYPE.ERROR);
        } else if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else {

            if (selectedTagCount < 1) {
                showCenterToast(R.string.feedback_problem_specific_tip, ToastManager.TOAST_TYPE.ERROR);
            } else {

                HelpFeedBackData data = HelpFeedBackData.getInstance();
                StringBuffer basis_tag_bf = new StringBuffer();
                StringBuffer content_list_bf = new StringBuffer();
                // Joins the selected tags into comma lists and drops the trailing comma. For
                // example, selected ids 3 and 7 give "3,7," and then "3,7", with titles joined the
                // same way.
                if (feedBackTags != null && feedBackTags.size() >= 1) {
                    for (int i = 0; i < feedBackTags.size(); i++) {
                        if (feedBackTags.get(i).selected) {
                            basis_tag_bf.append(feedBackTags.get(i).tagId + ",");
                            content_list_bf.append(feedBackTags.get(i).title + ",");
                        }
                    }
                    // Values are written into the shared HelpFeedBackData instance before the
                    // checks below. If a later check stops the submit they stay there;
                    // onFeedbackSuccess clears them.
                    data.putSingleParame(HelpFeedBackData.BASIS_TAG_IDS,
                            basis_tag_bf.deleteCharAt(basis_tag_bf.length() - 1).toString());
                    data.putSingleParame(HelpFeedBackData.CONTENT_LIST,
                            content_list_bf.deleteCharAt(content_list_bf.length() - 1).toString());
                }

                // A description is mandatory only when descriptionRequired is true.
                // Whitespace-only text counts as empty.
                if (descriptionRequired && (descriptionInput == null || descriptionInput.getText().length() == 0 || descriptionInput.getText().toString().trim().length() == 0)) {
                    showCenterToast(R.string.feedback_problem_des_tip, ToastManager.TOAST_TYPE.ERROR);
                } else if (descriptionInput.getText().length() > maxDescriptionLength) {
                    showCenterToast(R.string.feedback_problem_des_limit, ToastManager.TOAST_TYPE.ERROR);
                } else {

                    if (!StringUtils.isEmpty(descriptionInput.getText().toString().trim())) {
                        data.putSingleParame(HelpFeedBackData.DETAIL,
                                descriptionInput.getText().toString().trim());
                    }

                    // The phone number is optional, but a non-empty value must pass
                    // StringUtils.isMobileNum or the submit stops with a format error.
                    String mobile_input = phoneInput.getText().toString().trim();
                    if (!StringUtils.isEmpty(mobile_input)) {
                        if (!StringUtils.isMobileNum(mobile_input)) {
                            ToastManager.getInstance().showToastCenter(this, "手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
                            return;
                        }
                        data.putSingleParame(HelpFeedBackData.MOBILE, mobile_input);
                    }

                    // The dialog reference is kept so onFeedbackSuccess or showLiveLoginError can
                    // dismiss it.
                    submitDialog = LoadingDialogManager.getInstance(this).showLoading(
                            true, getResources().getString(R.string.doing_commit));

                    postFeedback();
                }
            }
        }
    }

    /**
     * Adds the fixed fields (live type, session, live id and title, a unique index and the
     * discovery time) to the shared parameter map. It then POSTs the whole map.
     */
    private void postFeedback() {

        LiveFeedbackResponseListener successL = new LiveFeedbackResponseListener(this, this);
        LiveFeedbackErrorListener errrorL = new LiveFeedbackErrorListener(this);

        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.BASIS_TYPE,
                String.valueOf(HelpFeedBackFragment.TYPE_LIVE));
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.SID,
                SignInUser.getInstance().getSessionId() + "");
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.TARGET_ID,
                String.valueOf(liveId));
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.TARGET_NAME,
                liveTitle);

        // Unique index is the session id, then the current time string, then a random integer from
        // 0 to 99, concatenated with no separators.
        String uniqueIndex = SignInUser.getInstance().getSessionId()
                + DateTimeUtils.getCurrentTime()
                + String.valueOf((int) (Math.random() * 100));
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.UNIQUE_INDEX, uniqueIndex);
        HelpFeedBackData.getInstance()
                .putSingleParame(HelpFeedBackData.DISCOVER_TIME,
                        DateTimeUtils.getTenTime(System.currentTimeMillis()));

        String url = ApiUrls.basisSubmitUrl;
        RequestManager.add(new GsonRequest<HelpFeedBackResultData>(Request.Method.POST,
                url, HelpFeedBackResultData.class,
                HelpFeedBackData.getInstance().getMap(),
                successL, errrorL), this);
    }

    /**
     * Resets the shared parameters and the form, closes the form and returns to the chat.
     */
    void onFeedbackSuccess(HelpFeedBackResultData data) {
        showToast(R.string.feedback_post_success, ToastManager.TOAST_TYPE.DONE);
        HelpFeedBackData.getInstance().clearValue();
        resetFeedbackForm();
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
        problemContainer.setVisibility(View.GONE);
        setChatroomVisibility(View.VISIBLE);

        if (SignInUser.getInstance().isSignIn()) {
            // The entered phone is saved only when it differs from the account's mobile, so the
            // prefill in the VideoPlayEvent handler falls back to the account number otherwise.
            if (!SignInUser.getInstance().getUserMobile().equals(phoneInput.getText().toString().trim())) {
                FeedbackPrefs.getInstance(this).setPhone(phoneInput.getText().toString().trim());
            }
        }
        // Recorded in seconds to match the 30-second throttle in submitFeedback.
        FeedbackPrefs.getInstance(this).setSubmitTime(System.currentTimeMillis() / 1000);
    }

    /**
     * Restores the same default as initFeedBackTags: first tag selected in blue, the rest grey and
     * unselected, and selectedTagCount back to 1. It also clears the description.
     */
    private void resetFeedbackForm() {
        for (int i = 0; i < feedBackTags.size(); i++) {
            FeedBackTag tag = feedBackTags.get(i);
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
        tagView.resetSelection();
        selectedTagCount = 1;
        descriptionInput.setText("");
    }

    /**
     * Dismisses the feedback loading dialog if it is showing, then toasts the given message, or
     * the no-internet text when it is empty.
     */
    void showLiveLoginError(String message) {
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
        showToast(StringUtils.isEmpty(message)?getResources().getString(R.string.no_internet_error):message,
                ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * Callback the chat fragment uses to reach the video controls. It is created with the
     * instance, so it is ready before setupChatroom passes it to the fragment.
     */
    private ChatroomFragment.VideoControlListener chatroomCallback = new LiveChatroomCallback(this);

}
