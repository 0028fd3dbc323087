/*
 * Groups a count and a possibility string for each of three risk levels: high, mid and low.
 */
package com.lorrorex.courser.bean;


public class RecommendBrief {
    public int high_risk_count;
    public String high_risk_possibility;
    public int low_risk_count;
    public String low_risk_possibility;
    public int mid_risk_count;
    public String mid_risk_possibility;
}
