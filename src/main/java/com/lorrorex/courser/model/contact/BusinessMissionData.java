/*
 * Plain fields for a business mission: id, status, title, type, learner count and lesson counts.
 */
package com.lorrorex.courser.model.contact;


public class BusinessMissionData extends ContractBase {
    public int business_id;
    public int business_status;
    public String business_title;
    public int business_type;
    public int learned_users;
    public int lesson_to_learns;
    public int lesson_to_offlearns;
    public int total_lessons;
}
