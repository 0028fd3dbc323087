/*
 * Hosts a VideoPlayView under a title bar and switches it between a 16:9 portrait layout and a
 * full-window landscape layout. The video can be passed to setVideo before or after the view
 * exists. The fields are stored either way, and bindViews prepares the player once the layout has
 * been inflated. Orientation changes drive the layout, and the title container's visibility
 * doubles as the full-screen flag that handleBackPressed reads. A phone-state broadcast receiver
 * is registered in onResume and removed in onPause, with receiverRegistered guarding both calls.
 */
package com.lorrorex.courser.fragment.video;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.player.VideoPlayView;

import org.apache.http.util.TextUtils;

public class VideoPlayFragment extends BaseFragment {
    private String videoId;
    private String videoUrl;
    private String title;
    /**
     * Built once per fragment instance and passed this fragment; the same object is registered and
     * unregistered on every resume/pause cycle.
     */
    private BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);
    /**
     * Tracks whether phoneStateReceiver is currently registered, so repeated onResume calls do not
     * register it twice and unregistering never targets a receiver that was not registered.
     */
    private boolean receiverRegistered;
    private TextView titleView;
    /**
     * GONE only while in landscape full screen (set in onConfigurationChanged); handleBackPressed
     * uses it as the full-screen test.
     */
    View titleContainer;
    private View backContainer;
    VideoPlayView videoPlayView;
    PlayerCallback playerCallback;
    private VideoPlayView.BarVisibleListener barVisibleListener=new PlayerEventListener(this);

    /**
     * Safe to call before onCreateView: the null checks skip the view updates, and bindViews later
     * applies the stored title and prepares the stored URL.
     */
    public void setVideo(String videoUrl, String videoId, String title) {
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
        if (videoPlayView != null) {
            videoPlayView.prepareVideo(this.videoUrl, true,videoId, this.title);
        }
    }

    /**
     * Expects the views to be bound already, since neither titleView nor videoPlayView is
     * null-checked; pausing comes before destroy.
     */
    public void reset() {
        titleView.setText("");
        videoPlayView.pausePlayback();
        videoPlayView.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_video_videoplayfragment, container, false);
        bindViews(layout);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayView.restoreControls();
        registerPhoneReceiver();
    }

    @Override
    public void onPause() {
        // Playback is paused and the receiver removed before super.onPause, mirroring onResume,
        // which restores controls and re-registers.
        videoPlayView.pausePlayback();
        ToastManager.getInstance().onDistroy();
        unregisterPhoneReceiver();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        videoPlayView.destroy();
        super.onDestroy();
    }

    /**
     * Returns true when the press was consumed. In full screen it only requests portrait;
     * otherwise it destroys the player and returns false so the caller can go on with normal back
     * handling.
     */
    public boolean handleBackPressed() {
        boolean result = false;
        if (titleContainer.getVisibility() == View.GONE) {
            exitFullScreen();
            result = true;
        }
        else {
            videoPlayView.destroy();
            result = false;
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Orientations other than landscape and portrait leave the layout as it is; any
            // exception here is swallowed and only printed when MyLogger.isDebug is set.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoPlayView.setLayoutParams(layoutParams);
                videoPlayView.setFullScreen(true);
                titleContainer.setVisibility(View.GONE);
            }
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                applyPlayerHeight();
                videoPlayView.setFullScreen(false);
                titleContainer.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex) {
            if (MyLogger.isDebug) {
                ex.printStackTrace();
            }
        }
    }

    private void applyPlayerHeight() {
        // 0.5625 is 9/16, so the height follows a 16:9 frame; for a width of 1080 the product
        // 607.5 is truncated by the int cast to 607.
        int playerHeight = (int) (CourserApplication.getScreenWidth() * 0.5625);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = 0;
        videoPlayView.setLayoutParams(layoutParams);
    }

    private void bindViews(ViewGroup layout) {
        titleContainer = layout.findViewById(R.id.video_title_container);
        backContainer = layout.findViewById(R.id.video_back_container);
        backContainer.setOnClickListener(new BackClickListener(this));
        titleView = (TextView) layout.findViewById(R.id.video_title);
        // title may still be null here if setVideo has not been called yet.
        titleView.setText(this.title);
        videoPlayView = (VideoPlayView) layout.findViewById(R.id.video_videoplayview);
        // set player height
        applyPlayerHeight();
        videoPlayView.setOnScreenChangedListener(new ScreenChangeListener(this));
        videoPlayView.setOnBarVisibleChangedListener(barVisibleListener);
        // The player is prepared only when a URL was already supplied through setVideo; the Apache
        // TextUtils.isEmpty treats null and "" alike as empty.
        if(!TextUtils.isEmpty(videoUrl)){
            videoPlayView.prepareVideo(videoUrl, true, videoId, title);
        }
    }

    private synchronized void registerPhoneReceiver() {
        if (receiverRegistered == false) {
            // Listens for both outgoing-call and phone-state-changed broadcasts with a single
            // filter.
            final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            getHostActivity().registerReceiver(phoneStateReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    private synchronized void unregisterPhoneReceiver() {
        // Android throws if a receiver that is not registered is unregistered, hence the flag
        // check.
        if (phoneStateReceiver != null && receiverRegistered) {
            getHostActivity().unregisterReceiver(phoneStateReceiver);
            receiverRegistered = false;
        }
    }

    void exitFullScreen() {
        // Skipped when the fragment is detached or the activity is finishing. The title bar is not
        // restored here; it comes back through the portrait branch of onConfigurationChanged once
        // the orientation actually changes.
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            final WindowManager.LayoutParams attrs = getHostActivity().getWindow().getAttributes();
            // Clears FLAG_FULLSCREEN by masking the current attributes and writing them back,
            // leaving every other flag untouched.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getHostActivity().getWindow().setAttributes(attrs);
            getHostActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Host-side callbacks for full-screen changes, back clicks and the player closing; the
     * instance is stored in playerCallback through setPlayerCallback.
     */
    public static interface PlayerCallback {
        void onFullScreenChanged(boolean isFullScreen);

        void onBackClicked();

        void onPlayerClosed();

    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

}
