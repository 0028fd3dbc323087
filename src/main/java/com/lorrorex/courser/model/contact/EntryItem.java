/*
 * ORMLite-mapped entry item: each annotated field is a column, and id is generated by the
 * database. The two ImageInfo icons are stored as serialized values. Getters read fields directly.
 * Only name, forward, has_new and type have setters, so icons and share fields change only through
 * the public fields.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class EntryItem extends ContractBase {
    /**
     * DataType.SERIALIZABLE writes the whole ImageInfo object into this one column with Java
     * serialization, rather than linking to a row of the ImageInfo table.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo entry_icon;
    @DatabaseField
    public String entry_name;
    @DatabaseField
    public String forward;
    @DatabaseField
    public boolean has_new;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo highlight_icon;
    /**
     * generatedId lets the database assign this key when the row is created, so two items with
     * equal content still get distinct rows.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String share_desc;
    @DatabaseField
    public boolean share_display;
    @DatabaseField
    public String share_icon;
    @DatabaseField
    public String share_title;
    @DatabaseField
    public int type;

    public ImageInfo getEntryIcon() {
        return entry_icon;
    }

    public String getEntryName() {
        return entry_name;
    }

    public String getForward() {
        return forward;
    }

    public ImageInfo getHighlightIcon() {
        return highlight_icon;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_title() {
        return share_title;
    }

    public int getType() {
        return type;
    }

    public boolean isHasNew() {
        return has_new;
    }

    public boolean isShare_display() {
        return share_display;
    }

    public void setEntryName(String entry_name) {
        this.entry_name = entry_name;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public void setHasNew(boolean has_new) {
        this.has_new = has_new;
    }

    public void setType(int type) {
        this.type = type;
    }
}
