/*
 * Holds one message with content strings, ids and a UserProfile, and parses its string time into a
 * long on demand.
 */
package com.lorrorex.courser.model.contact;


public class NewMessage extends ContractBase {
    public int commentID;
    public String content;
    public String contentReply;
    public int id;
    public String imageUrl;
    public int localDBID;
    public String onContent;
    public String oriContent;
    public int postID;
    public String subType;
    public String time;
    public String title;
    public String type;
    public UserProfile user_profile;

    public UserProfile getUserProfile() {
        return user_profile;
    }

    public long getTime() {
        try {
            // Parsing happens on each call, so "1500" gives 1500. Null, empty or non-numeric text
            // makes Long.parseLong throw NumberFormatException, which becomes 0.
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
