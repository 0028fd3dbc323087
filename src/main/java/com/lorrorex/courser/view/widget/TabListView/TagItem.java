/*
 * Serializable data holder for one tag, with id, name, type, count, status and a selected flag,
 * each read and written through plain getters and setters.
 */
package com.lorrorex.courser.view.widget.TabListView;

import java.io.Serializable;

public class TagItem implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the field layout remains compatible.
     */
    private static final long serialVersionUID = 2684657309332033242L;

    private int type;

    private int tagId;

    private int count;

    private int status;

    private String name;

    /**
     * Written by TagCheckListener whenever the tag's view is checked or unchecked.
     */
    private boolean selected;

    /**
     * Leaves the numbers at 0, name null and selected false.
     */
    public TagItem() {
    }

    public TagItem(int tagId, String tagName) {
        this.tagId = tagId;
        this.name = tagName;
    }

    public int getType() {
        return type;
    }

    public int getTagId() {
        return tagId;
    }

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }
}
