/*
 * A RelativeLayout that plays course videos through an IMediaPlayer and draws everything on top of
 * the picture: the cover, title and control bars, the gesture overlay, the ending guide, try-see
 * panels, the watermarks and a danmaku layer. A play request goes through startOrSeek or
 * setPlayUrlAndLocation into preparePlayer, which binds the listener objects and calls
 * prepareAsync. Those listener objects are built around this view, and they read and write its
 * package-private state, such as wantPlay, prepared, finishedPlay, currentPosition and duration.
 * updateState turns each PlayState into a visibility set for the overlays. bindViews runs after
 * inflation and must come before any other call, and applyPlayerConfig must come before any
 * watermark work. EventBus events drive seeking, pausing and ad handling while the view is
 * attached.
 */
package com.lorrorex.courser.view.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.bean.LoadDanmakuFileEvent;
import com.lorrorex.courser.bean.MainActionEvent;
import com.lorrorex.courser.bean.PlayADEvent;
import com.lorrorex.courser.bean.UpdateMainCourseSendMsgUIEvent;
import com.lorrorex.courser.bean.VideoPlayChangeProgressEvent;
import com.lorrorex.courser.bean.VideoPlayProgressEvent;
import com.lorrorex.courser.bean.VisibleHideEvent;
import com.lorrorex.courser.business.bury.BuryControl;
import com.lorrorex.courser.business.bury.BuryModel;
import com.lorrorex.courser.business.video.bean.PlayerCert;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.CourseChapter;
import com.lorrorex.courser.model.contact.LorrorexDanmakuBean;
import com.lorrorex.courser.model.contact.PlayerConfig;
import com.lorrorex.courser.model.contact.TrySeePreviewOption;
import com.lorrorex.courser.model.contact.VideoLocation;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ParamsUtil;
import com.lorrorex.courser.util.PlayerHelper;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ThreadPoolManager;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.ViewUtils;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.view.videolive.AutoMoveTextView;
import com.lorrorex.courser.view.videolive.MarkGridView;
import com.lorrorex.courser.view.videolive.MediaInfoHudView;
import com.lorrorex.courser.view.videolive.TrySeeOverView;
import com.lorrorex.courser.view.videolive.VideoHaltFeedbackView;
import com.lorrorex.courser.view.videolive.VideoPlaySpeedChangeView;
import com.lorrorex.courser.view.widget.ExpressionView;
import com.lorrorex.courser.view.widget.MyEditView;
import com.lorrorex.courser.xutils.download.DownloadInfo;
import com.lorrorex.courser.xutils.download.DownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放控件
 */
public class VideoPlayView extends RelativeLayout implements View.OnClickListener, HotPointParent.OnAnchorListener {
    /**
     * Each state is turned by updateState into one visibility set for the control bar, the mask
     * and center play button, the buffering spinner and the cover image.
     */
    public enum PlayState {
        Init,
        Loading,
        Playing,
        Pause,
        Finished,
        Error
    }

    public interface ForwardListener{
        void onForward(String url);
    }
    public interface SimpleCallback{
        void onConfirm();
    }

    /**
     * Host hooks for moving between videos. Within this class only onNextVideo is called, from
     * resumePlayback with the current videoId.
     */
    public interface PlayCompletedListener {
        boolean hasNext();

        boolean onCompleteCheck(int id);

        boolean shouldAutoPlay(int id);

        void onNextVideo(int id);
    }
    public interface ScreenChangeListener{
        void onScreenChanged(boolean isFullScreen);
    }

    public interface BarActionListener{
        void onAction();
    }

    public interface BarVisibleListener{
        void onBarVisibilityChanged(int visibility);
    }

    /**
     * Formats elapsed and total time as "elapsed / total". Each side is produced by
     * ParamsUtil.millsecondsToStr from a millisecond value.
     */
    private final static String TIME_FORMAT = "%s / %s";// 播放时间格式
    /**
     * 9 divided by 16, the default heightRatio. The portrait height is width times this ratio, so
     * a 1080 px wide view is measured at 607 px.
     */
    private final static double ASPECT_RATIO_16_9 = 0.5625;
    private final static long ONE_MINUTE_MS = 60 * 1000;
    /**
     * onVideoEndingGuide shows the guide only while the remaining time, duration minus
     * currentPosition, lies between 0 and this many milliseconds.
     */
    private final static int ENDING_WINDOW_MS = 10000;  // 片尾提示窗口, 10秒钟
    private static final int MAX_DANMAKU_LINE_LENGTH = 20;
    static final String TAG = VideoPlayView.class.getSimpleName();
    /**
     * Static, so every instance shares it. bindViews sets it to 10 dp in pixels, using the density
     * of the last view that was bound.
     */
    static int dragThreshold;

    /**
     * Only the danmaku switch is handled here. The other controls use clickListener. The analytics
     * event is sent only when the danmaku are switched off.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_show_danmaku_switch:
                danmakuVisible = !danmakuVisible;
                if (!danmakuVisible) {
                    CourserApplication.getAnalytics().onEvent("close_bar_btn");
                }
                setDanmakuVisibility(danmakuVisible);
                break;
            default:
                break;
        }
    }

    /**
     * The landscape send bar appears only in full screen before playback has finished. Hiding the
     * danmaku always hides that bar as well.
     */
    private void setDanmakuVisibility(boolean isVisibility) {
        if(isVisibility){
            danmakuSwitchIcon.setImageResource(R.drawable.videolive_barrage_seletor);
            danmakuView.setVisibility(View.VISIBLE);
            if (fullScreen && !finishedPlay) {
                landscapeDanmakuBar.setVisibility(View.VISIBLE);
            }else {
                landscapeDanmakuBar.setVisibility(View.GONE);
            }
        }else{
            danmakuSwitchIcon.setImageResource(R.drawable.videolive_barrageclosed_seletor);
            danmakuView.setVisibility(View.GONE);
            landscapeDanmakuBar.setVisibility(View.GONE);
        }
    }

    public void setCurrentCourse(Course currentCourse) {
        this.currentCourse = currentCourse;
    }

    private Course currentCourse;

