/*
 * ORMLite-mapped local message with a generated id, content, course and user ids, creation time,
 * an int status, and type and subtype as strings. Unlike Message, status and type here are plain
 * values, not enums.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable
public class MessageLocal implements Serializable {
    @DatabaseField
    public String content;
    @DatabaseField
    public String courseId;
    @DatabaseField
    public long create_time;
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int status;
    @DatabaseField
    public String subType;
    @DatabaseField
    public String type;
    @DatabaseField
    public String userId;
}
