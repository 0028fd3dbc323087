/*
 * Plays a pre-roll ad for a course. It chooses a downloaded ad file or an online URL, plays it in
 * an embedded video view, and runs countdown timers for the ad length and the close button.
 * Progress is reported by posting PlayADEvent messages on EventBus, each carrying
 * playerCallback.toString(). The order of setup matters: onFinishInflate wires up the child views
 * and player listeners, and setData must supply the course, ad data and parent layout before
 * checkAdData, playAd or finishAd run. The state field decides what checkAdData does: in Init,
 * Loading or Pause it starts playback, and in Playing, Finished or Error it posts an event for
 * that state.
 */
package com.lorrorex.courser.view.player;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.PlayADEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.ADData;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.SchemeFactory;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.view.widget.CountdownTimer;
import com.lorrorex.courser.xutils.download.DownloadInfo;
import com.lorrorex.courser.xutils.download.DownloadManager;
import com.lorrorex.courser.xutils.download.ad.DownloadADInfo;
import com.lorrorex.courser.xutils.download.ad.DownloadADManager;
import com.lorrorex.libplayer.widget.IjkVideoView;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.xutils.ex.DbException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayADView extends RelativeLayout implements View.OnClickListener {
    private View playLayout;
    IjkVideoView videoView;
    View titleView;
    private View noNetView;
    private View progressBar;
    private ImageView backButton;
    private ImageView voiceButton;
    private ImageView fullscreenButton;
    TextView voiceTitleText;
    TextView closeText;
    private TextView linkText;
    IMediaPlayer.OnErrorListener externalErrorListener;
    /**
     * The toString() value of this callback is attached to every PlayADEvent this view posts.
     */
    public AdPlayerCallback playerCallback = new AdPlayerCallbackImpl(this);
    ADData adData;
    private Course course;
    CountdownTimer playTimer;
    private RelativeLayout parentLayout;
    CountdownTimer closeTimer;
    /**
     * Length handed to the play timer. When it is 0 or less, startPlayVideo starts no play timer.
     */
    int adDuration;
    /**
     * Filled from adData.body.minvtm in startPlayVideo just before startCloseTimer reads it.
     */
    int closeSeconds;
    private AdPlayState state = AdPlayState.Init;
    private int videoHeight;
    /**
     * savedLayoutParams and fullScreen are written by AdPlayerCallbackImpl.applyLayoutParams.
     * setFullScreen(false) uses the saved params only while fullScreen is false.
     */
    RelativeLayout.LayoutParams savedLayoutParams;
    boolean fullScreen;

    private IMediaPlayer.OnInfoListener infoListener = new AdInfoListener(this);

    IMediaPlayer.OnErrorListener errorListener = new AdErrorListener(this);

    public VideoPlayADView(Context context) {
        super(context);
    }

    public VideoPlayADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.externalErrorListener = errorListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_ad_videoplayview_layout:
            case R.id.video_ad_bottom_link:
                openAdDetail();
                break;
            case R.id.video_ad_title_back_btn:
                fullscreenButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                // Leaving full screen shows the full-screen button again, hides the back button
                // and posts playBack.
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playBack, playerCallback.toString()));
                break;
            case R.id.video_ad_title_voice_img:
                // The button's selected state means muted. Selecting it passes 1 to
                // setPlayerAudioMute, and deselecting it passes 0.
                if (voiceButton.isSelected()) {
                    voiceButton.setSelected(false);
                    if (videoView != null) {
                        videoView.setPlayerAudioMute(0);
                    }
                } else {
                    voiceButton.setSelected(true);
                    if (videoView != null) {
                        videoView.setPlayerAudioMute(1);
                    }
                }
                break;
            case R.id.video_ad_title_dateclose:
                finishAd();
                break;
            // This mirrors the back button: the buttons swap visibility and playFull is posted for
            // the host to react to.
            case R.id.video_ad_bottom_fullscreen:
                fullscreenButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playFull, playerCallback.toString()));
                break;
        }
    }

    private void openAdDetail() {
        // A tap opens the detail page only when the ad resource has a non-empty furi. That furi is
        // routed through SchemeFactory as an EntryItem forward, and the tap is counted as an
        // AdDetail event.
        if (adData != null && adData.getOneRess() != null) {
            ADData.Ress oneRess = adData.getOneRess();
            // 有潜链，跳到潜链，统计点击
            if (oneRess != null && oneRess.furi != null && oneRess.furi.length() > 0) {
                EntryItem entryItem = new EntryItem();
                entryItem.setForward(oneRess.furi);
                SchemeFactory.startByForward(getContext(), entryItem);
                CourserApplication.getAnalytics().onEvent("AdDetail");
            }
        }
    }

    public void showPlayBackState() {
        // When the ad view is hidden, nothing changes and no event is posted.
        if (this.getVisibility() == View.VISIBLE) {
            fullscreenButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playBack, playerCallback.toString()));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {

        playLayout = findViewById(R.id.video_ad_videoplayview_layout);
        videoView = (IjkVideoView) findViewById(R.id.video_ad_videoplayview);
        videoView.setPlayerAgent(new AdMediaPlayerFactory(this));
        videoView.setCancelOnTouch(true);

        backButton = (ImageView) findViewById(R.id.video_ad_title_back_btn);
        backButton.setOnClickListener(this);
        voiceButton = (ImageView) findViewById(R.id.video_ad_title_voice_img);
        voiceButton.setOnClickListener(this);
        fullscreenButton = (ImageView) findViewById(R.id.video_ad_bottom_fullscreen);
        fullscreenButton.setOnClickListener(this);
        fullscreenButton.setVisibility(View.GONE);
        voiceTitleText = (TextView) findViewById(R.id.video_ad_title_voice);
        titleView = findViewById(R.id.video_ad_title_view);
        titleView.setVisibility(View.GONE);
        closeText = (TextView) findViewById(R.id.video_ad_title_dateclose);
        closeText.setVisibility(View.GONE);
        linkText = (TextView) findViewById(R.id.video_ad_bottom_link);
        linkText.setOnClickListener(this);
        Point size = DeviceUtils.getRealScreenSize(getContext());
        // The video height is 16:9 of the shorter screen side, using integer maths. For a 1080 x
        // 1920 screen this gives 1080 * 9 / 16 = 607 px.
        videoHeight = Math.min(size.x, size.y) * 9 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
        videoView.setLayoutParams(params);
        // The completion, prepared, info and error listeners all get this view, and they are the
        // only way player events reach it.
        videoView.setOnCompletionListener(new AdCompletionListener(this));
        videoView.setOnPreparedListener(new AdPreparedListener(this));

        videoView.setOnInfoListener(infoListener);
        videoView.setOnErrorListener(errorListener);

        playLayout.setOnClickListener(this);

        noNetView = findViewById(R.id.video_player_no_net);
        progressBar = findViewById(R.id.video_player_progressbar);

    }

    public void finishAd() {
        // The state is set to Finished first, so a later checkAdData only re-posts playFinish
        // instead of playing the ad again. Both timers are stopped before the player is torn down.
        state = AdPlayState.Finished;
        stopPlayTimer();
        stopCloseTimer();
        videoView.setVisibility(View.GONE);
        this.setVisibility(View.GONE);
        pausePlayer();
        stopPlayer();
        EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playFinish, playerCallback.toString()));
        // parentLayout comes from setData; if it was never set, this line throws a
        // NullPointerException.
        parentLayout.removeView(this);
        this.findViewById(R.id.video_ad_title_dateclose).setOnClickListener(null);
    }

    public void setData(Course course, ADData adData, RelativeLayout parentLayout) {
        this.course = course;
        this.adData = adData;
        this.parentLayout = parentLayout;
    }

    /**
     * The no-network view is always hidden. The progress bar is shown for Init and Loading and
     * hidden for Playing, and any other state leaves it unchanged.
     */
    void updateLoadingView(VideoPlayView.PlayState state) {
        noNetView.setVisibility(View.GONE);

        switch (state) {
            case Init:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case Loading:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case Playing:
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * When true, the video fills this view. When false, the video gets the default
     * coursemain_videoplay_height pinned to the top if no params were saved or fullScreen is still
     * true. Otherwise the saved params are applied to both this view and the video view.
     */
    public void setFullScreen(boolean state) {

        if (state) {
            RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(videoViewParams);
            videoView.postInvalidate();
        } else {
            if (savedLayoutParams == null || fullScreen) {
                RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.coursemain_videoplay_height));
                videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                videoView.setLayoutParams(videoViewParams);
                videoView.postInvalidate();
            } else {
                this.setLayoutParams(savedLayoutParams);
                videoView.setLayoutParams(savedLayoutParams);
                videoView.postInvalidate();
            }

        }
    }

    /**
     * Any running play timer is cancelled first, so only one runs at a time. It counts down
     * adDuration with a 1000 ms tick.
     */
    final void startPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        playTimer = new AdCountDownTimer(this, adDuration, 1000L);
        playTimer.start();
    }

    private void stopPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    final void startCloseTimer() {
        // The close text stops responding to taps while the close countdown runs. finishAd clears
        // this listener as well.
        this.findViewById(R.id.video_ad_title_dateclose).setOnClickListener(null);
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
        closeTimer = new AdCloseCountDownTimer(this, closeSeconds, 1000L);
        closeTimer.start();
    }

    private void stopCloseTimer() {
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
    }

    public interface AdPlayerCallback {
        void applyLayoutParams(RelativeLayout.LayoutParams params, boolean isFullScreen);

        boolean checkAdData();
    }

    /**
     * Returns true only when this call started playback through playAd. Every other branch returns
     * false after posting an event for the current state. In Playing it also switches the buttons
     * to the full-screen layout.
     */
    public boolean checkAdData() {
        boolean result = false;
        MyLogger.i("VideoPlayADView", " czg checkADData");
        switch (state) {
            case Playing:
                fullscreenButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playFull, playerCallback.toString()));
                break;
            case Finished:
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playFinish, playerCallback.toString()));
                break;
            case Error:
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playErr, playerCallback.toString()));
                break;
            default:
                result = playAd();
                break;
        }
        return result;
    }

    /**
     * Before choosing a source, the link text is shown when the resource has a non-empty furi.
     */
    public boolean playAd() {
        // 有潜链时显示链接
        if (adData != null && adData.getOneRess() != null) {
            ADData.Ress oneRess = adData.getOneRess();
            if (oneRess != null && oneRess.furi != null && oneRess.furi.length() > 0) {
                linkText.setVisibility(View.VISIBLE);
            }
        }
        // With no network, only a downloaded ad plus a downloaded course video can play. Otherwise
        // state goes back to Init, so a later checkAdData tries again, and playErr is posted.
        if (!NetworkUtils.isConnected(getContext())) {
            if (hasLocalAdFile()) {
                return playLocalAd();
            } else {
                state = AdPlayState.Init;
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playErr, playerCallback.toString()));
            }
        } else {
            // An rpco of 404 drops any downloaded ad record for this course video before a source
            // is chosen.
            if (adData != null && adData.rpco == 404) {
                if (course != null) {
                    try {
                        DownloadADManager.getInstance().removeBYVideoId(course.video_id + "");
                    } catch (
                            DbException e
                            )

                    {
                        e.printStackTrace();
                    }
                }
            }

            if (NetworkUtils.isWifiConnected(getContext())) {
                // On Wi-Fi, a local file whose rsid matches the current resource is played from
                // disk. A file with a different rsid is streamed instead while the new ad is
                // downloaded.
                if (hasLocalAdFile()) {
                    if (hasLocalAdData()) {
                        return playLocalAd();
                    } else {
                        // 播放cdn，并后台拉取最新广告信息，保存
                        playOnlineAd();
                        // What is returned here is the result of starting the download, not of
                        // playback.
                        return syncLocalAdData();
                    }
                } else {

                    // A sync is started only when the course video is downloaded but its ad file
                    // is not. The ad then streams from ruri either way.
                    if (hasDownloadedVideo() && !hasDownloadedAdFile()) {
                        syncLocalAdData();
                    }
                    // 判断是否有本地视频，如果有同步广告，然后播放CDN；
                    return playOnlineAd();
                }
            } else {
                // On a non-Wi-Fi connection, only a local ad with matching data plays. Otherwise a
                // confirm dialog is shown, AdCheckCallback handles the answer, and this call
                // returns false.
                if (hasLocalAdFile() && hasLocalAdData()) {
                    return playLocalAd();
                } else {
                    DialogUtils.dialogMessage(getContext(), "",
                            getContext().getString(R.string.course_main_dialog_play_non_wifi_title),
                            getContext().getString(R.string.course_main_dialog_play_non_wifi_ok),
                            getContext().getString(R.string.course_main_dialog_non_wifi_cancel),
                            new AdCheckCallback(this));
                }
            }
        }
        return false;
    }

    /**
     * True only when there is a download record for this course video whose path is non-empty and
     * whose file exists on disk. With no course it is false.
     */
    public boolean hasDownloadedAdFile() {
        boolean result = false;
        MyLogger.i("VideoPlayADView", " czg checkADLocalFileAD---------------------adData =" + adData + " course ="
                + course);
        if (course != null) {
            DownloadADInfo downloadADInfo = DownloadADManager.getInstance().getDownloadADInfoByVideoId(course.video_id + "");
            if (downloadADInfo != null && !TextUtils.isEmpty(downloadADInfo.getVideoFilePath()) && new File(downloadADInfo.getVideoFilePath()).exists()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Runs the same check as hasDownloadedAdFile, but against the course video's own download
     * record.
     */
    public boolean hasDownloadedVideo() {
        boolean result = false;
        MyLogger.i("VideoPlayADView", " czg checkPlayLocalFileAD---------------------adData =" + adData + " course ="
                + course);
        if (course != null) {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoByVideoId(course.video_id + "");
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getVideoFilePath()) && new File(downloadInfo.getVideoFilePath()).exists()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True only when both the ad file and the course video are downloaded.
     */
    public boolean hasLocalAdFile() {
        if (hasDownloadedAdFile()) {
            return hasDownloadedVideo();
        } else {
            return false;
        }
    }

    /**
     * On success it sets state to Playing and posts play. When adData, the resource or ruri is
     * missing or empty, it sets state to Error, posts playErr and returns false.
     */
    public boolean playOnlineAd() {
        MyLogger.i("VideoPlayADView", " czg palyLineAd");
        if (adData != null && adData.getOneRess() != null) {
            ADData.Ress oneRess = adData.getOneRess();
            if (oneRess != null && oneRess.ruri != null && oneRess.ruri.length() > 0) {
                startPlayVideo(oneRess.ruri);
                state = AdPlayState.Playing;
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.play, playerCallback.toString()));
                CourserApplication.getAnalytics().onEvent("AdLink");
                return true;
            } else {
                state = AdPlayState.Error;
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playErr, playerCallback.toString()));
            }
        } else {
            state = AdPlayState.Error;
            EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playErr, playerCallback.toString()));
        }
        return false;
    }

    /**
     * This checks only that the record has a non-empty path, not that the file exists. With a null
     * course it returns false and changes neither the state nor the events.
     */
    public boolean playLocalAd() {
        boolean result = false;
        MyLogger.i("VideoPlayADView", " czg palyLocalAd");
        if (course != null) {
            DownloadADInfo downloadADInfo = DownloadADManager.getInstance().getDownloadADInfoByVideoId(course.video_id + "");
            if (downloadADInfo != null && !TextUtils.isEmpty(downloadADInfo.getVideoFilePath())) {
                startPlayVideo(downloadADInfo.getVideoFilePath());
                state = AdPlayState.Playing;
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.play, playerCallback.toString()));
                CourserApplication.getAnalytics().onEvent("AdLink");
                result = true;
            } else {
                state = AdPlayState.Error;
                EventBus.getDefault().post(PlayADEvent.build(PlayADEvent.PlayADStatus.playErr, playerCallback.toString()));
            }
        }
        return result;
    }

    /**
     * The local ad counts as current only when the stored record's adrsid equals the resource's
     * rsid. For example, a stored 12 against a current 12 is true, and against 13 it is false.
     */
    public boolean hasLocalAdData() {
        boolean result = false;
        MyLogger.i("VideoPlayADView", " czg checkLocalDataAD ");
        if (course != null && adData != null && adData.getOneRess() != null) {
            ADData.Ress oneRess = adData.getOneRess();
            if (oneRess != null) {
                DownloadADInfo downloadADInfo = DownloadADManager.getInstance().getDownloadADInfoByVideoId(course.video_id + "");
                if (downloadADInfo != null && !TextUtils.isEmpty(downloadADInfo.getVideoFilePath())) {
                    if (oneRess != null && oneRess.rsid == downloadADInfo.getAdrsid()) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }

        }
        return result;

    }

    /**
     * Returns true once startDownload has been called without a DbException. It does not wait for
     * the download to finish.
     */
    public boolean syncLocalAdData() {
        MyLogger.i("VideoPlayADView", " czg synLocalDataAD");
        boolean result = false;
        if (course == null) {
            return false;
        }
        if (adData != null && adData.getOneRess() != null) {
            ADData.Ress oneRess = adData.getOneRess();
            if (oneRess != null && oneRess.ruri != null && oneRess.ruri.length() > 0) {
                // 解析uri 获取file Name
                String url = oneRess.ruri;
                // The file name is the text after the last '/'. For example, "a/b/clip.mp4" gives
                // "clip.mp4", and a string with no '/' is kept whole.
                String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
                try {
                    DownloadADInfo downloadADInfo = DownloadADManager.getInstance().getDownloadADInfoByVideoId(course.video_id + "");
                    if (downloadADInfo != null && !TextUtils.isEmpty(downloadADInfo.getVideoFilePath())) {
                        // A stored ad whose rsid differs from the current one is removed before
                        // the new download starts.
                        if (oneRess != null && oneRess.rsid != downloadADInfo.getAdrsid()) {
                            DownloadADManager.getInstance().removeBYVideoId(course.video_id + "");
                        }
                    }
                    String courseName = course.video_title != null ? course.video_title : "";
                    String videoImgUrl = course.video_cover != null && course.video_cover.url != null ? course.video_cover.url : "";
                    String teacherName = course.teacher != null && course.teacher.teacher_name != null ? course.teacher.teacher_name : "";
                    // The target path is the download directory for the current storage choice
                    // followed by fileName. Null course fields are passed as empty strings.
                    DownloadADManager.getInstance().startDownload(course.video_id + "", url, fileName,
                            courseName,
                            videoImgUrl,
                            teacherName,
                            FilePathManager.getDownloadPath(GlobalData.getInstance().isExtSDcard()) + fileName,
                            true, false,
                            adData, oneRess.rsid, null);
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public boolean checkWifi() {
        MyLogger.i("VideoPlayADView", " czg checkNetwork");
        return NetworkUtils.isWifiConnected(getContext());
    }

    private boolean startPlayVideo(String videoPath) {
        MyLogger.i("VideoPlayADView", " czg startPlayVideo videoPath=" + videoPath);
        boolean result = false;
        // This view becomes visible even when the path is empty or the video view is missing, in
        // which case the method returns false.
        this.setVisibility(View.VISIBLE);
        if (videoView != null && videoPath != null && videoPath.length() > 0) {
            updateLoadingView(VideoPlayView.PlayState.Init);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(videoPath);
            videoView.start();
            if (adDuration > 0) {
                startPlayTimer();
            }
            // The close countdown runs only when body.clo is set and minvtm is above 0. For
            // example, minvtm 5 sets the text to "5秒后关闭" and a 5-step countdown with a 1000 ms
            // tick.
            if (adData != null && adData.body != null && adData.body.clo) {
                if (adData.body.minvtm > 0) {
                    this.closeSeconds = adData.body.minvtm;
                    closeText.setText(adData.body.minvtm + "秒后关闭");
                    startCloseTimer();
                }
            }
            result = true;
        }
        return result;
    }

    public void doNothing() {

    }


    /**
     * Pauses the video and freezes both timers, if they exist, so the countdowns keep in step with
     * playback.
     */
    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
        if (playTimer != null) {
            playTimer.pause();
        }
        if (closeTimer != null) {
            closeTimer.pause();
        }

    }

    public void onResume() {
        // Playback restarts only when the ad view is visible, but any existing timers resume
        // either way.
        if (this.getVisibility() == View.VISIBLE) {
            if (videoView != null) {
                videoView.start();
            }
        }
        if (playTimer != null) {
            playTimer.resume();
        }
        if (closeTimer != null) {
            closeTimer.resume();
        }

    }

    public void pausePlayer() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * The player is paused and then released, and the video view is hidden.
     */
    public void stopPlayer() {
        if (videoView != null) {
            videoView.pause();
            videoView.release(true);
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * This class only ever assigns Init, Playing, Finished and Error. Loading and Pause fall to
     * checkAdData's default branch, which starts playback.
     */
    public enum AdPlayState {
        Init,
        Loading,
        Playing,
        Pause,
        Finished,
        Error;
    }
}
