/*
 * Banner entry that ORMLite stores as a table row, keyed by its own id, which is taken from the
 * data rather than generated.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Banner extends ContractBase {
    /**
     * Stored as serialized bytes in one column, so ImageInfo has to stay Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo cover;
    @DatabaseField
    public String description;
    @DatabaseField
    public String forward;
    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public String title;
}
