/*
 * Carries a teacher's reply text, its reply time as an int and a user name.
 */
package com.lorrorex.courser.model.contact;


public class TeacherReplyCommentData extends ContractBase {
    public String reply_content;
    public int reply_time;
    public String user_name;
}
