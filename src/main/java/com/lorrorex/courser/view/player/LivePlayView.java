/*
 * Plays a live video stream through an IMediaPlayer on a SurfaceView and overlays danmaku, an
 * answer bar, a slowly moving watermark and a near-invisible mark grid. setLiveUrls picks the
 * highest-ranked source, and preparePlayer builds the player and calls prepareAsync; the prepared
 * listener later sets prepared so that startPlayer and pausePlayer can act. Each PlaybackState
 * passes through applyPlaybackState, which sets the bars, buffer spinner and error view. The flags
 * playing, prepared and fullScreen are shared with the package-level listener and task classes
 * built in the field initializers. The host forwards onResume, onPause and onDestroy. It must call
 * applyConfig before onResume while markEnabled is true, because setMarkStr uses the views that
 * applyConfig looks up.
 */
package com.lorrorex.courser.view.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.business.bury.BuryControl;
import com.lorrorex.courser.business.bury.BuryModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.LiveUrl;
import com.lorrorex.courser.model.contact.PlayerConfig;
import com.lorrorex.courser.model.contact.QuestionStartData;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.PlayerHelper;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ThreadPoolManager;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.ViewUtils;
import com.lorrorex.courser.view.videolive.AnswerFinishListener;
import com.lorrorex.courser.view.videolive.AnswerView;
import com.lorrorex.courser.view.videolive.AutoMoveTextView;
import com.lorrorex.courser.view.videolive.MarkGridView;
import com.lorrorex.courser.view.videolive.MediaInfoHudView;
import com.lorrorex.courser.view.videolive.VideoHaltFeedbackView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements OnClickListener only for the change-line hint view; every other control routes its
 * clicks through clickListener.
 */
public class LivePlayView extends RelativeLayout implements View.OnClickListener {

    static final String TAG = LivePlayView.class.getSimpleName();

    /**
     * Each value maps to one fixed set of visibilities in applyPlaybackState; Finished and Error
     * produce the same layout.
     */
    public static enum PlaybackState {
        Init, Loading, Playing, Pause, Finished, Error
    }

    /**
     * Text longer than this is cut by sendDanmaku into lines of exactly this many characters, with
     * the remainder on the last line.
     */
    private static final int DANMAKU_LINE_LENGTH = 20; // 20个字为一行

    private static final int WATER_MARK_INTERVAL = 60 * 1000;
    private View titleBar;
    private View backBtnContainer;
    private ImageButton backBtn;
    private TextView titleView;

    private View controlBar;
    private View controlPlayContainer;
    private ImageButton playBtn;
    private View fullScreenContainer;
    ImageButton fullScreenBtn;

    private View progressBar;
    private View gestureContainer;
    private ImageView gestureTypeIcon;
    private TextView gestureTypeTip;

    /**
     * player is the live instance. previousPlayer holds the instance that releasePlayer hands to
     * ReleasePlayerTask for release on a pool thread.
     */
    IMediaPlayer player, previousPlayer;
    private View noNetView;
    private ImageView playBtnMark;

    private View fullScreenRightContainer;
    ImageView danmuImage;
    private View filterMsgContainer;
    ImageView filterMsgImage;

    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;

    /**
     * Static, so it is shared by all instances; initViews sets it to 10 dp in pixels each time a
     * view is inflated.
     */
    static int dragThreshold;
    private MarkGridView markGridView;
    AutoMoveTextView waterMark;
    /**
     * Measured size of the watermark text; the layoutWaterMark methods subtract it from the move
     * area so the text never runs past the edge.
     */
    private Point waterMarkSize;
    private AnswerView answerBar;
    private MediaInfoHudView hudView;
    VideoHaltFeedbackView haltFeedbackView;

    private int screenWidth;
    private int screenHeight;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private boolean haltFeedbackShown;
    /**
     * Height divided by width for the small-screen player; for example, a width of 1080 px gives a
     * height of 607 px in onMeasure.
     */
    private double aspectRatio = 9.0 / 16.0;

    Button changeUrlButton;
    /**
     * Baseline volume that adjustVolumeByGesture subtracts the drag from; nothing in this class
     * assigns it.
     */
    int startVolume;

    private static final double DEFAULT_ASPECT_RATIO = 9.0 / 16.0;
    OnLiveCompletedListener liveCompletedListener;
    AnswerFinishListener answerFinishListener;
    private OnScreenChangedListener screenChangedListener;
    private OnFeedBackListener feedBackListener;
    private OnBarChangedListener barChangedListener;
    OnMsgFilterChangedListener msgFilterListener;
    OnBackPressedListener backPressedListener;
    /**
     * The user's danmaku preference, kept separate from what is on screen, because danmaku only
     * display in full screen.
     */
    boolean danmakuVisible = true;
    /**
     * Tells startDanmaku whether DanmakuView.start has already run, so later calls only show the
     * view.
     */
    private boolean danmakuStarted;
    private boolean controlsVisible = true;
    private boolean answerShowing;
    private PowerManager.WakeLock wakeLock;

    /**
     * liveUrl is the source currently loaded or about to be loaded; switchToNextUrl finds the
     * current list entry by comparing against it.
     */
    String liveUrl, bufferingStartTime;
    /**
     * True only after the prepared listener fires; preparePlayer and releasePlayer clear it, and
     * every start, pause and size query checks it first.
     */
    boolean prepared;
    /**
     * Whether the user wants playback, not whether the player is running; it decides the play
     * button icon and whether preparePlayer shows Loading.
     */
    boolean playing = false;
    boolean resumeAfterPrepare;
    /**
     * Set by onPause only when the player was actually playing; onResume reads it to decide
     * between restoring Playing and falling back to Init.
     */
    boolean resumeOnStart = false;
    /**
     * Gates three things: the automatic prepare in setLiveUrls, the reload in onResume, and
     * showing Error in onPlayError. Nothing in this class sets it.
     */
    boolean autoPlay = false;
    AudioManager audioManager;

    boolean fullScreen;
    private boolean touchLocked = false;

    View feedbackView;
    /**
     * Makes sure the start-click event is sent only on the first successful start of this view.
     */
    private boolean startClickPending = true;
    /**
     * Set by pausePlayer after it records a stop, so the next startPlayer reports when that stop
     * ended.
     */
    private boolean pauseRecorded = false;
    boolean seekingFlag;
    /**
     * The listener objects hold a reference to this view and reach its package-level fields and
     * methods.
     */
    IMediaPlayer.OnInfoListener onInfoListener = new LiveInfoListener(this);
    IMediaPlayer.OnErrorListener playerErrorListener = new PlayerErrorListener(this);
    private Runnable haltFeedbackRunnable = new HaltFeedbackHideRunnable(this);
    PopupWindow changeUrlPopup;
    com.lorrorex.courser.view.player.LiveSourcePopup changeUrlAdapter;
    private List<LiveUrl> liveUrls = new LinkedList<>();

