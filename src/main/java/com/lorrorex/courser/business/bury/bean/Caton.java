/*
 * One record in BuryBean.caton_list with start, end and duration strings; the setters use
 * camelCase names, but the JSON keys come from the snake_case fields.
 */
package com.lorrorex.courser.business.bury.bean;


public class Caton {
    public String caton_end_time;
    public String caton_start_time;
    public String caton_time;

    public void setCatonEndTime(String caton_end_time) {
        this.caton_end_time = caton_end_time;
    }

    public void setCatonStartTime(String caton_start_time) {
        this.caton_start_time = caton_start_time;
    }

    public void setCatonTime(String caton_time) {
        this.caton_time = caton_time;
    }
}
