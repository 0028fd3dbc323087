/*
 * One content module: id, title, card description, a special-display flag and its course list.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class MainContentData extends ContractBase {
    public String card_description;
    public List<MainContentCourse> content_list;
    public boolean display_special;
    public String module_id;
    public String title;
}
