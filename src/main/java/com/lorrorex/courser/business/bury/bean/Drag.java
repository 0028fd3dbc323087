/*
 * One record in BuryBean.drag_list holding four time strings: start, end, load and complete. Gson
 * writes the snake_case field names as keys, not the camelCase setter names, and leaves out any
 * field that was never set.
 */
package com.lorrorex.courser.business.bury.bean;


public class Drag {
    public String drag_complete_time;
    public String drag_end_time;
    public String drag_load_time;
    public String drag_start_time;

    public void setDragCompleteTime(String drag_complete_time) {
        this.drag_complete_time = drag_complete_time;
    }

    public void setDragEndTime(String drag_end_time) {
        this.drag_end_time = drag_end_time;
    }

    public void setDragLoadTime(String drag_load_time) {
        this.drag_load_time = drag_load_time;
    }

    public void setDragStartTime(String drag_start_time) {
        this.drag_start_time = drag_start_time;
    }
}
