/*
 * ORMLite-mapped image record keyed by its url, with dimensions and size. Its preview and
 * thumbnail variants are stored as serialized ImageInfo values within the same row.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ImageInfo extends ContractBase {
    @DatabaseField
    public int height;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo preview;
    @DatabaseField
    public int size;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo thumbnail;
    /**
     * url is the primary key, so each stored image row needs a distinct url.
     */
    @DatabaseField(id = true)
    public String url;
    @DatabaseField
    public int width;
}