    private int liveId;
    /**
     * Number of trailing device-id characters used as the mark text when no user is signed in.
     */
    private int markLength = 10;
    private String liveOpenTime = "";
    /**
     * When false, setMarkStr returns at once and setFullScreen leaves the watermark and mark grid
     * untouched.
     */
    boolean markEnabled = true;
    private Runnable urlPopupRunnable = new UrlPopupHideRunnable(this);
    /**
     * Passed to PlayerHelper when a player is created or reset; applyConfig overwrites it from
     * PlayerConfig.
     */
    private boolean rectifyEnabled = true;
    IMediaPlayer.OnErrorListener errorListener;

    /**
     * Guards reloadLive against a second reload while one is pending; onPlayError clears it.
     */
    boolean reloading;
    View.OnClickListener clickListener = new LivePlayClickListener(this);
    SurfaceHolder.Callback surfaceCallback = new LiveSurfaceCallback(this);
    IMediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
    private IMediaPlayer.OnCompletionListener completionListener = new LiveCompletionListener(this);
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new VideoSizeChangedListener(this);
    private View.OnTouchListener touchListener = new LiveTouchListener(this);
    /**
     * Built in a field initializer, which runs after the View constructor has set the context, so
     * getContext is non-null here.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new LiveGestureListener(this));
    View changeLineView;
    View changeLineLoading;

    public LivePlayView(Context context) {
        super(context);
    }

    public LivePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setLiveOpenTime(String liveOpenTime) {
        this.liveOpenTime = liveOpenTime;
    }

    /**
     * An empty url always resets the view to Init. Otherwise it resets only when no prepared
     * player is playing, so a running stream keeps its state. An exception from isPlaying is
     * swallowed, and the title is set in every case.
     */
    public void setPlayInfo(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            // set initial state
            applyPlaybackState(PlaybackState.Init);
        } else {
            try {
                if (player == null || !prepared || !player.isPlaying()) {
                    applyPlaybackState(PlaybackState.Init);
                }
            } catch (Exception e) {
                if (MyLogger.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        titleView.setText(title);
    }

    public void setOnFeedBackListener(OnFeedBackListener l) {
        this.feedBackListener = l;
    }

    public void setOnScreenChangedListener(OnScreenChangedListener l) {
        this.screenChangedListener = l;
    }

    public void setOnLiveCompletedListener(OnLiveCompletedListener l) {
        this.liveCompletedListener = l;
    }

    public void setOnBarChangedListener(OnBarChangedListener l) {
        this.barChangedListener = l;
    }

    public void setOnMsgFilterChangedListener(OnMsgFilterChangedListener l) {
        this.msgFilterListener = l;
    }

    public void setOnBackPressedListener(OnBackPressedListener l) {
        this.backPressedListener = l;
    }

    /**
     * Applies a full-screen change that the host has already carried out, and assigns the flag
     * directly rather than toggling it. It resizes the surface, switches the control layout, runs
     * or hides danmaku, and moves the watermark area. It also re-anchors the title and closes both
     * source popups.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;

        RelativeLayout.LayoutParams seekParams = computeVideoLayoutParams(1, this.fullScreen);
        seekParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(seekParams);

        if (!this.fullScreen) {
            CourserApplication.getAnalytics().onEvent("VideoSmall");
        }

        // The full-screen button is hidden in full screen; leaving full screen goes through the
        // small-screen container instead.
        fullScreenBtn.setVisibility(this.fullScreen ? GONE : VISIBLE);
        if (this.fullScreen) {
            showControlsFullScreen();
        } else {
            showControls();
        }
        filterMsgContainer.setVisibility(this.fullScreen ? GONE : VISIBLE);
        fullScreenRightContainer.setVisibility(this.fullScreen ? VISIBLE : GONE);

        // Danmaku run only in full screen, and only when danmakuVisible allows it; leaving full
        // screen hides them but keeps the preference.
        if (this.fullScreen) {
            if (danmakuVisible) {
                startDanmaku();
            }
        } else {
            pauseDanmaku();
        }

        if (markEnabled) {
            // The size is measured again because setMarkStr may have changed the watermark text
            // since applyConfig.
            waterMarkSize = ViewUtils.measureSize(waterMark);
            if (this.fullScreen) {
                layoutWaterMarkLandscape();
            } else {
                layoutWaterMarkPortrait();
            }
            // resetMove restarts the text inside the new bounds, so it does not keep a position
            // from the old area.
            waterMark.resetMove();
        }

        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (this.fullScreen) {
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // RelativeLayout keeps one anchor per rule verb, so this LEFT_OF replaces the anchor
            // set for the other mode.
            titleLp.addRule(RelativeLayout.LEFT_OF, R.id.video_player_full_screen_right_container);
        } else {
            titleView.setGravity(Gravity.CENTER);
            titleLp.addRule(RelativeLayout.LEFT_OF, R.id.video_player_filter_msg_container);
        }
        titleView.setLayoutParams(titleLp);

        if (changeUrlAdapter != null) {
            changeUrlAdapter.dismiss();
        }
        if (markEnabled) {
            markGridView.setFullScreen(fullScreen);
        }

        if (!this.fullScreen) {
            hideUrlPopup();
        }
    }

    /**
     * The width is the shorter screen side minus the text width, and the height is the
     * player-height dimension minus the text height. For example, a 1080x1920 screen, 200x40 text
     * and a 600 px dimension give a 880x560 area.
     */
    private void layoutWaterMarkPortrait() {
        // 切换到小屏，横竖屏都按竖屏处理
        Point size = DeviceUtils.getRealScreenSize(getContext());
        int minWidth = Math.min(size.x, size.y);
        minWidth -= waterMarkSize.x;
        int minHeight = getResources().getDimensionPixelSize(R.dimen.coursemain_videoplay_height);
        minHeight -= waterMarkSize.y;
        waterMark.setMoveArea(0, 0, minWidth, minHeight);
    }

    /**
     * The width is the longer screen side minus the text width, and the height is the shorter side
     * minus the text height. For example, 1920x1080 with 200x40 text gives a 1720x1040 area.
     */
    private void layoutWaterMarkLandscape() {
        Point size = DeviceUtils.getRealScreenSize(getContext());
        int maxWidth = Math.max(size.x, size.y);
        maxWidth -= waterMarkSize.x;
        int minWidth = Math.min(size.x, size.y);
        minWidth -= waterMarkSize.y;
        waterMark.setMoveArea(0, 0, maxWidth, minWidth);
    }


    /**
     * A null or empty list shows Error. Otherwise it takes the maximum under UrlComparator as the
     * default and marks it selected; it does not clear the flags of the other entries. It keeps
     * the caller's list itself, so later selection changes mutate the caller's LiveUrl objects. It
     * then rebuilds the source popup and prepares the player only when autoPlay is set.
     */
    public void setLiveUrls(List<LiveUrl> urls) {
        if (urls == null || urls.size() == 0) {
            applyPlaybackState(PlaybackState.Error);
        } else {
            LiveUrl defaultLiveUrl = Collections.max(new ArrayList<>(urls), new UrlComparator(this));
            defaultLiveUrl.setSelected(true);
            // playing is set before preparePlayer so that preparePlayer shows the Loading state.
            this.playing = true;
            this.liveUrls = urls;
            this.liveUrl = defaultLiveUrl.getUrl();
            initUrlAdapter();
            if (autoPlay) {
                preparePlayer();
            }
        }
    }

    /**
     * A new popup is built each time the list is replaced; choosing an entry goes to
     * LiveUrlLoadListener and closing goes to UrlPopupDismissListener.
     */
    private void initUrlAdapter() {
        changeUrlAdapter = new com.lorrorex.courser.view.player.LiveSourcePopup(getContext(), liveUrls);
        changeUrlAdapter.setSelectListener(new LiveUrlLoadListener(this));
        changeUrlAdapter.setOnDismissListener(new UrlPopupDismissListener(this));
    }

    final void setChangeUrlBtnDrawableRight(boolean expand) {
        Drawable drawable = expand ?  getContext().getResources().getDrawable(R.drawable.videolive_routesexpand_normal) :
                getContext().getResources().getDrawable(R.drawable.videolive_routesfold_normal);
        changeUrlButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * A null url is ignored. releasePlayer clears player and playing, so startPlayback takes its
     * no-player branch and builds a fresh player. Because playing is false while preparePlayer
     * runs, Loading is applied explicitly afterwards.
     */
    void playUrl(String url) {
        if (url == null) {
            return;
        }
        releasePlayer();
        this.liveUrl = url;
        detachPlayerListeners();
        startPlayback();
        playing = true;
        applyPlaybackState(PlaybackState.Loading);
    }

    /**
     * Same as togglePlayPause; both delegate to togglePlayback.
     */
    public void togglePlaybackState() {
        togglePlayback();
    }

    public void togglePlayPause() {
        togglePlayback();
    }

    /**
     * Returns while a reload is pending. The replay itself runs later on the UI thread through
     * DefaultUrlPlayTask. getHandler returns null while the view is detached, so this must only be
     * called on an attached view.
     */
    public void reloadLive() {
        if (reloading) {
            return;
        }
        // 重新加载主流
        CourserApplication.getAnalytics().onEvent("LiveReload");
        reloading = true;
        applyPlaybackState(PlaybackState.Loading);
        getHandler().post(new DefaultUrlPlayTask(this));
        // Set after posting but before the task runs, because the post only executes on a later
        // pass of the message loop.
        playing = true;

    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hudView != null) {
            hudView.setMediaPlayer(null);
            hudView = null;
        }
    }

    /**
     * Records the preference and starts danmaku only in full screen; in small screen setFullScreen
     * applies it later.
     */
    public void showDanmaku() {
        danmakuVisible = true;
        if (isFullScreen()) {
            startDanmaku();
        }

    }

    public void hideDanmaku() {
        danmakuVisible = false;
        if (isFullScreen()) {
            pauseDanmaku();
        }
    }

    /**
     * DanmakuView.start is called only once; later calls only show the view again.
     */
    private void startDanmaku() {
        if (!danmakuStarted) {
            danmakuView.start();
            danmakuStarted = true;
        } else {
            danmakuView.show();
        }
    }

    /**
     * Only hides the view; the danmaku clock keeps running, unlike DanmakuView.pause used in
     * onPause.
     */
    private void pauseDanmaku() {
        danmakuView.hide();
    }

    public void sendDanmaku(String text, boolean isStar, boolean isText) {
        if (danmakuContext == null || danmakuView == null || TextUtils.isEmpty(text)) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            return;
        }
        if (text.length() > DANMAKU_LINE_LENGTH) {

            // 截取分为20个字符一行
            int count = text.length() % DANMAKU_LINE_LENGTH == 0
                    ? text.length() / DANMAKU_LINE_LENGTH : text.length() / DANMAKU_LINE_LENGTH + 1;
            String subStr = null;
            String[] mLists = new String[count];
            for (int i = 0; i < count; i++) {
                if (i == count - 1) {
                    subStr = text.substring(i * DANMAKU_LINE_LENGTH);
                    mLists[i] = subStr;
                } else {
                    subStr = text.substring(i * DANMAKU_LINE_LENGTH, (i + 1) * DANMAKU_LINE_LENGTH);
                    mLists[i] = subStr;
                }
            }
            danmaku.lines = mLists;
        } else {
            danmaku.text = text;
        }

        danmaku.padding = 10;
        danmaku.priority = 1;
        danmaku.isLive = true;

        // The danmaku is timed 500 ms after the danmaku view's current clock.
        danmaku.time = danmakuView.getCurrentTime() + 500;
        danmaku.textSize = DisplayUtils.dpToPx(getContext(), 16); // 文字size
        danmaku.textColor = isStar ? Color.RED : Color.WHITE; // 填充色
        danmaku.textShadowColor = 0xCC000000; // 描边颜色
        // Only text danmaku get the green border; the red fill depends on isStar alone.
        if (isText) {
            danmaku.borderColor = 0xFF00FF00;
        }
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Both the image url and the trailing text are required, but prefix may be null. The bitmap is
     * loaded asynchronously, and the result goes to LiveDanmakuImageLoadListener together with the
     * prefix, trailing text and color flag.
     */
    public void sendImageDanmaku(String prefix, String url, String lastText,boolean isRed) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(lastText)) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, new LiveDanmakuImageLoadListener(this, prefix, lastText,isRed));
    }

    /**
     * Builds an image danmaku; the bitmap is drawn with fixed 100x100 px bounds whatever its own
     * size.
     */
    void addBitmapDanmaku(String prefix, Bitmap bitmap, String lastText,boolean isRed) {
        if (danmakuContext == null || danmakuView == null || bitmap == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            return;
        }
        Resources r = getContext().getResources();
        Drawable drawable = new BitmapDrawable(r, bitmap);
        drawable.setBounds(0, 0, 100, 100);

        danmaku.text = buildImageSpan(prefix, drawable, lastText);
        danmaku.padding = 10;
        danmaku.priority = 1;
        danmaku.isLive = true;

        danmaku.time = danmakuView.getCurrentTime() + 500;
        danmaku.textSize = DisplayUtils.dpToPx(getContext(), 16); // 文字size
        danmaku.textColor = isRed ? Color.RED : Color.WHITE; // 填充色
        danmaku.textShadowColor = 0xCC000000; // 描边颜色
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * The placeholder after the prefix is covered by the image span, and then lastText is appended
     * as plain text. For example, the prefix "Tom: " gives "Tom: [bitmap]" with the span over
     * 5..13. A null prefix concatenates as "null", and with start 0 the image then covers those
     * four characters too.
     */
    private SpannableStringBuilder buildImageSpan(String prefix, Drawable drawable, String lastText) {
        String text = prefix + "[bitmap]";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(drawable);
        int start = prefix == null ? 0 : prefix.length();
        int end = text.length();//替换掉[bitmap]
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.append(lastText);
        return spannableString;
    }

    /**
     * A full-screen view gets its full-screen controls back. When onPause saw real playback, it
     * restores Playing and reloads the stream only if autoPlay is set; otherwise a view without a
     * player returns to Init. Paused danmaku resume, and the mark text is rebuilt from the current
     * user.
     */
    public void onResume() {
        if (fullScreen) {
            showControlsFullScreen();
        }
        if (resumeOnStart) {
            playing = true;
            applyPlaybackState(PlaybackState.Playing);
            if (autoPlay) {
                reloadLive();
            }
        } else {
            if (player == null) {
                applyPlaybackState(PlaybackState.Init);
            }
        }
        if (danmakuView != null && danmakuView.isPrepared()) {
            if (danmakuView.isPaused()) {
                danmakuView.resume();
            }
        }

        setMarkStr(markLength);
    }

    /**
     * Clears playing, and sets resumeOnStart only when a prepared player was actually playing. In
     * that case it pauses through pausePlayer, which also records the stop. The wake lock is
     * always released.
     */
    public void onPause() {
        playing = false;
        resumeOnStart = false;
        try {
            if (player != null && prepared && player.isPlaying()) {
                resumeOnStart = true;
                applyPlaybackState(PlaybackState.Pause);
                pausePlayer();
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
        }
        releaseWakeLock();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * Releases the wake lock, the player and the danmaku view, and hides the halt feedback.
     * danmakuView is null afterwards, so the danmaku methods that check for null return early.
     */
    public void onDestroy() {
        releaseWakeLock();
        releasePlayer();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        hideHaltFeedback();
    }

    /**
     * A prepared, playing player is paused first. Its listeners are detached so that late
     * callbacks do not reach this view, and the release happens on a pool thread. The fields are
     * reset even when there was no player.
     */
    void releasePlayer() {
        if (player != null) {
            try {
                if (prepared && player.isPlaying()) {
                    player.pause();
                }
            } catch (Exception e) {
                if (MyLogger.isDebug) {
                    e.printStackTrace();
                }
            }
            detachPlayerListeners();
            previousPlayer = player;
            // 在后台线程释放旧的播放器
            ThreadPoolManager.getInstance().addAsyncTask(new ReleasePlayerTask(this));
        }
        prepared = false;
        playing = false;
        player = null;
    }

    /**
     * An existing player is stopped if it is running, then reset and given the options again.
     * Otherwise a new one is created and attached to the HUD. The source is set and prepareAsync
     * starts, and completion arrives through preparedListener. Any exception, including from a
     * null liveUrl, is swallowed.
     */
    final void preparePlayer() {
        try {
            if (player != null) {
                if (prepared && player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                if (player instanceof IjkMediaPlayer) {
                    PlayerHelper.setPlayOptions((IjkMediaPlayer) player, rectifyEnabled);
                }
            } else {
                player = PlayerHelper.createMediaPlayer(rectifyEnabled);
                if (hudView != null) {
                    hudView.setMediaPlayer(player);
                }
            }
            prepared = false;
            attachPlayerListeners();
            player.setDataSource(liveUrl);
            player.prepareAsync();
            if (playing) {
                applyPlaybackState(PlaybackState.Loading);
            }
            showNonWifiTip();
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when offline, and switches to Error only if playback was wanted, so an idle
     * view stays as it is.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isConnected(getContext())) {
            if (playing) {
                playing = false;
                applyPlaybackState(PlaybackState.Error);
            }
            return false;
        }
        return true;
    }

    /**
     * There are four cases. With no player but a url, it prepares and shows Loading. With no url,
     * it only checks the network. With an unprepared player, it prepares again, and errors go to
     * onPlayError. With a prepared player, it starts at once and shows Playing. A player with an
     * empty url takes the no-url branch.
     */
    final void startPlayback() {
        if (player == null || TextUtils.isEmpty(liveUrl)) {
            if (!TextUtils.isEmpty(liveUrl)) {
                preparePlayer();
                applyPlaybackState(PlaybackState.Loading);
            } else {
                if (!checkNetwork()) {
                    return;
                }
            }
        } else {
            if (!prepared) {
                try {
                    preparePlayer();
                } catch (Exception e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                    onPlayError();
                }
            } else {
                startPlayer();
                resumeAfterPrepare = false;
                applyPlaybackState(PlaybackState.Playing);
            }
        }
    }

    /**
     * pausePlayer runs before playing is cleared, so the state applied afterwards shows the play
     * icon.
     */
    final void pausePlayback() {
        pausePlayer();
        playing = false;
        applyPlaybackState(PlaybackState.Pause);
    }

    /**
     * Clears the reload guard so reloadLive can run again; Error is shown only with autoPlay, and
     * the player is always released.
     */
    final void onPlayError() {
        reloading = false;
        if (autoPlay) {
            applyPlaybackState(PlaybackState.Error);
        }
        releasePlayer();
    }

    final void attachPlayerListeners() {
        if (player != null) {
            player.setOnErrorListener(playerErrorListener);
            try {
                // setDisplay can throw when the surface is not usable; the failure is ignored and
                // the other listeners are still attached.
                player.setDisplay(surfaceHolder);
            } catch (Exception e) {
            }
            // Uses the music stream, the same stream adjustVolumeByGesture reads and sets.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnVideoSizeChangedListener(videoSizeChangedListener);
            player.setOnInfoListener(onInfoListener);
        }
    }

    /**
     * haltFeedbackShown is only ever set to true, so the feedback panel appears at most once per
     * view. It reports the user, time, url, reason and network type, and hides itself after 10 s.
     */
    final void showHaltFeedback(String reason) {
        if (haltFeedbackView == null) {
            return;
        }
        if (haltFeedbackView.getVisibility() == View.GONE && !haltFeedbackShown) {
            haltFeedbackShown = true;
            haltFeedbackView.setVisibility(View.VISIBLE);
            //  设置其他参数
            haltFeedbackView.setRequestParams(SignInUser.getInstance().getDisplayUid(),
                    DateTimeUtils.getCurrentTimeStr(System.currentTimeMillis()),
                    String.valueOf(liveUrl),
                    reason,true,
                    NetworkUtils.getCurrentNetworkType(getContext()));
            removeCallbacks(haltFeedbackRunnable);
            postDelayed(haltFeedbackRunnable, 10 * 1000);
        }
    }

    final void hideHaltFeedback() {
        if (haltFeedbackView == null) {
            return;
        }
        if (haltFeedbackView.getVisibility() == View.VISIBLE) {
            removeCallbacks(haltFeedbackRunnable);
            haltFeedbackView.setVisibility(View.GONE);
        }
    }

    /**
     * Deselects the entry that matches liveUrl and plays the next one, wrapping around; with three
     * sources, index 2 moves to 0. A single source replays itself, and if liveUrl is not in the
     * list nothing happens.
     */
    final void switchToNextUrl() {
        CourserApplication.getAnalytics().onEvent("SwitchWarn");
        for (int i = 0; i < liveUrls.size(); i++) {
            LiveUrl item = liveUrls.get(i);
            if (liveUrl.equals(item.getUrl())) {
                String nextUrl;
                item.setSelected(false);
                if (i < liveUrls.size() - 1) {
                    nextUrl = liveUrls.get(i + 1).getUrl();
                    liveUrls.get(i + 1).setSelected(true);
                } else {
                    nextUrl = liveUrls.get(0).getUrl();
                    liveUrls.get(0).setSelected(true);
                }
                playUrl(nextUrl);
                break;
            }
        }
    }

    /**
     * The popup is shifted left by its width less 33 dp, then right by the button width. For
     * example, a 300 px popup, 99 px for 33 dp and a 150 px button give an offset of -51. The
     * popup closes itself after 3 s unless shown again.
     */
    final void showUrlPopup() {
        View contentView = changeUrlPopup.getContentView();
        Point size = ViewUtils.measureSize(contentView);
        final int offset = -(size.x - DisplayUtils.dip2px(getContext(), 33))
                + ViewUtils.measureSize(changeUrlButton).x;
        changeUrlPopup.showAsDropDown(changeUrlButton, offset, 0);
        removeCallbacks(urlPopupRunnable);
        postDelayed(urlPopupRunnable, 3000);
    }

    void hideUrlPopup() {
        if (changeUrlPopup != null && changeUrlPopup.isShowing()) {
            changeUrlPopup.dismiss();
            removeCallbacks(urlPopupRunnable);
        }
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    /**
     * Does nothing when there is no player; the display surface and audio stream set by
     * attachPlayerListeners stay as they are.
     */
    private void detachPlayerListeners() {
        if (player != null) {
            player.setOnPreparedListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnInfoListener(null);
        }
    }

    /**
     * Flips the user's intent and then pauses or starts; pausePlayback clears playing again
     * itself.
     */
    final void togglePlayback() {
        if (playing) {
            playing = false;
            pausePlayback();
        } else {
            playing = true;
            startPlayback();
        }
    }

    /**
     * A tap only leads into full screen, and only when touch is not locked; leaving full screen is
     * handled elsewhere.
     */
    public void onVideoTap() {
        if (!touchLocked) {
            if (!fullScreen) {
                toggleFullScreen();
            }
        }
    }

    final void exitFullScreen() {
        if (fullScreen) {
            toggleFullScreen();
        }
    }

    /**
     * Tells the listener the requested new state before flipping the flag. It does not change the
     * layout; that happens in setFullScreen, which assigns the flag again.
     */
    final void toggleFullScreen() {
        if (screenChangedListener != null) {
            screenChangedListener.onScreenChanged(!fullScreen);
        }
        fullScreen = !fullScreen;
    }

    /**
     * Restarts a wanted but stopped player, then fits the surface to the current mode.
     */
    final void onVideoLayoutChanged() {
        if (playing) {
            startPlayer();
            applyPlaybackState(PlaybackState.Playing);
        }

        RelativeLayout.LayoutParams seekParams = computeVideoLayoutParams(1, fullScreen);
        seekParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(seekParams);
    }

    /**
     * The starting box is long side by short side in full screen, and short side by short side
     * times aspectRatio in small screen. A prepared player's video is fitted inside the box,
     * keeping its ratio. For example, 1280x720 in 1080x607 divides by 1.186 and gives 1080x607,
     * while 640x480 in 1920x1080 scales by 2.25 and gives 1440x1080. Without a prepared player, or
     * on an exception, the box itself is returned.
     */
    private RelativeLayout.LayoutParams computeVideoLayoutParams(int videoFormat, boolean fullScreen) {
        // 按照水平或垂直方向填满屏幕
        int screenWidth = fullScreen ? Math.max(this.screenWidth, this.screenHeight) : Math.min(
                this.screenWidth, this.screenHeight);
        int screenHeight = fullScreen ? Math.min(this.screenWidth, this.screenHeight) :
                this.aspectRatio > 0 ? (int) (screenWidth * this.aspectRatio) :
                        getContext().getResources().getDimensionPixelSize(
                                R.dimen.coursemain_videoplay_height);

        try {
            if (player != null && prepared && screenWidth > 0 && screenHeight > 0) {
                int videoWidth = player.getVideoWidth();
                int videoHeight = player.getVideoHeight();
                if (MyLogger.isDebug) {
                    MyLogger.d(TAG, "video width=" + videoWidth + "; height=" + videoHeight);
                }
                if (videoWidth > screenWidth || videoHeight > screenHeight) {

                    final float widthRatio = (float) videoWidth / screenWidth;
                    final float heightRatio = (float) videoHeight / screenHeight;
                    float ratio = Math.max(widthRatio, heightRatio);
                    if (ratio > 0) {
                        screenWidth = (int) Math.ceil(videoWidth / ratio);
                        screenHeight = (int) Math.ceil(videoHeight / ratio);
                    }
                } else {
                    if (videoWidth > 0 && videoHeight > 0) {
                        final float widthRatio = (float) screenWidth / videoWidth;
                        final float heightRatio = (float) screenHeight / videoHeight;
                        final float scale = Math.min(widthRatio, heightRatio);
                        screenWidth = (int) Math.ceil(videoWidth * scale);
                        screenHeight = (int) Math.ceil(videoHeight * scale);
                    }
                }
            }
        } catch (Exception e) {
        }
        return new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    }

    /**
     * The range length is the screen width in full screen, and the small-screen player height
     * otherwise. The volume is startVolume minus the drag scaled to that length, truncated and
     * clamped to 0..max. For example, with max 15, length 607 and delta -303, it becomes
     * startVolume+7.
     */
    void adjustVolumeByGesture(float delta) {
        int width = fullScreen ? screenWidth : aspectRatio > 0 ? (int) (screenWidth * aspectRatio) :
                getContext().getResources().getDimensionPixelSize(
                        R.dimen.coursemain_videoplay_height);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (width <= 0 || maxVolume <= 0) {
            return;
        }
        gestureContainer.setVisibility(View.VISIBLE);
        float newVolume = (float) (startVolume - (int) (delta * maxVolume / width));
        if (newVolume < 0) {
            newVolume = 0;
        } else if (newVolume > maxVolume) {
            newVolume = maxVolume;
        }
        int levelPercetage = (int) (100 * newVolume / maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVolume, 0);
        gestureTypeTip.setText(levelPercetage + " %");
        if (newVolume > 0) {
            gestureTypeIcon.setImageResource(R.drawable.play_gesture_voice);
        } else {
            gestureTypeIcon.setImageResource(R.drawable.play_gesture_quiet);
        }
    }

    /**
     * Safe to call before initViews has run, because of the null check.
     */
    final void hideGestureView() {
        if (gestureContainer == null) {
            return;
        }
        if (gestureContainer.getVisibility() == View.VISIBLE) {
            gestureContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows whichever set of controls matches the current mode, so full screen never brings back
     * the bottom control bar.
     */
    final void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            if (fullScreen) {
                showControlsFullScreen();
            } else {
                showControls();
            }
        }
    }

    /**
     * The small-screen variant does not notify barChangedListener.
     */
    void showControls() {
        titleBar.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.VISIBLE);
        feedbackView.setVisibility(VISIBLE);
        controlsVisible = true;
    }

    /**
     * In full screen the bottom bar stays hidden; the listener hears GONE while the answer bar
     * shows and VISIBLE otherwise.
     */
    private void showControlsFullScreen() {
        titleBar.setVisibility(View.VISIBLE);
        controlBar.setVisibility(GONE);
        feedbackView.setVisibility(VISIBLE);
        if (barChangedListener != null) {
            if (answerShowing) {
                barChangedListener.onBarVisibilityChanged(GONE);
            } else {
                barChangedListener.onBarVisibilityChanged(View.VISIBLE);
            }
        }
        controlsVisible = true;
    }

    /**
     * Notifies the listener only in full screen, which matches the full-screen-only calls in
     * showControlsFullScreen.
     */
    void hideControls() {
        titleBar.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        feedbackView.setVisibility(GONE);
        if (barChangedListener != null) {
            if (fullScreen) {
                barChangedListener.onBarVisibilityChanged(View.GONE);
            }
        }
        controlsVisible = false;
    }

    /**
     * Ignored outside full screen. Both branches hide the title and feedback, but only the GONE
     * branch also hides the control bar and clears controlsVisible.
     */
    public void setFullScreenBars(int visibility) {
        if (!fullScreen) {
            return;
        }
        if (visibility == View.VISIBLE) {
            titleBar.setVisibility(View.GONE);
            feedbackView.setVisibility(GONE);
        } else {
            titleBar.setVisibility(View.GONE);
            controlBar.setVisibility(View.GONE);
            feedbackView.setVisibility(GONE);
            controlsVisible = false;
        }
    }

    /**
     * Every id looked up here must exist in the inflated layout, or the listener and layout calls
     * that follow throw.
     */
    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.video_player_surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Before Jelly Bean the surface has to be set to push buffers explicitly for video
            // output.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        titleBar = findViewById(R.id.video_player_title_bar);
        backBtnContainer = findViewById(R.id.video_player_back_btn_container);
        backBtn = (ImageButton)findViewById(R.id.video_player_back_btn);
        titleView = (TextView) findViewById(R.id.video_player_title);
        feedbackView = findViewById(R.id.live_video_player_feedback);

        controlBar = findViewById(R.id.video_player_controll_bar);
        controlPlayContainer = findViewById(R.id.video_player_controll_play_container);
        playBtn = (ImageButton) findViewById(R.id.video_player_controll_play_btn);
        fullScreenContainer = findViewById(R.id.video_player_controll_full_screen_container);
        fullScreenBtn = (ImageButton) findViewById(R.id.video_player_controll_full_screen);

        progressBar = findViewById(R.id.video_player_progressbar);
        gestureContainer = findViewById(R.id.video_player_gesture_container);
        gestureTypeIcon = (ImageView) findViewById(R.id.video_player_gesture_type_icon);
        gestureTypeTip = (TextView) findViewById(R.id.video_player_gesture_type_tip);
        noNetView= findViewById(R.id.video_player_no_net);
        playBtnMark= (ImageView) findViewById(R.id.video_player_play_btn_mark);

        fullScreenRightContainer = findViewById(R.id.video_player_full_screen_right_container);
        danmuImage= (ImageView) findViewById(R.id.video_player_dammun_image);
        filterMsgContainer= findViewById(R.id.video_player_filter_msg_container);
        filterMsgImage = (ImageView) findViewById(R.id.video_player_filter_msg_image);

        danmakuView = (DanmakuView) findViewById(R.id.video_player_live_danmaku);
        haltFeedbackView = (VideoHaltFeedbackView) findViewById(R.id.vfv_video_halt_feedback_view);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) haltFeedbackView.getLayoutParams();
        // The bottom margin keeps the halt feedback above the control bar; for example, a 120 px
        // bar height plus 10 dp as 30 px gives 150 px.
        float  bottomMargin = getContext().getResources().getDimension(R.dimen.video_play_controll_bar_height)+ DisplayUtils.dip2px(getContext(),10);
        layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin, (int) bottomMargin);

        feedbackView.setOnClickListener(clickListener);
        backBtnContainer.setOnClickListener(clickListener);
        backBtn.setOnClickListener(clickListener);
        surfaceView.setOnTouchListener(touchListener);
        surfaceView.setClickable(true);
        controlPlayContainer.setOnClickListener(clickListener);
        playBtn.setOnClickListener(clickListener);
        fullScreenContainer.setOnClickListener(clickListener);
        fullScreenBtn.setOnClickListener(clickListener);

        filterMsgContainer.setOnClickListener(clickListener);
        findViewById(R.id.video_player_dammun_container).setOnClickListener(clickListener);
        findViewById(R.id.video_player_small_screen_container).setOnClickListener(clickListener);
        findViewById(R.id.video_player_play_btn_mark).setOnClickListener(clickListener);
        findViewById(R.id.video_player_filter_msg_image).setOnClickListener(clickListener);
        findViewById(R.id.video_player_refresh_button_container).setOnClickListener(clickListener);

        changeUrlButton = (Button) findViewById(R.id.btn_change_data_source);
        changeUrlButton.setOnClickListener(clickListener);

        // Init is applied as soon as the views it touches are found; the screen size must be read
        // before initDanmaku, which sizes the danmaku display with it.
        applyPlaybackState(PlaybackState.Init);
        dragThreshold = DisplayUtils.dpToPx(getContext(), 10);
        Point size = DeviceUtils.getRealScreenSize(getContext());
        screenWidth = size.x;
        screenHeight = size.y;
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        initDanmaku();

        answerBar = (AnswerView) findViewById(R.id.video_answer_bar);
        answerBar.setOnClickListener(new AnswerClickListener(this));

        // The popup content is inflated without a parent and wraps its content; showUrlPopup
        // measures it before positioning.
        View popupView = inflate(getContext(), R.layout.video_play_auto_change_url_view, null);
        changeUrlPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeUrlPopup.setBackgroundDrawable(new ColorDrawable(0x0));

        changeLineView = findViewById(R.id.ll_to_change_line);
        changeLineLoading = findViewById(R.id.ll_change_line_loading);
        changeLineView.setOnClickListener(this);
    }

    public void setOnAnswerFinishListener(AnswerFinishListener listener) {
        this.answerFinishListener = listener;
    }

    /**
     * Null data is ignored. In full screen it shows the answer bar, disables the danmaku toggle
     * and hides danmaku. In small screen the bar stays hidden, but the data is set either way.
     */
    public void showQuestion(QuestionStartData data) {
        if (data == null) {
            return;
        }
        if (fullScreen) {
            CourserApplication.getAnalytics().onEvent("CrossAnswerBox");
            answerBar.setVisibility(View.VISIBLE);
            answerBar.setOnAnswerFinishListener(answerFinishListener);

            answerShowing = true;
            danmuImage.setImageResource(R.drawable.videolive_barrageclosed_seletor);
            findViewById(R.id.video_player_dammun_container).setClickable(false);
            hideDanmaku();
        } else {
            answerBar.setVisibility(GONE);
        }
        answerBar.setData(data);
    }

    /**
     * Turns danmaku back on regardless of whether the user had hidden them before the question.
     */
    public void hideQuestion() {
        answerShowing = false;
        answerBar.setVisibility(View.GONE);
        danmuImage.setImageResource(R.drawable.videolive_barrage_seletor);
        findViewById(R.id.video_player_dammun_container).setClickable(true);
        showDanmaku();
    }

    /**
     * A null config keeps the current rectify setting. The mark grid starts at 7x4 at near-zero
     * alpha, and setMarkStr later resizes it. The watermark starts in the portrait area and moves
     * every 60 s.
     */
    public void applyConfig(PlayerConfig playerConfig) {
        if (playerConfig != null) {
            rectifyEnabled = playerConfig.isLiveRectify();
        }
        markGridView = (MarkGridView)findViewById(R.id.mgv_mark);
        markGridView.setVisibility(View.VISIBLE);
        markGridView.setGridSize(7, 4);
        markGridView.setAlpha(0.01f);
        markGridView.refreshMarks();

        waterMark = (AutoMoveTextView) findViewById(R.id.tv_student_sign);
        waterMark.setIsStickyLine(false);
        waterMark.setVisibility(View.VISIBLE);
        waterMarkSize = ViewUtils.measureSize(waterMark);
        waterMark.setFirstDelay(0L);
        waterMark.setAlpha(0.2f);
        waterMark.setInterval(60000);
        layoutWaterMarkPortrait();
        waterMark.startMove();
    }

    /**
     * Signed-in numeric ids are offset before display; for example, "12345" becomes "1012345".
     * Non-numeric ids stay as they are, and Integer.valueOf throws for digit strings outside int
     * range. Without a user, the last markLength device-id characters are used, so the device id
     * must be at least that long. The grid has one column per character and four rows.
     */
    private void setMarkStr(int length) {
        if (!markEnabled) {
            return;
        }

        String lorrorexId = SignInUser.getInstance().getUserId();
        if (!TextUtils.isEmpty(lorrorexId)) {
            if (TextUtils.isDigitsOnly(lorrorexId)) {
                lorrorexId = String.valueOf(Integer.valueOf(lorrorexId)+1000000);
            }
        } else {
            // 未登录时使用设备号末尾几位
            String id = DeviceUtils.getDeviceId(getContext());
            lorrorexId = id.substring(id.length() - length, id.length());
        }

        markGridView.setGridSize(lorrorexId.length(), 4);
        markGridView.refreshMarks();
        String displayUid = lorrorexId;

        waterMark.setText(displayUid);
        if (!TextUtils.isEmpty(displayUid)) {
            String[][] markArr = StringUtils.lorrorexId2BinaryArray(displayUid);
            List<MarkGridView.MarkItem> list = new LinkedList<>();
            for (String[] arr : markArr) {
                // Every row is read to the length of the first row, so
                // StringUtils.lorrorexId2BinaryArray has to return equal-length rows.
                for (int i = 0; i < markArr[0].length; i++) {
                    MarkGridView.MarkItem item = new MarkGridView.MarkItem();
                    String s = arr[i];
                    if ("1".equals(s)) {
                        item.color = "#ff0000";
                        item.text = "乐";
                    } else {
                        item.color = "#00000000";
                        item.text = "";
                    }
                    list.add(item);
                }
            }
            // With a single color, i % 1 is always 0, so every cell gets the same border.
            String[] markColors = new String[]{"#000000"};
            for (int i = 0; i < list.size(); i++) {
                list.get(i).borderColor = markColors[i % markColors.length];
            }
            markGridView.setMarks(list);
        } else {
            markGridView.setVisibility(View.GONE);
        }
        markGridView.refreshMarks();
    }

    /**
     * Sets the stroke, scroll speed, text scale, line limits and overlap rules, and sizes the
     * display to the full screen. The parser adds no items, so every danmaku comes from
     * sendDanmaku or addBitmapDanmaku.
     */
    private void initDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 8); // 滚动弹幕最大显示8行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        // The stroke is twice the pixel value of 1 dp; for example, 3 px per dp gives a 6 px
        // stroke.
        int strokeWidth = DisplayUtils.dpToPx(getContext(), 1) * 2;
        Float strokePx = (float)strokeWidth;
        LiveCacheStufferProxy cacheStufferProxy = new LiveCacheStufferProxy(this);
        danmakuContext = DanmakuContext.create();
        danmakuContext
                .setDanmakuStyle(1,
                        new float[]{strokePx}).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(3.0f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), cacheStufferProxy)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        danmakuContext.getDisplayer().setSize(screenWidth, screenHeight);
        danmakuView.showFPS(false);
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.prepare(new LiveEmptyDanmakuParser(this),danmakuContext);
    }

    /**
     * The arguments are bars, play button, buffer spinner and error text. Loading keeps whatever
     * visibility the title bar already has, so it does not flash the controls.
     */
    void applyPlaybackState(PlaybackState state) {
        switch (state) {
            case Init:
                applyControlsState(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                setErrorViewVisisibility(View.GONE);
                break;
            case Loading:
                applyControlsState(titleBar.getVisibility(), View.GONE, View.VISIBLE, View.GONE);
                setErrorViewVisisibility(View.GONE);
                break;
            case Playing:
                applyControlsState(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                setErrorViewVisisibility(View.GONE);
                break;
            case Pause:
                applyControlsState(View.VISIBLE, View.GONE, View.GONE, !prepared ? View.VISIBLE : View.GONE);
                setErrorViewVisisibility(View.GONE);
                break;
            case Finished:
                applyControlsState(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                setErrorViewVisisibility(View.VISIBLE);
                break;
            case Error:
                applyControlsState(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                setErrorViewVisisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The play icon and the listener callback follow the playing flag, not the requested state;
     * the first argument decides between showing and hiding the controls.
     */
    private void applyControlsState(int controllBar, int controllPlayBtn, int progressBar, int errorTextVisibility) {
        playBtn.setImageResource(playing ? R.drawable.sliderbar_pause_btn_selector :
                R.drawable.sliderbar_play_btn_selector);
        if (barChangedListener != null) {
            barChangedListener.onPlayStateChanged(playing);
        }
        if (controllBar == View.VISIBLE) {
            if (fullScreen) {
                showControlsFullScreen();
            } else {
                showControls();
            }
        } else {
            hideControls();
        }
        setBufferProgressVisisibility(progressBar);
    }

    final void setBufferProgressVisisibility(int progressBar) {
        this.progressBar.setVisibility(progressBar);
    }

    /**
     * The play-mark background must be an AnimationDrawable, otherwise the cast throws; its
     * animation runs only while the error view is visible.
     */
    private void setErrorViewVisisibility(int errorTextVisibility) {
        noNetView.setVisibility(errorTextVisibility);
        AnimationDrawable drawable = (AnimationDrawable) playBtnMark.getBackground();
        if (drawable != null) {
            if (errorTextVisibility == View.VISIBLE) {
                drawable.start();
            } else {
                drawable.stop();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            if (!fullScreen) {
                // 小屏时按宽度和比例确定高度
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) (width * aspectRatio);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Acts only on a prepared player that is not already playing. The first start sends the
     * start-click event, and a pending recorded stop is closed and added. The wake lock is taken
     * whenever a start happens.
     */
    void startPlayer() {
        try {
            if (player != null && prepared && !player.isPlaying()) {
                player.start();
                if (startClickPending) {
                    BuryControl.getInstance().sentStartClick(liveOpenTime, SignInUser.getInstance().getUserId(), liveId, DateTimeUtils.getCurrentTime());
                    startClickPending = false;
                }

                if (pauseRecorded){
                    //开始上报停留数据
                    BuryModel.getInstance().initStop().setStopCancelTime(DateTimeUtils.getCurrentTime());
                    BuryModel.getInstance().addStop();
                    pauseRecorded = false;
                }

                acquireWakeLock();
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the stop time and playback position for the next startPlayer. If pause throws, the
     * player is released as well as the wake lock.
     */
    final void pausePlayer() {
        try {
            if (player != null && prepared && player.isPlaying()) {
                player.pause();

                //开始记录
                BuryModel.getInstance().initStop().setStopTime(DateTimeUtils.getCurrentTime());
                BuryModel.getInstance().initStop().setStopPosition(String.valueOf(player.getCurrentPosition()));
                pauseRecorded = true;


                releaseWakeLock();
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
            // pause fail, release playback
            releasePlayer();
            releaseWakeLock();
        }
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager mPowerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "VideoPlayer");
            // Without reference counting, many acquire calls are undone by one release.
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Shown at most once, by a global flag, and only when connected through something other than
     * Wi-Fi.
     */
    private void showNonWifiTip() {
        if (!GlobalData.getInstance().isShowedLiveNonWifiTip() && !NetworkUtils.isWifiConnected(getContext()) && NetworkUtils.isConnected(getContext())) {
            ToastManager.getInstance().showToastCenter(getContext(), getContext().getResources().getString(R.string.non_wifi_tip), ToastManager.TOAST_TYPE.ATTENTION);
            GlobalData.getInstance().setShowedLiveNonWifiTip(true);
        }
    }

    /**
     * preparePlayer attaches the HUD only when it creates a new player, so this must be called
     * before the first prepare.
     */
    public void setHudView(TableLayout hudView) {
        this.hudView = new MediaInfoHudView(getContext(), hudView);
    }

    public AutoMoveTextView getWaterMark() {
        return waterMark;
    }

    /**
     * Switches to the next source, hides the hint and shows the change-line loading view in place
     * of the buffer spinner.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_to_change_line:
                changingLine = true;
                switchToNextUrl();
                hideLineHintNow();
                changeLineLoading.setVisibility(View.VISIBLE);
                setBufferProgressVisisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    boolean changingLine;
    private Runnable lineHintRunnable = new LineHintRunnable(this);

    /**
     * Re-posting after removeCallbacks keeps a single pending hide, due 8 s after the latest show.
     */
    final void showLineHint() {
        changeLineView.setVisibility(View.VISIBLE);
        removeCallbacks(lineHintRunnable);
        postDelayed(lineHintRunnable, 8000);
    }

    /**
     * Runs the hide on the next loop pass. The delayed post from showLineHint is not removed, so
     * the runnable runs again when it expires.
     */
    private void hideLineHintNow() {
        post(lineHintRunnable);
    }

    public interface OnMsgFilterChangedListener {
        void onMsgFilterChanged(boolean filter);
    }

    /**
     * Receives the requested state before the flag flips; the receiver is expected to call
     * setFullScreen.
     */
    public interface OnScreenChangedListener {
        void onScreenChanged(boolean fullScreen);
    }

    public interface OnFeedBackListener {
        void onFeedBack(boolean yes);
    }

    /**
     * onBarVisibilityChanged is sent only from full-screen paths; onPlayStateChanged is sent on
     * every applyControlsState call.
     */
    public interface OnBarChangedListener {
        void onBarVisibilityChanged(int visibility);
        void onPlayStateChanged(boolean playing);
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    public interface OnLiveCompletedListener {
        void onLiveCompleted();
    }



}
