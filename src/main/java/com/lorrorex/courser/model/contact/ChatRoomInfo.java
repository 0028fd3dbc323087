/*
 * One chat room's id, name, subject, trailer text and cover image.
 */
package com.lorrorex.courser.model.contact;


public class ChatRoomInfo extends ContractBase {
    public ImageInfo chat_cover;
    public int room_id;
    public String room_name;
    public String subject_name;
    public String trailer;
}
