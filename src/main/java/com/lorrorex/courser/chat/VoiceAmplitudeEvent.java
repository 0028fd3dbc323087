/*
 * Holds one amplitude reading, set once in the constructor and read straight from the final field.
 */
package com.lorrorex.courser.chat;

/**
 * 聊天室录音时的音量（分贝），由 VoiceRecorder 发出
 */
public class VoiceAmplitudeEvent {
    public final int amplitude;

    public VoiceAmplitudeEvent(int amplitude) {
        this.amplitude = amplitude;
    }
}
