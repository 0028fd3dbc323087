/*
 * Plays, stops or fetches a post's voice clip when its container is tapped. A clip playing under
 * the icon's tagged path is stopped, and a clip with a local file is played from that file.
 * Otherwise the file is downloaded through MyDownloadService while the view listens on EventBus.
 * Nothing happens when the view has no audio info or the url is null.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Intent;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.chat.VoicePlayer;
import com.lorrorex.courser.service.MyDownloadService;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.file.FilePathManager;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

class PostVoiceClickListener implements View.OnClickListener {
    final PostVoiceView voiceView;

    PostVoiceClickListener(PostVoiceView voiceView) {
        this.voiceView = voiceView;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is logged for every tap, even when no clip is set.
        CourserApplication.getAnalytics().onEvent("KeyboardVoice");
        if (null != voiceView.audioInfo && null != voiceView.audioInfo.url) {
            switch (v.getId()) {
                case R.id.post_voice_container:
                    // The icon's tag is compared as the playing path. VoiceLoadRunnable sets it to
                    // the local file path before playback starts.
                    if (VoicePlayer.getInstance().isPlayingPath(voiceView.playingIcon.getTag())) {
                        VoicePlayer.getInstance().stopPlayback();
                        if (voiceView.playListener != null) {
                            voiceView.playListener.onPlayStateChanged(true);
                        }
                    } else if (AppUtils.isFileExists(voiceView.audioInfo.localFilePath)) {
                        String audioPath = "file://" + voiceView.audioInfo.localFilePath;
                        voiceView.playLocalFile(voiceView.audioInfo.localFilePath);
                    } else {
                        String url = voiceView.audioInfo.url;
                        if (!TextUtils.isEmpty(url)) {
                            voiceView.loadingView.setVisibility(View.VISIBLE);
                            // Unregistering first avoids registering the same view twice when the
                            // user taps again.
                            EventBus.getDefault().unregister(voiceView);
                            EventBus.getDefault().register(voiceView);
                            Intent intent = new Intent(voiceView.getContext(), MyDownloadService.class);
                            intent.putExtra("downUrl", url);
                            intent.putExtra("BUNDLE_KEY_SAVAPATH", FilePathManager.getAudioPath());
                            voiceView.getContext().startService(intent);
                        }
                    }
                    break;
            }
        }
    }
}
