/*
 * Holds one tag name beside the common status fields.
 */
package com.lorrorex.courser.model.contact;


public class TagData extends ContractBase {
    public String tag_name;
}
