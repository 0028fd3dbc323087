/*
 * Reward result: a check-in list, three flags (two with getters) and the user level progress as a
 * nested value.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;
import java.util.List;

public class CampusRewardData extends ContractBase {
    public boolean can_finish_video;
    public List<Integer> checkins;
    public boolean max_error;
    public boolean not_finish;
    public UserLevel user_level;

    public boolean isMaxError() {
        return max_error;
    }

    public boolean isNotFinish() {
        return not_finish;
    }

    /**
     * Serializable so that a serialized CampusRewardData can carry it; without it, Java
     * serialization of the outer object would throw.
     */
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
