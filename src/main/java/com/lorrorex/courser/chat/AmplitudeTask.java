/*
 * Runnable that calls AudioRecorderHelper.updateAmplitude each time it runs; scheduling it is up
 * to whoever posts it.
 */
package com.lorrorex.courser.chat;

/**
 * 每隔一段时间读一次录音音量
 */
final class AmplitudeTask implements Runnable {
    final AudioRecorderHelper helper;

    AmplitudeTask(AudioRecorderHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.updateAmplitude();
    }
}
