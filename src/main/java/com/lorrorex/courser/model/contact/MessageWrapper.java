/*
 * ORMLite-mapped summary of a message thread for one vid: title, teacher avatar, total and new
 * counts, the first message and the message list.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

@DatabaseTable
public class MessageWrapper extends ContractBase {
    @DatabaseField
    public int count;
    public Message first_message;
    @DatabaseField(generatedId = true)
    public int id;
    public List<Message> msgs;
    @DatabaseField
    public int new_messages_count;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo teacher_avatar_url;
    @DatabaseField
    public String title;
    @DatabaseField
    public int vid;

    public Message getFirstMessage() {
        return first_message;
    }

    public int getNewMessagesCount() {
        return new_messages_count;
    }
}
