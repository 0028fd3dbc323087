/*
 * Shows a post's voice clip as a bar whose width grows with the clip length, with a play icon that
 * animates while that clip is playing. Playback goes through the shared VoicePlayer singleton, and
 * the icon's tag holds the clip's local file path so it can be compared with what the player is
 * playing. Two onEvent handlers keep the view in sync: a download result stores the local file
 * path and posts a reload to the main thread, and a playback-completed event restores the idle
 * icon. playLocalFile stops any current playback before starting the new file and reports the
 * start to the optional listener.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.DownloadEvent;
import com.lorrorex.courser.bean.VoicePlayCompletedEvent;
import com.lorrorex.courser.chat.VoicePlayer;
import com.lorrorex.courser.model.contact.PostAudioInfo;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.view.widget.ImageProgressBar;

import org.apache.http.util.TextUtils;

/**
 * =======================================================================================================
 * <p/>
 * <p/>
 * 播放帖子的语音内容
 */
public class PostVoiceView extends RelativeLayout {

    private TextView lengthText;
    VoicePlayListener playListener;
    ImageView playingIcon;
    PostAudioInfo audioInfo;
    ImageProgressBar loadingView;
    private View container;

    public PostVoiceView(Context context) {
        super(context);
    }

    public PostVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVoicePlayListener(VoicePlayListener listener) {
        this.playListener = listener;
    }

    public void setData(PostAudioInfo voice) {
        this.audioInfo = voice;
        updateView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Built during field initialisation, before any constructor body runs, so it exists by the
     * time initViews attaches it in onFinishInflate.
     */
    private View.OnClickListener clickListener = new PostVoiceClickListener(this);

    private void initViews() {
        container = findViewById(R.id.post_voice_container);
        playingIcon = (ImageView) findViewById(R.id.post_voice_playing);
        lengthText = (TextView) findViewById(R.id.post_voice_length);
        loadingView = (ImageProgressBar) findViewById(R.id.post_voice_loading_view);
        container.setOnClickListener(clickListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // VoicePlayer is shared, so detaching any voice view stops whatever clip is playing, not
        // only this view's.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stopPlayback();
        }
        playListener = null;
        super.onDetachedFromWindow();
    }

    /**
     * A null audioInfo hides the whole view; otherwise the loading indicator is hidden and the
     * icon is chosen from the player's current path.
     */
    private void updateView() {
        if (audioInfo == null) {
            setVisibility(View.GONE);
        } else {

            loadingView.setVisibility(View.GONE);
            // The tag is the key for comparing with the player; it is null until a local file path
            // has been stored.
            playingIcon.setTag(audioInfo.localFilePath);
            if (VoicePlayer.getInstance().isPlayingPath(playingIcon.getTag())) {
                playingIcon.setImageResource(R.drawable.voice_from_icon);
                // The cast relies on voice_from_icon being an animation-list drawable; starting it
                // shows the playing animation.
                AnimationDrawable drawable = (AnimationDrawable) playingIcon.getDrawable();
                drawable.start();
            } else {
                // The running animation is stopped before the static icon replaces it.
                if (playingIcon.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable drawable = (AnimationDrawable) playingIcon.getDrawable();
                    drawable.stop();
                }
                playingIcon.setImageResource(R.drawable.voicenode_icon_nomal);
            }


            setVisibility(VISIBLE);
            lengthText.setText(formatDuration(audioInfo.audio_length));
            setBarWidth(container, audioInfo.audio_length);

        }
    }

    /**
     * Bar width is linear in seconds between 66dp and 205dp, reaching the maximum at 60 seconds.
     */
    private void setBarWidth(View view, int duration) {
        RelativeLayout.LayoutParams origin = (LayoutParams) view.getLayoutParams();
        int minWidth = DisplayUtils.dpToPx(getContext(), 66);
        int maxWidth = DisplayUtils.dpToPx(getContext(), 205);
        // Worked example at 1 px per dp: 30 seconds gives 66 + 139 × 30 / 60 = 66 + 69 = 135.
        // Integer division drops fractions, 60 seconds or more clamps to 205, and negative lengths
        // clamp to 66.
        int width = minWidth + (maxWidth - minWidth) * duration / 60;
        if (width < minWidth) {
            width = minWidth;
        } else if (width > maxWidth) {
            width = maxWidth;
        }

        origin.width = width;
        origin.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Changing the width in place has no effect until a layout pass, which requestLayout asks
        // for.
        view.requestLayout();
    }

    /**
     * Returns an empty string when DateTimeUtils throws, so the length label is blank rather than
     * crashing the bind.
     */
    protected String formatDuration(int duration) {
        String timeStr = "";
        try {
            timeStr = DateTimeUtils.formatSeconds(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    public void onEvent(DownloadEvent event) {
        if (event != null) {
            switch (event.getStatus()) {
                // Only status 8 is handled; events with any other status are ignored.
                case 8: {
                    if (TextUtils.isEmpty(event.getFilePath())) {
                        return;
                    }
                    if (TextUtils.isEmpty(event.getEventKey())) {
                        return;
                    }
                    if (audioInfo != null && audioInfo.url != null) {
                        // A download is matched to this clip by its remote url. Only then is the
                        // local path recorded and the reload posted to the main handler, because
                        // views may only be touched on that thread.
                        if (event.getEventKey() != null && event.getEventKey().equals(audioInfo.url)) {
                            audioInfo.localFilePath = event.getFilePath();
                            CourserApplication.getMainHandler().post(new VoiceLoadRunnable(this));
                        }
                    }
                    break;
                }

            }
        }
    }

    public void onEvent(VoicePlayCompletedEvent event) {
        if (event != null) {
            if (event.getEventKey() == null) {
                return;
            }
            if (audioInfo != null && audioInfo.localFilePath != null) {
                // Completion events are keyed by local file path, unlike downloads, so a clip
                // whose local path is not yet known is never reset here.
                if (event.getEventKey().equals(audioInfo.localFilePath)) {
                    if (playingIcon.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable drawable = (AnimationDrawable) playingIcon.getDrawable();
                        drawable.stop();
                    }
                    playingIcon.setImageResource(R.drawable.voicenode_icon_nomal);
                }
            }
        }
    }


    /**
     * Does nothing for a null or empty path; otherwise it stops current playback and plays the
     * given file, and the listener is always told true, never false, from this method.
     */
    void playLocalFile(String path) {
        if (MyLogger.isDebug)
            MyLogger.d("voice", "path " + path);
        if (!TextUtils.isEmpty(path)) {
            if (VoicePlayer.getInstance().isPlaying()) {
                VoicePlayer.getInstance().stopPlayback();
            }
            VoicePlayer.getInstance().play(path);
            if (playListener != null) {
                playListener.onPlayStateChanged(true);
            }
        }
    }

    public interface VoicePlayListener {
        void onPlayStateChanged(boolean isStart);
    }
}
