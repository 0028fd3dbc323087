/*
 * Groups entry items: one activity entry, a main entry list, a footer entry list and a page style
 * item, each exposed through plain getters and setters. Nothing is copied or defaulted, so any
 * field left unset stays null and its getter returns that null.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class EntryData extends ContractBase {
    public EntryItem activity_entries;
    public List<EntryItem> entries;
    public List<EntryItem> footer_entries;
    public PageStyleItem page_style_item;

    public EntryItem getActivity_entries() {
        return activity_entries;
    }

    public List<EntryItem> getEntries() {
        return entries;
    }

    public List<EntryItem> getFooterEntries() {
        return footer_entries;
    }

    public PageStyleItem getPageStyleItem() {
        return page_style_item;
    }

    public void setActivity_entries(EntryItem activity_entries) {
        this.activity_entries = activity_entries;
    }

    public void setEntries(List<EntryItem> entries) {
        this.entries = entries;
    }

    public void setFooterEntries(List<EntryItem> footer_entries) {
        this.footer_entries = footer_entries;
    }

    public void setPageStyleItem(PageStyleItem page_style_item) {
        this.page_style_item = page_style_item;
    }
}
