package com.lorrorex.courser.model.contact;


/**
 * Describes an icon by URL, local file path, width and height.
 */
public class UserIcon extends ContractBase {
    public int height;
    public String localFilePath;
    public String url;
    public int width;
}
