/*
 * Combines an event key with one of five PlayADStatus values; build takes the status before the
 * key, the reverse of most factories here.
 */
package com.lorrorex.courser.bean;


public class PlayADEvent extends BaseEvent {
    public PlayADStatus playADStatus;

    public static PlayADEvent build(PlayADStatus playADStatus, String event_key) {
        PlayADEvent event = new PlayADEvent();
        event.playADStatus = playADStatus;
        event.eventKey = event_key;
        return event;
    }

    public enum PlayADStatus {
        playBack, playFull, playFinish, playErr, play;
    }
}
