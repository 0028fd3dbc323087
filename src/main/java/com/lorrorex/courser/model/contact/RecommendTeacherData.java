/*
 * Describes a recommended teacher: fan count, follow state, sign, icon, name and a teacher id kept
 * as a String.
 */
package com.lorrorex.courser.model.contact;


public class RecommendTeacherData extends ContractBase {
    public int fans_count;
    public boolean followed;
    public String sign;
    public TeacherIconData teacher_icon;
    public String teacher_id;
    public String teacher_name;
}
