/*
 * Records voice clips to an AMR narrowband file through one shared MediaRecorder and reports the
 * input level while recording. startRecording configures and starts the recorder, then begins
 * level updates that are posted on EventBus as AmplitudeEvent; stopRecording ends the recording
 * and returns its length. The recorder field doubles as the state: null means idle.
 */
package com.lorrorex.courser.chat;

import android.media.MediaRecorder;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.MyLogger;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

/**
 * 语音录制辅助类
 */
public class AudioRecorderHelper {

    // 计算振幅值参考的最大振幅值
    private static final int MAX_AMPLITUDE_REFERENCE = 600;
    // 振幅值更新时间间隔ms
    private static final int AMPLITUDE_INTERVAL_MS = 300;

    private static AudioRecorderHelper INSTANCE = new AudioRecorderHelper();
    private MediaRecorder mRecorder;
    /**
     * 录音输出文件路径
     */
    private String mOutputPath;

    private long mStartTime;
    private long mStopTime;
    private long mLastUpdateTime;


    public static AudioRecorderHelper getInstance() {
        return INSTANCE;
    }

    private AudioRecorderHelper() {
    }

    private Runnable mAmplitudeTask = new AmplitudeTask(this);

    public void startRecording(String filePath) throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            throw new Exception("path is null");
        }
        MyLogger.d("AudioRecorderHelper", "filePaht=" + filePath);
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(filePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            mRecorder.release();
            mRecorder = null;
            throw e;
        }

        mOutputPath = filePath;
        mStartTime = System.currentTimeMillis();
        // Stop time equals start time until stopRecording records the real end.
        mStopTime = mStartTime;
        updateAmplitude();
    }

    /**
     * Returns the recording length in milliseconds, or 0 when nothing was recording or stop()
     * threw, which MediaRecorder does when no valid audio was captured, as when stop follows start
     * at once.
     */
    public long stopRecording() {
        MyLogger.d("AudioRecorderHelper", "stop ");
        if (mRecorder != null) {
            try {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                mStopTime = System.currentTimeMillis();
                return mStopTime - mStartTime;
            } catch (Exception e) {
                if (MyLogger.isDebug) {
                    e.printStackTrace();
                }
                mRecorder.release();
                mRecorder = null;
            }
        }
        CourserApplication.getMainHandler().removeCallbacks(mAmplitudeTask);
        return 0;
    }

    public boolean isIdle() {
        return (mRecorder == null);
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public long getElapsedTime() {
        return System.currentTimeMillis() - mStartTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getStopTime() {
        return mStopTime;
    }


    /**
     * Divides the peak amplitude since the last read by 600 and converts it to decibels: 6000
     * gives 10 and 20 dB, 1200 gives 2 and 6 dB, and anything under 1200 reports 0. It then
     * schedules mAmplitudeTask on the main handler after 300 ms; nothing is scheduled once the
     * recorder is null.
     */
    final void updateAmplitude() {
        if (mRecorder != null) {
            int amplitude = mRecorder.getMaxAmplitude();
            int amplitudeDb = amplitude / MAX_AMPLITUDE_REFERENCE;
            int oneDbRef = 1;
            int valueDb = 0;
            if (amplitudeDb > oneDbRef) {
                valueDb = (int) (20 * Math.log10(amplitudeDb));
            }
            MyLogger.d("AudioRecorderHelper", "get max amplitue db=" + valueDb);
            EventBus.getDefault().post(new AmplitudeEvent(valueDb));
            CourserApplication.getMainHandler().postDelayed(mAmplitudeTask, AMPLITUDE_INTERVAL_MS);
        }
    }

}
