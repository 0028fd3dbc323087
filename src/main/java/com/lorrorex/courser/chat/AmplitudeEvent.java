/*
 * Immutable event carrying one recording volume reading.
 */
package com.lorrorex.courser.chat;

/**
 * 录音音量（分贝）
 */
public class AmplitudeEvent {
    public final int volume;

    public AmplitudeEvent(int volume) {
        this.volume = volume;
    }
}
