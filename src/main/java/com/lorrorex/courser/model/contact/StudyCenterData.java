/*
 * Collects the data of a user's study center: missions, check-ins, finished lessons, learning days
 * and time, pay URL, icon, name and level. The level values sit in the nested serializable
 * UserLevel, which is a separate type from the same-named class in StudyInfoSummaryData.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;
import java.util.List;

public class StudyCenterData extends ContractBase {
    public List<BusinessMissionData> business_missions;
    public List<Integer> checkins;
    public int finish_lesson_count;
    public int learning_days;
    public int learning_time;
    public String pay_url;
    public ImageInfo user_icon;
    public UserLevel user_level;
    public String user_name;

    public static class UserLevel implements Serializable {
        public int user_current_level;
        public int user_next_level;
        public int user_current_exp;
        public int need_exp;
        public String current_level_name;
        public String next_level_name;
        public int level_up_coin;
        public int learn_time_beyond;
    }
}
