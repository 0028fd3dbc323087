/*
 * Stores colour strings and two background ImageInfo values as one ORMLite table row, with the
 * images kept as serialized objects.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class PageStyleItem extends ContractBase {
    @DatabaseField
    public String background_color;
    @DatabaseField
    public String footer_highlight_color;
    @DatabaseField
    public String footer_normal_color;
    /**
     * The database assigns this on insert, so a new item holds 0 until it is created.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String subject_highlight_color;
    @DatabaseField
    public String subject_normal_color;
    /**
     * SERIALIZABLE makes ORMLite write the ImageInfo as Java-serialized bytes, which requires
     * ImageInfo to be Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo teacher_home_background_image;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo user_home_background_image;
}
