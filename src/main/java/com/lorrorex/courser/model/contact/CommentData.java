/*
 * One comment with its author's id, name, gender and icon, plus a grade, a time value and the
 * teacher replies under it.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class CommentData extends ContractBase {
    public String comment_content;
    public int comment_id;
    public int comment_time;
    public int grade;
    public List<TeacherReplyCommentData> replys;
    public int user_gender;
    public ImageInfo user_icon;
    public int user_id;
    public String user_name;
}
