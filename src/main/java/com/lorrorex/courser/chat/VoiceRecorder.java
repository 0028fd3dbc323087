/*
 * Singleton wrapper around AudioRecorderHelper. startRecording and stopRecording pass through to
 * the helper, and isIdle and getFilePath read its state. Between startRecording and stopRecording
 * this object is registered on the default EventBus, so only during that span are the helper's
 * AmplitudeEvent readings reposted as VoiceAmplitudeEvent.
 */
package com.lorrorex.courser.chat;

import de.greenrobot.event.EventBus;

/**
 * 聊天室的录音：交给 AudioRecorderHelper 录，录音期间把它的音量转成 VoiceAmplitudeEvent。
 */
public class VoiceRecorder {

    private static final VoiceRecorder INSTANCE = new VoiceRecorder();

    public static VoiceRecorder getInstance() {
        return INSTANCE;
    }

    private VoiceRecorder() {
    }

    public void startRecording(String filePath) throws Exception {
        // The isRegistered check lets startRecording be called again without registering twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AudioRecorderHelper.getInstance().startRecording(filePath);
    }

    /** 停止录音，返回录音时长（毫秒），没有在录时返回 0 */
    public long stopRecording() {
        // Unregistering first stops the relay before the helper stops. The isRegistered guard lets
        // stop be called when nothing is recording.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        return AudioRecorderHelper.getInstance().stopRecording();
    }

    public boolean isIdle() {
        return AudioRecorderHelper.getInstance().isIdle();
    }

    public String getFilePath() {
        return AudioRecorderHelper.getInstance().getOutputPath();
    }

    /**
     * EventBus delivers AmplitudeEvent here through its onEvent naming convention. The volume is
     * reposted on the same default bus.
     */
    public void onEvent(AmplitudeEvent event) {
        EventBus.getDefault().post(new VoiceAmplitudeEvent(event.volume));
    }
}
