/*
 * Compound widget for recording a voice clip, replaying it and deleting it. A RecordState drives
 * it, and refreshViews turns that state into visible controls and button text. Touches on the
 * record area go to RecordTouchListener and clicks go to onClick. Recording and playback each
 * start a RecordingCountdownTimer, while RecorderHandler, on MSG_UPDATE_PROGRESS, updates the time
 * labels and stops recording at maxDurationSeconds. AudioRecorderHelper and VoicePlayerUtils are
 * shared singletons that do the audio work, and EventBus amplitude events feed the level
 * animation. Detaching stops any recording or playback and drops pending messages.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.chat.AmplitudeEvent;
import com.lorrorex.courser.chat.AudioRecorderHelper;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.VoicePlayerUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VoiceRecorderView extends RelativeLayout implements View.OnClickListener {
    static final int MSG_UPDATE_PROGRESS = 1;// 通知更新语音播放进度
    static final int MSG_STOP_RECORDING = 2;// 通知停止录音
    /**
     * Interval passed to RecordingCountdownTimer in startProgressTimer.
     */
    private static final int PROGRESS_INTERVAL_MS = 200;// 进度更新时间间隔：毫秒
    /**
     * Bundle key under which RecorderHandler reads the MSG_ command.
     */
    static final String CMD_KEY = "cmd";
    private View recordFuncView;
    private View playFuncView;
    private View stopFuncView;
    private Button deleteButton;
    private Button finishButton;
    TextView tipText;
    private VoiceSimulateView simulateView;
    AudioProgressView playProgress;
    View remainTimeContainer;
    TextView remainTimeText;
    private CountDownTimer timer;
    RecordState state = RecordState.Init;
    /**
     * Limit in seconds; RecorderHandler compares it with totalDuration, which is in milliseconds.
     */
    int maxDurationSeconds = 60; // 录音最长时间60秒
    String voiceFilePath;
    /**
     * Length of the current clip in milliseconds. It is reset to 0 when recording starts, updated
     * by RecorderHandler while recording, and set from stopRecording's result.
     */
    long totalDuration;
    /**
     * Playback position in milliseconds, which RecorderHandler clamps to totalDuration.
     */
    long playPosition;

    VoiceRecorderListener listener;

    /**
     * Field initialisers run before the constructor body, so touchListener exists by the time
     * initViews attaches it.
     */
    OnTouchListener touchListener = new RecordTouchListener(this);

    VoicePlayerUtils.VoicePlayerListener playerListener = new RecorderPlayerListener(this);

    public VoiceRecorderView(Context context) {
        super(context);
        // initViews must run before refreshViews, which dereferences the views it finds.
        initViews();
        refreshViews();
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        refreshViews();
    }

    public VoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        refreshViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setVoiceRecorderViewListener(VoiceRecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Refreshes only on a real change, so setting the current state again leaves the views as they
     * are.
     */
    public void setState(RecordState newState) {
        if (newState != state) {
            state = newState;
            refreshViews();
        }
    }

    public RecordState getState() {
        return state;
    }

    /**
     * Resets every control to a disabled baseline first, so each case below only switches on what
     * its state needs.
     */
    private void refreshViews() {
        recordFuncView.setVisibility(INVISIBLE);
        playFuncView.setVisibility(INVISIBLE);
        stopFuncView.setVisibility(INVISIBLE);

        deleteButton.setClickable(false);
        deleteButton.setTextColor(0xFF808080);
        finishButton.setText("取消");

        playProgress.setVisibility(INVISIBLE);

        tipText.setText("");
        tipText.setVisibility(VISIBLE);

        switch (state) {
            case Init:
                recordFuncView.setVisibility(VISIBLE);
                tipText.setText(R.string.voice_recorder_press_to_record);
                break;
            case Recording:
                recordFuncView.setVisibility(VISIBLE);
                tipText.setVisibility(INVISIBLE);
                break;
            case RecordFinish:
            case PlayFinish:
                playFuncView.setVisibility(VISIBLE);
                deleteButton.setClickable(true);
                deleteButton.setTextColor(getResources().getColor(R.color.myorder_order_status_text_color));
                finishButton.setText("完成");

                // Both finished states show the full clip length. For example, 5400 ms shows 5
                // seconds via toSeconds.
                tipText.setText(DateTimeUtils.formatSeconds(toSeconds(totalDuration)));
                break;
            case Playing:
                stopFuncView.setVisibility(VISIBLE);
                playProgress.setVisibility(VISIBLE);
                // Progress is the fraction played; 1500 of 6000 ms gives 0.25.
                playProgress.setProgress((playPosition * 1.0f) / totalDuration);
                deleteButton.setClickable(true);
                deleteButton.setTextColor(getResources().getColor(R.color.myorder_order_status_text_color));
                finishButton.setText("完成");

                tipText.setText(DateTimeUtils.formatSeconds(toSeconds(playPosition)));
                break;
            case PlayPause:
                playFuncView.setVisibility(VISIBLE);
                deleteButton.setClickable(true);
                deleteButton.setTextColor(getResources().getColor(R.color.myorder_order_status_text_color));
                finishButton.setText("完成");
                tipText.setText(DateTimeUtils.formatSeconds(toSeconds(totalDuration)));
                break;
            default:
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view.
     */
    Handler handler = new RecorderHandler(this);

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_shared_voicerecorderview, this);

        recordFuncView = findViewById(R.id.voice_record_func_view);
        recordFuncView.setOnClickListener(this);

        playFuncView = findViewById(R.id.voice_play_func_view);
        playFuncView.setOnClickListener(this);

        stopFuncView = findViewById(R.id.voice_stop_func_view);
        stopFuncView.setOnClickListener(this);

        deleteButton = (Button) findViewById(R.id.btDelete);
        finishButton = (Button) findViewById(R.id.btFinish);

        deleteButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        tipText = (TextView) findViewById(R.id.voice_record_tip_text);

        // The record area gets both a click listener and a touch listener; touch handling is
        // delegated to RecordTouchListener.
        recordFuncView.setOnTouchListener(touchListener);

        playProgress = (AudioProgressView) findViewById(R.id.voice_play_progress);
        simulateView = (VoiceSimulateView) findViewById(R.id.voice_simulate);
        remainTimeContainer = findViewById(R.id.record_remain_time_container);
        remainTimeText = (TextView) findViewById(R.id.record_remain_time);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 播放录音
            case R.id.voice_play_func_view:
                startPlayback();
                break;
            // 暂停播放
            case R.id.voice_stop_func_view:
                pausePlayback();
                break;
            // 删除
            case R.id.btDelete:
                deleteRecording();
                break;
            // 录音完成、取消
            case R.id.btFinish:
                if (listener != null) {
                    listener.onFinishClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // The position resets so the first label and bar show 0 until the player reports a time.
        playPosition = 0;
        // 录音播放：开始
        VoicePlayerUtils.getInstance().setVoicePlayerListener(playerListener);
        VoicePlayerUtils.getInstance().playVoice(voiceFilePath);

        // 启动进度更新
        startProgressTimer();

        // The state changes last, so refreshViews sees playPosition 0 and shows the stop control.
        setState(RecordState.Playing);
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // 录音播放：停止
        cancelProgressTimer();

        VoicePlayerUtils.getInstance().stopPlayVoice();
        setState(RecordState.PlayPause);
    }

    /**
     * 删除录音
     */
    private void deleteRecording() {
        // Any running playback is stopped first, so the confirmation dialog appears over a paused
        // clip rather than a playing one.
        if (VoicePlayerUtils.getInstance().isPlaying()) {
            cancelProgressTimer();
            // 录音播放：停止
            VoicePlayerUtils.getInstance().stopPlayVoice();
        }
        setState(RecordState.PlayPause);

        // 弹出删除确认对话框
        CustomDialog customDialog = DialogUtils.dialogMessage(getContext(),
                getContext().getString(R.string.voice_recorder_delete_voice_recorder_file_confirm), null,
                new DeleteConfirmListener(this));
        // Back presses and outside touches cannot dismiss the dialog; the outcome is left to
        // DeleteConfirmListener.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 开始录音
     */
    final boolean startRecording() {
        // Returns true only when the recorder started.
        boolean startFlag = false;

        // Without external storage no file is created and the state stays as it was.
        if (!DeviceUtils.isExitsSdcard()) {
            ToastManager.getInstance().showToastCenter(getContext(), R.string.voice_recorder_no_exist_sdcard,
                    ToastManager.TOAST_TYPE.ERROR);
        }
        else {
            try {
                // Each recording gets a fresh path, and totalDuration is cleared so progress
                // starts from 0.
                totalDuration = 0;
                voiceFilePath = AppUtils.getAudioFilePath(getContext());
                AudioRecorderHelper.getInstance().startRecording(voiceFilePath);

                simulateView.setVisibility(VISIBLE);

                // 启动进度更新
                startProgressTimer();

                // Reached only when the helper started without throwing.
                setState(RecordState.Recording);
                startFlag = true;

            }
            catch (Exception e) {
                // On any failure the helper is stopped, the user is told, and the view returns to
                // Init with the level animation hidden.
                e.printStackTrace();
                AudioRecorderHelper.getInstance().stopRecording();
                ToastManager.getInstance().showToastCenter(getContext(), R.string.recoding_fail,
                        ToastManager.TOAST_TYPE.ERROR);
                setState(RecordState.Init);
                simulateView.setVisibility(INVISIBLE);
            }
        }
        return startFlag;
    }

    /**
     * 停止录音
     */
    final void stopRecording() {
        // Does nothing when the helper is already idle, so a second stop call returns without
        // changes.
        if (!AudioRecorderHelper.getInstance().isIdle()) {
            // 取消进度更新
            cancelProgressTimer();

            long recordTime = AudioRecorderHelper.getInstance().stopRecording();
            // The helper returns the recorded length in ms. Above 1000 keeps the clip, 0 is
            // treated as a denied recorder, and anything else up to 1000 (e.g. 800) is too short.
            // The last two cases delete the file and go back to Init.
            if (recordTime > 1000) {
                totalDuration = recordTime;

                setState(RecordState.RecordFinish);

                if (listener != null) {
                    listener.onRecordFinished(voiceFilePath);
                }
            }
            else if (recordTime == 0) {
                // 录音启动失败：没有录音权限
                ToastManager.getInstance().showToastCenter(getContext(), R.string.voice_recorder_no_permit,
                        ToastManager.TOAST_TYPE.ERROR);
                setState(RecordState.Init);
                deleteRecordFile();
            }
            else {
                ToastManager.getInstance().showToastCenter(getContext(), R.string.voice_recorder_too_short,
                        ToastManager.TOAST_TYPE.ERROR);
                setState(RecordState.Init);
                deleteRecordFile();
            }

            // The countdown and level views are hidden on every outcome.
            remainTimeContainer.setVisibility(INVISIBLE);

            simulateView.setVisibility(INVISIBLE);
        }
    }

    final void deleteRecordFile() {
        if (voiceFilePath != null && !voiceFilePath.equals("")) {
            File audioFile = new File(voiceFilePath);
            if (audioFile.exists()) {
                audioFile.delete();
            }
        }

        // The path is cleared even when no file existed, so hasRecordFile turns false.
        voiceFilePath = null;
    }

    public String getVoiceRecordFilePath() {
        return voiceFilePath;
    }

    public float getVoiceRecordLength() {
        return toSeconds(totalDuration);
    }

    public boolean hasRecordFile() {
        return voiceFilePath != null && !voiceFilePath.equals("") && new File(voiceFilePath).exists();
    }

    private void startProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The timer runs for the limit plus 5 s (65000 ms for 60 s) and ticks every 200 ms. Any
        // earlier timer is cancelled first so only one runs.
        RecordingCountdownTimer tmp = new RecordingCountdownTimer(this, (maxDurationSeconds + 5) * 1000,
                PROGRESS_INTERVAL_MS);
        tmp.start();

        timer = tmp;
    }

    final void cancelProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Casts before dividing and truncates: 5999 ms gives 5.
     */
    int toSeconds(long durationMs) {
        return (int) durationMs / 1000;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // EventBus listener
    public void onEvent(AmplitudeEvent event) {
        if (event != null && state == RecordState.Recording) {
            // Scales volume into the 1 to 5 level range with integer maths; volume 21 gives
            // 21*5/35 = 3. setVoiceLevle clamps results outside that range.
            int scale = 5;
            int amplitude = event.volume * scale / 35;
            simulateView.setVoiceLevle(amplitude);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration lasts from attach to detach, so amplitude events only reach attached views.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        // Active recording is stopped and playback paused before teardown. The timer and queued
        // handler messages are then dropped so no tick touches a detached view.
        if (state == RecordState.Recording) {
            stopRecording();
        }
        else if (state == RecordState.Playing) {
            pausePlayback();
        }
        cancelProgressTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    // ////////////////////////// inner class ////////////////////////////

    public enum RecordState {
        /**
         * Init and Recording show the record control; RecordFinish, PlayFinish and PlayPause show
         * the play control; Playing shows the stop control and the progress bar.
         */
        Init, Recording, RecordFinish, Playing, PlayPause, PlayFinish
    }

    public interface VoiceRecorderListener {
        public void onRecordFinished(String recordFilePath);

        public void onRecordDiscarded(String recordFilePath);

        public void onFinishClicked();
    }
}
