/*
 * One record in BuryBean.stop_list with time, cancel time and position strings; as in Caton and
 * Drag, the JSON keys are the snake_case field names.
 */
package com.lorrorex.courser.business.bury.bean;


public class Stop {
    public String stop_cancel_time;
    public String stop_position;
    public String stop_time;

    public void setStopCancelTime(String stop_cancel_time) {
        this.stop_cancel_time = stop_cancel_time;
    }

    public void setStopPosition(String stop_position) {
        this.stop_position = stop_position;
    }

    public void setStopTime(String stop_time) {
        this.stop_time = stop_time;
    }
}
