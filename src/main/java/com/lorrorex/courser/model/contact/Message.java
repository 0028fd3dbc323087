/*
 * ORMLite-mapped chat message with a generated row id, a separate msg_id, creation time,
 * direction, content and metadata, a local file path, and an enum status and type.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable
public class Message implements Serializable {
    @DatabaseField
    public long create_time;
    @DatabaseField
    public int direction;
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String localFilePath;
    @DatabaseField
    public String msg_content;
    @DatabaseField
    public String msg_content_meta;
    @DatabaseField
    public int msg_id;
    /**
     * ORMLite stores enums by constant name by default, so renaming a Status or Type constant
     * stops existing rows from reading back.
     */
    @DatabaseField
    public Status status;
    @DatabaseField
    public Type type;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Status {
        FAIL, SUCCESS, SENDING;
    }

    public enum Type {
        IMAGE, VOICE, TXT;
    }
}
