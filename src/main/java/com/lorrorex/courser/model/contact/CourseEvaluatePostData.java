/*
 * Carries an evaluation's text, integer grade, and the sid and vid it targets.
 */
package com.lorrorex.courser.model.contact;


public class CourseEvaluatePostData extends ContractBase {
    public String content;
    public int grade;
    public String sid;
    public int vid;
}
