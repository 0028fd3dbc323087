/*
 * Holds one option of a post: its id, its content and an isChecked flag.
 */
package com.lorrorex.courser.model.contact;


public class PostOption extends ContractBase {
    public boolean isChecked;
    public String option_content;
    public int option_id;
}
