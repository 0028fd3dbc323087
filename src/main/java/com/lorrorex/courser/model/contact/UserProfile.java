/*
 * Holds a user's account and profile details and classifies the user by its role code.
 */
package com.lorrorex.courser.model.contact;


public class UserProfile extends ContractBase {
    /**
     * These are the codes that isTeacher, isAdmin and isStudent compare against; a role outside 0
     * to 2 makes all three return false.
     */
    public static final int ROLE_ADMIN = 2;
    public static final int ROLE_STUDENT = 0;
    public static final int ROLE_TEACHER = 1;
    public String account_src;
    public boolean all_profile;
    public String chat_name;
    public String city;
    public int coin_gold;
    public int contribute;
    public int diamond_balance;
    public String display_uid;
    public int grade;
    public long login_time;
    public String mobile;
    public String name;
    public int notify_switch;
    public int photo_total;
    public String province;
    public int role;
    public String school;
    public int score;
    public String screen_name;
    public String session_id;
    public int sex;
    public String sign;
    public int subject;
    public int teacher_id;
    public String teacher_name;
    public String three_subjects;
    public int ticket_count;
    public long user_birthday;
    public UserIcon user_icon;
    /**
     * TeacherRole matches profiles in its lists by this value.
     */
    public String user_id;
    public int user_identify_label;
    public String user_name;

    public UserIcon getUser_icon() {
        return user_icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isTeacher() {
        return role == ROLE_TEACHER;
    }

    public boolean isAdmin() {
        return role == ROLE_ADMIN;
    }

    /**
     * role defaults to 0, so a profile whose role was never set reports as a student.
     */
    public boolean isStudent() {
        return role == ROLE_STUDENT;
    }
}