    public void setOpenPageTime(String openPageTime){
        this.openPageTime=openPageTime;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setPlayerCert(PlayerCert playerCert) {
        this.playerCert = playerCert;
    }

    /**
     * prepareVideo replaces this view with a new SurfaceView at child index 0, so the overlays
     * added later in the layout stay drawn above the video.
     */
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    ImageView coverView;

    View titleBar;
    private View backBtnContainer;
    private ImageButton backBtn;
    private View shareBtnContainer;
    private ImageButton shareBtn;
    private TextView titleText;

    View controlBar;
    private View controlPlayContainer;
    private ImageButton controlPlayBtn;
    TextView playDurationText;
    PlayerSeekBar seekBar;
    TextView fullDurationText;
    private View fullScreenContainer;
    ImageButton fullScreenButton;
    View feedbackButton;
    TextView playingProgressText;

    //弹幕
    private ImageView danmakuSwitchIcon;
    private DanmakuContext danmakuContext;
    List<LorrorexDanmakuBean> pendingDanmakuList;
    // 视频全屏播放状态下弹幕发布条
    LinearLayout landscapeDanmakuBar;
    //输入法控制器
    InputMethodManager mInputMethodManager;
    View extBarsView;
    View expressionLandscapeBtn;
    View keyboardLandscapeBtn;
    //发送消息
    MyEditView sendMessageEdit;
    FrameLayout expressionContainer;
    Button sendButton;
    //剩余字数
    TextView wordCountText;

    private View landscapeFeedbackBar;

    IMediaPlayer.OnErrorListener errorListener;

    ImageButton centerPlayButton;
    Dialog dialog;
    private View bufferProgressView;
    private View gestureContainer;
    private ImageView gestureIcon;
    private TextView gestureTipText;
    private View noNetView;
    private View maskView;
    private View endingGuideContainer;
    private TextView endingGuideText;
    private View endingGuideCloseContainer;
    private PlayerCert playerCert;
    private RecomendVideoView recommendView;
    private boolean recommendDismissed;

    private VideoLocation videoLocation;

    HotPointParent hotPointParent;

    private String coverUrl;// 封面图

    /**
     * Null until preparePlayer creates it, and set back to null by releasePlayer after it has been
     * handed over to releasingPlayer.
     */
    IMediaPlayer mediaPlayer;
    /**
     * The player instance that ReleasePlayerRunnable frees on the thread pool, so that releasing
     * it does not block the UI thread.
     */
    IMediaPlayer releasingPlayer;// 待释放的播放器引用
    /**
     * preparePlayer and releasePlayer clear this flag. Calls such as isPlaying, getCurrentPosition
     * and getVideoWidth are only made while it is true.
     */
    boolean prepared;
    /**
     * The wish to play. It chooses the pause or play icon in applyVisibility and decides whether a
     * seek or a prepare shows the Loading state.
     */
    boolean wantPlay = false;
    /**
     * The target of a drag gesture in milliseconds, clamped to the range 0 to duration.
     * endSeekGesture seeks only when it is 0 or more.
     */
    int seekTarget = -1;
    private boolean gestureLocked = false;
    /**
     * When false, setFullScreen leaves the watermark and the mark grid untouched.
     */
    boolean waterMarkReady = true;// 是否更新水印布局
    private boolean adPlaying = false;
    private boolean adPending = false;

    // 播放地址
    private String playUrl;
    String jumpUrl;
    private String courseName;
    int videoId;
    /**
     * Playback position in milliseconds. It is also the place that startOrSeek(true) seeks to.
     */
    int currentPosition;
    int duration;
    int maxPlayed;
    /**
     * Wall-clock milliseconds of actual playback, added to by accumulatePlayTime and reported in
     * seconds by reportPlayStats.
     */
    private int playTotalTime;// 视频播放的总时长
    /**
     * Wall-clock time of the last resume in milliseconds, or 0 while no interval is being counted.
     */
    private long playStartTime;// 开始播放时间
    Handler progressHandler;
    // 每秒钟执行一次
    private CountDownTimer heartbeatTimer;
    private ScreenChangeListener screenChangeListener;
    boolean finishedPlay;
    PlayCompletedListener playCompletedListener;
    private PowerManager.WakeLock wakeLock;
    boolean fullScreen;
    private BarVisibleListener barVisibleListener;

    private MediaInfoHudView hudView;

    private MarkGridView markGrid;// 数字防盗水印
    AutoMoveTextView waterMarkView;// 文字防盗水印
    private Point waterMarkSize;

    boolean endingGuideShown;

    private double heightRatio = ASPECT_RATIO_16_9;

    private int screenWidth;
    private int screenHeight;

    /**
     * Set when the ending guide first appears inside the end window. While it is set and the
     * control bar is visible, the guide is not shown again.
     */
    private boolean endingGuideTriggered = false;

    /**
     * Gates two things: whether setPlayUrlAndLocation prepares at once, and whether
     * handlePlayError shows the Error state.
     */
    boolean viewAttached = false;

    AudioManager audioManager;
    int startVolume;

    /**
     * In endSeekGesture, dragEndTime receives a playback position and dragCompleteTime a player
     * position, both in milliseconds. reportDragEvent sends all three as strings.
     */
    long dragStartTime, dragEndTime, dragCompleteTime;
    boolean dragPending;
    private boolean blockWarnShown;
    private String openPageTime = "";
    String sourceTag;
    public ExpressionView mExpressionView;

    // 阻塞上报相关
    VideoHaltFeedbackView haltFeedbackView;
    UMImage umedia;

    ForwardListener forwardListener;

    Course selectedCourse;
    private VideoPlaySpeedChangeView speedChangeView;

    boolean isTrySee;
    TrySeeOverView trySeeOverView;
    View trySeeTipsView;
    View trySeeBuyNowBtn;
    TextView trySeeTimesText;

    boolean pendingPlay;

    public boolean keyboardShown = false;
    /**
     * When no user is signed in, setMarkStr takes this many trailing characters of the device id
     * as the mark.
     */
    private int markDigits = 10;

    /**
     * Lets the start-click statistic in resumePlayback be sent once per view instance.
     */
    private boolean firstStart = true;

    /**
     * Set when pauseAndRecord records a stop. The next resumePlayback completes that stop record
     * with a cancel time and then clears the flag.
     */
    private boolean needStopStats = false;

    /**
     * Used both as the LengthFilter limit of the landscape input box and as the initial text of
     * the word counter.
     */
    int maxInputLength = 100;
    private final int innerLimit = 100;

    /**
     * Blocks the ending guide from showing, and also stops setProgress from passing the current
     * time to hotPointParent.
     */
    boolean endingGuideBlocked;
    private InputFilter emojiFilter = new EmojiInputFilter(this);

    /**
     * Each listener object receives this view. Field initializers run after the super constructor,
     * so getContext() is already set when gestureDetector is built.
     */
    View.OnClickListener clickListener = new PlayerClickListener(this);
    SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);
    IMediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);
    IMediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);
    IMediaPlayer.OnErrorListener playerErrorListener = new VideoErrorListener(this);
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);
    private IMediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);
    private Runnable blockWarnHider = new VideoHaltFeedbackHideRunnable(this);
    private IMediaPlayer.OnCompletionListener completionListener = new PlayCompletionListener(this);
    private View.OnTouchListener surfaceTouchListener = new PlayerTouchListener(this);
    GestureDetector gestureDetector = new GestureDetector(getContext(), new PlayerGestureListener(this));
    private ExpressionView.OnExpressionListener expressionListener = new ExpressionListener(this);
    private Runnable hideBarRunnable = new AutoHideRunnable(this);
    private View.OnTouchListener editTouchListener = new TextBoxTouchListener(this);
    Runnable inputRunnable = new SoftInputHider(this);
    private RecomendVideoView.OnRecommendListener recommendListener = new RecommendViewListener(this);

    /** Set by a replay, so onPrepared starts from the beginning instead of the saved progress. */
    boolean replayed;

    /** Hides the soft keyboard of the landscape danmaku box. */
    final void hideKeyboard() {
        // Runs inputRunnable directly on the calling thread instead of posting it.
        inputRunnable.run();
    }

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation has finished, so every findViewById lookup
        // happens here.
        bindViews();
    }

    public void showError() {
        updateState(PlayState.Error);
    }

    public void showLoading() { updateState(PlayState.Loading); }

    /**
     * 开始或继续播放
     */
    public void startPlay() {
        // Passes false, so a prepared player resumes from where it is instead of seeking.
        playOrResume();
    }

    /** 购买后继续播放：只继续已有播放地址的播放器，没有地址时由地址的加载开始播放 */
    public void resumeAfterBuy() {
        // With no URL set, nothing happens here. Playback then begins once setPlayUrlAndLocation
        // receives an address.
        if (!TextUtils.isEmpty(playUrl)) {
            playOrResume();
        }
    }

    /**
     * Clears all per-video state before wiring up a new surface. Because playUrl is set to null,
     * the setPlayUrlAndLocation call at the end always counts the URL as new, even when it matches
     * the previous one.
     */
    public void prepareVideo(final String url, final boolean isPlayAtOnce, final String coverUrl, final String title) {
        this.wantPlay = isPlayAtOnce;
        this.playUrl = null;
        this.prepared = false;
        finishedPlay = false;
        videoId = 0;
        this.coverUrl = null;
        currentPosition = 0;
        duration = 0;
        gestureLocked = false;

        // The old surface is detached and a new one added at index 0 with its own callback, so the
        // next player draws on a holder that belongs to the current video.
        if (surfaceView != null && surfaceView.getParent() != null) {
            ViewGroup parent = (ViewGroup)surfaceView.getParent();
            parent.removeView(surfaceView);
            surfaceView = null;
        }
        surfaceView = new SurfaceView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(surfaceView, 0, params);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        // The push-buffers type is set only below API 16. Later platform versions ignore setType.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        surfaceView.setOnTouchListener(surfaceTouchListener);
        surfaceView.setClickable(true);

        // 每次切换视频进行重置
        updateProgress();
        setCoverAndTitle(coverUrl, title);
        setPlayUrlAndLocation(url, null);
    }

    /**供视频列表页调用*/
    public void switchVideo(int videoId, String url, String coverUrl, String title, int progress) {
        this.wantPlay = true;
        this.finishedPlay = false;

        if (this.videoId == videoId) {
            currentPosition = 0;
            // If the player is prepared this seeks to 0. If not, startOrSeek prepares it again.
            startOrSeek(true);
        } else {
            this.videoId = videoId;
            this.playUrl = url;
            this.currentPosition = progress;

            seekBar.setProgress(0);
            playDurationText.setText(DEFAULT_TIME_TEXT);
            playingProgressText.setText(DEFAULT_TOTAL_TIME_TEXT);

            setCoverAndTitle(coverUrl, title);
            loadVideo();
        }
    }

    /**
     * With no player yet, startPlay creates one. With a player but neither a URL nor a downloaded
     * file, the player is reset, the view returns to Init and a Play action is posted for this
     * videoId. Otherwise the existing player is prepared again.
     */
    private void loadVideo() {
        wantPlay = true;
        if (mediaPlayer == null) {
            startPlay();
        } else {
            boolean hasLocalFile = hasLocalFile();
            if (TextUtils.isEmpty(playUrl) && !hasLocalFile) {
                try {
                    // isPlaying is only asked of a prepared player, and any exception from pause
                    // or reset is logged and ignored.
                    if (prepared && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    mediaPlayer.reset();
                } catch (Exception e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                }

                prepared = false;
                updateState(PlayState.Init);
                postPlayAction();
            } else {
                preparePlayer();
                createProgressHandler();
                // preparePlayer can end in handlePlayError, which calls releasePlayer and sets
                // mediaPlayer to null. In that case the Error state is left in place.
                if (mediaPlayer != null) {
                    updateState(PlayState.Loading);
                }
            }
        }
    }

    /**
     * requestLayout is called only when the ratio changes. onMeasure reads the new value.
     */
    public void setHeightRatio(double ratio) {
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    /**
     * An empty cover URL hides the cover view. Otherwise the cover shows unless a prepared player
     * is playing at that moment. ImageRender is still asked to load the URL, even when it is
     * empty.
     */
    public void setCoverAndTitle(String coverUrl, String title) {
        this.coverUrl = coverUrl;
        if (TextUtils.isEmpty(this.coverUrl)) {
            coverView.setVisibility(View.GONE);
            updateState(PlayState.Init);
        } else {
            try {
                if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) {
                    coverView.setVisibility(View.VISIBLE);
                    updateState(PlayState.Init);
                } else {
                    coverView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                if (MyLogger.isDebug) {
                    e.printStackTrace();
                }
            }
        }

        ImageRender.getInstance().setImage(coverView,this.coverUrl,0);
        this.titleText.setText(title);
    }

    /**
     * jumpFragment becomes jumpUrl. onVideoEndingGuide then shows the guide only when jumpUrl has
     * the expected scheme prefix.
     */
    public void setCourseInfo(String courseName, String jumpFragment) {
        this.courseName = courseName;
        this.jumpUrl = jumpFragment;
        endingGuideText.setText(this.courseName);
    }

    public void showRecommend(int category, String imgUrl, String jumpUrl) {
        recommendView.setRecommendData(category, imgUrl, jumpUrl);
    }

    public void enableRecommend() {
        recommendDismissed = false;
    }

    /**
     * Sets recommendDismissed, so showRecommendIfReady returns false until enableRecommend is
     * called.
     */
    public void onPlaybackEnded() {
        recommendDismissed = true;
        if (recommendView.getVisibility() == View.VISIBLE) {
            hideRecommend();
            updateState(PlayState.Finished);
        }
    }

    /**
     * INVISIBLE keeps the button's layout space. The lock also makes maybeToggleFullScreen do
     * nothing.
     */
    public void lockGesture() {
        gestureLocked = true;
        fullScreenContainer.setVisibility(INVISIBLE);
    }

    public void unlockGesture() {
        gestureLocked = false;
        fullScreenContainer.setVisibility(VISIBLE);
    }

    public boolean isGestureLocked() {
        return gestureLocked;
    }

    public void resetPlayState() {
        this.wantPlay = false;
        updateState(PlayState.Init);
    }

    public void hideFullScreenButton() {
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(GONE);
        }
    }

    public void setOnScreenChangedListener(ScreenChangeListener listener) {
        screenChangeListener = listener;
    }

    public void setOnPlayCompletedListener(PlayCompletedListener listener) {
        playCompletedListener = listener;
    }

    public void setOnBarVisibleChangedListener(BarVisibleListener listener) {
        barVisibleListener = listener;
    }

    public void setOnForwardListener(ForwardListener forwardListener) {
        this.forwardListener = forwardListener;
    }

    /**
     * Passing the current flag to setEndingGuideShown hides the guide container without changing
     * the flag. The surface is then resized for the new mode. Portrait uses the combined progress
     * text and hides the title bar. Full screen shows the title bar and split time texts and
     * schedules the controls to hide.
     */
    public void setFullScreen(boolean isFullScreen) {
        setEndingGuideShown(endingGuideShown);

        this.fullScreen = isFullScreen;
        RelativeLayout.LayoutParams params = createVideoLayoutParams(1, this.fullScreen);
        params.addRule(CENTER_IN_PARENT);
        surfaceView.setLayoutParams(params);

        if (!this.fullScreen) {
            controlBar.setBackgroundResource(R.drawable.video_verticalscreen_bg);
            updateControlVisibility();
            fullScreenButton.setImageResource(R.drawable.sliderbar_fullscreen_selector);
            landscapeDanmakuBar.setVisibility(View.GONE);
            expressionLandscapeBtn.setVisibility(View.VISIBLE);
            keyboardLandscapeBtn.setVisibility(View.GONE);
            hideExpressionLayout();
            postRefresh();
            titleBar.setVisibility(View.GONE);
            playingProgressText.setVisibility(VISIBLE);
            playDurationText.setVisibility(GONE);
            fullDurationText.setVisibility(GONE);
            CourserApplication.getAnalytics().onEvent("VideoSmall");

            // A dialog opened in full screen is dismissed when returning to the small player.
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        } else {
            controlBar.setBackgroundResource(R.drawable.video_tabbar_hscreen_top_bg);
            controlBar.setVisibility(View.VISIBLE);
            if (fullScreen && danmakuVisible && !finishedPlay) {
                landscapeDanmakuBar.setVisibility(View.VISIBLE);
            }else {
                landscapeDanmakuBar.setVisibility(View.GONE);
            }
            centerPlayButton.setVisibility(View.GONE);
            if (controlBar.getVisibility() == View.VISIBLE) {
                scheduleHideControls();
            }
            fullScreenButton.setImageResource(R.drawable.sliderbar_restorescreen_selector);
            titleBar.setVisibility(View.VISIBLE);
            playingProgressText.setVisibility(GONE);
            playDurationText.setVisibility(VISIBLE);
            fullDurationText.setVisibility(VISIBLE);
        }

        // The move area is the screen size minus the watermark size, so the watermark is measured
        // again before the area is recomputed for the new mode.
        if (waterMarkReady) {
            waterMarkSize = ViewUtils.measureSize(waterMarkView);
            if (this.fullScreen) {
                layoutWaterMarkLarge();
            } else {
                layoutWaterMarkSmall();
            }
            waterMarkView.resetPosition();
        }

        // Chapter anchors on the seek bar are used only in full screen, and an open popup is
        // closed on every switch.
        hotPointParent.hidePopup();
        hotPointParent.setVisibility(this.fullScreen ? View.VISIBLE : View.GONE);
        recommendView.setFullScreen(isFullScreen);
        if (waterMarkReady) {
            markGrid.setFullScreen(isFullScreen);
        }
        // The speed and feedback bars follow the control bar's visibility in full screen and are
        // always hidden in portrait.
        if (isFullScreen) {
            if (controlBar.getVisibility() == VISIBLE) {
                speedChangeView.setVisibility(VISIBLE);
                landscapeFeedbackBar.setVisibility(VISIBLE);
            } else {
                speedChangeView.setVisibility(GONE);
                landscapeFeedbackBar.setVisibility(GONE);
            }
        } else {
            speedChangeView.setVisibility(GONE);
            landscapeFeedbackBar.setVisibility(GONE);
        }

        keyboardShown=false;
    }

    /**
     * Width is the shorter screen side minus the watermark width. Height is the small player's
     * dimension minus the watermark height. On a 1080x1920 screen with a 200x40 watermark and a
     * 600 px dimension, the area is 880 by 560.
     */
    private void layoutWaterMarkSmall() {
        Point screenSize = DeviceUtils.getRealScreenSize(getContext());

        int l = Math.min(screenSize.x, screenSize.y) - waterMarkSize.x;
        int h = getResources().getDimensionPixelSize(R.dimen.coursemain_videoplay_height) - waterMarkSize.y;

        waterMarkView.setMoveArea(0, 0, l, h);
    }

    /**
     * Uses the landscape bounds. On a 1080x1920 screen with a 200x40 watermark, the area is 1720
     * by 1040.
     */
    private void layoutWaterMarkLarge() {
        Point screenSize = DeviceUtils.getRealScreenSize(getContext());

        int l = Math.max(screenSize.x, screenSize.y) - waterMarkSize.x;
        int h = Math.min(screenSize.x, screenSize.y) - waterMarkSize.y;

        waterMarkView.setMoveArea(0, 0, l, h);
    }

    public void setVideoId(int id) {
        this.videoId = id;
    }

    public int getVideoId() {
        return this.videoId;
    }

    /**
     * Despite the name, the value is stored as currentPosition in milliseconds, and
     * startOrSeek(true) later seeks there.
     */
    public void setCurrentDuration(int duration) {
        this.currentPosition = duration;
    }

    public void setPlayUrl(String url) {
        this.playUrl = url;
    }

    /** 设置播放地址和对应的DNS解析信息 */
    public void setPlayUrlAndLocation(String url, VideoLocation videoLocation) {
        if (this.playUrl == null || !this.playUrl.equals(url)) {
            wantPlay = true;

            this.playUrl = url;
            this.videoLocation = videoLocation;

            if (viewAttached) {
                preparePlayer();
                createProgressHandler();
            }

            extBarsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both setMarkStr and updateControlVisibility depend on applyPlayerConfig having looked up
     * markGrid and waterMarkView. A pending play with no player shows the Playing state once and
     * then clears pendingPlay.
     */
    public void restoreControls() {
        setEndingGuideShown(endingGuideShown);
        if (fullScreen) {
            centerPlayButton.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            controlBar.setVisibility(View.VISIBLE);
            if (danmakuVisible && !finishedPlay) {
                landscapeDanmakuBar.setVisibility(View.VISIBLE);
            }else {
                landscapeDanmakuBar.setVisibility(View.GONE);
            }
        }
        if (mediaPlayer == null && pendingPlay) {
            updateState(PlayState.Playing);
            pendingPlay = false;
        } else if (mediaPlayer == null){
            updateState(PlayState.Init);
        }
        updateControlVisibility();
        setMarkStr(markDigits);

        if (!fullScreen){
            landscapeDanmakuBar.setVisibility(View.GONE);
        }
    }

    /**
     * A user pause. Position and duration are captured only while the player is playing. When
     * preparation has not finished, or a play is pending, the player is released, and the next
     * play prepares it again.
     */
    public void pausePlayback() {
        this.wantPlay = false;
        setLeftPlayBtnEnable(true);
        if (mediaPlayer != null) {
            if (prepared) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        currentPosition = getPlayerCurrentPosition();
                        duration = getPlayerDuration();
                        hotPointParent.setTotalDuration(duration);
                    }
                } catch (Exception e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
            updateState(PlayState.Pause);
            pauseAndRecord();
        }
        if (pendingPlay || !prepared) {
            releasePlayer();
        }
        stopHeartbeat();

        releaseWakeLock();

        setEndingGuideShown(endingGuideShown);

        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * Play time is counted before the player is released. The danmaku view is then stopped,
     * released and set to null, so the methods that use it check for null.
     */
    public void destroy() {
        accumulatePlayTime();
        releasePlayer();
        if (surfaceView != null && surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            surfaceView = null;
        }
        hideBlockWarn();
        if (danmakuView != null) {
            danmakuView.d();
            danmakuView.release();
            danmakuView = null;
        }
    }

    public void stopPlayer() {
        releasePlayer();
    }

    public boolean hasVideo() {
        return wantPlay && !TextUtils.isEmpty(playUrl);
    }

    /** 获取视频当前的时间**/
    public int getCurrentPosition() {
        return (!finishedPlay && (currentPosition <= 0 || currentPosition != duration)) ? currentPosition : 0;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The furthest position reached, taking the larger of maxPlayed and currentPosition.
     */
    public int getMaxProgress() {
        if (maxPlayed < currentPosition) {
            return currentPosition;
        } else {
            return maxPlayed;
        }
    }

    public int getPlayTotalTime() {
        return playTotalTime;
    }

    final void resetPlayTotalTime() {
        this.playTotalTime = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        // EventBus refuses to register the same subscriber twice, so any earlier registration is
        // removed first in case the view is attached again.
        super.onAttachedToWindow();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The event key must equal this videoId as a string. Its position is in seconds and is stored
     * as (seconds + 1) * 1000, so 30 becomes 31000 ms before the seek.
     */
    public void onEvent(VideoPlayChangeProgressEvent event) {
        if (event == null || !String.valueOf(videoId).equals(event.getEventKey())) {
            return;
        }

        currentPosition = (event.currentPosition + 1) * 1000;
        if (MyLogger.isDebug) {
            MyLogger.d("Progress", String.format("id = %d progress = %d", videoId, currentPosition));
        }

        this.wantPlay = true;
        this.finishedPlay = false;
        startOrSeek(true);
    }

    /**
     * Pauses only a prepared player that is playing. Any exception while checking leaves playback
     * as it is.
     */
    public void onEvent(VisibleHideEvent event) {
        try {
            if (event == null || mediaPlayer == null || !prepared) {
                return;
            }
            if (!mediaPlayer.isPlaying()) {
                return;
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
            return;
        }
        pausePlaybackInternal();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering comes before the release, so no event handler runs against a released
        // player.
        EventBus.getDefault().unregister(this);
        releasePlayer();

        setBufferProgressVisisibility(GONE);

        // The HUD is dropped here. setHudView must be called again after the view is re-attached.
        if(hudView != null) {
            hudView.setMediaPlayer(null);
            hudView = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Listeners are unbound before the hand-off, so the released player's buffering, prepare,
     * seek, completion and error callbacks do not reach this view. Then releasingPlayer is set and
     * the release is queued on the thread pool. The flags, the speed, the heartbeat and the wake
     * lock are reset whether or not a player existed.
     */
    final void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                if (prepared && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                if (MyLogger.isDebug) {
                    e.printStackTrace();
                }
            }
            unbindPlayerListeners();

            releasingPlayer = mediaPlayer;
            ThreadPoolManager.getInstance().addAsyncTask(new ReleasePlayerRunnable(this));
        }

        prepared = false;
        wantPlay = false;
        endingGuideTriggered = false;
        endingGuideShown = false;

        mediaPlayer = null;
        speedChangeView.resetSpeed();
        stopHeartbeat();
        releaseWakeLock();
    }

    /**
     * The seek bar value is max * position / duration, computed as a long so large positions
     * cannot overflow. With max 1000, position 30000 and duration 60000, it is 500.
     */
    final void updateProgress() {
        // 更新视频进度条
        if (duration > 0) {
            // 当前时间占总时间的比例 = 当前时间 / 总时间
            long pos = (long) seekBar.getMax() * currentPosition / duration;
            playDurationText.setText(ParamsUtil.millsecondsToStr(currentPosition));
            playingProgressText.setText(String.format(TIME_FORMAT, ParamsUtil.millsecondsToStr(currentPosition), ParamsUtil.millsecondsToStr(duration)));

            setProgress((int) pos);

            if (danmakuByTime != null && danmakuVisible && !danmakuView.isPaused()) {
                // Danmaku are grouped by whole second, so 12345 ms looks up key "12". The isAdded
                // flag makes each bean show only once.
                List<LorrorexDanmakuBean> beans = danmakuByTime.get(currentPosition / 1000 + "");
                if (beans != null) {
                    for (LorrorexDanmakuBean danmakuVo : beans) {
                        if (!danmakuVo.isAdded()) {
                            addDanmakuItem(danmakuVo);
                            danmakuVo.setAdded(true);
                        }
                    }
                }
            }
        } else {
            // 视频加载失败，或者还没开始加载
            playDurationText.setText(DEFAULT_TIME_TEXT);
            playingProgressText.setText(DEFAULT_TOTAL_TIME_TEXT);
            setProgress(0);
        }
    }

    /**
     * Does nothing unless jumpUrl starts with the scheme prefix. isEnding hides the guide and
     * clears endingGuideShown. Otherwise the guide shows inside the end window: with duration
     * 600000 and position 595000, 5000 ms remain and it appears. With 20000 ms remaining it is
     * hidden, and endingGuideTriggered is reset.
     */
    final void onVideoEndingGuide(final boolean isEnding) {
        if (TextUtils.isEmpty(jumpUrl) || !jumpUrl.startsWith("lexuegaokao://")) {
            return;
        }

        if (isEnding) {
            endingGuideShown = false;
            if (endingGuideContainer.getVisibility() == View.VISIBLE) {
                endingGuideContainer.setVisibility(View.GONE);
            }
        } else if (endingGuideShown) {
            setEndingGuideShown(endingGuideShown);
        } else if (currentPosition <= 0 ||  ( duration - currentPosition < 0) || duration - currentPosition > ENDING_WINDOW_MS) {
            if (endingGuideContainer.getVisibility() == View.VISIBLE) {
                endingGuideContainer.setVisibility(View.GONE);
            }
            endingGuideTriggered = false;
        } else if (endingGuideContainer.getVisibility() != View.VISIBLE && !endingGuideShown && !endingGuideBlocked) {
            // The analytics event is sent before the triggered check, so it can repeat while the
            // control bar keeps the guide from showing again.
            CourserApplication.getAnalytics().onEvent("EndingGuide");
            if (endingGuideTriggered && controlBar.getVisibility() == VISIBLE) {
                return;
            }
            endingGuideTriggered = true;
            endingGuideContainer.setVisibility(View.VISIBLE);
            if (controlBar.getVisibility() == View.VISIBLE) {
                hideControls();
            }
        }
    }

    private void hideEndingGuide() {
        setEndingGuideShown(false);
    }

    /**
     * The container is always hidden here, and the argument only records the flag.
     */
    void setEndingGuideShown(boolean isShown) {
        if (endingGuideContainer.getVisibility() != View.GONE) {
            endingGuideContainer.setVisibility(View.GONE);
        }
        endingGuideShown = isShown;
    }

    /**
     * Each call creates a new handler and drops the reference to the previous one.
     */
    private void createProgressHandler() {
        progressHandler = new ProgressHandler(this);
    }

    /**
     * Any running timer is cancelled first, so only one exists at a time. Integer.MAX_VALUE
     * milliseconds is about 24.8 days of 1 s ticks, so the timer runs until it is cancelled.
     */
    final void startHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        heartbeatTimer = new ProgressCountDownTimer(this, 2147483647L, 1000L);
        heartbeatTimer.start();
    }

    final void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * Reuses the existing player after a reset, or creates one and hands it to the HUD. Listeners
     * are bound before the data source is set, so that prepare, error and info callbacks reach
     * this view. prepared is still false on return, because prepareAsync returns before
     * preparation finishes. Any exception is logged and then handled as a play error.
     */
    private void preparePlayer() {
        try {
            if (mediaPlayer != null) {
                if (prepared && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                if (mediaPlayer instanceof IjkMediaPlayer) {
                    PlayerHelper.setPlayOptions((IjkMediaPlayer) mediaPlayer, false);
                }
            } else {
                mediaPlayer = PlayerHelper.createMediaPlayer(false);
                if (hudView != null) {
                    hudView.setMediaPlayer(mediaPlayer);
                }
            }

            prepared = false;
            String localFilePath = getLocalPlayPath();

            bindPlayerListeners();

            if (!TextUtils.isEmpty(localFilePath) && !isTrySee) {
                mediaPlayer.setDataSource(localFilePath);
                EventBus.getDefault().post(new LoadDanmakuFileEvent());
            } else {
                mediaPlayer.setDataSource(playUrl);
                if (videoLocation != null && mediaPlayer instanceof IjkMediaPlayer) {
                    String domain = videoLocation.getHost();
                    String ip = videoLocation.getIp();
                    if(!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(ip)) {
                        ((IjkMediaPlayer)mediaPlayer).setDnsAddress(domain, ip, videoLocation.getTtl());
                    }
                }
            }

            if ((mediaPlayer instanceof IjkMediaPlayer) && playerCert != null && !TextUtils.isEmpty(playerCert.getKey()) && !TextUtils.isEmpty(playerCert.getExpires())) {
                // 初始化did
                IjkMediaPlayer.getNativeDid(getContext().getFilesDir().getPath());
                // A numeric task has 1000000 subtracted, so "1000123" is passed as "123". A
                // non-numeric task throws NumberFormatException. The outer catch handles it as a
                // play error, so prepareAsync is never reached.
                String certTask = playerCert.getTask();
                if(!TextUtils.isEmpty(certTask)) {
                    // 任务号减去1000000
                    certTask = String.valueOf(Integer.parseInt(certTask) - 1000000);
                }
                if(certTask == null) {
                    certTask = "";
                }
                ((IjkMediaPlayer)mediaPlayer).setCertificateId(playerCert.getKey(), certTask, String.valueOf(videoId),
                        playerCert.getGenerated(), playerCert.getExpires(), playerCert.getInterval());
            }

            mediaPlayer.prepareAsync();

            if (wantPlay) {
                updateState(PlayState.Loading);
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
            handlePlayError();
        }
    }

    /**
     * Without a connection, a pending play request is turned into the Error state. The method
     * returns whether a network is connected.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isConnected(getContext())) {
            if (wantPlay) {
                wantPlay = false;
                updateState(PlayState.Error);
            }
            return false;
        }
        return true;
    }

    /**
     * Looks up the download record by videoId as a string and returns a path only when that file
     * exists on disk.
     */
    private String getLocalPlayPath() {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfoByVideoId(videoId + "");
        if (info != null && !TextUtils.isEmpty(info.getVideoFilePath())) {
            File dest = new File(info.getVideoFilePath());
            if (dest.exists()) {
                return dest.getAbsolutePath();
            }
        }
        return null;
    }

    final boolean hasLocalFile() {
        String path = getLocalPlayPath();
        return !TextUtils.isEmpty(path);
    }

    final void playOrResume() {
        startOrSeek(false);
    }

    /**
     * Four paths. A prepared player either seeks to currentPosition or resumes. An unprepared
     * player is prepared again. With no player but a URL, a new player is prepared. With no URL at
     * all, a Play action event is posted.
     */
    final void startOrSeek(boolean isSeek) {
        if (mediaPlayer != null && !TextUtils.isEmpty(playUrl)) {
            if (!prepared) {
                try {
                    preparePlayer();
                    createProgressHandler();
                } catch (Exception e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                    handlePlayError();
                }
            } else {
                if (isSeek) {
                    try {
                        mediaPlayer.seekTo(currentPosition);
                    } catch (Exception e) {
                        if (MyLogger.isDebug) {
                            e.printStackTrace();
                        }
                    }
                    // The seek bar stays untouchable once the seek has been issued.
                    seekBar.setCanTouch(false);
                    if (wantPlay) {
                        updateState(PlayState.Loading);
                    }
                } else {
                    resumePlayback();
                    finishedPlay = false;
                    updateState(PlayState.Playing);
                }
            }
        } else {
            if (!TextUtils.isEmpty(playUrl)) {
                preparePlayer();
                createProgressHandler();
                if (mediaPlayer != null) {
                    updateState(PlayState.Loading);
                }
            } else {
                postPlayAction();
            }
        }
    }

    /**
     * Besides starting the player, this resumes the danmaku, holds the wake lock, starts the
     * one-second heartbeat and marks the start of a play-time interval. onNextVideo is called on
     * every resume. Exceptions are logged and otherwise ignored.
     */
    final void resumePlayback() {
        try {
            if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
                danmakuView.resume();
            }
            acquireWakeLock();
            startHeartbeat();
            markPlayStart();

            if (firstStart) {
                BuryControl.getInstance().sentStartClick(openPageTime, SignInUser.getInstance().getUserId(), videoId, DateTimeUtils.getCurrentTime());
                firstStart = false;
            }
            if (needStopStats) {
                BuryModel.getInstance().initStop().setStopCancelTime(DateTimeUtils.getCurrentTime());
                BuryModel.getInstance().addStop();
                needStopStats = false;
            }

            if (playCompletedListener != null) {
                playCompletedListener.onNextVideo(videoId);
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A stop record is made only if the player was actually playing. On any exception, the wake
     * lock, heartbeat and play time are still handled, and the player is then released.
     */
    final void pauseAndRecord() {
        try {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                BuryModel.getInstance().initStop().setStopPosition(String.valueOf(currentPosition));
                BuryModel.getInstance().initStop().setStopTime(DateTimeUtils.getCurrentTime());
                needStopStats = true;
            }
            if (danmakuView != null && danmakuView.isPrepared() && !danmakuView.isPaused()) {
                danmakuView.pause();
            }
            releaseWakeLock();
            stopHeartbeat();
            // 统计播放时长
            accumulatePlayTime();
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
            releaseWakeLock();
            stopHeartbeat();
            // 统计播放时长
            accumulatePlayTime();
            releasePlayer();
        }
    }

    /**
     * wantPlay is cleared after the pause, so the Pause state shows the play icon.
     */
    final void pausePlaybackInternal() {
        pauseAndRecord();
        wantPlay = false;
        updateState(PlayState.Pause);
    }

    /**
     * The Error state is shown only while attached. The player is always released, so the next
     * play prepares a new one.
     */
    final void handlePlayError() {
        // 统计播放时长
        accumulatePlayTime();
        if (viewAttached) {
            updateState(PlayState.Error);
        }
        releasePlayer();
    }

    /**
     * A failing setDisplay is tolerated, and the player is still configured. STREAM_MUSIC is the
     * same stream that onVolumeGesture changes.
     */
    final void bindPlayerListeners() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(playerErrorListener);
            try {
                mediaPlayer.setDisplay(surfaceHolder);
            } catch (Exception e) {
                if (MyLogger.isDebug) {
                    e.printStackTrace();
                }
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnInfoListener(infoListener);
        }
    }

    private void unbindPlayerListeners() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
        }
    }

    /**
     * Shown at most once, tracked by the GlobalData flag, and only when a network is connected but
     * it is not Wi-Fi.
     */
    private void showNonWifiTip() {
        // 如果已经提示过了，不再提示
        if (!GlobalData.getInstance().isShowedNonWifiTip() && !NetworkUtils.isWifiConnected(getContext()) && NetworkUtils.isConnected(getContext())) {
            ToastManager.getInstance().showToastCenter(getContext(), getContext().getResources().getString(R.string.non_wifi_tip), ToastManager.TOAST_TYPE.ATTENTION);
            GlobalData.getInstance().setShowedNonWifiTip(true);
        }
    }

    /**
     * 处理广告播放状态事件
     * @param adPlayerCallback 广告播放状态
     */
    public void onEvent(PlayADEvent adPlayerCallback) {
        if(adPlayerCallback == null || adPlayerCallback.playADStatus == null || adPlayerCallback.getEventKey() == null || adListener == null || !adPlayerCallback.getEventKey().equals(adListener.toString())) {
            return;
        }
        switch (adPlayerCallback.playADStatus) {
            case play:
                // 广告开始播放，进入全屏
                if(screenChangeListener != null) {
                    screenChangeListener.onScreenChanged(true);
                }
                break;
            case playErr:
                // 广告播放失败
                adPlaying = false;
                // With no player, playVideo does the full start. Otherwise a finished video goes
                // to the recommendation dismissal, and an unfinished one resumes only if it was
                // not already wanted.
                if(mediaPlayer == null) {
                    adPending = true;
                    playVideo();
                } else {
                    adPending = true;
                    maybeToggleFullScreen();
                    hotPointParent.hidePopup();
                    hotPointParent.setVisibility(View.GONE);
                    if(finishedPlay) {
                        if(recommendListener != null) {
                            recommendListener.onRecommendDismiss();
                        }
                    }else {
                        if(!wantPlay) {
                            wantPlay = true;
                            playOrResume();
                        }
                    }
                }
                break;
            case playFinish:
                // 广告播放完毕
                if(adPlaying) {
                    if(screenChangeListener != null) {
                        screenChangeListener.onScreenChanged(false);
                    }
                    hotPointParent.hidePopup();
                    hotPointParent.setVisibility(View.GONE);
                    wantPlay = true;
                    // A finished video restarts from 0. Otherwise it resumes at the saved
                    // currentPosition through a seek.
                    if (finishedPlay) {
                        finishedPlay = false;
                        currentPosition = 0;
                    }
                    startOrSeek(true);
                    adPlaying = false;
                } else {
                    if(mediaPlayer == null) {
                        adPending = true;
                        playVideo();
                    } else {
                        adPending = true;
                        maybeToggleFullScreen();
                        hotPointParent.hidePopup();
                        hotPointParent.setVisibility(View.GONE);
                        if(finishedPlay) {
                            if(recommendListener != null) {
                                recommendListener.onRecommendDismiss();
                            }
                        }else {
                            if(!wantPlay) {
                                wantPlay = true;
                                playOrResume();
                            }
                        }
                    }
                }
                break;
            case playBack:
                // 点击广告的“退出播放”，返回到竖屏
                adPending = false;
                adPlaying = true;
                if(screenChangeListener != null) {
                    screenChangeListener.onScreenChanged(false);
                }
                hotPointParent.hidePopup();
                hotPointParent.setVisibility(View.GONE);
                break;
            case playFull:
                // 点击广告的“全屏播放”，进入全屏
                adPending = true;
                adPlaying = false;
                if(screenChangeListener != null) {
                    screenChangeListener.onScreenChanged(true);
                }
                hotPointParent.hidePopup();
                hotPointParent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 广告播放回调
    VideoPlayADView.AdPlayerCallback adListener;
    public void setVideoPlayADListener(VideoPlayADView.AdPlayerCallback adListener) {
        this.adListener = adListener;
    }

    // 播放视频
    public void playVideo() {
        if(isTrySee && finishedPlay) {
            return;
        }
        if (hasLocalFile()) {
            tryPlay();
        } else {
            if(!NetworkUtils.isConnected(getContext())) {
                ToastManager.getInstance().showToastCenter(getContext(), getResources().getString(R.string.no_internet_available),
                        ToastManager.TOAST_TYPE.ERROR);
            } else if(NetworkUtils.isWifiConnected(getContext())) {
                tryPlay();
            } else {
                tryPlay();
            }
        }
    }

    // 查找离线缓存的视频文件
    public String findLocalFile(String url) {
        String path = null;
        if(!TextUtils.isEmpty(url)) {
            String fullName = url.substring(url.lastIndexOf('/')+1, url.length());
            if(!TextUtils.isEmpty(fullName)) {
                File video = new File(FilePathManager.getDownloadPath(false) + fullName);
                if (video.exists()) {
                    path = FilePathManager.getDownloadPath(false) + fullName;
                } else {
                    video = new File(FilePathManager.getDownloadPath(true) + fullName);
                    if (video.exists()) {
                        path =  FilePathManager.getDownloadPath(true) + fullName;
                    }
                }
            }
        }
        return path;
    }

    /**
     * A null context also passes the check. A finished video is restarted from 0 and then played
     * through startOrSeek(true). Full screen is offered only when a player exists.
     */
    private void tryPlay() {
        if (getContext() == null || NetworkUtils.isConnected(getContext()) || hasLocalFile()) {
            wantPlay = true;
            if(finishedPlay){
                finishedPlay = false;
                currentPosition = 0;
            }
            startOrSeek(true);
            if (mediaPlayer != null) {
                maybeToggleFullScreen();
            }
            CourserApplication.getAnalytics().onEvent("Play");
        } else {
            wantPlay = false;
            updateState(PlayState.Error);
        }
    }

    /**
     * Enters full screen only while gestures are unlocked, the view is not yet full screen and
     * adPending is set.
     */
    public void maybeToggleFullScreen() {
        if(!gestureLocked && !fullScreen && adPending) {
            toggleFullScreen();
        }
    }

    final void exitFullScreen(){
        if(fullScreen) {
            toggleFullScreen();
        }
    }

    /**
     * The listener receives the target mode before the flag flips. This only toggles the flag and
     * the anchor view, and resizing the surface is done in setFullScreen.
     */
    final void toggleFullScreen(){
        if (screenChangeListener != null) {
            screenChangeListener.onScreenChanged(!fullScreen);
        }
        fullScreen = !fullScreen;

        hotPointParent.hidePopup();
        hotPointParent.setVisibility(fullScreen?View.VISIBLE:View.GONE);
    }

    final void showTrySeeTips() {
        trySeeTipsView.setVisibility(VISIBLE);
    }

    private void hideTrySeeTips() { trySeeTipsView.setVisibility(GONE); }

    /**
     * The value is formatted as milliseconds by millsecondsToStr, even though the parameter is
     * named in seconds.
     */
    public void showPlayBackState(int timeSec) {
        playDurationText.setText(ParamsUtil.millsecondsToStr(timeSec));
        playingProgressText.setText(String.format(TIME_FORMAT, ParamsUtil.millsecondsToStr(timeSec), ParamsUtil.millsecondsToStr(duration)));
    }

    /**
     * Sends one record per pending drag and then clears the flag, so a second call adds nothing.
     * playStartTime is sent as the load time.
     */
    final void reportDragEvent() {
        if(dragPending) {
            BuryModel.getInstance().initDrag().setDragStartTime(String.valueOf(dragStartTime));
            BuryModel.getInstance().initDrag().setDragEndTime(String.valueOf(dragEndTime));
            BuryModel.getInstance().initDrag().setDragCompleteTime(String.valueOf(dragCompleteTime));
            BuryModel.getInstance().initDrag().setDragLoadTime(String.valueOf(playStartTime));
            BuryModel.getInstance().addDrag();
            dragPending = false;
        }
    }

    /**
     * Shows at most once per view, because blockWarnShown is never cleared in this class. Removing
     * any earlier callback before posting keeps a single hide, 10000 ms later.
     */
    void showBlockWarn(String url) {
        if (haltFeedbackView != null && haltFeedbackView.getVisibility() == GONE && !blockWarnShown) {
            blockWarnShown = true;
            CourserApplication.getAnalytics().onEvent("BlockWarn");
            haltFeedbackView.setVisibility(VISIBLE);
            haltFeedbackView.setRequestParams(SignInUser.getInstance().getDisplayUid(), DateTimeUtils.getCurrentTimeStr(System.currentTimeMillis()), String.valueOf(videoId), url, false,
                    NetworkUtils.getCurrentNetworkType(getContext()));
            removeCallbacks(blockWarnHider);
            postDelayed(blockWarnHider, 10000);
        }
    }

    final void hideBlockWarn() {
        if (haltFeedbackView != null && haltFeedbackView.getVisibility() == VISIBLE) {
            removeCallbacks(blockWarnHider);
            haltFeedbackView.setVisibility(GONE);
        }
    }

    /**
     * The bound box is long side by short side in full screen, or width by width times heightRatio
     * in portrait. A prepared video is scaled to fit while keeping its aspect ratio. In a
     * 1920x1080 box, 640x360 scales by 3 to 1920x1080, and 640x480 scales by 2.25 to 1440x1080.
     */
    RelativeLayout.LayoutParams createVideoLayoutParams(int orientation, boolean isFullScreen) {
        int boundWidth = isFullScreen ? Math.max(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight);

        int boundHeight = isFullScreen ? Math.min(screenWidth, screenHeight) : (heightRatio > 0? (int)(boundWidth * heightRatio) : getContext().getResources().getDimensionPixelSize(R.dimen.coursemain_videoplay_height));
        try {
            if (mediaPlayer != null && prepared && boundWidth > 0 && boundHeight > 0) {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                if (MyLogger.isDebug) {
                    MyLogger.d(TAG, "video width=" + videoWidth + "; height=" + videoHeight);
                }
                // When the video is larger than the box, it is divided by the larger overflow
                // ratio so both sides fit.
                if (videoWidth > boundWidth || videoHeight > boundHeight) {
                    // 视频超出显示区域时按较大的缩放比缩小
                    float ratio = Math.max((float) videoWidth / (float) boundWidth, (float) videoHeight / (float) boundHeight);
                    if (ratio > 0) {
                        boundWidth = (int) Math.ceil(videoWidth / ratio);
                        boundHeight = (int) Math.ceil(videoHeight / ratio);
                    }
                } else if (videoWidth > 0 && videoHeight > 0) {
                    float ratio = Math.min((float) boundWidth / (float) videoWidth, (float) boundHeight / (float) videoHeight);
                    boundWidth = (int) Math.ceil(videoWidth * ratio);
                    boundHeight = (int) Math.ceil(videoHeight * ratio);
                }
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(boundWidth, boundHeight);
        // The ad callback may adjust the params before they are returned.
        if(adListener != null) {
            adListener.applyLayoutParams(params, isFullScreen);
        }

        return params;
    }

    // 手势调节进度
    void onSeekGesture(float total) {
        if (!finishedPlay) {
            float percent = total / 9;
            int referenceLength = fullScreen ? screenWidth : screenHeight;
            if (duration > 0 && referenceLength > 0) {
                gestureContainer.setVisibility(VISIBLE);

                seekTarget = (int) (percent * duration / referenceLength) + currentPosition;
                seekTarget = seekTarget < 0 ? 0 : (seekTarget > duration ? duration : seekTarget);
                int max = seekBar.getMax();
                long value = (long) seekBar.getMax() * seekTarget / duration;
                // The seek bar preview is capped at 98% of its maximum, which matches the 98%
                // limit endSeekGesture applies to the actual seek.
                if(value > max * 0.98) {
                    value = (int) (max * 0.98);
                }

                String time = String.format(TIME_FORMAT, ParamsUtil.millsecondsToStr(seekTarget), ParamsUtil.millsecondsToStr(duration));
                playDurationText.setText(ParamsUtil.millsecondsToStr(seekTarget));
                playingProgressText.setText(time);
                setProgress((int) value);
                gestureTipText.setText(time);
                if (percent > 0) {
                    gestureIcon.setImageResource(R.drawable.play_gesture_forward);
                } else {
                    gestureIcon.setImageResource(R.drawable.play_gesture_backoff);
                }
            }
            // The danmaku stay paused while the drag is in progress.
            if (danmakuView != null && danmakuView.isPrepared()) {
                danmakuView.pause();
            }
        }
    }

    // 调节音量
    void onVolumeGesture(float total) {
        int target = fullScreen ? screenWidth : (heightRatio > 0 ? (int) (screenWidth * heightRatio) : getContext().getResources().getDimensionPixelSize(R.dimen.coursemain_videoplay_height));
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (target > 0 && maxVolume > 0) {
            gestureContainer.setVisibility(VISIBLE);
            float volume = startVolume - (int) (total * maxVolume / target);
            if (volume < 0) {
                volume = 0;
            } else if (volume > maxVolume) {
                volume = maxVolume;
            }

            int percent = (int) (100 * volume / maxVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
            gestureTipText.setText(percent + " %");
            if (volume > 0) {
                gestureIcon.setImageResource(R.drawable.play_gesture_voice);
            } else {
                gestureIcon.setImageResource(R.drawable.play_gesture_quiet);
            }
        }
    }

    /**
     * Acts only while the gesture overlay is visible. The target is capped at 98% of the duration,
     * so 600000 becomes at most 588000. The drag is reported and Loading shown only when play is
     * wanted.
     */
    final void endSeekGesture() {
        if (gestureContainer != null && gestureContainer.getVisibility() == VISIBLE) {
            gestureContainer.setVisibility(GONE);
            if (!finishedPlay && mediaPlayer != null && prepared && seekTarget >= 0) {
                seekTarget = seekTarget >= 0 ? (seekTarget < (int) (duration * 0.98) ? seekTarget : (int) (duration * 0.98)) : 0;
                currentPosition = seekTarget;
                this.dragEndTime = currentPosition;
                try {
                    mediaPlayer.seekTo(currentPosition);
                    seekBar.setCanTouch(false);
                } catch (Exception e) {
                    if(MyLogger.isDebug){
                        e.printStackTrace();
                    }
                }
                if (wantPlay) {
                    this.dragCompleteTime = getPlayerCurrentPosition();
                    reportDragEvent();
                    updateState(PlayState.Loading);
                }
            }
        }
    }

    /**
     * Ignored while the center play button is visible. The listener receives GONE when the bar is
     * hidden or in full screen, and VISIBLE only when it is shown in portrait. Showing the bar
     * hides the ending guide and schedules the auto-hide. Hiding it re-checks whether the guide
     * should appear.
     */
    final void toggleControlBar() {
        if (centerPlayButton.getVisibility() != VISIBLE) {
            removeCallbacks(hideBarRunnable);
            if (barVisibleListener != null) {
                int visibility = (controlBar.getVisibility() == View.VISIBLE) ? View.GONE : (fullScreen ? View.GONE : View.VISIBLE);
                barVisibleListener.onBarVisibilityChanged(visibility);
            }
            if (controlBar.getVisibility() == View.VISIBLE) {
                hideControls();
                onVideoEndingGuide(false);
            }else{
                endingGuideContainer.setVisibility(View.GONE);

                if(fullScreen) {
                    titleBar.setVisibility(VISIBLE);
                }
                controlBar.setVisibility(View.VISIBLE);
                scheduleHideControls();
                if(fullScreen) {
                    if (danmakuVisible && !finishedPlay) {
                        landscapeDanmakuBar.setVisibility(View.VISIBLE);
                    } else {
                        landscapeDanmakuBar.setVisibility(View.GONE);
                    }
                    speedChangeView.setVisibility(VISIBLE);
                    landscapeFeedbackBar.setVisibility(VISIBLE);
                }else {
                    landscapeDanmakuBar.setVisibility(View.GONE);
                }
            }
        }
    }

    // 在输入框光标处插入表情
    final void setExpression(String expression) {
        EditText text = sendMessageEdit;
        String content = text.getText().toString();
        if (content.length() + expression.length() <= maxInputLength && expression != null) {
            int selectionEnd = text.getSelectionEnd();
            text.setText(content.substring(0, selectionEnd) + expression + content.substring(selectionEnd, content.length()));
            text.setSelection(expression.length() + selectionEnd);
        }
    }

    /**
     * While the keyboard is up, the landscape send bar stays visible, so typing a danmaku is not
     * cut off.
     */
    final void hideControls(){
        titleBar.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        hotPointParent.hidePopup();
        speedChangeView.setVisibility(View.GONE);
        landscapeFeedbackBar.setVisibility(View.GONE);
        if (!keyboardShown) {
            landscapeDanmakuBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the pending hide, so the controls disappear 5000 ms after the last
     * interaction.
     */
    final void scheduleHideControls(){
        removeCallbacks(hideBarRunnable);
        postDelayed(hideBarRunnable, 5000);
    }

    /**
     * Requires a layout containing every id used here. The seek bar starts untouchable, and the
     * left play button starts disabled until setLeftPlayBtnEnable(true). The screen size is read
     * only once, here. initDanmaku runs last because it uses that screen size.
     */
    private void bindViews(){
        surfaceView = (SurfaceView) findViewById(R.id.video_player_surfaceView);//播放widget
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);// 加入回调函数
        coverView = (ImageView) findViewById(R.id.video_player_cover_view);

        titleBar = findViewById(R.id.video_player_title_bar);//标题栏
        backBtnContainer = findViewById(R.id.video_player_back_btn_container);
        backBtn = (ImageButton) findViewById(R.id.video_player_back_btn);
        shareBtnContainer = findViewById(R.id.video_player_share_btn_container);
        shareBtn = (ImageButton) findViewById(R.id.video_player_share_btn);

        titleText = (TextView) findViewById(R.id.video_player_title);//标题文字
        controlBar = findViewById(R.id.video_player_controll_bar);//控制栏
        controlPlayContainer = findViewById(R.id.video_player_controll_play_container);
        controlPlayBtn = (ImageButton) findViewById(R.id.video_player_controll_play_btn);//暂停播放键
        playDurationText = (TextView) findViewById(R.id.video_player_controll_play_duration);//播放时间
        seekBar = (PlayerSeekBar) findViewById(R.id.video_player_controll_seekbar);//拖动条
        fullScreenContainer = findViewById(R.id.video_player_controll_full_screen_container);
        fullDurationText = (TextView)findViewById(R.id.video_player_controll_full_duration); //总时间
        fullScreenButton = (ImageButton) findViewById(R.id.video_player_controll_full_screen);//全屏键
        feedbackButton = findViewById(R.id.video_player_feedback);
        playingProgressText = (TextView)findViewById(R.id.video_player_controll_playing_progress);//播放进度

        centerPlayButton = (ImageButton) findViewById(R.id.video_player_play_btn);
        findViewById(R.id.video_player_play_btn_mark).setOnClickListener(clickListener);
        bufferProgressView = findViewById(R.id.video_player_progressbar);
        hotPointParent = (HotPointParent) findViewById(R.id.hot_point_parent);

        gestureContainer = findViewById(R.id.video_player_gesture_container);
        gestureIcon = (ImageView) findViewById(R.id.video_player_gesture_type_icon);
        gestureTipText = (TextView) findViewById(R.id.video_player_gesture_type_tip);
        noNetView = findViewById(R.id.video_player_no_net);
        maskView = findViewById(R.id.video_player_mask_view);

        endingGuideContainer = findViewById(R.id.video_player_guide_container);
        endingGuideText = (TextView) findViewById(R.id.video_player_guide_text);
        endingGuideCloseContainer = findViewById(R.id.video_player_guide_close_container);
        recommendView = (RecomendVideoView) findViewById(R.id.video_player_recommend_view);

        landscapeDanmakuBar = (LinearLayout) findViewById(R.id.danma_send_content_landscape);
        extBarsView = findViewById(R.id.ll_ext_bts_view);

        if(mExpressionView == null){
            mExpressionView = new ExpressionView(getContext());
        }
        mExpressionView.setExpressionListener(expressionListener);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        expressionLandscapeBtn = findViewById(R.id.img_expression_landscape);
        keyboardLandscapeBtn = findViewById(R.id.img_keyboard_landscape);
        sendMessageEdit = (MyEditView) findViewById(R.id.et_sendmessage_landscape);
        expressionContainer = (FrameLayout) findViewById(R.id.expression_container_landscape);
        wordCountText = (TextView) findViewById(R.id.tv_num_landscape);
        wordCountText.setText(String.valueOf(maxInputLength));//字长
        sendButton = (Button) findViewById(R.id.btn_send_landscape);

        findViewById(R.id.img_expression_landscape).setOnClickListener(new ShowExpressionClickListener(this));
        keyboardLandscapeBtn.setOnClickListener(new ShowTextClickListener(this));

        sendButton.setOnClickListener(new SendDanmakuClickListener(this));

        sendMessageEdit.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(maxInputLength)});
        sendMessageEdit.addTextChangedListener(new InputTextWatcher(this));
        sendMessageEdit.setOnEditorActionListener(new EditorActionListener(this));
        sendMessageEdit.setOnTouchListener(editTouchListener);

        trySeeOverView = (TrySeeOverView) findViewById(R.id.view_try_see_over);
        trySeeTipsView = findViewById(R.id.view_try_see_tips);
        trySeeBuyNowBtn = findViewById(R.id.tv_try_see_buy_now);
        trySeeBuyNowBtn.setOnClickListener(clickListener);
        trySeeBuyNowBtn.setEnabled(false);
        trySeeTimesText = (TextView)findViewById(R.id.tv_try_see_times);

        landscapeFeedbackBar = findViewById(R.id.video_player_feedback);
        speedChangeView = (VideoPlaySpeedChangeView) findViewById(R.id.scv_video_play_speed);
        // Speed steps of 0.1 between 0.1x and 3x.
        speedChangeView.setInterval(0.1D);
        speedChangeView.setSpeedRange(0.1D, 3D);
        speedChangeView.setOnSpeedChangeListener(new SpeedChangeListener(this));

        haltFeedbackView = (VideoHaltFeedbackView) findViewById(R.id.vfv_video_halt_feedback_view);
        // The bottom margin is the control bar height plus 10 dp, so the halt feedback panel sits
        // just above the bar.
        RelativeLayout.LayoutParams blockParam = (LayoutParams) haltFeedbackView.getLayoutParams();
        int margin = (int)(getContext().getResources().getDimension(R.dimen.video_play_controll_bar_height) + DisplayUtils.dip2px(getContext(), 10F));
        blockParam.setMargins(blockParam.leftMargin, blockParam.topMargin, blockParam.rightMargin, margin);
        haltFeedbackView.setLayoutParams(blockParam);

        // The computed value is applied as the bottom margin: control bar height plus 8 dp, which
        // keeps the try-see tips above the bar.
        RelativeLayout.LayoutParams tipParem = (RelativeLayout.LayoutParams)trySeeTipsView.getLayoutParams();
        tipParem.width = LayoutParams.WRAP_CONTENT;
        int topMargin = (int) (getContext().getResources().getDimension(R.dimen.video_play_controll_bar_height) +DisplayUtils.dip2px(getContext(), 8F));
        tipParem.setMargins(tipParem.leftMargin, tipParem.topMargin, tipParem.rightMargin, topMargin);
        trySeeTipsView.setLayoutParams(tipParem);

        recommendView.setListener(recommendListener);

        endingGuideText.setOnClickListener(clickListener);
        endingGuideCloseContainer.setOnClickListener(clickListener);
        backBtnContainer.setOnClickListener(clickListener);
        backBtn.setOnClickListener(clickListener);
        shareBtnContainer.setOnClickListener(clickListener);
        shareBtn.setOnClickListener(clickListener);
        surfaceView.setOnTouchListener(surfaceTouchListener);
        surfaceView.setClickable(true);
        controlPlayContainer.setOnClickListener(clickListener);
        controlPlayBtn.setOnClickListener(clickListener);
        fullScreenContainer.setOnClickListener(clickListener);
        fullScreenButton.setOnClickListener(clickListener);
        feedbackButton.setOnClickListener(clickListener);
        centerPlayButton.setOnClickListener(clickListener);

        seekBar.setCanTouch(false);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        int paddingLeft = seekBar.getPaddingLeft();
        int paddingRight = seekBar.getPaddingRight();
        // The anchor layer gets the seek bar's left and right padding as margins, so anchor
        // positions line up with the track.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hotPointParent.getLayoutParams();

        lp.leftMargin = paddingLeft;
        lp.rightMargin = paddingRight;

        hotPointParent.setLayoutParams(lp);
        hotPointParent.requestLayout();

        hotPointParent.setListener(this);

        updateState(PlayState.Init);

        dragThreshold = DisplayUtils.dpToPx(getContext(), 10);

        Point screenSize = DeviceUtils.getRealScreenSize(getContext());
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;

        setLeftPlayBtnEnable(false);

        initDanmaku();
    }

    final void hideExpressionLayout(){
        mExpressionView.setVisibility(View.GONE);
        keyboardShown=false;
    }

    /**
     * SHOW_FORCED opens the keyboard even without a user touch, and keyboardShown keeps
     * hideControls from hiding the send bar.
     */
    void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        keyboardShown=true;
    }

    /* ------------------- 弹幕相关 begin ------------------------- */

    Map<String, List<LorrorexDanmakuBean>> danmakuByTime = new HashMap<>();
    List<LorrorexDanmakuBean> danmakuList;
    private boolean danmakuVisible = true;
    DanmakuSurfaceView danmakuView;

    /**
     * Scrolling danmaku, type 1, the same type addDanmaku creates, are limited to 8 lines. Overlap
     * prevention is on for types 1 and 5. The stroke width is 2 dp, and the displayer is sized to
     * the screen read in bindViews.
     */
    private void initDanmaku() {
        danmakuSwitchIcon = (ImageView) findViewById(R.id.iv_show_danmaku_switch);
        danmakuSwitchIcon.setOnClickListener(this);

        danmakuView = (DanmakuSurfaceView) findViewById(R.id.view_danmaku);
        setDanmakuVisibility(danmakuVisible);

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 8); // 滚动弹幕最大显示8行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        CacheStufferProxy cacheStufferProxy = new CacheStufferProxy(this);

        // 初始化弹幕
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(1,
                new float[]{(int) (2.0F * DisplayUtils.dpToPx(getContext(), 1))})//描边宽度
                .setDuplicateMergingEnabled(false)// 设置是否启用合并重复弹幕
                .setScrollSpeedFactor(3.0F)// 设置弹幕滚动速度系数,只对滚动弹幕有效
                .setScaleTextSize(1.2f)//按比例缩放
                .setCacheStuffer(new SpannedCacheStuffer(), cacheStufferProxy)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        danmakuContext.getDisplayer().setSize(screenWidth, screenHeight);

        // 设置是否显示FPS
        boolean danmakuDebugOn = ServerConfig.isDebugBuild;
        danmakuView.showFPS(danmakuDebugOn);

        danmakuView.enableDanmakuDrawingCache(true);

        // 监听弹幕状态
        danmakuView.setCallback(danmakuCallback);

        danmakuList = new LinkedList<LorrorexDanmakuBean>();

        prepareDanmaku();
    }

    /**
     * The parser yields nothing, so every danmaku on screen is added later through addDanmaku or
     * addBitmapDanmaku.
     */
    final void prepareDanmaku(){
        danmakuView.prepare(new EmptyDanmakuParser(this), danmakuContext);
    }

    /**
     * Groups runs of equal chat_time, so times [5,5,7] give "5" with two beans and "7" with one.
     * The list is expected sorted, since a time that comes back later replaces its earlier group.
     * The size check happens before adding, so a group can hold 31 beans. Keys from earlier lists
     * are not cleared.
     */
    public void setDanmakuList(List<LorrorexDanmakuBean> list) {
        danmakuList = list;
        // 根据时间生成列表
        if (list != null && list.size() > 0 && danmakuByTime != null) {
            int time = list.get(0).chat_time;
            List<LorrorexDanmakuBean> groupList = new ArrayList<LorrorexDanmakuBean>();
            for (LorrorexDanmakuBean vo : list) {
                if (vo.chat_time == time) {
                    if (groupList.size() <= 30) {
                        groupList.add(vo);
                    }
                } else {
                    danmakuByTime.put(time + "", groupList);
                    groupList = new ArrayList<LorrorexDanmakuBean>();
                    time = vo.chat_time;
                    groupList.add(vo);
                }
            }
            danmakuByTime.put(list.get(list.size() - 1).chat_time + "", groupList);
        }

        // When a player is already playing, the danmaku clock starts at the player's position.
        if(list != null && list.size() > 0 && danmakuView != null && danmakuView.isPrepared() && danmakuView != null && mediaPlayer != null && prepared && mediaPlayer.isPlaying()){
            danmakuView.start(mediaPlayer.getCurrentPosition());
        }
    }

    /**
     * Skipped in try-see mode. Role "1" gives red text, and the signed-in user's own danmaku get
     * the green border. Each one appears 500 to 999 ms after the danmaku clock's current time.
     */
    private void addDanmakuItem(LorrorexDanmakuBean descs) {
        if (danmakuView != null && descs != null && !isTrySee) {
            boolean isRed = false;
            if(descs.getRole() != null) {
                isRed = descs.getRole().equals("1");
            }
            String userId = "";
            if(descs.getUserId() != null) {
                userId = descs.getUserId();
            }
            int delay = (int) (Math.random() * 500) + 500;
            if (TextUtils.isEmpty(userId)) {
                addDanmaku(descs.content  + "", isRed, danmakuView.getCurrentTime() + delay, false);
            } else {
                if (userId.equals(SignInUser.getInstance().getUserId())) {
                    addDanmaku(descs.content + "", isRed, danmakuView.getCurrentTime() + delay, true);
                } else {
                    addDanmaku(descs.content + "", isRed, danmakuView.getCurrentTime() + delay, false);
                }
            }
        }
    }

    private DrawHandler.Callback danmakuCallback = new DanmakuSyncCallback(this);

    /**
     * Removing before posting collapses repeated calls into a single run on the main handler.
     */
    public void postRefresh() {
        CourserApplication.getMainHandler().removeCallbacks(postRunnable);
        CourserApplication.getMainHandler().post(postRunnable);
        keyboardShown = false;
    }

    Runnable postRunnable = new DelayedShowRunnable(this);

    /**
     * 针对于普通文本弹幕
     * @param content 弹幕内容
     * @param isRedText 是否是红色
     * @param showAtTime 何时显示, -1表示当前时间之后
     * @param isAllowRepeat 为true时弹幕显示为绿色
     */
    public void addDanmaku(String content, boolean isRedText, long showAtTime, boolean isAllowRepeat) {
        if (danmakuContext == null || danmakuView == null || TextUtils.isEmpty(content)) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            return;
        }
        if(content.length() > 20) {
            int count = content.length() % 20 == 0 ? content.length() / 20 : content.length() / 20 + 1;
            String[] lines = new String[count];
            for(int i = 0; i < count; i++) {
                if(i == count - 1) {
                    lines[i] = content.substring(i * 20);
                } else {
                    lines[i] = content.substring(i * 20, (i + 1) * 20);
                }
            }
            danmaku.lines = lines;
        } else {
            danmaku.text = content;
        }
        danmaku.padding = 10;
        danmaku.priority = 0;
        danmaku.isLive = true;

        if(isAllowRepeat) {
            danmaku.borderColor = 0xFF00FF00;
        }

        // -1 schedules the danmaku 500 ms after the current danmaku time.
        danmaku.time = (showAtTime == -1 ? danmakuView.getCurrentTime() + 500 : showAtTime);
        danmaku.textSize = DisplayUtils.dpToPx(getContext(), 16);
        danmaku.textColor = isRedText ? 0xFFFF0000 : 0xFFFFFFFF;
        danmaku.textShadowColor = 0xCC000000;
        if (danmakuView != null) {
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Both the URL and the cache key must be present. The image loads asynchronously, and the
     * listener object receives the text, colour and show time.
     */
    private void addImageDanmakuFromUrl(final String content, String url, String cacheKey, final boolean isRedText, final long showAtTime) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cacheKey)) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, new DanmakuImageLoadListener(this,content,cacheKey,isRedText,showAtTime));
    }

    /**
     * The bitmap is drawn at 100x100 px inside the text. The show time is used as given, with no
     * -1 handling.
     */
    void addBitmapDanmaku(final String content, Bitmap bitmap, final String bitmapWords, final boolean isRedText, final long showAtTime) {
        if (danmakuContext == null || danmakuView == null || bitmap == null) {
            return;
        }

        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            return;
        }

        Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
        drawable.setBounds(0, 0, 100, 100);
        SpannableStringBuilder span = buildImageText(content, drawable, bitmapWords);

        danmaku.text = span;
        danmaku.padding = 10;
        danmaku.priority = 0;
        danmaku.isLive = true;

        danmaku.time = showAtTime;
        danmaku.textSize = DisplayUtils.dpToPx(getContext(), 16);
        danmaku.textColor = isRedText ? 0xFFFF0000 : 0xFFFFFFFF;
        danmaku.textShadowColor = 0xCC000000;

        danmakuView.addDanmaku(danmaku);
    }

    /**
     * The "[bitmap]" placeholder after the content is covered by the image span, and bitmapWords
     * is appended after it.
     */
    private SpannableStringBuilder buildImageText(String content, Drawable drawable, String bitmapWords) {
        String imageText = content + "[bitmap]";
        SpannableStringBuilder span = new SpannableStringBuilder(imageText);
        span.setSpan(new ImageSpan(drawable), (content == null ? 0 : content.length()), imageText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append(bitmapWords);
        return span;
    }

    /* ------------------- 弹幕相关 end -------------------------- */

    final void setLeftPlayBtnEnable(boolean enable) {
        controlPlayContainer.setEnabled(enable);
        controlPlayBtn.setEnabled(enable);
    }

    public void setAudioManager(AudioManager audioManager){
        this.audioManager = audioManager;
    }

    /**
     * The digital grid starts at 7x4 with alpha 0.01, almost invisible. The text watermark, at
     * alpha 0.2, starts moving at once and moves again every minute, inside the portrait move
     * area.
     */
    public void applyPlayerConfig(PlayerConfig playerConfig) {
        markGrid = (MarkGridView) this.findViewById(R.id.mgv_mark);
        markGrid.setVisibility(VISIBLE);

        // default 7*4,
        markGrid.setGridSize(7, 4);

        markGrid.setAlpha(0.01f);
        markGrid.refresh();

        waterMarkView = (AutoMoveTextView) this.findViewById(R.id.tv_student_sign);
        waterMarkView.setIsStickyLine(false);
        waterMarkView.setVisibility(VISIBLE);
        waterMarkSize = ViewUtils.measureSize(waterMarkView);

        waterMarkView.setFirstDelay(0);
        waterMarkView.setInterval((int) ONE_MINUTE_MS);
        waterMarkView.setAlpha(0.2f);

        layoutWaterMarkSmall();

        waterMarkView.startMove();
    }

    private static final String DEFAULT_TIME_TEXT = "00:00";
    private static final String DEFAULT_TOTAL_TIME_TEXT = "00:00 / 00:00";

    /**
     * A numeric user id has 1000000 added, so "123" becomes "1000123". Digits beyond the int range
     * make Integer.valueOf throw. A non-numeric id is used as it is. Without a sign-in, the last
     * digit characters of the device id are used. The grid is as wide as the mark and 4 rows high.
     */
    private void setMarkStr(int digit) {
        String userId = SignInUser.getInstance().getUserId();
        String shownMark;
        if(!TextUtils.isEmpty(userId)) {
            if(TextUtils.isDigitsOnly(userId)) {
                shownMark = String.valueOf(Integer.valueOf(userId).intValue() + 1000000); // 转为百万以上
            } else {
                shownMark = userId;
            }
        } else {
            // 未登录时取设备号末尾若干位
            String deviceId = DeviceUtils.getDeviceId(getContext());
            shownMark = deviceId.substring(deviceId.length() - digit <= 0 ? 0 : deviceId.length() - digit, deviceId.length());
        }

        markGrid.setGridSize(shownMark.length(), 4);
        markGrid.refresh();

        waterMarkView.setText(shownMark);

        if (!TextUtils.isEmpty(shownMark)) {
            String[][] datas = StringUtils.lorrorexId2BinaryArray(shownMark);
            List<MarkGridView.MarkItem> marks = new LinkedList<MarkGridView.MarkItem>();
            // Each "1" cell gets a red glyph and every other cell transparent text. Every row is
            // read with the width of the first row.
            for (String[] row : datas) {
                for (int i = 0; i < datas[0].length; i++) {
                    MarkGridView.MarkItem markItem = new MarkGridView.MarkItem();
                    if ("1".equals(row[i])) {
                        markItem.textColor = "#ff0000";// 红色
                        markItem.text = "乐";
                    } else {
                        markItem.textColor = "#00000000";// 透明颜色
                        markItem.text = "";
                    }
                    marks.add(markItem);
                }
            }
            // The colour list has one entry, so every cell gets a black background.
            String colors[] = new String[] { "#000000" };
            for (int i = 0; i < marks.size(); i++) {
                String color = colors[i % colors.length];
                marks.get(i).backgroundColor = color;// 背景黑色
            }
            markGrid.setMarks(marks);
        } else {
            markGrid.setVisibility(GONE);
        }
        markGrid.refresh();
    }

    /** 发送播放事件 */
    private void postPlayAction() {
        EventBus.getDefault().post(MainActionEvent.build(String.valueOf(videoId), MainActionEvent.ActionType.Play));
    }

    /**
     * The no-net view and the retry icon are reset first, so only the Error state shows them
     * again. Loading keeps the current control bar visibility. Pause shows the cover only when no
     * prepared player exists.
     */
    void updateState(PlayState state) {
        noNetView.setVisibility(View.GONE);
        centerPlayButton.setImageResource(R.drawable.video_details_play_btn_selector);
        switch (state) {
            case Init:
                applyVisibility(GONE, VISIBLE, GONE, VISIBLE);
                break;
            case Loading:
                applyVisibility(controlBar.getVisibility(), GONE, VISIBLE, GONE);
                break;
            case Playing:
                applyVisibility(fullScreen ? GONE : VISIBLE, GONE, GONE, GONE);
                break;
            case Pause:
                applyVisibility(VISIBLE, GONE, GONE, prepared ? GONE : VISIBLE);
                break;
            case Finished:
                playDurationText.setText(DEFAULT_TIME_TEXT);
                applyVisibility(GONE, VISIBLE, GONE, GONE);
                break;
            case Error:
                applyVisibility(GONE, VISIBLE, GONE, GONE);
                noNetView.setVisibility(View.VISIBLE);
                centerPlayButton.setImageResource(R.drawable.video_details_retry_btn_selector);
                centerPlayButton.setVisibility(View.VISIBLE);
                if(fullScreen) {
                    titleBar.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The mask visibility also drives the center play button and is posted as an
     * UpdateMainCourseSendMsgUIEvent. In portrait, the landscape-only bars are always hidden.
     */
    private void applyVisibility(int controlVisibility, int maskVisibility, int bufferVisibility, int coverVisibility) {
        controlPlayBtn.setImageResource(wantPlay ? R.drawable.sliderbar_pause_btn_selector : R.drawable.sliderbar_play_btn_selector);
        controlBar.setVisibility(controlVisibility);
        if(fullScreen) {
            speedChangeView.setVisibility(controlVisibility);
            landscapeFeedbackBar.setVisibility(controlVisibility);
            if (danmakuVisible && !finishedPlay) {
                landscapeDanmakuBar.setVisibility(controlVisibility);
            }else {
                landscapeDanmakuBar.setVisibility(View.GONE);
            }
        }else {
            speedChangeView.setVisibility(View.GONE);
            landscapeFeedbackBar.setVisibility(View.GONE);
            landscapeDanmakuBar.setVisibility(View.GONE);
        }
        if (fullScreen) {
            titleBar.setVisibility(controlVisibility);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        if (controlVisibility == GONE) {
            hotPointParent.hidePopup();
        }
        maskView.setVisibility(maskVisibility);
        EventBus.getDefault().post(UpdateMainCourseSendMsgUIEvent.build(maskVisibility));
        centerPlayButton.setVisibility(maskVisibility);
        setBufferProgressVisisibility(bufferVisibility);
        coverView.setVisibility(coverVisibility);
    }

    final void setBufferProgressVisisibility(int visibility) {
        bufferProgressView.setVisibility(visibility);
    }

    /**
     * A null or empty list keeps the anchors already set.
     */
    public void setAnchors(List<CourseChapter> anchors) {
        if(anchors != null && anchors.size() > 0) {
            hotPointParent.setAnchors(anchors);
        }
    }

    /**
     * The anchor layer gets the player's own position, not currentPosition, and is skipped while
     * endingGuideBlocked is set.
     */
    final void setProgress(int progress){

        if(seekBar != null){
            seekBar.setProgress(progress);
        }

        if(!endingGuideBlocked && mediaPlayer != null && hotPointParent != null) {
            try {
                hotPointParent.setCurrTime(getPlayerCurrentPosition());
            } catch (Exception e) {
                if (MyLogger.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 非全屏状态下按比例计算高度
        if(heightRatio > 0) {
            if(!fullScreen) {
                int width = MeasureSpec.getSize(widthMeasureSpec);//此时宽已经固定, 取实际的宽
                int height = (int) (width * heightRatio);

                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onAnchorSelected(CourseChapter anchor) {
        CourserApplication.getAnalytics().onEvent("VerticalVidioAnchor");
        scheduleHideControls();
    }

    /**
     * This view also subscribes to the posted progress event. When the anchor's video_id matches
     * videoId, that handler seeks as well, to (anchor_time + 1) * 1000. The direct seek here goes
     * to anchor_time * 1000.
     */
    @Override
    public void onAnchorSeek(CourseChapter anchor) {
        if(anchor != null && hotPointParent != null) {
            EventBus.getDefault().post(VideoPlayChangeProgressEvent.build(anchor.video_id, anchor.anchor_time));
            int seekTime = anchor.anchor_time * 1000;
            EventBus.getDefault().post(VideoPlayProgressEvent.build(anchor.video_id, seekTime));
            if(mediaPlayer != null) {
                mediaPlayer.seekTo(seekTime);
            }
            hotPointParent.hidePopup();
        }
    }

    /**
     * Shows the recommendation only when one exists and onPlaybackEnded has not dismissed it since
     * enableRecommend.
     */
    final boolean showRecommendIfReady() {
        if (recommendView.hasRecommend() && !recommendDismissed) {
            recommendView.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    final void hideRecommend() {
        if (recommendView.getVisibility() == VISIBLE) {
            recommendView.setVisibility(GONE);
        }
    }

    /**
     * Times are sent in whole seconds. A signed-in user's report includes the session id, and the
     * anonymous template leaves it out. videoId 0 is reported too.
     */
    final void reportPlayStats() {
        if (videoId >= 0) {
            if(SignInUser.getInstance().isSignIn()) {
                PostReplyUploader.uploadPostReply(String.format(ApiUrls.progressUrl, videoId,
                        SignInUser.getInstance().getSessionId(), 0, getPlayTotalTime() / 1000, getMaxProgress() / 1000), getContext());
            } else {
                PostReplyUploader.uploadPostReply(String.format(ApiUrls.progressNoSidUrl, videoId, 0, getPlayTotalTime() / 1000, getMaxProgress() / 1000), getContext());
            }
        }
    }

    private void markPlayStart() {
        this.playStartTime = System.currentTimeMillis();
    }
    /**
     * Adds the interval since markPlayStart, so a 45 s stretch adds 45000 ms. Setting
     * playStartTime to 0 keeps a second call, such as destroy after a pause, from counting it
     * twice.
     */
    final void accumulatePlayTime() {
        if (playStartTime > 0) {
            playTotalTime += System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
        }
    }

    /**
     * Created once and acquired without a timeout. Wake locks count references by default, so the
     * isHeld check keeps each acquire matched by one release.
     */
    private void acquireWakeLock() {
        if(wakeLock == null) {
            PowerManager pm = (PowerManager)getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "VideoPlayer");
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }
    
    private void releaseWakeLock() {
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * The control bar shows only when neither the center play button nor the recommendation is
     * visible.
     */
    private void updateControlVisibility() {
        if (centerPlayButton.getVisibility() != VISIBLE && recommendView.getVisibility() != VISIBLE) {
            controlBar.setVisibility(View.VISIBLE);
            if (fullScreen && danmakuVisible && !finishedPlay) {
                landscapeDanmakuBar.setVisibility(View.VISIBLE);
            }else{
                landscapeDanmakuBar.setVisibility(View.GONE);
            }
        } else {
            controlBar.setVisibility(View.GONE);
            landscapeDanmakuBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 when there is no prepared player or when the call throws. The long result is cast
     * to int.
     */
    final int getPlayerCurrentPosition() {
        try {
            if (mediaPlayer != null && prepared) {
                return (int) mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {}

        return 0;
    }

    final int getPlayerDuration() {
        try {
            if (mediaPlayer != null && prepared) {
                return (int) mediaPlayer.getDuration();
            }
        } catch (Exception e) {}
        return 0;
    }

    /**
     * preparePlayer passes the player to the HUD only when it creates a new player, so a HUD set
     * later shows nothing until the next player is created.
     */
    public void setHudView(TableLayout mHudView) {
        hudView = new MediaInfoHudView(getContext(), mHudView);
    }

    public AutoMoveTextView getWaterMark() {
        return waterMarkView;
    }

    public void setSelectedCourse(Course selectedCourse) {
        this.selectedCourse = selectedCourse;
    }

    public Course getSelectedCourse() {
        return selectedCourse;
    }

    public void setUmedia(UMImage umedia) {
        this.umedia = umedia;
    }

    public UMImage getUmedia() {
        return umedia;
    }

    public void setIsTrySee(boolean isTrySee){
        this.isTrySee = isTrySee;
    }

    public void setOnVideoTrySeeViewBtnClickListener(TrySeeOverView.OnBuyClickListener buyClickListener){
        trySeeOverView.setOnBtnClickListener(buyClickListener);
    }

    public void setTrySeeViewType(int type){
        trySeeOverView.setViewType(type);
    }

    public void setTrySeePreviewOption(TrySeePreviewOption option) {
        trySeeOverView.bindOption(option);
    }

    /**
     * Clearing playUrl makes the next setPlayUrlAndLocation treat the full-video address as new.
     * wantPlay is set to true after releasePlayer has cleared it.
     */
    public void exitTrySee() {
        if (isTrySee) {
            isTrySee = false;
            playUrl = null;
            releasePlayer();
            trySeeOverView.setVisibility(View.GONE);
            hideTrySeeTips();
            updateState(PlayState.Init);
            currentPosition = 0;
            duration = 0;
            updateProgress();
            seekBar.setSecondaryProgress(currentPosition);
            wantPlay = true;
            surfaceView.postInvalidate();
        }
    }

    public void setTrySeeOverViewVisibility(int visibility){
        trySeeOverView.setVisibility(visibility);
    }

    public void setTrySeeTipsViewVisibility(int visibility){
        trySeeTipsView.setVisibility(visibility);
    }
}
