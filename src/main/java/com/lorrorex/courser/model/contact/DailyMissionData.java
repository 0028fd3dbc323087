/*
 * Daily mission progress: completions against a target, a finish flag and a count of finished
 * users.
 */
package com.lorrorex.courser.model.contact;


public class DailyMissionData extends ContractBase {
    public int daily_completes;
    public int daily_target;
    public boolean finish;
    public int finish_users;
}
